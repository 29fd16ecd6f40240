/*
 * Inflates the location layout and hands taps on the open-map button to a FragmentClickHandler
 * built with code 1 and this fragment; what the tap does lives in that handler.
 */
package com.jalsavan.healthcheckapp.about.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalsavan.healthcheckapp.FragmentClickHandler;
import com.jalsavan.healthcheckapp.R;

public class LocationFragment extends Fragment {

    public LocationFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_location, container, false);

        // Code 1 selects this button's action inside FragmentClickHandler, which other screens
        // create with codes 3 and 4.
        FragmentClickHandler listener = new FragmentClickHandler(1, this);
        v.findViewById(R.id.btn_open_map).setOnClickListener(listener);

        return v;
    }
}
