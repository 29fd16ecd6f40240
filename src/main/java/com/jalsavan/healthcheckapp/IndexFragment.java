package com.jalsavan.healthcheckapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Home screen fragment holding the shortcut buttons that route to the main sections.
 */
public class IndexFragment extends Fragment {
   public static final int indexTabId;

   static {
      indexTabId = 0;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
      // The view is inflated without attaching to root; the fragment manager attaches it.
      View view = inflater.inflate(2131427403, root, false);
      View reportButton = view.findViewById(2131231051);
      View recordButton = view.findViewById(2131231052);
      View healthReportButton = view.findViewById(2131231050);
      View consentButton = view.findViewById(2131231053);
      View feedbackButton = view.findViewById(2131231048);
      View serviceButton = view.findViewById(2131231047);
      View extraButton = view.findViewById(2131231069);
      // The argument order must match the cases in HomeNavClickListener, which decide each
      // button's destination.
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
