/*
 * Menu screen offering four feedback choices. Each option view gets an OptionClickListener with
 * its own code: 0 for clinic, 1 for health check, 2 for other and 3 for app review. That listener
 * decides what a tap does. The fragment also registers a permission-request launcher whose result
 * is only logged.
 */
package com.jalsavan.healthcheckapp.feedback.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.view.GlcFragment;

public class FeedbackOptionFragment extends GlcFragment {

    public final ActivityResultLauncher<String> permissionLauncher;

    /**
     * registerForActivityResult must be called before the fragment is created, and calling it in
     * the constructor meets that rule. The launcher is public so that other code can launch it
     * with a permission name; its callback only logs true or false.
     */
    public FeedbackOptionFragment() {
        ActivityResultContracts.RequestPermission rpc = new ActivityResultContracts.RequestPermission();
        permissionLauncher = registerForActivityResult(
                rpc, granted -> com.jalsavan.healthcheckapp.log.Logger.log("Permission granted: " + granted));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(
            R.layout.fragment_feedback_option, container, false);

        View clinicFeedbackOption = view.findViewById(R.id.clinic_feedback_option);
        View healthCheckFeedbackOption = view.findViewById(R.id.healthcheck_feedback_option);
        View otherFeedbackOption = view.findViewById(R.id.other_feedback_option);
        View appReviewOption = view.findViewById(R.id.app_review_option);

        clinicFeedbackOption.setOnClickListener(new OptionClickListener(this, 0));
        healthCheckFeedbackOption.setOnClickListener(new OptionClickListener(this, 1));
        otherFeedbackOption.setOnClickListener(new OptionClickListener(this, 2));
        appReviewOption.setOnClickListener(new OptionClickListener(this, 3));

        return view;
    }
}
