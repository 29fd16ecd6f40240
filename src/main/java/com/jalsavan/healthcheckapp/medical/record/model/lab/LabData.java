package com.jalsavan.healthcheckapp.medical.record.model.lab;

import com.google.gson.annotations.SerializedName;

/**
 * One value of a LabDataSet, filled by Gson; depth is the id of the LabItem it belongs to, and the
 * colour code (e.g. "#D32F2F") may be empty.
 */
public class LabData {
    @SerializedName("itemId")
    private int depth;

    @SerializedName("value")
    private String displayValue;

    @SerializedName("color")
    private String colorCode;

    public final int getDepth() {
        return this.depth;
    }

    public final String getDisplayValue() {
        return this.displayValue;
    }

    public final String getColorCode() {
        return this.colorCode;
    }
}
