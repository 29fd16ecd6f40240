/*
 * Opens the screen picked in the other-tab menu dialog by replacing the fragment in the main
 * content container. The tapped position is matched to a screen by looking up each known title's
 * index in the list that built the dialog, so the match follows that list's order, not a fixed
 * position. Consent forms and receipts get a new fragment on each tap, while the other screens
 * reuse fragment fields of the activity.
 */
package com.jalsavan.healthcheckapp;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentTransaction;

import com.jalsavan.healthcheckapp.consentform.fragment.ConsentFormListFragment;
import com.jalsavan.healthcheckapp.medical.appointment.fragment.MedicalReceiptListFragment;

import java.util.List;

public final class MenuDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    /**
     * Titles in the same order as the dialog items; the which argument is an index into this list.
     */
    public final List menuItemList;

    public MenuDialogClickListener(MainActivity activity, List menuItemList) {
        this.activity = activity;
        this.menuItemList = menuItemList;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // indexOf gives the first matching position, or -1 when the title is absent, so a branch
        // runs only when its title sits at the tapped position. Example: tapping the fourth item
        // gives which 3; consent forms (0), receipts (1), health package (2), news (4), about (5)
        // and account (6) fail, and feedback (3) matches.
        if (this.menuItemList.indexOf(activity.getResources().getString(R.string.menu_consent_forms)) == which) {
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            // A new instance on every tap, unlike the field-held fragments in the later branches.
            fragmentTransaction.replace(R.id.fragment_content, new ConsentFormListFragment(), null);
            fragmentTransaction.commit();
        } else if (this.menuItemList.indexOf(activity.getResources().getString(R.string.menu_receipts)) == which) {
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_content, new MedicalReceiptListFragment(), null);
            fragmentTransaction.commit();
        } else if (this.menuItemList.indexOf(activity.getResources().getString(R.string.menu_health_package)) == which) {
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            // The activity's field is reused, so this screen's fragment is the same object each
            // time it opens.
            fragmentTransaction.replace(R.id.fragment_content, activity.packageFragment, null);
            fragmentTransaction.commit();
        } else if (this.menuItemList.indexOf(activity.getResources().getString(R.string.menu_news)) == which) {
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_content, activity.newsFragment, null);
            fragmentTransaction.commit();
        } else if (this.menuItemList.indexOf(activity.getResources().getString(R.string.menu_about)) == which) {
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_content, activity.aboutFragment, null);
            fragmentTransaction.commit();
        } else if (this.menuItemList.indexOf(activity.getResources().getString(R.string.menu_account)) == which) {
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_content, activity.accountFragment, null);
            fragmentTransaction.commit();
        } else if (this.menuItemList.indexOf(activity.getResources().getString(R.string.menu_feedback)) == which) {
            // Feedback is checked after account although it is fourth in the list; with distinct
            // titles the check order does not change the result, and if two titles had the same
            // text, the earlier check would win.
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_content, activity.feedbackFragment, null);
            fragmentTransaction.commit();
        } else if (this.menuItemList.indexOf(activity.getResources().getString(R.string.menu_health_report)) == which) {
            // This title is not among the dialog items, so it only matches an identical title
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_content, activity.reportFragment, null);
            fragmentTransaction.commit();
        }
    }
}
