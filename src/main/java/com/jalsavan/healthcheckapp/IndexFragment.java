/*
 * Home screen fragment that inflates fragment_index and wires up its shortcut buttons. Six buttons
 * get a HomeNavClickListener with indexes 0 to 5, which must match the cases handled in that
 * listener. The version button instead gets a FragmentClickHandler with action 0 and this
 * fragment.
 */
package com.jalsavan.healthcheckapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class IndexFragment extends Fragment {
   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
      // attachToRoot is false because the fragment manager attaches the returned view to the
      // container itself.
      View view = inflater.inflate(R.layout.fragment_index, root, false);
      View reportButton = view.findViewById(R.id.home_appointment);
      View recordButton = view.findViewById(R.id.home_medical_record);
      View healthReportButton = view.findViewById(R.id.home_health_report);
      View consentButton = view.findViewById(R.id.home_consent_form);
      View feedbackButton = view.findViewById(R.id.home_feedback);
      View serviceButton = view.findViewById(R.id.home_donation);
      View extraButton = view.findViewById(R.id.home_version);
      // Each index selects a case in HomeNavClickListener, so reordering these numbers changes
      // which screen each button opens.
      reportButton.setOnClickListener(new HomeNavClickListener(0));
      recordButton.setOnClickListener(new HomeNavClickListener(1));
      healthReportButton.setOnClickListener(new HomeNavClickListener(2));
      consentButton.setOnClickListener(new HomeNavClickListener(3));
      feedbackButton.setOnClickListener(new HomeNavClickListener(4));
      serviceButton.setOnClickListener(new HomeNavClickListener(5));
      extraButton.setOnClickListener(new FragmentClickHandler(0, this));
      return view;
   }
}
