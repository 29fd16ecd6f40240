/*
 * Binds clinic time slots to ListView rows: each row shows the slot time with its room, the
 * description, and an action label built from the slot's availability, status text and on-site
 * flag. Callers fill the public items list directly. The row's clickable state and the action
 * view's enabled state are set again on every bind.
 */
package com.jalsavan.healthcheckapp.medical.appointment.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.medical.appointment.model.ClinicTimeModel;

import java.util.ArrayList;
import java.util.List;

public class MedicalAppointmentDoctorClinicTimeListAdapter extends BaseAdapter {
    public final Context context;
    public List<ClinicTimeModel> items = new ArrayList<>();

    public MedicalAppointmentDoctorClinicTimeListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates the row layout only when the list offers no recycled view; otherwise the old
        // view is rebound below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_medical_clinic_time, parent, false);
        }

        ClinicTimeModel model = items.get(position);

        TextView timeView = convertView.findViewById(R.id.medical_appointment_item_time);
        TextView descriptionView = convertView.findViewById(R.id.medical_appointment_item_description);
        TextView actionView = convertView.findViewById(R.id.medical_appointment_item_action);

        timeView.setText(model.getTime() + " (" + model.room + ")");
        descriptionView.setText(model.getDescription());
        String action = "我要預約";
        if (model.available) {
            action = model.statusText;
            // The on-site suffix is never added to a suspended (停診) status; for example,
            // statusText X with onSiteAllowed true becomes X(保留現場掛號).
            if (!"停診".equals(action)) {
                if (model.onSiteAllowed) {
                    action = action + "(保留現場掛號)";
                }
            }
            // Both branches set the enabled and clickable states, so a recycled row never keeps
            // the previous slot's state.
            actionView.setEnabled(false);
            convertView.setClickable(true);
        }
        else {
            actionView.setEnabled(true);
            convertView.setClickable(false);
        }
        actionView.setText(action);
        return convertView;
    }
}
