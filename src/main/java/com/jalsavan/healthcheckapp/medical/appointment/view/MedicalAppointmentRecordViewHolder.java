/*
 * Holds the views of one appointment record row, looked up once when the holder is created so that
 * binding does not search the layout again. It switches the row's button between an enabled cancel
 * action and a disabled suspended label.
 */
package com.jalsavan.healthcheckapp.medical.appointment.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsavan.healthcheckapp.R;

public class MedicalAppointmentRecordViewHolder extends RecyclerView.ViewHolder {
    public final TextView timeView;
    public final TextView titleView;
    public final TextView doctorNameView;
    public final TextView specialtyView;
    public final TextView numberView;
    public final TextView locationView;
    public final TextView noteView;
    public final Button actionButton;

    public MedicalAppointmentRecordViewHolder(View itemView) {
        super(itemView);
        timeView = itemView.findViewById(R.id.medical_appointment_item_time);
        titleView = itemView.findViewById(R.id.medical_appointment_item_description);
        doctorNameView = itemView.findViewById(R.id.doctor_registration_list_item_name);
        numberView = itemView.findViewById(R.id.medical_appointment_item_number);
        specialtyView = itemView.findViewById(R.id.title_general_item);
        locationView = itemView.findViewById(R.id.medical_appointment_item_location);
        noteView = itemView.findViewById(R.id.medical_appointment_item_note);
        actionButton = itemView.findViewById(R.id.medical_appointment_item_button);
    }

    /**
     * A null listener means no action: the button shows 停診 (suspended) and is disabled. Otherwise
     * it shows 取消預約 (cancel appointment), and clicks go to the listener. The null branch does not
     * clear an earlier click listener, but a disabled button does not deliver clicks.
     */
    public void setActionButton(RecordItemClickListener listener, int color) {
        actionButton.setTextColor(color);
        if (listener == null) {
            actionButton.setText("停診");
            actionButton.setEnabled(false);
        }
        else {
            actionButton.setText("取消預約");
            actionButton.setEnabled(true);
            actionButton.setOnClickListener(listener);
        }
    }
}
