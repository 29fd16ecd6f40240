/*
 * Lists the customer's receipts as one two-line string per receipt, fetched on each resume into a
 * plain ArrayAdapter.
 */
package com.jalsavan.healthcheckapp.medical.appointment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.jalsavan.healthcheckapp.R;

import org.json.JSONArray;
import org.json.JSONObject;

//收據: the customer's receipts, one row each (date, department, doctor, items, amount).
public class MedicalReceiptListFragment extends MedicalAppointmentBaseFragment {
    public ArrayAdapter<String> adapter;

    @Override
    public String getTitle() {
        // The title comes from a string resource, not from the arguments the base class reads.
        return getString(R.string.menu_receipts);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each string is bound to the title_general_item TextView inside list_item_general.
        adapter = new ArrayAdapter<>(getContext(), R.layout.list_item_general, R.id.title_general_item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return listView(inflater, container, adapter, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        send("/Receipt/v1.0/getReceiptList");
    }

    @Override
    public Object parse(Object data) throws Exception {
        JSONArray receipts = (JSONArray) data;
        String[] rows = new String[receipts.length()];
        for (int i = 0; i < rows.length; i++) {
            JSONObject receipt = receipts.getJSONObject(i);
            // Every field is required; a receipt with amount 350 ends its second line with "NT$
            // 350".
            rows[i] = receipt.getString("date") + " " + receipt.getString("dept") + " " + receipt.getString("doctor") + " 醫師\n"
                    + receipt.getString("items") + "  NT$ " + receipt.getInt("amount");
        }
        return rows;
    }

    @Override
    public void showResult(Object result) {
        // Clearing first keeps repeated resumes from stacking duplicate rows.
        adapter.clear();
        adapter.addAll((String[]) result);
    }
}
