package com.jalsavan.healthcheckapp.medical.appointment.model;

import org.json.JSONObject;

/**
 * One registration number of a clinic session and its status.
 */
public class NumberInfo {
    /**
     * The adapter colours a number by the ordinal of its status, so the order is fixed: cancelled,
     * being seen, booked, free, done.
     */
    public enum StatusType {
        cancel, inProgress, booked, normal, done
    }

    public int number;
    public StatusType status;

    public NumberInfo(JSONObject json) {
        number = json.optInt("number");
        // valueOf needs the exact constant name, case included. Any other text, or an empty one,
        // throws IllegalArgumentException, which fails the parse of the whole list.
        status = StatusType.valueOf(json.optString("status"));
    }

    public StatusType getStatus() {
        return status;
    }
}
