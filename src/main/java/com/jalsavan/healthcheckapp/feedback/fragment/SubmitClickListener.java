package com.jalsavan.healthcheckapp.feedback.fragment;

import android.view.View;

/**
 * One of the five rating options of the health-check form: a tap marks it as the only selected
 * option and sets the form's rating to its position plus one (1 to 5).
 */
public final class SubmitClickListener implements View.OnClickListener {
    public final HealthCheckFeedbackFragment fragment;
    public final View[] options;
    public final int position;

    public SubmitClickListener(HealthCheckFeedbackFragment fragment,
                               View option1, View option2, View option3, View option4, View option5,
                               int position) {
        this.fragment = fragment;
        // Array order fixes the position: option1 is position 0 and rating 1, option5 is position
        // 4 and rating 5.
        this.options = new View[] {option1, option2, option3, option4, option5};
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        for (int i = 0; i < options.length; i++) {
            // A position outside 0 to 4 selects none but still sets rating to position + 1.
            options[i].setSelected(i == position);
        }
        fragment.rating = position + 1;
    }
}
