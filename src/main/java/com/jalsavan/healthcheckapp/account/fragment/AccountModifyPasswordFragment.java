/*
 * Lets a user change the password by entering the account, the old password and the new password
 * twice. The submit button uses FragmentClickHandler code 3, and the confirm field's action key
 * uses FragmentEditorActionListener code 2. submitChangePassword checks the fields locally, then
 * POSTs to Auth/v1.0/changePassword. On success the stored token is deleted and the login screen
 * shown. Every message box reports to onAlertClosed, which empties the three password fields but
 * keeps the account.
 */
package com.jalsavan.healthcheckapp.account.fragment;

import android.content.Context;
import android.content.SharedPreferences;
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

public class AccountModifyPasswordFragment extends GlcFragment
        implements RequestCallback, MessageBoxAlertCallback{

    public TextInputEditText accountInput;
    public TextInputEditText oldPasswordInput;
    public TextInputEditText newPasswordInput;
    public TextInputEditText confirmPasswordInput;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_account_modify_password, container, false);

        accountInput = v.findViewById(R.id.user_account);
        oldPasswordInput = v.findViewById(R.id.user_password);
        newPasswordInput = v.findViewById(R.id.user_new_pwd);
        confirmPasswordInput = v.findViewById(R.id.user_confirm_pwd);
        confirmPasswordInput.setOnEditorActionListener(
                new FragmentEditorActionListener(this, 2));

        v.findViewById(R.id.user_submit).setOnClickListener(
                new FragmentClickHandler(3, this));

        return v;
    }

    public void submitChangePassword() {
        String account = accountInput.getText().toString();
        String oldpassword = oldPasswordInput.getText().toString();
        String newPassword = newPasswordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();

        // All four fields are checked before the match test, e.g. new "abc" with an empty
        // confirmation reports a missing field, not a mismatch.
        if(account.isEmpty() || oldpassword.isEmpty()
                || newPassword.isEmpty() || confirmPassword.isEmpty()) {
            MessageBox.show(getContext(), "修改密碼",
                    "尚有欄位未填寫", this);
            return;
        }

        // contentEquals compares character by character, so "abc" and "abc" pass while "abc" and
        // "abC" show the mismatch box.
        if(!newPassword.contentEquals(confirmPassword)) {
            MessageBox.show(getContext(), "修改密碼",
                    "密碼驗證失敗，請確認兩次輸入密碼是否一致", this);
            return;
        }

        try {
            loadingDialog.show("讀取中，請稍候");
            JalsaVanJsonRequest request = new JalsaVanJsonRequest(getContext());

            // Only the new password is sent; the confirmation serves just the local check above.
            JSONObject obj = new JSONObject();
            obj.put("id", account);
            obj.put("password", oldpassword);
            obj.put("newPassword", newPassword);

            request.send(
                    "POST",
                    "Auth/v1.0/changePassword",
                    obj,
                    this
            );

        } catch(JSONException e) {
            // Only put can throw here, and with String values and fixed keys it is not expected
            // to; the exception is rethrown unchecked rather than reported.
            throw new RuntimeException(e);
        }
    }

    @Override
    public Object parseResponse(Object dataObject) {
        // Passes the raw response through unchanged; onRequestSuccess does not read it.
        return dataObject;
    }

    @Override
    public void onRequestSuccess(Object dataObject, String endPoint) {
        SharedPreferences pref = getContext().getSharedPreferences(
                "account", Context.MODE_PRIVATE);
        // Removing the token before showAccountLogin makes the user sign in again with the new
        // password.
        pref.edit().remove("TOKEN").apply();
        loadingDialog.dismiss();
        MainActivity.instance.showAccountLogin();

        Toast.makeText(getContext(), "修改密碼完成，請重新登入", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestError(int errorCode, String endPoint, String errorMessage) {
        loadingDialog.dismiss();

        MessageBox.show(getContext(), "修改密碼",
                errorMessage + "\n 如有疑問請聯繫本中心 \n 0800-123-456", this);
    }

    @Override
    public void onAlertClosed() {
        // The account field is left as typed, so a retry after an error needs only the passwords
        // re-entered.
        oldPasswordInput.getText().clear();
        newPasswordInput.getText().clear();
        confirmPasswordInput.getText().clear();
    }

}
