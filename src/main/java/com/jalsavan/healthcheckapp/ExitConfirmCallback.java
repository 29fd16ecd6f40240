/*
 * Confirmation callback for the exit dialog: on confirm it finishes the activity held by the back
 * press callback that created it.
 */
package com.jalsavan.healthcheckapp;

import com.jalsavan.healthcheckapp.utils.MessageBoxConfirmCallback;

class ExitConfirmCallback implements MessageBoxConfirmCallback
{
    public final MainBackPressedCallback backCallback;

    public ExitConfirmCallback(MainBackPressedCallback callback)
    {
        backCallback = callback;
    }

    @Override
    public final void onConfirm()
    {
        backCallback.activity.finish();
    }
}
