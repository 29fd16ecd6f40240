/*
 * Feeds appointment records into a RecyclerView. onCreateViewHolder inflates a record row and
 * wraps it in MedicalAppointmentRecordViewHolder, and onBindViewHolder copies the record's
 * clinic-time and doctor fields into that holder's views. Whether a row gets a cancel action
 * depends on the clinic time's actionEnabled flag. Taps then go through a RecordItemClickListener,
 * which holds this adapter and the bound position and forwards to itemClickListener when one is
 * set. Callers replace records and itemClickListener directly through the public fields.
 */
package com.jalsavan.healthcheckapp.medical.appointment.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.medical.appointment.model.ClinicTimeModel;
import com.jalsavan.healthcheckapp.medical.appointment.model.DoctorModel;
import com.jalsavan.healthcheckapp.medical.appointment.model.MedicalAppointmentRecordModel;
import com.jalsavan.healthcheckapp.view.listview.RecycleViewOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MedicalAppointmentRecordListAdapter extends RecyclerView.Adapter<MedicalAppointmentRecordViewHolder> {
    public final Context context;
    public List<MedicalAppointmentRecordModel> records = new ArrayList<>();
    /**
     * This is read at click time, not at bind time, so it can be set or swapped after rows are
     * bound; while it is null, taps do nothing.
     */
    public RecycleViewOnItemClickListener itemClickListener = null;

    public MedicalAppointmentRecordListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MedicalAppointmentRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.list_item_medical_appointment_record, parent, false);
        return new MedicalAppointmentRecordViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MedicalAppointmentRecordViewHolder holder, int position) {
        // Assumes record.doctor and record.clinicTime are both set, since their fields are read
        // without null checks.
        MedicalAppointmentRecordModel record = records.get(position);
        DoctorModel doctor = record.doctor;
        ClinicTimeModel clinic = record.clinicTime;

        holder.timeView.setText(clinic.getTime() + " (" + clinic.room + ")");
        holder.titleView.setText(clinic.getDescription());
        holder.doctorNameView.setText(doctor.name);
        holder.specialtyView.setText(doctor.specialty);
        holder.numberView.setText(record.number);
        holder.locationView.setText(clinic.location);
        holder.noteView.setText(doctor.note);

        // The listener captures the bind-time position, so a new one is built on every bind. The
        // disabled branch passes null, which the holder turns into a disabled suspended-state
        // button.
        if (clinic.actionEnabled) {
            holder.setActionButton(new RecordItemClickListener(this, position), ContextCompat.getColor(context, R.color.colorPrimary));
        }
        else {
            holder.setActionButton(null, ContextCompat.getColor(context, R.color.buttonDefaultText));
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

}
