/*
 * Fragment that lists medications in a ListView. onCreate builds a MedicationListAdapter with an
 * empty list and the fragment's context, and each onCreateView gives the adapter the fragment's
 * items list and refreshes it. Callers fill items before the view is built; the adapter then
 * refers to that same list object.
 */
package com.jalsavan.healthcheckapp.medical.record.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.medical.record.view.MedicationListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MedicationListFragment extends Fragment {
    public MedicationListAdapter adapter;
    /**
     * Starts empty, so a view built before items is filled shows an empty list.
     */
    public List items = new ArrayList<>();

    public MedicationListFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = this.getContext();
        MedicationListAdapter listAdapter = new MedicationListAdapter();
        listAdapter.medications = new ArrayList<>();
        listAdapter.context = context;
        this.adapter = listAdapter;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_medication_list, container, false);
        ListView casesListView = view.findViewById(R.id.medical_fragment_medication_list);
        casesListView.setAdapter(this.adapter);
        // This assigns the reference, so changes made to items later appear after the next
        // notifyDataSetChanged.
        this.adapter.medications = this.items;
        this.adapter.notifyDataSetChanged();
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
