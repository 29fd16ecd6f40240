/*
 * Collects donor details and an amount, takes payment through Google Pay, and posts the resulting
 * payment token with those details to the app's server. onCreate wires the receipt toggle, creates
 * the payments client and asks whether Google Pay can be used; only a yes gives the pay button a
 * click handler, otherwise the user is told and the screen closes. A click validates the fields,
 * stores the amount in selectedAmount and opens the payment sheet under request code 1101. The
 * result arrives in onActivityResult, which extracts the token and calls submitDonation; that
 * method validates again and sends the request while a progress dialog is shown.
 */
package com.jalsavan.healthcheckapp.donation.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.log.Logger;
import com.jalsavan.healthcheckapp.network.JalsaVanJsonRequest;
import com.jalsavan.healthcheckapp.network.RequestCallback;
import com.jalsavan.healthcheckapp.payment.GooglePay;
import com.jalsavan.healthcheckapp.utils.MessageBox;
import com.jalsavan.healthcheckapp.utils.MessageBoxAlertCallback;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.material.textfield.TextInputEditText;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayDonationActivity extends AppCompatActivity {
    /**
     * Created in onCreate and used both for the readiness check and for loading payment data.
     */
    public PaymentsClient paymentsClient;
    public RadioGroup paymentTypeGroup;
    public TextInputEditText pidInput;
    public TextInputEditText nameInput;
    public TextInputEditText mobileInput;
    public TextInputEditText taxTitleInput;
    public TextInputEditText taxAddressInput;
    public TextInputEditText amountInput;
    public View payButton;
    /**
     * Shown by submitDonation and dismissed by whichever request callback runs.
     */
    public ProgressDialog progressDialog = null;
    /**
     * Set only by the receipt radio listener; decides whether the tax fields are required and is
     * sent with the donation.
     */
    public boolean needReceipt;
    /**
     * Written when the pay button is clicked and read when the payment sheet returns, so the
     * amount sent is the one parsed at click time.
     */
    public int selectedAmount;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_pay_donate);

        paymentTypeGroup = findViewById(R.id.paymentTypeGroup);
        pidInput = findViewById(R.id.pid);
        nameInput = findViewById(R.id.name);
        mobileInput = findViewById(R.id.mobile);
        taxTitleInput = findViewById(R.id.taxTitle);
        taxAddressInput = findViewById(R.id.taxAddress);
        amountInput = findViewById(R.id.amount);
        payButton = findViewById(R.id.pay);

        paymentTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves needReceipt and the tax fields as they were.
                switch (checkedId) {
                    case R.id.requestReceiptRadio:
                        needReceipt = true;
                        taxTitleInput.setVisibility(View.VISIBLE);
                        taxAddressInput.setVisibility(View.VISIBLE);
                        break;
                    case R.id.noReceiptRadio:
                        needReceipt = false;
                        taxTitleInput.setVisibility(View.GONE);
                        taxAddressInput.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // Done after the listener is set, so the listener runs and the screen starts in receipt
        // mode, with the tax fields visible and needReceipt true.
        paymentTypeGroup.check(R.id.requestReceiptRadio);

        Wallet.WalletOptions walletOptions = new Wallet.WalletOptions.Builder().
                setEnvironment(3).build();
        paymentsClient = Wallet.getPaymentsClient(this, walletOptions);

        try {
            // Readiness request in API version 2.0 form, allowing only the card method from
            // GooglePay.getCardPaymentMethod.
            JSONObject isReadyToPayJson = new JSONObject();
            isReadyToPayJson.put("apiVersion", 2);
            isReadyToPayJson.put("apiVersionMinor", 0);
            isReadyToPayJson.put("allowedPaymentMethods", new JSONArray().put(GooglePay.getCardPaymentMethod()));

            IsReadyToPayRequest readyToPayRequest = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString());

            Task<Boolean> readyToPayTask =
                    paymentsClient.isReadyToPay(readyToPayRequest);
            // Until this listener reports ready, the pay button has no click handler, so taps on
            // it do nothing.
            readyToPayTask.addOnCompleteListener(new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Task<Boolean> task) {
                    try {
                        // Throws ApiException if the check itself failed; that case is handled
                        // like a not-ready answer below.
                        boolean result = task.getResult(ApiException.class);
                        if (result) {
                            payButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (validateInputs()) {
                                        // validateInputs accepts only 1 to 9 digits without a
                                        // leading zero, so the amount is positive and fits an int.
                                        selectedAmount = Integer.parseInt(amountInput.getText().toString());
                                        String amount = String.valueOf(selectedAmount);
                                        try {
                                            // The amount goes into the request as the plain
                                            // decimal string of the parsed int.
                                            String paymentDataRequest = GooglePay.getPaymentDataRequest(amount).toString();
                                            PaymentDataRequest request =
                                                    PaymentDataRequest.fromJson(paymentDataRequest);

                                            // Shows the payment sheet; its outcome comes back
                                            // through onActivityResult with request code 1101.
                                            AutoResolveHelper.resolveTask(
                                                    paymentsClient.loadPaymentData(request),
                                                    GooglePayDonationActivity.this,
                                                    1101);
                                        } catch (JSONException e) {
                                            // A JSON failure is only printed, so the click then
                                            // does nothing visible.
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        } else {
                            MessageBox.show(GooglePayDonationActivity.this, "捐款",
                                    "很抱歉，您的 Google Pay 無法使用", new MessageBoxAlertCallback() {
                                        @Override
                                        public void onAlertClosed() {
                                            finish();
                                        }
                                    });
                        }
                    } catch (ApiException e) {
                        // Same message as the not-ready case, and the screen closes once the alert
                        // is dismissed.
                        MessageBox.show(GooglePayDonationActivity.this, "捐款",
                                "很抱歉，您的 Google Pay 無法使用", GooglePayDonationActivity.this::finish);
                    }
                }
            });
        } catch (JSONException e) {
            // If building the readiness request fails, only the stack trace is printed and the pay
            // button never gets a handler.
            e.printStackTrace();
        }
    }

    /**
     * Checks the fields in order and stops at the first problem, showing the same missing-field
     * alert each time: ID, name and mobile must be non-empty, the tax title and address must be
     * too when a receipt is wanted, and the amount must match the pattern below. Example: with a
     * receipt wanted and an empty tax address, it fails even though the amount is valid.
     */
    public final boolean validateInputs() {
        String pid = pidInput.getText().toString();
        String name = nameInput.getText().toString();
        String mobile = mobileInput.getText().toString();
        String taxTitle = taxTitleInput.getText().toString();
        String taxAddress = taxAddressInput.getText().toString();
        String amount = amountInput.getText().toString();

        if (pid.isEmpty() || name.isEmpty() || mobile.isEmpty()) {
            MessageBox.show(this, "捐款", "尚有欄位未填寫", null);
            return false;
        }
        if (needReceipt) {
            if (taxTitle.isEmpty() || taxAddress.isEmpty()) {
                MessageBox.show(this, "捐款", "尚有欄位未填寫", null);
                return false;
            }
        }
        // A positive whole amount of at most nine digits: "250" passes, "0", "-5", "007" and "1.5" fail.
        if (!amount.isEmpty() && amountInput.getText().toString().matches("[1-9]\\d{0,8}")) {
        }
        else
        {
            MessageBox.show(this, "捐款", "尚有欄位未填寫", null);
            return false;
        }
        return true;
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1101, used when the payment sheet was opened, is handled; other
        // results are ignored.
        switch (requestCode) {
            case 1101:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        PaymentData paymentData = PaymentData.getFromIntent(data);
                        try
                        {
                            // The token sits at paymentMethodData.tokenizationData.token in the
                            // returned JSON; a missing key throws JSONException, which is only
                            // printed, so no donation is sent.
                            JSONObject jsonStrObj = new JSONObject(paymentData.toJson());

                            String token =
                                    jsonStrObj.getJSONObject("paymentMethodData").getJSONObject("tokenizationData")
                                            .getString("token");

                            submitDonation(token, selectedAmount);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        // The user closed the sheet; nothing is sent and the form stays as filled
                        // in.
                        break;
                    case AutoResolveHelper.RESULT_ERROR:
                        Status status = AutoResolveHelper.getStatusFromIntent(data);
                        // Log the status for debugging.
                        Logger.log(String.valueOf(status));
                        break;
                    default:
                        // Do nothing.
                }
                break;
            default:
                // Do nothing.
        }
    }

    /**
     * Reads the form, validates it again, then posts the donation to the General/JsonRequest
     * endpoint with the inner path /Donate/v1/google and the fields under params. The progress
     * dialog is shown before the request and dismissed in each callback.
     */
    public final void submitDonation(final String payToken, final int amount)
    {
        String pid = pidInput.getText().toString();
        String name = nameInput.getText().toString();
        String mobile = mobileInput.getText().toString();
        String taxTitle = taxTitleInput.getText().toString();
        String taxAddress = taxAddressInput.getText().toString();

        // Checked again on the values read here; on failure validateInputs shows its alert and
        // nothing is sent, even though a token was already obtained.
        if (!validateInputs()) {
            return;
        }

        try {
            progressDialog = ProgressDialog.show(this, "處理中", "處理中，請稍候");
            JalsaVanJsonRequest request = new JalsaVanJsonRequest(this);
            JSONObject payload = new JSONObject();

            JSONObject params = new JSONObject();
            params.put("pid", pid);
            params.put("name", name);
            params.put("mobile", mobile);
            // The tax fields are sent whether or not a receipt is wanted, holding whatever text
            // the hidden inputs contain.
            params.put("taxTitle", taxTitle);
            params.put("taxAddress", taxAddress);
            // Uses the amount captured at click time, not a fresh read of the amount input.
            params.put("amount", String.valueOf(amount));
            params.put("needReceipt", needReceipt);
            params.put("payToken", payToken);

            payload.put("path", "/Donate/v1/google");
            payload.put("params", params);

            request.send("POST", "General/JsonRequest", payload, new RequestCallback() {
                @Override
                public Object parseResponse(Object respObj) {
                    // The response is passed through unchanged; on success the code only shows the
                    // thanks alert.
                    return respObj;
                }

                @Override
                public void onRequestError(int errorCode, String endPoint, String message) {
                    // The server's message is shown and the screen stays open, and the pay button
                    // keeps its handler for another attempt.
                    progressDialog.dismiss();
                    MessageBox.show(GooglePayDonationActivity.this, "捐款", message, null);
                }

                @Override
                public void onRequestSuccess(Object dataObj, String endPoint) {
                    progressDialog.dismiss();
                    MessageBox.show(GooglePayDonationActivity.this, "捐款", "感謝您的捐款", new MessageBoxAlertCallback() {
                        @Override
                        public void onAlertClosed() {
                            // The screen closes only after the user dismisses the thanks alert.
                            finish();
                        }
                    });
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // progressDialog is set on the first line of the try, and JSONException can come only
            // from the put calls after it, so a dialog is always there to dismiss.
            progressDialog.dismiss();
            MessageBox.show(GooglePayDonationActivity.this, "捐款", "發生未知錯誤", null);
        }
    }
}
