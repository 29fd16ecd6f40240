package com.jalsavan.healthcheckapp.utils;

/** Called when a confirmation is confirmed; cancelling calls nothing. */
public interface MessageBoxConfirmCallback {
    void onConfirm();
}
