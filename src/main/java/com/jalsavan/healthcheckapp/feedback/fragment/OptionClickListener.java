package com.jalsavan.healthcheckapp.feedback.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jalsavan.healthcheckapp.R;

/**
 * The feedback menu: position 0 opens the clinic questionnaire, 1 the health-check feedback form,
 * 2 the other feedback form, and 3 the app's page in the store for a review.
 */
public final class OptionClickListener implements View.OnClickListener {
    public final FeedbackOptionFragment fragment;
    public final int position;

    public OptionClickListener(FeedbackOptionFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Any position other than 0 to 2, negative ones included, opens the store page.
        switch (position) {
            case 0:
                show(new ClinicFeedbackFragment(), "CLINIC_FEEDBACK");
                return;
            case 1:
                show(new HealthCheckFeedbackFragment(), "HEALTH_CHECK_FEEDBACK");
                return;
            case 2:
                show(new OtherFeedbackFragment(), "OTHER_FEEDBACK");
                return;
            default:
            {
                Context context = fragment.getContext();
                // A detached fragment has no context; the tap is then ignored.
                if (context == null) {
                    return;
                }
                // The store page is looked up by this app's own package name.
                String packageName = context.getPackageName();
                try {
                    // Only ActivityNotFoundException leads to the web address; the second
                    // startActivity has no catch of its own.
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    // Without the store app the page opens in a browser.
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                return;
            }
        }
    }

    /**
     * Adds the form over the menu, so Back returns to the menu.
     */
    public final void show(Fragment form, String tag) {
        FragmentTransaction transaction = fragment.getParentFragmentManager().beginTransaction();
        // The tag is both the fragment tag and the back stack name, so the form can be found by
        // it.
        transaction.add(R.id.fragment_content, form, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }
}
