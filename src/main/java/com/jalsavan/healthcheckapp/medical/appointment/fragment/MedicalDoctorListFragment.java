/*
 * Lists the doctors of the department given by the deptId argument, fetched on each resume into
 * the adapter made in onCreate. A tap opens the doctor's clinic times, with the doctor's id as
 * doctorId and a title of the doctor's name followed by 醫師.
 */
package com.jalsavan.healthcheckapp.medical.appointment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalsavan.healthcheckapp.medical.appointment.model.DoctorModel;
import com.jalsavan.healthcheckapp.medical.appointment.view.MedicalDoctorListAdapter;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

//科別醫師: the doctors of the department in "deptId"; a tap lists the doctor's clinic times.
public class MedicalDoctorListFragment extends MedicalAppointmentBaseFragment implements AdapterView.OnItemClickListener {
    public MedicalDoctorListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MedicalDoctorListAdapter(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return listView(inflater, container, adapter, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // deptId comes from the department row tapped on the main appointment screen, and the
        // arguments must be present.
        send("/Appointment/v1.0/getDoctorList", "deptId", getArguments().getString("deptId"));
    }

    @Override
    public Object parse(Object data) throws Exception {
        // A non-array answer throws here, which the base class turns into the format alert.
        JSONArray doctors = (JSONArray) data;
        List<DoctorModel> items = new ArrayList<>();
        for (int i = 0; i < doctors.length(); i++) {
            items.add(new DoctorModel(doctors.getJSONObject(i)));
        }
        return items;
    }

    @Override
    public void showResult(Object result) {
        adapter.items = (List<DoctorModel>) result;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DoctorModel doctor = adapter.items.get(position);
        // doctorId is the argument the clinic time screen sends with its list request.
        open(new MedicalDoctorClinicTimeFragment(), doctor.name + " 醫師", "doctorId", doctor.id);
    }
}
