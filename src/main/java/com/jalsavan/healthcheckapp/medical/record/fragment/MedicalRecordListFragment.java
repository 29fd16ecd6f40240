/*
 * Loads the customer's records and pending tests whenever the fragment resumes and shows them in
 * one ListView as one of three lists, swapping adapters in showCategory. listMode is kept across
 * reloads and view rebuilds, so a fresh answer or a new view shows the list last chosen. The
 * records list serves both the record rows and the category groups.
 */
package com.jalsavan.healthcheckapp.medical.record.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.util.Pair;

import app.listeners.FragmentItemClickListener;

import com.google.gson.Gson;
import com.jalsavan.healthcheckapp.ErrorMessageBox;
import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.medical.record.model.MedicalRecordModel;
import com.jalsavan.healthcheckapp.medical.record.model.PendingTestModel;
import com.jalsavan.healthcheckapp.medical.record.view.MedicalRecordGroupListAdapter;
import com.jalsavan.healthcheckapp.medical.record.view.MedicalRecordListAdapter;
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
 * The medical record tab: the customer's records (category 0, listMode 0), pending tests (1) or
 * the record categories as groups (2), and the button to the lab data history.
 */
public class MedicalRecordListFragment extends GlcFragment implements RequestCallback {
    /**
     * Replaced whole by each successful load; it stays empty until the first answer.
     */
    public List recordList = new ArrayList();

    public List pendingTests = new ArrayList();

    // 0 病歷, 1 未執行檢驗, 2 類別
    public int listMode = 0;

    public ListView listView;

    public MedicalRecordListAdapter recordAdapter;

    public MedicalRecordGroupListAdapter groupAdapter;

    public MedicalRecordListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adapters are made before the view so that showCategory in onCreateView has them; the
        // group adapter's groups start as an empty list, not null.
        recordAdapter = new MedicalRecordListAdapter(getContext());
        groupAdapter = new MedicalRecordGroupListAdapter();
        groupAdapter.context = getContext();
        groupAdapter.groups = new ArrayList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_medical_record_list, container, false);
        listView = view.findViewById(R.id.medical_record_list);
        listView.setOnItemClickListener(new FragmentItemClickListener(7, this));
        view.findViewById(R.id.medical_record_lab_history).setOnClickListener(new MedicalRecordListClickListener(this, 0));
        view.findViewById(R.id.medical_record_category_records).setOnClickListener(new MedicalRecordListClickListener(this, 1));
        view.findViewById(R.id.medical_record_category_pending).setOnClickListener(new MedicalRecordListClickListener(this, 2));
        view.findViewById(R.id.medical_record_category_groups).setOnClickListener(new MedicalRecordListClickListener(this, 3));
        // Fills the list at once with whatever data is held, empty on first start, before the
        // request answers.
        showCategory(listMode);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the lab history, this fetches again on each resume, so returning to the tab
        // refreshes both lists.
        try {
            loadingDialog.show("讀取中，請稍候");
            JalsaVanJsonRequest request = new JalsaVanJsonRequest(getContext());
            JSONObject body = new JSONObject();
            // The customer comes from the request's token.
            body.put("path", "/MedicalRecord/v1.0/getRecordList");
            request.send("POST", "General/receiveJsonRequest", body, this);
        } catch (JSONException e) {
            e.printStackTrace();
            // No request went out, so the dialog is closed here.
            loadingDialog.dismiss();
            MessageBox.show(getContext(), "就醫紀錄", "發生未知錯誤", null);
        }
    }

    /**
     * Shows category 0 (records), 1 (pending tests) or any other (the records' categories) and
     * makes it the list mode the row taps follow.
     */
    public final void showCategory(int category) {
        // Needs listView, so it works only once onCreateView has set it.
        listMode = category;
        if (category == 0) {
            // Each call maps the stored list anew through Collectors.toList, so the adapter gets
            // its own list rather than the fetched one.
            recordAdapter.records = (List) recordList.stream().map(new RecordMapperFunction(3)).collect(Collectors.toList());
            // setAdapter is called even when the adapter is unchanged, which makes the list redraw
            // with the new rows.
            listView.setAdapter(recordAdapter);
        } else if (category == 1) {
            recordAdapter.records = (List) pendingTests.stream().map(new RecordMapperFunction(2)).collect(Collectors.toList());
            listView.setAdapter(recordAdapter);
        } else {
            List groups = new ArrayList();
            // Groups keep first-seen order without duplicates: categories 門診, 急診, 門診 give 門診 and
            // 急診.
            for (Object record : recordList) {
                String group = ((MedicalRecordModel) record).category;
                if (!groups.contains(group)) {
                    groups.add(group);
                }
            }
            groupAdapter.groups = groups;
            listView.setAdapter(groupAdapter);
        }
    }

    // 回應為 {"records": [...], "pendingTests": [...]}，轉換為 (病歷清單, 未執行檢驗清單)
    @Override
    public Object parseResponse(Object response) {
        try {
            JSONObject answer = (JSONObject) response;
            List records = new ArrayList();
            JSONArray rawRecords = answer.getJSONArray("records");
            for (int i = 0; i < rawRecords.length(); i++) {
                // parseRecord throws on a record missing a required field, and one such record
                // fails the whole answer.
                records.add(MedicalRecordModel.parseRecord(rawRecords.getJSONObject(i)));
            }
            Gson gson = new Gson();
            List tests = new ArrayList();
            JSONArray rawTests = answer.getJSONArray("pendingTests");
            for (int i = 0; i < rawTests.length(); i++) {
                tests.add(gson.fromJson(rawTests.getJSONObject(i).toString(), PendingTestModel.class));
            }
            return new Pair(records, tests);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception; the null result leaves both lists as they were.
        MessageBox.show(getContext(), "就醫紀錄", "取得就醫紀錄失敗\n回應格式錯誤", null);
        return null;
    }

    @Override
    public void onRequestSuccess(Object response, String thread) {
        loadingDialog.dismiss();
        if (response != null) {
            recordList = (List) ((Pair) response).first;
            pendingTests = (List) ((Pair) response).second;
            // Redraws in the mode last chosen, so a switch made while loading is kept.
            showCategory(listMode);
        }
    }

    @Override
    public void onRequestError(int code, String thread, String message) {
        loadingDialog.dismiss();
        // Only the dialog and a message; the lists keep their earlier contents.
        ErrorMessageBox.show(code, getContext(), "就醫紀錄", message);
    }
}
