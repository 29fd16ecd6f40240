/*
 * Shows the customer's appointments in a RecyclerView and cancels one after the user confirms. The
 * list and the cancellation both go through the base send, and parse and showResult tell their
 * answers apart by comparing the last sent path with LIST_PATH. A cancellation answer shows an
 * alert, and closing it loads the list again, so the rows are refreshed from the server.
 */
package com.jalsavan.healthcheckapp.medical.appointment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.medical.appointment.model.MedicalAppointmentRecordModel;
import com.jalsavan.healthcheckapp.medical.appointment.view.MedicalAppointmentRecordListAdapter;
import com.jalsavan.healthcheckapp.utils.MessageBox;
import com.jalsavan.healthcheckapp.view.listview.RecycleViewOnItemClickListener;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

//我的預約: the customer's appointments; a row's "取消預約" cancels it after a confirmation.
public class MedicalAppointmentRecordListFragment extends MedicalAppointmentBaseFragment implements RecycleViewOnItemClickListener {
    /**
     * This path also marks list answers: any other last path is a cancellation.
     */
    public static final String LIST_PATH = "/Appointment/v1.0/getAppointmentList";

    public MedicalAppointmentRecordListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MedicalAppointmentRecordListAdapter(getContext());
        // Row taps come back through onItemClick with the row's position.
        adapter.itemClickListener = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_medical_appointment_records, container, false);
        ((TextView) rootView.findViewById(R.id.appointment_list_title)).setText(getTitle());
        RecyclerView recyclerView = rootView.findViewById(R.id.appointment_record_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the list, so returning to this screen shows the current
        // appointments.
        send(LIST_PATH);
    }

    @Override
    public Object parse(Object data) throws Exception {
        if (!LIST_PATH.equals(path)) {
            // The cancellation's answer carries nothing the screen shows.
            return data;
        }
        // Each JSON object becomes one MedicalAppointmentRecordModel, kept in the server's order.
        JSONArray records = (JSONArray) data;
        List<MedicalAppointmentRecordModel> items = new ArrayList<>();
        for (int i = 0; i < records.length(); i++) {
            items.add(new MedicalAppointmentRecordModel(records.getJSONObject(i)));
        }
        return items;
    }

    @Override
    public void showResult(Object result) {
        if (!LIST_PATH.equals(path)) {
            // Closing the alert sends LIST_PATH again, which also resets path, so later answers
            // are parsed as the list.
            MessageBox.show(getContext(), getTitle(), "已取消預約", () -> send(LIST_PATH));
            return;
        }
        // Every row is bound again, so each cancel listener holds its row's current position.
        adapter.records = (List<MedicalAppointmentRecordModel>) result;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {
        // The lambda captures this record, so the cancel request uses its id even if the list
        // changes before the user confirms.
        MedicalAppointmentRecordModel record = adapter.records.get(position);
        MessageBox.showConfirm(getContext(), getTitle(), "確定取消 " + record.clinicTime.getTime() + " " + record.doctor.name + " 醫師的預約？",
                () -> send("/Appointment/v1.0/cancel", "appointmentId", record.id));
    }
}
