package com.jalsavan.healthcheckapp;

import android.content.Context;

import com.jalsavan.healthcheckapp.utils.MessageBox;

/** Shows a request's error: a 401 (no or expired token) opens the login screen, others alert. */
public final class ErrorMessageBox {
    private ErrorMessageBox() {
    }

    /**
     * Any code other than 401, including zero or negative codes, only shows an alert with no close
     * callback.
     */
    public static void show(int errorCode, Context context, String title, String message) {
        if (errorCode == 401) {
            MainActivity.instance.showAccountLogin();
        } else {
            MessageBox.show(context, title, message, null);
        }
    }
}
