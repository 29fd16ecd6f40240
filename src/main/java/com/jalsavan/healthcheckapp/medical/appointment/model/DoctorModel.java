package com.jalsavan.healthcheckapp.medical.appointment.model;

import org.json.JSONObject;

/**
 * A doctor as the server lists it; name is given without the " 醫師" suffix the list adds.
 */
public class DoctorModel {
    public String id;
    public String name;
    public String specialty;
    public String note;

    /**
     * Missing keys become "", never null.
     */
    public DoctorModel(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        specialty = json.optString("specialty");
        note = json.optString("note");
    }
}
