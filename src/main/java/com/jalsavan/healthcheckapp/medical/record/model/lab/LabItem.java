package com.jalsavan.healthcheckapp.medical.record.model.lab;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the lab data history, filled by Gson. An id of zero or less makes the row a header
 * (LabDataView); LabData rows name the item by the same id.
 */
public class LabItem {
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getDescription() {
        return this.description;
    }
}
