/*
 * General feedback form in which the suggestion is required and the replier and contact are
 * optional. It follows the same flow as the health-check form but has no rating. The contact
 * field's editor action uses handler code 6 and the confirm button uses code 8. submitFeedback
 * builds the JSON envelope and POSTs it, and OtherFeedbackSubmitCallback handles the reply.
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

public class OtherFeedbackFragment extends GlcFragment {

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
            R.layout.fragment_other_feedback, container, false);

        suggestionInput = view.findViewById(R.id.suggestion_input);
        replierInput = view.findViewById(R.id.replier_input);
        contactInput = view.findViewById(R.id.contact_input);
        Button confirmButton = view.findViewById(R.id.confirm_button);

        // Code 6 goes to the editor action on the contact field and code 8 to the confirm button.
        contactInput.setOnEditorActionListener(new FragmentEditorActionListener(this, 6));
        confirmButton.setOnClickListener(new FragmentClickHandler(8, this));

        return view;
    }

    @Override
    public void onPause() {
        // The keyboard is hidden before super.onPause, while the view is still attached.
        hideKeyboard();
        super.onPause();
    }

    public final void hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Unlike the health-check form, this does not check getView() for null, so it is only valid while
        // the view exists.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * Reads all three inputs, so onCreateView must have run first.
     */
    public final void submitFeedback() {
        String suggestion = suggestionInput.getText().toString();
        String replier = replierInput.getText().toString();
        String contact = contactInput.getText().toString();

        // Only the suggestion is checked; empty replier and contact are sent as they are.
        if(suggestion.isEmpty()) {
            MessageBox.show(getContext(), "意見回饋", "尚有欄位未填寫", null);
            return;
        }

        try {
            hideKeyboard();
            loadingDialog.show("處理中，請稍候");

            JalsaVanJsonRequest request = new JalsaVanJsonRequest(getContext());
            JSONObject data = new JSONObject();
            JSONObject param = new JSONObject();

            // The body is
            // {"path":"/Feedback/v1.0/saveGeneralFeedback","params":{"replier":…,"contact":…,"suggestion":…}},
            // sent to the shared receiveFeedback endpoint.
            param.put("replier", replier);
            param.put("contact", contact);
            param.put("suggestion", suggestion);
            data.put("path", "/Feedback/v1.0/saveGeneralFeedback");
            data.put("params", param);

            request.send("POST", "General/receiveFeedback", data, new OtherFeedbackSubmitCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
            // The dialog was already shown before the JSON was built, so it is dismissed here.
            loadingDialog.dismiss();
            MessageBox.show(getContext(), "意見回饋", "發生未知錯誤", null);
        }
    }
}
