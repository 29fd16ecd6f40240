/*
 * Stand-in for Google Pay's PaymentDataRequest (play-services-wallet is not served here): only
 * fromJson, the member the app calls.
 */
package com.google.android.gms.wallet;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentDataRequest {
    final JSONObject json;

    private PaymentDataRequest(JSONObject json) {
        this.json = json;
    }

    public static PaymentDataRequest fromJson(String paymentDataRequestJson) {
        try {
            return new PaymentDataRequest(new JSONObject(paymentDataRequestJson));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
