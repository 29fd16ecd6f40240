/*
 * Turns one button click into one action on the target fragment: a toast, a map or web page opened
 * through an ACTION_VIEW intent, a form submit after the soft keyboard is closed, or a file
 * download. The handler keeps only the action code and the target fragment, both fixed when it is
 * built, and keeps no other state between clicks. For the two downloads coded inline, the target
 * fragment supplies the loading dialog and the id to request, and it is also passed to the request
 * as the receiver of the response.
 */
package com.jalsavan.healthcheckapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jalsavan.healthcheckapp.about.fragment.LocationFragment;
import com.jalsavan.healthcheckapp.account.fragment.AccountForgetPasswordFragment;
import com.jalsavan.healthcheckapp.account.fragment.AccountModifyPasswordFragment;
import com.jalsavan.healthcheckapp.account.fragment.AccountRegisterFragment;
import com.jalsavan.healthcheckapp.account.fragment.AccountVerifyFragment;
import com.jalsavan.healthcheckapp.donation.fragment.DonationOptionFragment;
import com.jalsavan.healthcheckapp.feedback.fragment.HealthCheckFeedbackFragment;
import com.jalsavan.healthcheckapp.feedback.fragment.OtherFeedbackFragment;
import com.jalsavan.healthcheckapp.healthreport.fragment.HealthReportFragment;
import com.jalsavan.healthcheckapp.healthreport.fragment.RoomReportFragment;
import com.jalsavan.healthcheckapp.medical.record.fragment.MedicalRecordFragment;
import com.jalsavan.healthcheckapp.medical.record.fragment.MedicalRoomReportFragment;
import com.jalsavan.healthcheckapp.network.JalsaVanFileRequest;
import com.jalsavan.healthcheckapp.network.JalsaVanRequest;
import com.jalsavan.healthcheckapp.utils.MessageBox;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dispatches one click to one of thirteen actions, chosen by the fixed action code. Each code
 * expects a matching target type: a mismatched pair fails with ClassCastException when clicked,
 * not when the handler is built.
 */
public final class FragmentClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick; a value outside 0 to 12 makes the click do nothing.
     */
    public final int action;
    /**
     * Cast on every click to the type that the action code requires.
     */
    public final Fragment target;

    public FragmentClickHandler(int action, Fragment target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Codes 0 to 12 are checked one by one.
        if (action == 0) {
            IndexFragment indexFragment = (IndexFragment) this.target;
            Toast.makeText(indexFragment.getContext(), "應用程式版本為1.1-62", Toast.LENGTH_SHORT).show();
        } else if (action == 1) {
            LocationFragment locationFragment = (LocationFragment) this.target;
            // The label is URI-encoded before it is put into the query, so its characters survive
            // inside the geo URI; the zoom parameter follows it after an ampersand.
            String label = Uri.encode("範例診所");
            Uri gmmIntentUri = Uri.parse("geo:23.500000,120.500000?q=" + label + "&zoom=14");
            // Started from the fragment, so any installed app that handles geo URIs can take the
            // intent.
            locationFragment.startActivity(new Intent(Intent.ACTION_VIEW, gmmIntentUri));
        } else if (action == 2) {
            // The next line closes the soft keyboard through the window token of the fragment's
            // root view, so the fragment's view must exist; this happens before the submit starts.
            AccountForgetPasswordFragment forgetPasswordFragment = (AccountForgetPasswordFragment) this.target;
            ((InputMethodManager) forgetPasswordFragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(forgetPasswordFragment.getView().getWindowToken(), 0);
            forgetPasswordFragment.submitForgetPassword();
        } else if (action == 3) {
            // Same keyboard step as action 2, run before the password change is submitted.
            AccountModifyPasswordFragment modifyPasswordFragment = (AccountModifyPasswordFragment) this.target;
            ((InputMethodManager) modifyPasswordFragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(modifyPasswordFragment.getView().getWindowToken(), 0);
            modifyPasswordFragment.submitChangePassword();
        } else if (action == 4) {
            // Same keyboard step as action 2, run before the registration is submitted.
            AccountRegisterFragment registerFragment = (AccountRegisterFragment) this.target;
            ((InputMethodManager) registerFragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(registerFragment.getView().getWindowToken(), 0);
            registerFragment.submitRegistration();
        } else if (action == 5) {
            AccountVerifyFragment verifyFragment = (AccountVerifyFragment) this.target;
            // Unlike actions 2 to 4, verification is submitted without closing the keyboard first.
            verifyFragment.submitVerification();
        } else if (action == 6) {
            DonationOptionFragment donationFragment = (DonationOptionFragment) this.target;
            // Opens the fixed donation page in whatever app handles web URLs.
            donationFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://donation.sinopac.com/OnlineSinoPac/project_donate.aspx?orgID=O002&id=1")));
        } else if (action == 7) {
            HealthCheckFeedbackFragment healthCheckFeedbackFragment = (HealthCheckFeedbackFragment) this.target;
            // These feedback fragments close the keyboard through their own method instead of the
            // inline call used by actions 2 to 4.
            healthCheckFeedbackFragment.hideKeyboard();
            healthCheckFeedbackFragment.submitFeedback();
        } else if (action == 8) {
            OtherFeedbackFragment otherFeedbackFragment = (OtherFeedbackFragment) this.target;
            otherFeedbackFragment.hideKeyboard();
            otherFeedbackFragment.submitFeedback();
        } else if (action == 9) {
            HealthReportFragment healthReportFragment = (HealthReportFragment) this.target;
            try {
                // The loading dialog is shown first; the catch below closes it if building the
                // request fails, and otherwise the fragment passed to send receives the response.
                healthReportFragment.loadingDialog.show("讀取中，請稍候");
                // The report id, turned into a string, is passed to the file request and is also
                // sent as the fileId parameter below.
                JalsaVanRequest request = new JalsaVanFileRequest(healthReportFragment.getContext(), String.valueOf(healthReportFragment.report.id));
                JSONObject reqJson = new JSONObject();
                JSONObject params = new JSONObject();
                params.put("fileId", healthReportFragment.report.id);
                // The body has the form {path, params}, for example path /File/getFile with params
                // {fileId: id}.
                reqJson.put("path", "/File/getFile");
                reqJson.put("params", params);
                request.send(reqJson, healthReportFragment);
            } catch (JSONException e) {
                e.printStackTrace();
                healthReportFragment.loadingDialog.dismiss();
                // On a JSONException the loading dialog is closed and a generic error message box
                // is shown instead of a download.
                MessageBox.show(healthReportFragment.getContext(), "健檢報告", "發生未知錯誤", null);
            }
        } else if (action == 10) {
            // The download itself is done by a static method on the fragment class; the handler
            // only supplies the cast target.
            RoomReportFragment.downloadRoomReport((RoomReportFragment) this.target);
        } else if (action == 11) {
            MedicalRecordFragment medicalRecordFragment = (MedicalRecordFragment) this.target;
            try {
                medicalRecordFragment.loadingDialog.show("讀取中，請稍候");
                // Here the account id, not a report id, is passed to the file request and also
                // sent as the only parameter.
                JalsaVanRequest request = new JalsaVanFileRequest(medicalRecordFragment.getContext(), medicalRecordFragment.recordModel.accountId);
                JSONObject reqJson = new JSONObject();
                JSONObject params = new JSONObject();
                params.put("accountId", medicalRecordFragment.recordModel.accountId);
                reqJson.put("params", params);
                // Same {path, params} shape as action 9, keyed by accountId and sent to the clinic
                // PDF path.
                reqJson.put("path", "/Clinic/v1.0/getClinicPdfFile");
                request.send(reqJson, medicalRecordFragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (action == 12) {
            // As with action 10, a static method on the fragment class does the work.
            MedicalRoomReportFragment.downloadEngReport((MedicalRoomReportFragment) this.target);
        }
    }
}
