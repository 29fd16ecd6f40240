package com.jalsavan.healthcheckapp.account.model;

/**
 * The signed-in account as Auth/receiveInfo answers it: the name the account screen shows.
 */
public class GeneralUserModel {
    public String name;

    /**
     * name is stored as given; null is not checked.
     */
    public GeneralUserModel(String name) {
        this.name = name;
    }
}
