/*
 * Handles the result of a clinic questionnaire submission and passes the response through
 * unchanged. Both outcomes dismiss the loading dialog. Errors are shown through ErrorMessageBox
 * with the status code. On success the fragment_content container is replaced with
 * ThankFeedbackFragment.
 */
package com.jalsavan.healthcheckapp.feedback.fragment;

import androidx.fragment.app.FragmentTransaction;

import com.jalsavan.healthcheckapp.ErrorMessageBox;
import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.network.RequestCallback;

class QuestionnaireSubmitCallback implements RequestCallback {
    public final ClinicFeedbackFragment fragment;

    public QuestionnaireSubmitCallback(ClinicFeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object parseResponse(Object response) {
        return response;
    }

    @Override
    public void onRequestError(int errorCode, String endPoint, String errorMessage) {
        ClinicFeedbackFragment fragment = this.fragment;
        fragment.loadingDialog.dismiss();
        ErrorMessageBox.show(errorCode, fragment.getContext(), "門診意見回饋", errorMessage);
    }

    @Override
    public void onRequestSuccess(Object response, String endPoint) {
        ClinicFeedbackFragment fragment = this.fragment;
        fragment.loadingDialog.dismiss();
        FragmentTransaction transaction = fragment.getParentFragmentManager().beginTransaction();
        // Without addToBackStack, Back does not return to the finished questionnaire.
        transaction.replace(R.id.fragment_content, new ThankFeedbackFragment(), null);
        transaction.commit();
    }
}
