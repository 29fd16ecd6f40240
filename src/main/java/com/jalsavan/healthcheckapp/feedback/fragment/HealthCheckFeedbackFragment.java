/*
 * Form for rating a health check and leaving a suggestion, with an optional replier name and
 * contact. All five rating option views get SubmitClickListeners that receive the five views and
 * the option's 0-based position. The contact field's editor action and the confirm button go
 * through shared handlers with codes 5 and 7. submitFeedback checks the input, builds a JSON
 * envelope and POSTs it. HealthCheckFeedbackSubmitCallback then shows an error or moves on to the
 * thank-you page.
 */
package com.jalsavan.healthcheckapp.feedback.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.jalsavan.healthcheckapp.FragmentClickHandler;
import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.account.fragment.FragmentEditorActionListener;
import com.jalsavan.healthcheckapp.network.JalsaVanJsonRequest;
import com.jalsavan.healthcheckapp.utils.MessageBox;
import com.jalsavan.healthcheckapp.view.GlcFragment;
import com.google.android.material.textfield.TextInputEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthCheckFeedbackFragment extends GlcFragment {

    /**
     * 0 means no rating has been chosen. submitFeedback will not send while rating <= 0, so it
     * must be set to a positive value before submitting.
     */
    public int rating = 0;

    public EditText suggestionInput;
    public TextInputEditText replierInput;
    public TextInputEditText contactInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(
            R.layout.fragment_health_check_feedback, container, false);

        View ratingOption1 = view.findViewById(R.id.rating_option_1);
        View ratingOption2 = view.findViewById(R.id.rating_option_2);
        View ratingOption3 = view.findViewById(R.id.rating_option_3);
        View ratingOption4 = view.findViewById(R.id.rating_option_4);
        View ratingOption5 = view.findViewById(R.id.rating_option_5);
        suggestionInput = view.findViewById(R.id.suggestion_input);
        replierInput = view.findViewById(R.id.replier_input);
        contactInput = view.findViewById(R.id.contact_input);
        Button confirmButton = view.findViewById(R.id.confirm_button);

        // Each listener gets every option view so that one tap can update the whole group. The
        // last argument is the option's position, from 0 to 4.
        ratingOption1.setOnClickListener(new SubmitClickListener(this,
                ratingOption1, ratingOption2, ratingOption3, ratingOption4, ratingOption5, 0));
        ratingOption2.setOnClickListener(new SubmitClickListener(this,
                ratingOption1, ratingOption2, ratingOption3, ratingOption4, ratingOption5, 1));
        ratingOption3.setOnClickListener(new SubmitClickListener(this,
                ratingOption1, ratingOption2, ratingOption3, ratingOption4, ratingOption5, 2));
        ratingOption4.setOnClickListener(new SubmitClickListener(this,
                ratingOption1, ratingOption2, ratingOption3, ratingOption4, ratingOption5, 3));
        ratingOption5.setOnClickListener(new SubmitClickListener(this,
                ratingOption1, ratingOption2, ratingOption3, ratingOption4, ratingOption5, 4));
        // Code 5 handles the editor action on the contact field, the last input. Code 7 goes to
        // the confirm button's click handler.
        contactInput.setOnEditorActionListener(new FragmentEditorActionListener(this, 5));
        confirmButton.setOnClickListener(new FragmentClickHandler(7, this));

        return view;
    }


    @Override
    public void onPause() {
        // The keyboard is hidden before super.onPause, while the view and its window token still
        // exist.
        hideKeyboard();
        super.onPause();
    }

    public final void hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getView is null before onCreateView and after onDestroyView. In those states the call is
        // skipped.
        if (getView() != null) {
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    /**
     * Reads all three inputs, so it must only run after onCreateView has bound them.
     */
    public final void submitFeedback() {
        String suggestion = suggestionInput.getText().toString();
        String replier = replierInput.getText().toString();
        String contact = contactInput.getText().toString();

        // Only the suggestion and the rating are required; replier and contact may be empty.
        if(suggestion.isEmpty() || rating <= 0) {
            MessageBox.show(getContext(), "意見回饋", "尚有欄位未填寫", null);
            return;
        }

        try {
            hideKeyboard();
            loadingDialog.show("處理中，請稍候");

            JalsaVanJsonRequest request = new JalsaVanJsonRequest(getContext());
            JSONObject data = new JSONObject();
            JSONObject param = new JSONObject();

            // The body sent is
            // {"path":"/Feedback/v1.0/saveHealthCheckFeedback","params":{"replier":…,"contact":…,"suggestion":…,"rating":3}}.
            // It is POSTed to General/receiveFeedback, and "path" names the target inside the
            // envelope.
            param.put("replier", replier);
            param.put("contact", contact);
            param.put("suggestion", suggestion);
            param.put("rating", rating);
            data.put("path", "/Feedback/v1.0/saveHealthCheckFeedback");
            data.put("params", param);

            request.send("POST", "General/receiveFeedback", data, new HealthCheckFeedbackSubmitCallback(this));
        } catch (JSONException e) {
            // The loading dialog was shown before the JSON was built, so it must be dismissed here
            // or it stays on screen.
            e.printStackTrace();
            loadingDialog.dismiss();
            MessageBox.show(getContext(), "意見回饋", "發生未知錯誤", null);
        }
    }
}
