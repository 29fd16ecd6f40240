package com.jalsavan.healthcheckapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jalsavan.healthcheckapp.donation.fragment.DonationOptionFragment;

import org.junit.Test;

public class MainActivityTest extends AppTestCase {
    @Test
    public void startShowsHomeAboveTheTabsAndATabShowsItsScreen() {
        assertTrue(shown() instanceof IndexFragment);
        View content = activity.findViewById(R.id.fragment_content);
        // The content area must end at or above the top of the bottom navigation, so no screen
        // content is drawn under the tabs.
        assertTrue(content.getBottom() <= activity.bottomNav.getTop());
        assertEquals(R.id.navigation_index, activity.bottomNav.getSelectedItemId());

        activity.findViewById(R.id.navigation_donation).performClick();
        idle();
        assertTrue(shown() instanceof DonationOptionFragment);
    }
}
