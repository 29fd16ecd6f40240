package com.jalsavan.healthcheckapp.medical.record.model;

import com.google.gson.Gson;
import com.jalsavan.healthcheckapp.exception.IllegalDataFormatException;
import com.jalsavan.healthcheckapp.healthreport.model.RoomReportModelHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One medical record of the customer: its medications (MedicationModel) and its rooms
 * (RoomReportModel, read as the health report's rooms are).
 */
public class MedicalRecordModel {
    // 類別 (門診、急診、住院...)
    public String category;

    public String title;

    private String date;

    // 病歷所屬帳號，用於下載門診報告
    public String accountId;

    public final List medications = new ArrayList();

    public final List roomReports = new ArrayList();

    public final String getDate() {
        return this.date;
    }

    /**
     * A missing category, title, date or account id throws JSONException; medications and rooms
     * may be left out.
     */
    public static MedicalRecordModel parseRecord(JSONObject json) throws JSONException, IllegalDataFormatException {
        MedicalRecordModel record = new MedicalRecordModel();
        record.category = json.getString("category");
        record.title = json.getString("title");
        record.date = json.getString("date");
        record.accountId = json.getString("accountId");

        Gson gson = new Gson();
        JSONArray medications = json.optJSONArray("medications");
        for (int i = 0; medications != null && i < medications.length(); i++) {
            record.medications.add(gson.fromJson(medications.getJSONObject(i).toString(), MedicationModel.class));
        }
        JSONArray rooms = json.optJSONArray("rooms");
        for (int i = 0; rooms != null && i < rooms.length(); i++) {
            record.roomReports.add(RoomReportModelHelper.parseRoomReport(rooms.getJSONObject(i)));
        }
        return record;
    }
}
