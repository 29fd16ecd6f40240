/*
 * Message-box close handler that sends the app back to its service tab once an alert is dismissed,
 * whatever kind number it was built with.
 */
package com.jalsavan.healthcheckapp.medical.record.fragment;

import com.jalsavan.healthcheckapp.MainActivity;
import com.jalsavan.healthcheckapp.utils.MessageBoxAlertCallback;

public final class AlertDismissCallback
    implements MessageBoxAlertCallback
{
    /**
     * Fixed at construction; the room report download flow passes 3, 4 or 5, but the value does
     * not change the outcome.
     */
    public final int kind;

    public AlertDismissCallback(int kind)
    {
        this.kind = kind;
    }

    @Override
    public final void onAlertClosed()
    {
        // Every case, including any kind outside 0 to 7, calls selectServiceTab on the static
        // MainActivity.instance, so that instance must be set before an alert closes or a
        // NullPointerException follows.
        switch (this.kind)
        {
            case 0:
                MainActivity.instance.selectServiceTab();
                return;
            case 1:
                MainActivity.instance.selectServiceTab();
                return;
            case 2:
                MainActivity.instance.selectServiceTab();
                return;
            case 3:
                MainActivity.instance.selectServiceTab();
                return;
            case 4:
                MainActivity.instance.selectServiceTab();
                return;
            case 5:
                MainActivity.instance.selectServiceTab();
                return;
            case 6:
                MainActivity.instance.selectServiceTab();
                return;
            case 7:
                MainActivity.instance.selectServiceTab();
                return;
            default:
                MainActivity.instance.selectServiceTab();
                return;
        }
    }
}
