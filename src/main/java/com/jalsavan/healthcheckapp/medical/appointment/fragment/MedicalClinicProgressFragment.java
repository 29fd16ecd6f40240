/*
 * Lists the clinic progress through the base class's plain list layout, fetched on each resume
 * into the adapter made in onCreate. A tap opens the clinic's registration numbers, with its
 * clinicId as argument and a title built from the clinic's code and name.
 */
package com.jalsavan.healthcheckapp.medical.appointment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalsavan.healthcheckapp.medical.appointment.model.ClinicProgressModel;
import com.jalsavan.healthcheckapp.medical.appointment.view.MedicalClinicProgressListAdapter;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

//看診進度: today's clinics and the number each is seeing; a tap shows the clinic's numbers.
public class MedicalClinicProgressFragment extends MedicalAppointmentBaseFragment implements AdapterView.OnItemClickListener {
    public MedicalClinicProgressListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MedicalClinicProgressListAdapter(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // listView sets the title and registers this fragment for row taps.
        return listView(inflater, container, adapter, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resending on resume keeps the numbers current when the user comes back from a clinic's
        // numbers.
        send("/Appointment/v1.0/getClinicProgress");
    }

    @Override
    public Object parse(Object data) throws Exception {
        JSONArray clinics = (JSONArray) data;
        List<ClinicProgressModel> items = new ArrayList<>();
        for (int i = 0; i < clinics.length(); i++) {
            items.add(new ClinicProgressModel(clinics.getJSONObject(i)));
        }
        return items;
    }

    @Override
    public void showResult(Object result) {
        adapter.items = (List<ClinicProgressModel>) result;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClinicProgressModel clinic = adapter.items.get(position);
        // The title joins code, name and 醫師 with spaces; clinicId is the value the numbers screen
        // sends.
        open(new MedicalClinicRegistrationsFragment(), clinic.code + " " + clinic.name + " 醫師", "clinicId", clinic.clinicId);
    }
}
