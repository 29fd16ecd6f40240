/*
 * Click handler for the home screen shortcuts, where tabIndex picks the destination. Indexes 0, 1
 * and 5 only change the bottom navigation selection, and any other value behaves like 5. Indexes 2
 * to 4 clear indexShown, select the navigation_other item and then replace the content container
 * with the report list, a new consent form list or the feedback fragment. Every branch reads
 * MainActivity.instance, so it relies on MainActivity.onCreate having already run.
 */
package com.jalsavan.healthcheckapp;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.jalsavan.healthcheckapp.consentform.fragment.ConsentFormListFragment;

public final class HomeNavClickListener implements View.OnClickListener {
   public final int tabIndex;

   public HomeNavClickListener(int index) {
      this.tabIndex = index;
   }

   @Override
   public final void onClick(View view) {
      switch (this.tabIndex) {
         case 0 -> {
            MainActivity.instance.bottomNav.setSelectedItemId(R.id.navigation_appointment);
         }
         case 1 -> {
            MainActivity.instance.bottomNav.setSelectedItemId(R.id.navigation_medical_record);
         }
         case 2 -> {
            MainActivity main = MainActivity.instance;
            // indexShown is cleared because the screen shown next is no longer the index fragment.
            main.indexShown = false;
            main.bottomNav.setSelectedItemId(R.id.navigation_other);
            FragmentTransaction trans = main.getSupportFragmentManager().beginTransaction();
            trans.replace(R.id.fragment_content, main.reportFragment, null);
            trans.commit();
         }
         case 3 -> {
            MainActivity main = MainActivity.instance;
            main.indexShown = false;
            main.bottomNav.setSelectedItemId(R.id.navigation_other);
            FragmentTransaction trans = main.getSupportFragmentManager().beginTransaction();
            // A new consent list fragment is created on each tap, whereas the report and feedback
            // branches reuse the single instances held by MainActivity.
            trans.replace(R.id.fragment_content, new ConsentFormListFragment(), null);
            trans.commit();
         }
         case 4 -> {
            MainActivity main = MainActivity.instance;
            main.indexShown = false;
            main.bottomNav.setSelectedItemId(R.id.navigation_other);
            FragmentTransaction trans = main.getSupportFragmentManager().beginTransaction();
            trans.replace(R.id.fragment_content, main.feedbackFragment, null);
            trans.commit();
         }
         case 5 -> {
            MainActivity.instance.bottomNav.setSelectedItemId(R.id.navigation_donation);
         }
         default -> {
            MainActivity.instance.bottomNav.setSelectedItemId(R.id.navigation_donation);
         }
      }
   }
}
