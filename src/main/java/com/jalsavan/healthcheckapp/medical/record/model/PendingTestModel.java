package com.jalsavan.healthcheckapp.medical.record.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A test that was ordered but not yet done, filled by Gson; testItems may be null when the server
 * names no items.
 */
public class PendingTestModel {
    @SerializedName("date")
    private String date;

    @SerializedName("name")
    private String name;

    @SerializedName("testItems")
    private List<String> testItems;

    public final String getDate() {
        return this.date;
    }

    public final String getName() {
        return this.name;
    }

    public final List<String> getTestItems() {
        return this.testItems;
    }
}
