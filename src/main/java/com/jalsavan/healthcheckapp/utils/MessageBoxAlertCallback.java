package com.jalsavan.healthcheckapp.utils;

/** Called when the alert's OK closes it. */
public interface MessageBoxAlertCallback {
    void onAlertClosed();
}
