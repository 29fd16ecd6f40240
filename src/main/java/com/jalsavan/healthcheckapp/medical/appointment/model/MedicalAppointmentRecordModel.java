package com.jalsavan.healthcheckapp.medical.appointment.model;

import org.json.JSONObject;

/**
 * One of the customer's appointments: its clinic session, the doctor and the number given at
 * booking, kept as the text the list shows.
 */
public class MedicalAppointmentRecordModel {
    public String id;
    public String number;
    public DoctorModel doctor;
    public ClinicTimeModel clinicTime;

    public MedicalAppointmentRecordModel(JSONObject json) {
        id = json.optString("id");
        // optInt gives 0 when "number" is missing, which shows as "第 0 號". A number of 12 gives "第
        // 12 號".
        number = "第 " + json.optInt("number") + " 號";
        doctor = new DoctorModel(json.optJSONObject("doctor"));
        clinicTime = new ClinicTimeModel(json.optJSONObject("clinic"));
    }
}
