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
    public final int action;
    public final Fragment target;

    public FragmentClickHandler(int action, Fragment target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Codes 0 to 12 are checked one by one.
        int i = this.action;
        if (i == 0) {
            IndexFragment target = (IndexFragment) this.target;
            Toast.makeText(target.getContext(), "應用程式版本為1.1-62", Toast.LENGTH_SHORT).show();
        } else if (i == 1) {
            LocationFragment target2 = (LocationFragment) this.target;
            target2.getClass();
            // The label is URI-encoded because it goes into the query part of the geo URI and is
            // not ASCII.
            String label = Uri.encode("範例診所");
            // This uses the standard geo: scheme with latitude and longitude first, then a search
            // query and a zoom level. The activity that opens depends on what handles ACTION_VIEW
            // for geo URIs.
            Uri gmmIntentUri = Uri.parse("geo:23.500000,120.500000?q=" + label + "&zoom=14");
            target2.startActivity(new Intent(Intent.ACTION_VIEW, gmmIntentUri));
        } else if (i == 2) {
            AccountForgetPasswordFragment target3 = (AccountForgetPasswordFragment) this.target;
            ((InputMethodManager) target3.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(target3.getView().getWindowToken(), 0);
            target3.submitForgetPassword();
        } else if (i == 3) {
            AccountModifyPasswordFragment target4 = (AccountModifyPasswordFragment) this.target;
            ((InputMethodManager) target4.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(target4.getView().getWindowToken(), 0);
            target4.submitChangePassword();
        } else if (i == 4) {
            AccountRegisterFragment target5 = (AccountRegisterFragment) this.target;
            ((InputMethodManager) target5.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(target5.getView().getWindowToken(), 0);
            target5.submitRegistration();
        } else if (i == 5) {
            AccountVerifyFragment target6 = (AccountVerifyFragment) this.target;
            // Unlike codes 2 to 4, this branch leaves the keyboard as it is.
            target6.submitVerification();
        } else if (i == 6) {
            DonationOptionFragment target7 = (DonationOptionFragment) this.target;
            target7.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://donation.sinopac.com/OnlineSinoPac/project_donate.aspx?orgID=O002&id=1")));
        } else if (i == 7) {
            HealthCheckFeedbackFragment target8 = (HealthCheckFeedbackFragment) this.target;
            target8.hideKeyboard();
            target8.submitFeedback();
        } else if (i == 8) {
            OtherFeedbackFragment target9 = (OtherFeedbackFragment) this.target;
            target9.hideKeyboard();
            target9.submitFeedback();
        } else if (i == 9) {
            HealthReportFragment healthReportFragment = (HealthReportFragment) this.target;
            healthReportFragment.getClass();
            try {
                // The loading dialog is shown before the request is built. The catch block must
                // dismiss it, or it stays on screen when building the JSON fails.
                healthReportFragment.loadingDialog.show("讀取中，請稍候");
                // The file id is passed twice: as a string to the request constructor and as a raw
                // value in params.
                JalsaVanRequest glr = new JalsaVanFileRequest(healthReportFragment.getContext(), String.valueOf(healthReportFragment.report.id));
                JSONObject reqJson = new JSONObject();
                JSONObject params = new JSONObject();
                params.put("fileId", healthReportFragment.report.id);
                reqJson.put("path", "/File/getFile");
                reqJson.put("params", params);
                // The fragment itself receives the response, so the dialog is dismissed on that
                // path rather than here.
                glr.send(reqJson, healthReportFragment);
            } catch (JSONException e) {
                e.printStackTrace();
                healthReportFragment.loadingDialog.dismiss();
                MessageBox.show(healthReportFragment.getContext(), "健檢報告", "發生未知錯誤", null);
            }
        } else if (i == 10) {
            RoomReportFragment.downloadRoomReport((RoomReportFragment) this.target);
        } else if (i == 11) {
            MedicalRecordFragment medicalRecordFragment = (MedicalRecordFragment) this.target;
            medicalRecordFragment.getClass();
            try {
                medicalRecordFragment.loadingDialog.show("讀取中，請稍候");
                // This uses the account id for both the constructor and the "accountId" parameter.
                JalsaVanRequest glr2 = new JalsaVanFileRequest(medicalRecordFragment.getContext(), medicalRecordFragment.recordModel.accountId);
                JSONObject reqJson2 = new JSONObject();
                JSONObject params2 = new JSONObject();
                params2.put("accountId", medicalRecordFragment.recordModel.accountId);
                reqJson2.put("params", params2);
                reqJson2.put("path", "/Clinic/v1.0/getClinicPdfFile");
                glr2.send(reqJson2, medicalRecordFragment);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else if (i == 12) {
            MedicalRoomReportFragment.downloadEngReport((MedicalRoomReportFragment) this.target);
        }
    }
}
