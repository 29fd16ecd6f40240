/*
 * Shows a clinic's registration numbers, using the clinicId argument set by the clinic progress
 * screen. The answer becomes a list of NumberInfo, and showResult hands that list to the adapter
 * together with the adapter's own columnCount.
 */
package com.jalsavan.healthcheckapp.medical.appointment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsavan.healthcheckapp.medical.appointment.model.NumberInfo;
import com.jalsavan.healthcheckapp.medical.appointment.view.MedicalClinicAllRegistrationsAdapter;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

//掛號號碼: every number of the clinic in "clinicId", coloured by its status, in rows.
public class MedicalClinicRegistrationsFragment extends MedicalAppointmentBaseFragment {
    public MedicalClinicAllRegistrationsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MedicalClinicAllRegistrationsAdapter(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null listener leaves the rows without tap handling.
        return listView(inflater, container, adapter, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getArguments() must be set, as open() does; without it this line throws
        // NullPointerException.
        send("/Appointment/v1.0/getClinicNumbers", "clinicId", getArguments().getString("clinicId"));
    }

    @Override
    public Object parse(Object data) throws Exception {
        JSONArray numbers = (JSONArray) data;
        List<NumberInfo> items = new ArrayList<>();
        for (int i = 0; i < numbers.length(); i++) {
            items.add(new NumberInfo(numbers.getJSONObject(i)));
        }
        return items;
    }

    @Override
    public void showResult(Object result) {
        // The adapter receives the whole flat list and its own column count in one call.
        adapter.splitIntoRows(adapter.columnCount, (List) result);
    }
}
