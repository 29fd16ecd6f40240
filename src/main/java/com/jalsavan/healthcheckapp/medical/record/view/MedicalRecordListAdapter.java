/*
 * Lists BaseRecordModel entries as a title with an optional subtitle line. Callers fill records
 * after construction. getView recycles or inflates the row layout and binds the title and subtitle
 * of the record at that position.
 */
package com.jalsavan.healthcheckapp.medical.record.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.medical.record.model.BaseRecordModel;

import java.util.ArrayList;
import java.util.List;

public class MedicalRecordListAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Raw list whose elements must be BaseRecordModel or a subclass.
     */
    public List records;

    @Override
    public final int getCount() {
        return records.size();
    }

    @Override
    public final Object getItem(int position) {
        return (BaseRecordModel) records.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are not used; every row returns 0.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.medical_record_list_item, parent, false);
        }

        BaseRecordModel medicationModel = (BaseRecordModel) this.records.get(position);

        TextView nameView = convertView.findViewById(R.id.title);
        nameView.setText(medicationModel.title);

        TextView dateView = convertView.findViewById(R.id.subtitle);
        // A null subtitle removes the line from the layout. A recycled view hidden earlier is made
        // VISIBLE again here, so both branches set visibility. An empty string still shows an
        // empty line.
        if (medicationModel.subtitle == null) {
            dateView.setVisibility(View.GONE);
        } else {
            dateView.setVisibility(View.VISIBLE);
            dateView.setText(medicationModel.subtitle);
        }

        return convertView;
    }

    public MedicalRecordListAdapter(Context context) {
        super();
        records = new ArrayList();
        this.context = context;
    }
}
