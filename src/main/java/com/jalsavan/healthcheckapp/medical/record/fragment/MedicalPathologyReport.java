/*
 * Shows a list of numbered labels for the given report texts and puts the text of one of them in a
 * single content view; setPosition is the one place the shown text changes.
 */
package com.jalsavan.healthcheckapp.medical.record.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.listeners.FragmentItemClickListener;

import com.jalsavan.healthcheckapp.R;

/**
 * Pathology report: the entries given as the "pContent" string array, one row each, and the text of
 * the chosen entry (the first one at start; FragmentItemClickListener 5 chooses another).
 */
public class MedicalPathologyReport extends Fragment {
    /**
     * Starts as an empty array so the view builds with no rows when the argument is absent.
     */
    public String[] contents = new String[0];

    public TextView contentView;

    public MedicalPathologyReport() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().getStringArray("pContent") != null) {
            contents = getArguments().getStringArray("pContent");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_medical_pathology_report, container, false);
        ListView listView = view.findViewById(R.id.medical_pathology_entries);
        contentView = view.findViewById(R.id.medical_pathology_content);
        // 每一筆以「病理報告 n」列出
        String[] names = new String[contents.length];
        for (int i = 0; i < contents.length; i++) {
            // Labels count from one: three reports give 病理報告 1, 2 and 3.
            names[i] = "病理報告 " + (i + 1);
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new FragmentItemClickListener(5, this));
        // With no reports the content view keeps its layout text.
        if (contents.length > 0) {
            setPosition(this, 0);
        }
        return view;
    }

    // 顯示選取的病理報告內容
    public static void setPosition(MedicalPathologyReport fragment, int position) {
        // Needs onCreateView to have set contentView and a position from 0 to contents.length - 1;
        // being static, it takes the fragment from its caller.
        fragment.contentView.setText(fragment.contents[position]);
    }
}
