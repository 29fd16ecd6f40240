/*
 * Turns taps on the clinic questionnaire's step and send buttons into calls on the
 * ClinicFeedbackFragment it holds. Stepping calls showQuestion with currentIndex moved by one.
 * Sending reads the fragment's holders and questionSets into one JSON body, posts it to the
 * questionnaire endpoint, and hands the reply to QuestionnaireSubmitCallback. The loading dialog
 * opened before sending is dismissed here only when building the body fails.
 */
package com.jalsavan.healthcheckapp.feedback.fragment;

import android.view.View;

import com.jalsavan.healthcheckapp.exception.IllegalParameterException;
import com.jalsavan.healthcheckapp.field.viewholder.FieldViewHolder;
import com.jalsavan.healthcheckapp.fieldset.viewholder.FieldSetViewHolder;
import com.jalsavan.healthcheckapp.log.Logger;
import com.jalsavan.healthcheckapp.network.JalsaVanJsonRequest;
import com.jalsavan.healthcheckapp.utils.MessageBox;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The questionnaire's buttons: action 0 shows the previous question, 1 the next one, and 2 sends
 * the answers of every question.
 */
public final class StepClickListener implements View.OnClickListener {
    /**
     * Shared by every button's listener; its currentIndex, holders, questionSets and loadingDialog
     * are read here.
     */
    public final ClinicFeedbackFragment fragment;
    public final int action;

    public StepClickListener(ClinicFeedbackFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // Any action other than 0 or 1 falls to default and sends, so action 2 or any larger value
        // submits.
        switch (action) {
            case 0:
            case 1:
                try {
                    // Action 0 gives an offset of -1 and action 1 gives +1, so from currentIndex 3
                    // the buttons ask for 2 and 4; showQuestion throws IllegalParameterException
                    // for an index it rejects.
                    fragment.showQuestion(fragment.currentIndex + (action == 0 ? -1 : 1));
                } catch (IllegalParameterException e) {
                    // The buttons are disabled or hidden at the ends, so this is only logged.
                    Logger.log("No question to step to from " + fragment.currentIndex);
                }
                return;
            default:
                submit();
        }
    }

    public final void submit() {
        try {
            fragment.loadingDialog.show("處理中，請稍候");

            JSONArray answers = new JSONArray();
            // holders and questionSets share their indexes.
            for (int i = 0; i < fragment.holders.size(); i++) {
                FieldSetViewHolder holder = fragment.holders.get(i);
                // Each holder of a set adds its own answer object, so a set with three holders
                // adds three entries sharing one fieldSetId.
                for (FieldViewHolder fieldViewHolder : holder.fieldViewHolders) {
                    JSONObject answer = new JSONObject();
                    answer.put("fieldSetId", fragment.questionSets.get(i).id);
                    answer.put("fieldId", fieldViewHolder.model.id);
                    // An unanswered field gives "", so it is still sent, with an empty answer.
                    answer.put("answer", fieldViewHolder.getAnswer());
                    answers.put(answer);
                }
            }
            JSONObject data = new JSONObject();
            data.put("answers", answers);

            JalsaVanJsonRequest request = new JalsaVanJsonRequest(fragment.getContext());
            // The reply goes to QuestionnaireSubmitCallback, not to this listener.
            request.send("POST", "General/v1.0/saveClinicQuestionnaire", data, new QuestionnaireSubmitCallback(fragment));
        } catch (JSONException e) {
            e.printStackTrace();
            // No request went out, so the dialog opened above is closed here.
            fragment.loadingDialog.dismiss();
            MessageBox.show(fragment.getContext(), "門診意見回饋", "發生未知錯誤", null);
        }
    }
}
