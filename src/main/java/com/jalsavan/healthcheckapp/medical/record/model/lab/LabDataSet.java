/*
 * Gson-mapped lab result set holding a list of LabData entries, a date and a health-check flag,
 * with the date exposed only as text.
 */
package com.jalsavan.healthcheckapp.medical.record.model.lab;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LabDataSet {
    @SerializedName("data")
    private List<LabData> data;

    @SerializedName("date")
    private Date date;

    @SerializedName("isHealthCheck")
    private Boolean isHealthCheck;

    public final List<LabData> getData() {
        return this.data;
    }

    /**
     * A null date gives an empty string; otherwise a new formatter per call renders year-month-day
     * in the default time zone.
     */
    public final String getDateText() {
        if(this.date == null) return "";

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(this.date);
    }

    public final void setData(List<LabData> data) {
        this.data = data;
    }
}
