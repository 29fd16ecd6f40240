/*
 * Fetches the lab history when first resumed, turns the answer into a list of LabItem rows and a
 * LabDataHistory of data sets with their date texts, and shows one date at a time. parseResponse
 * builds both parts, onRequestSuccess stores them and jumps to the newest date, and navigate and
 * showDate move the position field and rebuild the rows from the data sets at and just before it.
 * The history field doubles as the loaded flag, so a later onResume does not fetch again and the
 * shown date is kept.
 */
package com.jalsavan.healthcheckapp.medical.record.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalsavan.healthcheckapp.ErrorMessageBox;
import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.medical.record.model.lab.LabDataHistory;
import com.jalsavan.healthcheckapp.medical.record.model.lab.LabDataSet;
import com.jalsavan.healthcheckapp.medical.record.model.lab.LabDataView;
import com.jalsavan.healthcheckapp.medical.record.model.lab.LabItem;
import com.jalsavan.healthcheckapp.medical.record.view.LabDataHistoryViewAdapter;
import com.jalsavan.healthcheckapp.network.JalsaVanJsonRequest;
import com.jalsavan.healthcheckapp.network.RequestCallback;
import com.jalsavan.healthcheckapp.utils.MessageBox;
import com.jalsavan.healthcheckapp.view.GlcFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lab data history: one row per lab item with its value on the shown date and on the date before
 * it; previous and next move one date and stop at the oldest and the newest.
 */
public class LabDataHistoryFragment extends GlcFragment implements RequestCallback {
    public List labItems = new ArrayList();

    public LabDataHistory history;

    // 顯示中的資料日期 (history.dataSets 的索引，由舊到新)
    public int position;

    public LabDataHistoryViewAdapter adapter;

    public TextView dateView;

    public TextView secondaryDateView;

    public LabDataHistoryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is made here, before any view, so a rebuilt view reattaches the same adapter
        // and its rows.
        adapter = new LabDataHistoryViewAdapter(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lab_data_history, container, false);
        // Taps on the screen stop here rather than reaching the record list underneath.
        view.setOnClickListener(new LabDataHistoryClickListener(0));
        ListView listView = view.findViewById(R.id.lab_data_list);
        listView.setAdapter(adapter);
        dateView = view.findViewById(R.id.lab_data_date);
        secondaryDateView = view.findViewById(R.id.lab_data_secondary_date);
        view.findViewById(R.id.lab_data_previous).setOnClickListener(new LabDataHistoryNavClickListener(this, 0));
        view.findViewById(R.id.lab_data_next).setOnClickListener(new LabDataHistoryNavClickListener(this, 1));
        view.findViewById(R.id.lab_data_back).setOnClickListener(new LabDataHistoryNavClickListener(this, 2));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A loaded history, even one with no data sets, ends here, and the list keeps its rows and
        // position.
        if (history != null) {
            return;
        }
        try {
            loadingDialog.show("讀取中，請稍候");
            JalsaVanJsonRequest request = new JalsaVanJsonRequest(getContext());
            JSONObject body = new JSONObject();
            body.put("path", "/MedicalRecord/v1.0/getLabDataHistory");
            request.send("POST", "General/receiveJsonRequest", body, this);
        } catch (JSONException e) {
            e.printStackTrace();
            // No request went out, so no callback will close the dialog; it is closed here before
            // the message.
            loadingDialog.dismiss();
            MessageBox.show(getContext(), "檢驗數據", "發生未知錯誤", null);
        }
    }

    /**
     * Moves the shown date by step (-1 older, 1 newer); a step past either end does nothing.
     */
    public final void navigate(int step) {
        // The target index is checked, not the step: with four data sets at position 3, a step of
        // 1 gives 4 and is refused, while a step of -1 gives 2 and is shown. A null history,
        // before loading, also refuses.
        if (history == null || position + step < 0 || position + step >= history.dataSets.size()) {
            return;
        }
        position += step;
        showDate();
    }

    // 依目前的日期填入每一列的數值，前一個日期的數值放在第二欄
    public final void showDate() {
        // Needs a loaded, non-empty history and a built view; dates holds the same index as
        // dataSets, since parseResponse adds them in pairs.
        LabDataSet shown = (LabDataSet) history.dataSets.get(position);
        // The oldest date, at position 0, has no earlier set, so the second date text is cleared
        // and no second values are filled.
        LabDataSet previous = position > 0 ? (LabDataSet) history.dataSets.get(position - 1) : null;
        dateView.setText((String) history.dates.get(position));
        secondaryDateView.setText(previous != null ? (String) history.dates.get(position - 1) : "");
        // A new rows list is made from labItems on every call, one row per item in labItems order.
        List rows = (List) labItems.stream().map(new RecordMapperFunction(0)).collect(Collectors.toList());
        for (Object row : rows) {
            LabDataView view = (LabDataView) row;
            // The shown set's entries that pass the predicate built for this row are handed to the
            // consumer for the row; the previous set goes through the same steps with flag 1.
            shown.getData().stream().filter(new LabDataMatchPredicate(view, 0)).forEach(new LabDataViewConsumer(view, 0));
            if (previous != null) {
                previous.getData().stream().filter(new LabDataMatchPredicate(view, 1)).forEach(new LabDataViewConsumer(view, 1));
            }
        }
        // Replacing the adapter's list and notifying it redraws the rows.
        adapter.items = rows;
        adapter.notifyDataSetChanged();
    }

    // 回應為 {"items": [...], "dataSets": [...]}，資料集由舊到新
    @Override
    public Object parseResponse(Object response) {
        try {
            JSONObject answer = (JSONObject) response;
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
            List items = new ArrayList();
            JSONArray rawItems = answer.getJSONArray("items");
            for (int i = 0; i < rawItems.length(); i++) {
                items.add(gson.fromJson(rawItems.getJSONObject(i).toString(), LabItem.class));
            }
            LabDataHistory history = new LabDataHistory();
            history.dataSets = new ArrayList();
            history.dates = new ArrayList();
            JSONArray rawSets = answer.getJSONArray("dataSets");
            for (int i = 0; i < rawSets.length(); i++) {
                LabDataSet dataSet = gson.fromJson(rawSets.getJSONObject(i).toString(), LabDataSet.class);
                // A set without data gets an empty list, so showDate can stream over it without a
                // null check.
                if (dataSet.getData() == null) {
                    dataSet.setData(new ArrayList<>());
                }
                history.dataSets.add(dataSet);
                history.dates.add(dataSet.getDateText());
            }
            return new Pair(items, history);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, such as a missing key or an item Gson cannot read; the
        // null result makes onRequestSuccess stop without touching the fields.
        MessageBox.show(getContext(), "檢驗數據", "取得檢驗數據失敗\n回應格式錯誤", null);
        return null;
    }

    @Override
    public void onRequestSuccess(Object response, String thread) {
        loadingDialog.dismiss();
        if (response == null) {
            return;
        }
        labItems = (List) ((Pair) response).first;
        history = (LabDataHistory) ((Pair) response).second;
        // An empty history is still stored, so it counts as loaded and onResume does not ask
        // again.
        if (history.dataSets.isEmpty()) {
            MessageBox.show(getContext(), "檢驗數據", "目前沒有檢驗數據", null);
            return;
        }
        // 先顯示最新的日期
        position = history.dataSets.size() - 1;
        // Starting at the last index: with three data sets the position is 2, and the second
        // column comes from index 1.
        showDate();
    }

    @Override
    public void onRequestError(int code, String thread, String message) {
        loadingDialog.dismiss();
        ErrorMessageBox.show(code, getContext(), "檢驗數據", message);
    }
}
