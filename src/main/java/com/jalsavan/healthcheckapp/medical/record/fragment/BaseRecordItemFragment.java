/*
 * Builds a one-column list from its fragment arguments each time the view is created, filling a
 * fresh MedicalRecordListAdapter before attaching it, so the rows are fixed once the view exists.
 */
package com.jalsavan.healthcheckapp.medical.record.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.medical.record.model.BaseRecordModel;
import com.jalsavan.healthcheckapp.medical.record.view.MedicalRecordListAdapter;

/**
 * A titled list of plain record items, from the arguments "fragment-title" and "fragment-records"
 * (a string array); each item is one row with no subtitle.
 */
public class BaseRecordItemFragment extends Fragment {
    public BaseRecordItemFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_record_list, container, false);
        TextView titleView = view.findViewById(R.id.base_record_title);
        ListView listView = view.findViewById(R.id.base_record_list);
        // A new adapter per view means a rebuilt view reads the arguments again instead of keeping
        // old rows.
        MedicalRecordListAdapter adapter = new MedicalRecordListAdapter(getContext());
        Bundle arguments = getArguments();
        // Without arguments the title keeps its layout text and the list stays empty.
        if (arguments != null) {
            titleView.setText(arguments.getString("fragment-title"));
            String[] records = arguments.getStringArray("fragment-records");
            // A missing string array leaves the list empty; three strings give three rows in the
            // same order.
            for (int i = 0; records != null && i < records.length; i++) {
                adapter.records.add(new BaseRecordModel(records[i], null));
            }
        }
        listView.setAdapter(adapter);
        return view;
    }
}
