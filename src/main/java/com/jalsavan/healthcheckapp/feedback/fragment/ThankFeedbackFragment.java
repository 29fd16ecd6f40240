/*
 * Page that the three submit callbacks in this package swap in after the server accepts feedback.
 * The one control bound here is the confirm button, which is given a HomeNavClickListener with
 * code 6. The fragment keeps no state of its own.
 */
package com.jalsavan.healthcheckapp.feedback.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jalsavan.healthcheckapp.HomeNavClickListener;
import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.view.GlcFragment;

public class ThankFeedbackFragment extends GlcFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(
            R.layout.fragment_thank_feedback, container, false);

        Button confirmButton = view.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(
            new HomeNavClickListener(6));

        return view;
    }
}
