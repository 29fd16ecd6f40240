package com.jalsavan.healthcheckapp.account.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.jalsavan.healthcheckapp.FragmentClickHandler;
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
 * Forgot-password screen; the account and its mobile number are sent, the server texts a new
 * password to that mobile, and the user goes back to the login screen to use it.
 */
public class AccountForgetPasswordFragment extends GlcFragment
        implements RequestCallback, MessageBoxAlertCallback {

    public TextInputEditText accountInput;
    public TextInputEditText mobileInput;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment manager attaches the returned view.
        View v = inflater.inflate(R.layout.fragment_account_forget_password, container, false);

        accountInput = v.findViewById(R.id.user_account);
        mobileInput = v.findViewById(R.id.user_mobile);
        // Editor action code 0 lets the keyboard action on the mobile field act for this screen.
        mobileInput.setOnEditorActionListener(new FragmentEditorActionListener(this, 0));

        v.findViewById(R.id.user_submit).setOnClickListener(
                new FragmentClickHandler(2, this));

        return v;
    }

    /**
     * Both fields must be filled before anything is sent.
     */
    public void submitForgetPassword() {
        // Text is taken as typed, so a value of only spaces is not empty and gets sent.
        String account = accountInput.getText().toString();
        String mobile = mobileInput.getText().toString();

        if(account.isEmpty() || mobile.isEmpty()) {
            // The close callback is this screen, whose onAlertClosed does nothing, so both fields
            // keep what was typed.
            MessageBox.show(getContext(), "忘記密碼",
                    "尚有欄位未填寫", this);
            return;
        }

        try {
            // Shown before the request; onRequestSuccess and onRequestError each dismiss it.
            loadingDialog.show("讀取中，請稍候");
            JalsaVanJsonRequest request = new JalsaVanJsonRequest(getContext());

            JSONObject obj = new JSONObject();
            // The account goes under the key "id", the mobile under "mobile".
            obj.put("id", account);
            obj.put("mobile", mobile);

            request.send(
                    "POST",
                    "Auth/v1.0/forgetPassword",
                    obj,
                    this
            );

        } catch(JSONException e) {
            // The keys are constants and the values strings, so put is not expected to throw here.
            throw new RuntimeException(e);
        }
    }

    @Override
    public Object parseResponse(Object dataObject) {
        // Success only needs the call to finish; the new password goes to the mobile, not here.
        return dataObject;
    }

    @Override
    public void onRequestSuccess(Object dataObject, String endPoint) {
        // Dismissed before popping, while this screen is still attached.
        loadingDialog.dismiss();
        // This screen was added over login with a back stack entry, so popping it shows login.
        getParentFragmentManager().popBackStack();

        Toast.makeText(getContext(), "新密碼已傳送至您的手機，請以新密碼登入", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestError(int errorCode, String endPoint, String errorMessage) {
        loadingDialog.dismiss();
        // errorCode is not used, so a 401 shows this alert like any other error instead of opening
        // login as ErrorMessageBox does.
        MessageBox.show(getContext(), "忘記密碼",
                errorMessage + "\n 如有疑問請聯繫本中心 \n 0800-123-456", this);
    }

    /**
     * Nothing is reset after an alert; the typed fields stay for another try.
     */
    @Override
    public void onAlertClosed() {}

}
