/*
 * Stand-in for Google Pay's PaymentsClient (play-services-wallet is not served here): only
 * isReadyToPay and loadPaymentData, the members the app calls, answering real play-services Tasks.
 * This machine has no Google Pay, so isReadyToPay answers false unless a test sets readyToPay; then
 * loadPaymentData pays with a test card and answers PaymentData whose JSON carries a new token.
 */
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

public class PaymentsClient {
    /** Whether Google Pay can be used here; only a test's own call sets it. */
    public static volatile boolean readyToPay = false;

    private final int environment;

    PaymentsClient(int environment) {
        this.environment = environment;
    }

    /** Ready when Google Pay can be used and the request allows a card. */
    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(readyToPay && allowsCard(request.json));
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        if (!readyToPay || !allowsCard(request.json)) {
            return Tasks.forException(new ApiException(new Status(8, "Google Pay is not available")));
        }
        try {
            JSONObject card = cardMethod(request.json);
            JSONObject gateway = card.getJSONObject("tokenizationSpecification").getJSONObject("parameters");
            JSONObject transaction = request.json.getJSONObject("transactionInfo");
            // The token the gateway would charge: it names the gateway, the test environment, the
            // amount and a new id.
            JSONObject token = new JSONObject()
                    .put("gateway", gateway.optString("gateway"))
                    .put("environment", environment == 3 ? "TEST" : "PRODUCTION")
                    .put("amount", transaction.optString("totalPrice"))
                    .put("currencyCode", transaction.optString("currencyCode"))
                    .put("id", UUID.randomUUID().toString());
            // A real gateway token comes in that gateway's own format; here it is plain JSON made
            // on the spot.
            JSONObject paymentData = new JSONObject()
                    .put("apiVersion", request.json.optInt("apiVersion"))
                    .put("apiVersionMinor", request.json.optInt("apiVersionMinor"))
                    .put("paymentMethodData", new JSONObject()
                            .put("type", "CARD")
                            .put("description", "Visa •••• 1111")
                            .put("info", new JSONObject().put("cardNetwork", "VISA").put("cardDetails", "1111"))
                            .put("tokenizationData", new JSONObject()
                                    .put("type", "PAYMENT_GATEWAY")
                                    .put("token", token.toString())));
            return Tasks.forResult(new PaymentData(paymentData.toString()));
        } catch (Exception e) {
            return Tasks.forException(new ApiException(new Status(10, "Bad payment data request: " + e.getMessage())));
        }
    }

    private static boolean allowsCard(JSONObject request) {
        return cardMethod(request) != null;
    }

    private static JSONObject cardMethod(JSONObject request) {
        JSONArray methods = request.optJSONArray("allowedPaymentMethods");
        for (int i = 0; methods != null && i < methods.length(); i++) {
            JSONObject method = methods.optJSONObject(i);
            if (method != null && "CARD".equals(method.optString("type"))) {
                return method;
            }
        }
        return null;
    }
}
