/*
 * Serves the main activity in two roles: it switches navigation bar tabs by replacing the fragment
 * in the main content container, and it receives a completed task whose result is a device token
 * string. Tab fragments come from fields of the activity, so each tab reuses the same instance,
 * while the other tab opens a dialog menu whose taps go to MenuDialogClickListener. A token from a
 * successful task is saved to shared preferences and then posted to the server.
 */
package com.jalsavan.healthcheckapp;

import android.app.AlertDialog;
import android.content.Context;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.jalsavan.healthcheckapp.network.JalsaVanJsonRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationBarView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public final class MainNavigationListener implements NavigationBarView.OnItemSelectedListener, OnCompleteListener {
    /**
     * Supplies the fragments, resources, fragment manager and the indexShown flag, and is handed
     * on to the dialog listener.
     */
    public final MainActivity activity;

    public MainNavigationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            // The raw Task's result is cast to String, so a result of any other type would throw
            // ClassCastException.
            String token = (String) task.getResult();
            // The token is stored before the request is built, so it stays saved even if posting
            // fails; apply writes it in the background.
            activity.getApplicationContext().getSharedPreferences("account", Context.MODE_PRIVATE).edit().putString("DEVICETOKEN", token).apply();
            JalsaVanJsonRequest glr = new JalsaVanJsonRequest(activity.getApplicationContext());
            try {
                JSONObject requestBody = new JSONObject();
                requestBody.put("DEVICETOKEN", token);
                // POSTs {DEVICETOKEN: token} with a null listener, so no response is handled here;
                // a task that did not succeed skips both the save and the post.
                glr.send("POST", "Auth/v1.0/devicetoken", requestBody, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.navigation_appointment) {
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_content, activity.appointmentFragment, null);
            fragmentTransaction.commit();
        } else if (id == R.id.navigation_donation) {
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_content, activity.donationFragment, null);
            fragmentTransaction.commit();
        } else if (id == R.id.navigation_index) {
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_content, activity.indexFragment, null);
            fragmentTransaction.commit();
        } else if (id == R.id.navigation_medical_record) {
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            // Only this tab's fragment is added with a tag, so it can be found later through the
            // fragment manager by MEDICAL_RECORD_LIST.
            fragmentTransaction.replace(R.id.fragment_content, activity.recordFragment, "MEDICAL_RECORD_LIST");
            fragmentTransaction.commit();
        } else if (id != R.id.navigation_other) {
            // Returning false for an unknown id tells the navigation bar not to show that item as
            // selected.
            return false;
        } else {
            // While indexShown is false, selecting this tab only sets the flag and opens no
            // dialog; after that, each selection opens the menu.
            if (activity.indexShown) {
                String[] menuTitles = {activity.getResources().getString(R.string.menu_consent_forms), activity.getResources().getString(R.string.menu_receipts), activity.getResources().getString(R.string.menu_health_package), activity.getResources().getString(R.string.menu_feedback), activity.getResources().getString(R.string.menu_news), activity.getResources().getString(R.string.menu_about), activity.getResources().getString(R.string.menu_account)};
                // The list keeps the dialog's item order, so the dialog listener can map a tapped
                // position back to its title with indexOf.
                List menuItemList = Arrays.asList(menuTitles);
                new AlertDialog.Builder(activity).setItems(menuTitles, new MenuDialogClickListener(activity, menuItemList)).show();
            } else {
                activity.indexShown = true;
            }
        }
        // True marks the tab as selected, even when selecting the other tab only set the flag or
        // opened a dialog.
        return true;
    }
}
