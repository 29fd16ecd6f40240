package com.jalsavan.healthcheckapp.medical.appointment.model;

import org.json.JSONObject;

/**
 * Today's progress of one clinic session; code is the period (two characters) followed by the
 * room, and remark tells the number being seen.
 */
public class ClinicProgressModel {
    public String clinicId;
    public String code;
    public String name;
    public String startTime;
    public String endTime;
    public String remark;

    /**
     * optString gives "" for a missing key, so no field is ever null.
     */
    public ClinicProgressModel(JSONObject json) {
        clinicId = json.optString("clinicId");
        code = json.optString("code");
        name = json.optString("name");
        startTime = json.optString("startTime");
        endTime = json.optString("endTime");
        remark = json.optString("remark");
    }
}
