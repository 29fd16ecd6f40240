/*
 * Lists a doctor's clinic times from the doctorId argument and books one after the user confirms.
 * load sends the list request on each resume and again after each booking alert, and a booking
 * goes to /Appointment/v1.0/book with the clinic id. parse tells the two answers apart by the last
 * sent path. showResult tells them apart by type: an Integer is the booking number, and anything
 * else is the list.
 */
package com.jalsavan.healthcheckapp.medical.appointment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalsavan.healthcheckapp.medical.appointment.model.ClinicTimeModel;
import com.jalsavan.healthcheckapp.medical.appointment.view.MedicalAppointmentDoctorClinicTimeListAdapter;
import com.jalsavan.healthcheckapp.utils.MessageBox;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

//醫師門診時間: the clinic times of the doctor in "doctorId". A bookable row takes a tap, which
//books it after a confirmation; the answer gives the appointment's number.
public class MedicalDoctorClinicTimeFragment extends MedicalAppointmentBaseFragment implements AdapterView.OnItemClickListener {
    /**
     * This path is also compared with path in parse to tell list answers from booking answers.
     */
    public static final String LIST_PATH = "/Appointment/v1.0/getClinicTimeList";

    public MedicalAppointmentDoctorClinicTimeListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MedicalAppointmentDoctorClinicTimeListAdapter(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return listView(inflater, container, adapter, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    /**
     * load is a method rather than inline code, so the success alert can pass this::load as its
     * closing action.
     */
    public void load() {
        send(LIST_PATH, "doctorId", getArguments().getString("doctorId"));
    }

    @Override
    public Object parse(Object data) throws Exception {
        // In the booking branch an answer {"number": 7} becomes the Integer 7, which showResult
        // reports as 第 7 號. A missing number throws, and the base class then shows the format
        // alert.
        if (!LIST_PATH.equals(path)) {
            // The booking's answer: the appointment with its number.
            return ((JSONObject) data).getInt("number");
        }
        JSONArray clinics = (JSONArray) data;
        List<ClinicTimeModel> items = new ArrayList<>();
        for (int i = 0; i < clinics.length(); i++) {
            items.add(new ClinicTimeModel(clinics.getJSONObject(i)));
        }
        return items;
    }

    @Override
    public void showResult(Object result) {
        if (result instanceof Integer) {
            // The list is loaded again when the alert closes: the booked time may now be full.
            MessageBox.show(getContext(), getTitle(), "預約成功，您的看診號碼為第 " + result + " 號", this::load);
            return;
        }
        adapter.items = (List<ClinicTimeModel>) result;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The lambda keeps this ClinicTimeModel, so the booking uses its id even if the list
        // reloads before the user confirms.
        ClinicTimeModel clinic = adapter.items.get(position);
        MessageBox.showConfirm(getContext(), getTitle(), "確定預約 " + clinic.getTime() + " (" + clinic.room + ") ？",
                () -> send("/Appointment/v1.0/book", "clinicId", clinic.id));
    }
}
