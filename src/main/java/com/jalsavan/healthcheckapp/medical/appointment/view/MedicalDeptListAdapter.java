/*
 * Shows the title of each BaseRecordModel in a general single-text list row. The class has no
 * constructor, so both public fields must be assigned before the list asks for a count or a view.
 * getCount reads items without a null check, and getView needs context only when it inflates a new
 * row.
 */
package com.jalsavan.healthcheckapp.medical.appointment.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.medical.record.model.BaseRecordModel;

import java.util.List;

public class MedicalDeptListAdapter extends BaseAdapter {
    public Context context;
    public List<BaseRecordModel> items;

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
            convertView = inflater.inflate(R.layout.list_item_general, parent, false);
        }
        // The row is rebound from the model on every call, whether or not the view was recycled.
        BaseRecordModel model = items.get(position);

        TextView titleTextView = convertView.findViewById(R.id.title_general_item);
        titleTextView.setText(model.title);
        return convertView;
    }
}
