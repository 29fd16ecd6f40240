/*
 * Runs the clinic questionnaire, showing one question set per page. onCreate shows the loading
 * dialog and requests the questionnaire. QuestionnaireLoadCallback then fills questionSets and
 * holders in the same order and calls showQuestion(0). showQuestion swaps the visible page,
 * updates the counter and the weighted progress bar, and switches the prev, next and submit
 * buttons. Back presses step back through the pages. The fields are public because the callbacks
 * and listeners in this package read and write them directly.
 */
package com.jalsavan.healthcheckapp.feedback.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.exception.IllegalParameterException;
import com.jalsavan.healthcheckapp.fieldset.model.FieldSetModel;
import com.jalsavan.healthcheckapp.fieldset.viewholder.FieldSetViewHolder;
import com.jalsavan.healthcheckapp.network.JalsaVanJsonRequest;
import com.jalsavan.healthcheckapp.view.GlcFragment;
import com.jalsavan.healthcheckapp.view.event.BackPressable;

import java.util.ArrayList;
import java.util.List;

public class ClinicFeedbackFragment extends GlcFragment implements BackPressable {
    /**
     * -1 means no page has been shown yet, because the questionnaire has not loaded.
     */
    public int currentIndex = -1;
    public List<FieldSetModel> questionSets = new ArrayList<FieldSetModel>();
    /**
     * Indexed in step with questionSets. showQuestion checks the index against questionSets but
     * reads from this list, so both lists must have the same length.
     */
    public final ArrayList<FieldSetViewHolder> holders = new ArrayList<FieldSetViewHolder>();

    public TextView counterText;
    public View progressBar;
    public View answeredBar;
    public View remainingBar;
    public ScrollView scrollView;
    public ViewGroup questionContainer;
    public Button prevButton;
    public Button nextButton;
    public Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The request is sent before the view exists. Its callback inflates into questionContainer
        // and calls showQuestion, and both depend on the views bound in onCreateView.
        loadingDialog.show("讀取中，請稍候");

        JalsaVanJsonRequest request = new JalsaVanJsonRequest(getContext());
        request.send("GET", "General/v1.0/getClinicQuestionnaire", null, new QuestionnaireLoadCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(
            R.layout.fragment_clinic_feedback, container, false);

        counterText = view.findViewById(R.id.step_counter);
        progressBar = view.findViewById(R.id.progress_bar);
        answeredBar = view.findViewById(R.id.answered_bar);
        remainingBar = view.findViewById(R.id.remaining_bar);

        scrollView = view.findViewById(R.id.scroll_view);
        questionContainer = view.findViewById(R.id.scroll_content);
        prevButton = view.findViewById(R.id.prev);
        nextButton = view.findViewById(R.id.next);
        submitButton = view.findViewById(R.id.submit);

        // Each step button gets its own listener with a distinct code: 0 for prev, 1 for next, 2
        // for submit.
        prevButton.setOnClickListener(new StepClickListener(this, 0));
        nextButton.setOnClickListener(new StepClickListener(this, 1));
        submitButton.setOnClickListener(new StepClickListener(this, 2));

        return view;
    }

    /**
     * Throws for any index outside 0..size-1, which means every index while the list is empty.
     */
    public final void showQuestion(int index) throws IllegalParameterException {
        if(index < 0 || index >= questionSets.size()) {
            throw new IllegalParameterException("Invalid parameter - index");
        }

        FieldSetViewHolder holder = holders.get(index);
        currentIndex = index;
        if(counterText != null) {
            // Example: with 5 sets at index 1 this shows "第2題/共5題".
            counterText.setText("第" + (currentIndex + 1) +"題" + "/" +
                    "共" + questionSets.size() + "題");
        }
        ((LinearLayout.LayoutParams) answeredBar.getLayoutParams()).weight = currentIndex+1;
        ((LinearLayout.LayoutParams) remainingBar.getLayoutParams()).weight =
                questionSets.size() - currentIndex -1;
        // The answered bar gets weight index+1 and the remaining bar gets the rest. At index 1 of
        // 5 that is 2:3, and on the last page it is 5:0, a full bar. Changing LayoutParams in
        // place does not trigger a relayout, which is why requestLayout is called.
        progressBar.requestLayout();

        // Only one page's view is attached at a time. The holders keep the detached views, so
        // fields keep what was entered when the user moves back to a page.
        questionContainer.removeAllViews();
        questionContainer.addView(holder.view);
        // Each new page starts scrolled to the top.
        scrollView.scrollTo(0, 0);

        prevButton.setEnabled(currentIndex > 0);
        // On the last page, submit replaces next. A questionnaire with a single set shows submit
        // at once, with prev disabled.
        if(currentIndex < questionSets.size() - 1) {
            nextButton.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back steps to the previous question; on the first one it is left to the activity.
     */
    @Override
    public boolean handleBackPressed() {
        // Covers both -1 (not loaded yet) and 0 (the first page).
        if (currentIndex <= 0) {
            return false;
        }
        try {
            showQuestion(currentIndex - 1);
        } catch (IllegalParameterException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
