/*
 * Binds clinic progress entries to ListView rows. Each row shows a code split into two parts, the
 * doctor's name with a fixed doctor role label, start and end times and a remark. Callers fill the
 * public items list directly.
 */
package com.jalsavan.healthcheckapp.medical.appointment.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.medical.appointment.model.ClinicProgressModel;

import java.util.ArrayList;
import java.util.List;

public class MedicalClinicProgressListAdapter extends BaseAdapter {
    public final Context context;
    public List<ClinicProgressModel> items = new ArrayList<>();

    public MedicalClinicProgressListAdapter(Context context) {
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
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_medical_clinic_progress, parent, false);
        }

        ClinicProgressModel model = items.get(position);

        // The code must be at least two characters long, or substring throws. The first two
        // characters go to the first code view and the rest to the second.
        String part0 = model.code.substring(0, 2);
        String part1 = model.code.substring(2);
        // A tail longer than six characters is cut to five characters plus "..", seven in all; for
        // example, ABCDEFGH becomes ABCDE.., while ABCDEF stays whole.
        if (part1.length() > 6) {
            part1 = part1.substring(0, 5) + "..";
        }

        TextView codePartTextView1 = convertView.findViewById(R.id.doctor_registration_list_item_code_part1);
        TextView codePartTextView2 = convertView.findViewById(R.id.doctor_registration_list_item_code_part2);
        TextView nameTextView = convertView.findViewById(R.id.doctor_registration_list_item_name);
        TextView roleTextView = convertView.findViewById(R.id.doctor_registration_list_item_role);
        TextView startTimeTextView = convertView.findViewById(R.id.doctor_registration_list_item_start_time);
        TextView endTimeTextView = convertView.findViewById(R.id.doctor_registration_list_item_end_time);
        TextView noteTextView = convertView.findViewById(R.id.doctor_registration_list_item_note);

        codePartTextView1.setText(part0);
        codePartTextView2.setText(part1);
        nameTextView.setText(model.name);
        // Every row gets the fixed role label 醫師 (doctor).
        roleTextView.setText("醫師");
        startTimeTextView.setText(model.startTime);
        endTimeTextView.setText(model.endTime);
        noteTextView.setText(model.remark);

        return convertView;
    }
}
