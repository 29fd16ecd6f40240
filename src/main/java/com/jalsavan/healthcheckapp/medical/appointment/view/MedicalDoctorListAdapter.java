/*
 * Binds doctors to ListView rows, showing the name followed by the doctor title in one text view
 * and the specialty in a second. Callers fill the public items list directly, and a recycled row
 * is rebound from the current model on each call.
 */
package com.jalsavan.healthcheckapp.medical.appointment.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.medical.appointment.model.DoctorModel;

import java.util.ArrayList;
import java.util.List;

public class MedicalDoctorListAdapter extends BaseAdapter {
    public final Context context;
    public List<DoctorModel> items = new ArrayList<>();

    public MedicalDoctorListAdapter(Context context) {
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
            convertView = inflater.inflate(R.layout.list_item_medical_doctor, parent, false);
        }

        DoctorModel model = items.get(position);
        TextView nameTextView = convertView.findViewById(R.id.medical_doctor_item_name);
        TextView specialtyTextView = convertView.findViewById(R.id.title_general_item);

        // Appends " 醫師" (doctor), with a leading space, to the name by string concatenation, so a
        // null name shows as "null 醫師".
        nameTextView.setText(model.name + " 醫師");
        specialtyTextView.setText(model.specialty);
        return convertView;
    }
}
