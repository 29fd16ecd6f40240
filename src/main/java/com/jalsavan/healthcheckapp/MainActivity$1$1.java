package com.jalsavan.healthcheckapp;

import com.jalsavan.healthcheckapp.utils.MessageBoxConfirmCallback;

/**
 * Confirm action of the exit dialog; it closes the main activity.
 */
class MainActivity$1$1 implements MessageBoxConfirmCallback
{
    public final MainActivity$1 backCallback;

    public MainActivity$1$1(MainActivity$1 callback)
    {
        backCallback = callback;
    }

    @Override
    public final void onConfirm()
    {
        backCallback.activity.finish();
    }
}
