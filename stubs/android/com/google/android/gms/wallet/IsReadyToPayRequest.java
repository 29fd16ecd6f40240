/*
 * Stand-in for Google Pay's IsReadyToPayRequest (play-services-wallet is not served here): only
 * fromJson, the member the app calls.
 */
package com.google.android.gms.wallet;

import org.json.JSONException;
import org.json.JSONObject;

public final class IsReadyToPayRequest {
    final JSONObject json;

    private IsReadyToPayRequest(JSONObject json) {
        this.json = json;
    }

    public static IsReadyToPayRequest fromJson(String isReadyToPayRequestJson) {
        try {
            return new IsReadyToPayRequest(new JSONObject(isReadyToPayRequestJson));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
