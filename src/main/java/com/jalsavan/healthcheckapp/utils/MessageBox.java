package com.jalsavan.healthcheckapp.utils;

import android.app.AlertDialog;
import android.content.Context;

/** The app's alert (one OK) and confirmation (confirm and cancel) dialogs. */
public final class MessageBox {
    private MessageBox() {
    }

    public static void show(Context context, String title, String message, MessageBoxAlertCallback callback) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("確定", (dialog, which) -> {
                    if (callback != null) {
                        callback.onAlertClosed();
                    }
                })
                .show();
    }

    public static void showConfirm(Context context, String title, String message, MessageBoxConfirmCallback callback) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("確定", (dialog, which) -> callback.onConfirm())
                .setNegativeButton("取消", null)
                .show();
    }
}
