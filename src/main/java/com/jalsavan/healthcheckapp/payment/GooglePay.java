package com.jalsavan.healthcheckapp.payment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Google Pay API request objects of the donation: the card payment method (used both to ask
 * whether Google Pay is ready and to pay) and the payment data request for an amount in NT dollars.
 */
public final class GooglePay {
    private GooglePay() {
    }

    /** A card of the common networks, tokenized by the payment gateway of the test environment. */
    public static JSONObject getCardPaymentMethod() throws JSONException {
        JSONObject parameters = new JSONObject();
        parameters.put("allowedAuthMethods", new JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS"));
        parameters.put("allowedCardNetworks", new JSONArray().put("JCB").put("MASTERCARD").put("VISA"));

        JSONObject gatewayParameters = new JSONObject();
        gatewayParameters.put("gateway", "example");
        gatewayParameters.put("gatewayMerchantId", "exampleGatewayMerchantId");
        JSONObject tokenization = new JSONObject();
        tokenization.put("type", "PAYMENT_GATEWAY");
        tokenization.put("parameters", gatewayParameters);

        JSONObject card = new JSONObject();
        card.put("type", "CARD");
        card.put("parameters", parameters);
        card.put("tokenizationSpecification", tokenization);
        return card;
    }

    /** The request for paying the given amount (whole NT dollars, as text) with a card. */
    public static JSONObject getPaymentDataRequest(String amount) throws JSONException {
        JSONObject transaction = new JSONObject();
        transaction.put("totalPrice", amount);
        transaction.put("totalPriceStatus", "FINAL");
        transaction.put("currencyCode", "TWD");
        transaction.put("countryCode", "TW");

        JSONObject request = new JSONObject();
        request.put("apiVersion", 2);
        request.put("apiVersionMinor", 0);
        request.put("allowedPaymentMethods", new JSONArray().put(getCardPaymentMethod()));
        request.put("transactionInfo", transaction);
        request.put("merchantInfo", new JSONObject().put("merchantName", "JalsaVan 健檢中心"));
        return request;
    }
}
