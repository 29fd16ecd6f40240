package com.jalsavan.healthcheckapp.consentform.model;

import java.util.Date;

/**
 * One consent form of the customer, read by Gson from the server's list; date arrives as
 * "yyyy-MM-dd HH:mm:ss".
 */
public class ConsentData {

    /**
     * Set by Gson through reflection; with default settings these field names must match the JSON
     * keys.
     */
    private String consentId;
    private String title;
    private Date date;

    public String getConsentId() {
        return consentId;
    }

    public String getTitle() {
        return title;
    }

    public Date getDate() {
        return date;
    }
}
