package com.jalsavan.healthcheckapp.view.event;

/** A fragment that handles the back key itself; true when it did. */
public interface BackPressable {
    boolean handleBackPressed();
}
