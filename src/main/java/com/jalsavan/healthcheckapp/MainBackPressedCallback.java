/*
 * Back press handler for MainActivity. It first offers the press to the last fragment in the
 * fragment manager when that fragment implements BackPressable. If the fragment does not consume
 * it, one back stack entry is popped, and only when the back stack is empty does it ask for
 * confirmation before finishing through ExitConfirmCallback.
 */
package com.jalsavan.healthcheckapp;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalsavan.healthcheckapp.utils.MessageBox;
import com.jalsavan.healthcheckapp.view.event.BackPressable;

class MainBackPressedCallback extends OnBackPressedCallback
{
    public final MainActivity activity;

    public MainBackPressedCallback(MainActivity mainActivity)
    {
        // Constructed enabled, so it intercepts every back press while it is registered.
        super(true);
        activity = mainActivity;
    }

    @Override
    public final void handleOnBackPressed()
    {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (!fragmentManager.getFragments().isEmpty())
        {
            // The last element of getFragments is treated as the fragment on top.
            Fragment fragment = fragmentManager.getFragments().get(fragmentManager.getFragments().size() - 1);
            // The top fragment may handle the back press itself
            if ((fragment instanceof BackPressable) && ((BackPressable)fragment).handleBackPressed())
            {
                return;
            }
        }
        // Detail screens added with addToBackStack are popped one at a time here, before the exit
        // dialog is ever reached.
        int backStack = fragmentManager.getBackStackEntryCount();
        if (backStack > 0)
        {
            fragmentManager.popBackStack();
        }
        else
        {
            MessageBox.showConfirm(
              MainActivity.instance,
              activity.getString(R.string.exit_title),
              activity.getString(R.string.exit_message),
              new ExitConfirmCallback(this)
            );
        }
    }
}
