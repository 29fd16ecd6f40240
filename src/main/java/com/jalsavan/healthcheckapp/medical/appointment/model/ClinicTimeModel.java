package com.jalsavan.healthcheckapp.medical.appointment.model;

import org.json.JSONObject;

/**
 * One clinic session of a doctor. The server sends a status text only when the session cannot be
 * booked ("額滿" or "停診"); available is true when there is such a status to show in place of the
 * booking action, and actionEnabled is false for a stopped session, whose appointments cannot be
 * cancelled.
 */
public class ClinicTimeModel {
    public String id;
    public String date;
    public String period;
    public String startTime;
    public String endTime;
    public String deptName;
    public String room;
    public String location;
    public String statusText;
    public boolean available;
    public boolean onSiteAllowed;
    public boolean actionEnabled;

    /**
     * Missing keys become "", and onSite becomes false, so statusText is never null when it is
     * tested below.
     */
    public ClinicTimeModel(JSONObject json) {
        id = json.optString("id");
        date = json.optString("date");
        period = json.optString("period");
        startTime = json.optString("startTime");
        endTime = json.optString("endTime");
        deptName = json.optString("dept");
        room = json.optString("room");
        location = json.optString("location");
        statusText = json.optString("status");
        onSiteAllowed = json.optBoolean("onSite");
        available = !statusText.isEmpty();
        // Only the exact text "停診" turns the action off. An empty status and "額滿" both leave it
        // on.
        actionEnabled = !"停診".equals(statusText);
    }

    /**
     * Date and period joined by one space; this is the time named in the booking confirmation.
     */
    public String getTime() {
        return date + " " + period;
    }

    /**
     * Department name followed by "start-end".
     */
    public String getDescription() {
        return deptName + " " + startTime + "-" + endTime;
    }
}
