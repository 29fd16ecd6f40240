/*
 * Exercises the three feedback forms and the store-review option reached from the home screen's
 * feedback button. Each test fills a form through its views, submits it, and reads what reached
 * the test server from FeedbackRoutes.received, taking the last entry as the submission. The
 * questionnaire test also checks the counter, progress weights and buttons after each step.
 * Another test replaces the questionnaire route to serve two broken question sets, switching
 * accounts by storing issued tokens.
 */
package com.jalsavan.healthcheckapp.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsavan.healthcheckapp.AppTestCase;
import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.feedback.fragment.ClinicFeedbackFragment;
import com.jalsavan.healthcheckapp.feedback.fragment.HealthCheckFeedbackFragment;
import com.jalsavan.healthcheckapp.feedback.fragment.OtherFeedbackFragment;
import com.jalsavan.healthcheckapp.feedback.fragment.ThankFeedbackFragment;
import com.jalsavan.healthcheckapp.server.ClinicServer.ServerError;
import com.jalsavan.healthcheckapp.server.FeedbackRoutes;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackTest extends AppTestCase {
    /**
     * Accounts recognised by the replaced questionnaire route: one is given an empty question
     * list, the other a malformed one.
     */
    private static final String NO_QUESTIONS = "NOQUESTIONS";
    private static final String BAD_QUESTIONS = "BADQUESTIONS";

    /** The home screen's feedback button, then one of the feedback options. */
    private void open(int option) {
        tap(R.id.home_feedback);
        tap(option);
    }

    private ClinicFeedbackFragment questionnaire() {
        open(R.id.clinic_feedback_option);
        ClinicFeedbackFragment form = waitForShown(ClinicFeedbackFragment.class);
        // currentIndex reaching 0 marks the first question as shown, so callers can assert on it
        // right away.
        waitUntil(() -> form.currentIndex == 0);
        return form;
    }

    /** Checks the shown question's counter, progress weights and buttons. */
    private void assertQuestion(ClinicFeedbackFragment form, int n) {
        // For n = 1 the counter reads question 1 of 4, the bars weigh 1 and 3, back is disabled,
        // next is shown and submit is hidden. At n = 4, next hides and submit shows.
        assertEquals("第" + n + "題/共4題", form.counterText.getText().toString());
        assertEquals(n, ((LinearLayout.LayoutParams) form.answeredBar.getLayoutParams()).weight, 0);
        assertEquals(4 - n, ((LinearLayout.LayoutParams) form.remainingBar.getLayoutParams()).weight, 0);
        assertEquals(n > 1, form.prevButton.isEnabled());
        assertEquals(n < 4, form.nextButton.getVisibility() == View.VISIBLE);
        assertEquals(n == 4, form.submitButton.getVisibility() == View.VISIBLE);
    }

    private void tapText(String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText collects every view whose text contains the string, ignoring case, and
        // the first one is clicked; with no match, get(0) throws.
        shown().getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    private JSONObject received(String kind) throws Exception {
        waitForShown(ThankFeedbackFragment.class);
        List<JSONObject> all = FeedbackRoutes.received;
        // Only the newest entry is checked, so submissions left in the static list by earlier
        // tests do not matter.
        JSONObject last = all.get(all.size() - 1);
        assertEquals(kind, last.getString("kind"));
        return last;
    }

    @Test
    public void theQuestionnaireStepsThroughItsQuestionsAndSendsTheAnswers() throws Exception {
        signIn();
        ClinicFeedbackFragment form = questionnaire();
        assertQuestion(form, 1);
        tapText("普通");
        tap(R.id.next);
        assertQuestion(form, 2);
        // Back on question 2 steps back one question instead of leaving the form.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertQuestion(form, 1);
        // Three next taps from question 1 reach question 4, leaving questions 2 and 3 unanswered.
        tap(R.id.next);
        tap(R.id.next);
        tap(R.id.next);
        assertQuestion(form, 4);
        // The photo field's type is unknown to the app: only the text field is shown.
        assertEquals(1, form.holders.get(3).fieldViewHolders.size());
        ((TextView) ((ViewGroup) form.holders.get(3).fieldViewHolders.get(0).view).getChildAt(1)).setText("候診區座位不足");
        tap(R.id.submit);

        JSONObject sent = received("questionnaire");
        assertEquals(ACCOUNT, sent.getString("account"));
        Map<String, String> answers = new HashMap<>();
        JSONArray list = sent.getJSONArray("answers");
        for (int i = 0; i < list.length(); i++) {
            answers.put(list.getJSONObject(i).getString("fieldId"), list.getJSONObject(i).getString("answer"));
        }
        assertEquals("普通", answers.get("q1"));
        // q2 was skipped but is still sent, with an empty answer.
        assertEquals("", answers.get("q2"));
        assertEquals("候診區座位不足", answers.get("q5"));
        // The photo field q6 was never shown, so it has no entry among the answers.
        assertFalse(answers.containsKey("q6"));

        tap(R.id.confirm_button);
        // Confirming on the thank-you screen moves the bottom navigation to the donation tab.
        assertEquals(R.id.navigation_donation, activity.bottomNav.getSelectedItemId());
    }

    @Test
    public void aQuestionnaireWithoutAnswersOrWithoutQuestionsIsRefused() {
        signIn();
        questionnaire();
        tap(R.id.next);
        tap(R.id.next);
        tap(R.id.next);
        // Submitting at question 4 with nothing answered must be refused with an alert.
        tap(R.id.submit);
        assertEquals("請至少回答一題", waitForAlert());
        pressOk();

        // The replaced route gives BAD_QUESTIONS one item holding only an id and NO_QUESTIONS an
        // empty array; any other account gets a 404.
        server.route("General/v1.0/getClinicQuestionnaire", request -> {
            if (request.account().equals(BAD_QUESTIONS)) {
                return new JSONArray().put(new JSONObject().put("id", "s1"));
            }
            if (!request.account().equals(NO_QUESTIONS)) {
                throw new ServerError(404, "");
            }
            return new JSONArray();
        });
        for (String account : new String[] {NO_QUESTIONS, BAD_QUESTIONS}) {
            // Storing a freshly issued token under TOKEN switches the signed-in account without
            // going through the login screen.
            activity.getSharedPreferences("account", Context.MODE_PRIVATE).edit()
                    .putString("TOKEN", server.issueToken(account)).apply();
            // Returning to the home tab first makes the feedback button available again to open.
            activity.findViewById(R.id.navigation_index).performClick();
            idle();
            open(R.id.clinic_feedback_option);
            // Both broken question sets must end in the same error alert.
            assertEquals("系統異常", waitForAlert());
            pressOk();
        }
    }

    @Test
    public void healthCheckFeedbackNeedsARatingAndASuggestion() throws Exception {
        signIn();
        open(R.id.healthcheck_feedback_option);
        HealthCheckFeedbackFragment form = waitForShown(HealthCheckFeedbackFragment.class);
        type(R.id.suggestion_input, "報告說明很詳細");
        tap(R.id.confirm_button);
        // A suggestion alone, with no rating chosen, is refused.
        assertEquals("尚有欄位未填寫", waitForAlert());
        pressOk();

        tap(R.id.rating_option_4);
        // Choosing 2 after 4 must move the selection, leaving only one rating selected.
        tap(R.id.rating_option_2);
        View view = form.getView();
        assertTrue(view.findViewById(R.id.rating_option_2).isSelected());
        assertFalse(view.findViewById(R.id.rating_option_4).isSelected());
        // Now the rating is set but the suggestion is empty, which is refused as well.
        type(R.id.suggestion_input, "");
        tap(R.id.confirm_button);
        assertEquals("尚有欄位未填寫", waitForAlert());
        pressOk();

        type(R.id.suggestion_input, "報告說明很詳細");
        tap(R.id.confirm_button);
        JSONObject sent = received("healthCheck");
        assertEquals(2, sent.getInt("rating"));
        assertEquals("報告說明很詳細", sent.getString("suggestion"));
        assertEquals(ACCOUNT, sent.getString("account"));
    }

    @Test
    public void otherFeedbackNeedsASuggestionAndAppReviewOpensTheStorePage() throws Exception {
        // Without signing in, the review option starts an external store-page intent instead of a
        // fragment, and the options screen stays shown for the next tap.
        open(R.id.app_review_option);
        assertEquals("market://details?id=com.jalsavan.healthcheckapp",
                shadowOf(activity).getNextStartedActivity().getDataString());

        tap(R.id.other_feedback_option);
        waitForShown(OtherFeedbackFragment.class);
        TextView contact = shown().getView().findViewById(R.id.contact_input);
        // The send action on the contact field submits the form; with both fields empty it is
        // refused.
        contact.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("尚有欄位未填寫", waitForAlert());
        pressOk();

        type(R.id.suggestion_input, "希望增加夜間門診");
        type(R.id.contact_input, "0912345678");
        contact.onEditorAction(EditorInfo.IME_ACTION_SEND);
        JSONObject sent = received("general");
        assertEquals("希望增加夜間門診", sent.getString("suggestion"));
        assertEquals("0912345678", sent.getString("contact"));
    }
}
