/*
 * Shows each string in groups as one row with a single text view. No constructor sets context or
 * groups, so callers assign both before the list queries the adapter.
 */
package com.jalsavan.healthcheckapp.medical.record.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsavan.healthcheckapp.R;

import java.util.List;

public class MedicalRecordGroupListAdapter extends BaseAdapter {
    public Context context;
    /**
     * Raw list read as strings; any other element makes getItem and getView throw
     * ClassCastException.
     */
    public List groups;

    @Override
    public final int getCount() {
        return groups.size();
    }

    @Override
    public final Object getItem(int position) {
        return (String) groups.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is, and only its text is overwritten.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.medical_record_group_list_item, parent, false);
        }

        String data = (String) this.groups.get(position);

        TextView dateView = convertView.findViewById(R.id.groupNameText);
        dateView.setText(data);

        return convertView;
    }
}
