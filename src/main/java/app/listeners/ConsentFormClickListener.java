/*
 * Click handler that moves a consent form list fragment between its two listing modes and then
 * reloads it. Action 0 turns unsigned mode on, and any other action value turns it off.
 */
package app.listeners;

import android.view.View;

import com.jalsavan.healthcheckapp.consentform.fragment.ConsentFormListFragment;

public final class ConsentFormClickListener implements View.OnClickListener
{
    public final ConsentFormListFragment consentFragment;
    public final int action;

    public ConsentFormClickListener(ConsentFormListFragment fragment, int action)
    {
        this.action = action;
        consentFragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        // Both branches set the mode before calling loadConsentForms, so the reload always runs
        // after the mode has changed.
        switch (action) {
            case 0:
            {
                consentFragment.setUnsignedMode(true);
                consentFragment.loadConsentForms();
                return;
            }
            default:
            {
                consentFragment.setUnsignedMode(false);
                consentFragment.loadConsentForms();
                return;
            }
        }
    }
}
