/*
 * Holds a title and subtitle for one list row; the empty constructor leaves both null.
 */
package com.jalsavan.healthcheckapp.medical.record.model;

public class BaseRecordModel {
    public String title;
    public String subtitle;

    public BaseRecordModel(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public BaseRecordModel() {

    }
}
