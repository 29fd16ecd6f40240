/*
 * Lists the departments, fetched again on each resume, and opens the next screens over this one.
 * onCreate builds the adapter once, onCreateView binds it to the list and the two buttons, and
 * onResume sends the request. parse and showResult, called through the base class, turn the answer
 * into rows. A department tap opens its doctor list with the department id as deptId, and the
 * buttons open my appointments or the clinic progress.
 */
package com.jalsavan.healthcheckapp.medical.appointment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.medical.appointment.view.MedicalDeptListAdapter;
import com.jalsavan.healthcheckapp.medical.record.model.BaseRecordModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

//門診預約: the departments (a tap lists its doctors), and the buttons to my appointments and to
//the clinic progress.
public class MedicalAppointmentMainFragment extends MedicalAppointmentBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    public MedicalDeptListAdapter adapter;

    @Override
    public String getTitle() {
        // A fixed title, used on alerts, replaces the base class's lookup of the title argument.
        return "門診預約";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built in onCreate, so it outlives view rebuilds and exists before
        // onResume's request; its list starts empty until showResult replaces it.
        adapter = new MedicalDeptListAdapter();
        adapter.context = getContext();
        adapter.items = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_medical_appointment_main, container, false);
        ListView listView = rootView.findViewById(R.id.appointment_dept_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        rootView.findViewById(R.id.btn_appointment_records).setOnClickListener(this);
        rootView.findViewById(R.id.btn_clinic_progress).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sending on each resume refreshes the departments, for example on returning from a doctor
        // list.
        send("/Appointment/v1.0/getDeptList");
    }

    // Each department is kept as a title (its name) and a subtitle (its id).
    @Override
    public Object parse(Object data) throws Exception {
        // A non-array answer throws ClassCastException here; the base parseResponse then returns
        // null, and an alert reports the bad format.
        JSONArray depts = (JSONArray) data;
        List<BaseRecordModel> items = new ArrayList<>();
        for (int i = 0; i < depts.length(); i++) {
            JSONObject dept = depts.getJSONObject(i);
            items.add(new BaseRecordModel(dept.getString("name"), dept.getString("id")));
        }
        return items;
    }

    @Override
    public void showResult(Object result) {
        adapter.items = (List<BaseRecordModel>) result;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BaseRecordModel dept = adapter.items.get(position);
        // The department's id, held in subtitle, travels as the deptId argument that the doctor
        // list sends.
        open(new MedicalDoctorListFragment(), dept.title, "deptId", dept.subtitle);
    }

    @Override
    public void onClick(View view) {
        // Only the two buttons use this listener, so any other id is the clinic progress button.
        if (view.getId() == R.id.btn_appointment_records) {
            open(new MedicalAppointmentRecordListFragment(), "我的預約", null, null);
        } else {
            open(new MedicalClinicProgressFragment(), "看診進度", null, null);
        }
    }
}
