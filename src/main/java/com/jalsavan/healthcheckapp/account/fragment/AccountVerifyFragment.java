package com.jalsavan.healthcheckapp.account.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.jalsavan.healthcheckapp.FragmentClickHandler;
import com.jalsavan.healthcheckapp.MainActivity;
import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.network.JalsaVanJsonRequest;
import com.jalsavan.healthcheckapp.network.RequestCallback;
import com.jalsavan.healthcheckapp.utils.MessageBox;
import com.jalsavan.healthcheckapp.utils.MessageBoxAlertCallback;
import com.jalsavan.healthcheckapp.view.GlcFragment;
import com.google.android.material.textfield.TextInputEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account verification screen; the code texted at sign-up is sent with the token saved then, and
 * a new code can be asked for. While a code is pending, "verify"/"TIME" keeps the login screen's
 * verification area open, so the user can come back here.
 */
public class AccountVerifyFragment extends GlcFragment
        implements RequestCallback, MessageBoxAlertCallback {

    /** How long after a code is sent the login screen offers verification. */
    public static final long VERIFY_PERIOD = 10 * 60 * 1000;
    public TextInputEditText codeInput;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each creation, recreation included, moves the deadline to now plus VERIFY_PERIOD: 10 ×
        // 60 × 1000 = 600000 ms, ten minutes.
        keepVerifyArea();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_account_verify, container, false);

        codeInput = v.findViewById(R.id.user_verify_code);
        // Editor action code 4 lets the keyboard action on the code field act for this screen.
        codeInput.setOnEditorActionListener(new FragmentEditorActionListener(this, 4));

        v.findViewById(R.id.user_submit).setOnClickListener(
                new FragmentClickHandler(5, this));

        v.findViewById(R.id.btn_new_code).setOnClickListener(
                view -> requestNewCode());

        return v;
    }

    /** Stores until when the login screen shows its verification area. */
    private void keepVerifyArea() {
        // Stored as an absolute time in epoch milliseconds; apply updates the in-memory
        // preferences at once and writes to disk in the background.
        getContext().getSharedPreferences("verify", Context.MODE_PRIVATE)
                .edit()
                .putLong("TIME", System.currentTimeMillis() + VERIFY_PERIOD)
                .apply();
    }

    /**
     * The code must be filled before anything is sent; the saved token names the account.
     */
    public void submitVerification() {
        // Text is taken as typed; a code of only spaces is not empty and is sent.
        String code = codeInput.getText().toString();

        if(code.isEmpty()) {
            MessageBox.show(getContext(), "帳號驗證",
                    "尚有欄位未填寫", this);
            return;
        }

        try {
            loadingDialog.show("讀取中，請稍候");
            JalsaVanJsonRequest request = new JalsaVanJsonRequest(getContext());

            JSONObject obj = new JSONObject();
            obj.put("code", code);

            request.send(
                    "POST",
                    "Auth/v1.0/verify",
                    obj,
                    this
            );

        } catch(JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /** Asks the server to text a new code to the account's mobile. */
    public void requestNewCode() {
        loadingDialog.show("讀取中，請稍候");
        JalsaVanJsonRequest request = new JalsaVanJsonRequest(getContext());
        // The body is an empty object; a success for this endpoint reaches the else branch of
        // onRequestSuccess.
        request.send(
                "POST",
                "Auth/v1.0/newVerifyCode",
                new JSONObject(),
                this
        );
    }

    @Override
    public Object parseResponse(Object dataObject) {
        // Both answers carry nothing the screen needs.
        return dataObject;
    }

    @Override
    public void onRequestSuccess(Object dataObject, String endPoint) {
        loadingDialog.dismiss();

        // Any other endpoint is treated as the new-code request, the only other one this screen
        // sends.
        if ("Auth/v1.0/verify".equals(endPoint)) {
            // Verified: the login screen no longer needs its verification area.
            getContext().getSharedPreferences("verify", Context.MODE_PRIVATE)
                    .edit()
                    .remove("TIME")
                    .apply();
            Toast.makeText(getContext(), "帳號驗證完成", Toast.LENGTH_SHORT).show();
            // Goes straight to the service tab through the static MainActivity instance.
            MainActivity.instance.selectServiceTab();
        } else {
            // A new code restarts the ten-minute window from now.
            keepVerifyArea();
            Toast.makeText(getContext(), "已重新傳送驗證碼至您的手機", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestError(int errorCode, String endPoint, String errorMessage) {
        loadingDialog.dismiss();
        // errorCode is not used here, so a 401 shows this alert rather than opening login.
        MessageBox.show(getContext(), "帳號驗證",
                errorMessage + "\n 如有疑問請聯繫本中心 \n 0800-123-456", this);
    }

    @Override
    public void onAlertClosed() {
        // Runs after every alert of this screen, the empty-field one too, so the code field is
        // empty for the next attempt.
        codeInput.getText().clear();
    }

}
