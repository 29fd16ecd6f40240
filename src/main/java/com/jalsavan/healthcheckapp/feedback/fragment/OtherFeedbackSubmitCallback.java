/*
 * Handles the result of the general feedback POST and passes the response through unchanged. Both
 * outcomes dismiss the loading dialog first. On an error the server message is shown. On success
 * the fragment_content container switches to ThankFeedbackFragment.
 */
package com.jalsavan.healthcheckapp.feedback.fragment;

import androidx.fragment.app.FragmentTransaction;

import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.network.RequestCallback;
import com.jalsavan.healthcheckapp.utils.MessageBox;

class OtherFeedbackSubmitCallback implements RequestCallback {
    public final OtherFeedbackFragment fragment;

    public OtherFeedbackSubmitCallback(OtherFeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object parseResponse(Object response) {
        return response;
    }

    @Override
    public void onRequestError(int errorCode, String endPoint, String errorMessage) {
        OtherFeedbackFragment fragment = this.fragment;
        fragment.loadingDialog.dismiss();
        MessageBox.show(fragment.getContext(), "意見回饋", errorMessage, null);
    }

    @Override
    public void onRequestSuccess(Object response, String endPoint) {
        OtherFeedbackFragment fragment = this.fragment;
        fragment.loadingDialog.dismiss();
        FragmentTransaction transaction = fragment.getParentFragmentManager().beginTransaction();
        // Because the back stack is not used, Back does not lead to the submitted form.
        transaction.replace(R.id.fragment_content, new ThankFeedbackFragment(), null);
        transaction.commit();
    }
}
