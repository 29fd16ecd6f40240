/*
 * Carries an auth token and its type as public fields.
 */
package com.jalsavan.healthcheckapp.model;

public class AuthInfo {
    public String token;
    public String tokenType;
}
