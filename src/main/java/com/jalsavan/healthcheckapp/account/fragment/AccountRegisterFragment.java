/*
 * Registers an account from account, password, confirmation, mobile and birthday fields, and hides
 * the keyboard when the user taps the background. submitRegistration runs local checks in order:
 * empty fields, password match, birthday length, then parsing the birthday. It then POSTs to
 * Auth/v1.0/signUp with the birthday rewritten as yyyy-MM-dd. On success parseResponse extracts
 * the token and onRequestSuccess saves it through TokenHelper. It then adds AccountVerifyFragment
 * on top of this screen. Every failure ends in a message box whose closing does nothing, so the
 * fields keep their values.
 */
package com.jalsavan.healthcheckapp.account.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalsavan.healthcheckapp.FragmentClickHandler;
import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.network.JalsaVanJsonRequest;
import com.jalsavan.healthcheckapp.network.RequestCallback;
import com.jalsavan.healthcheckapp.utils.MessageBox;
import com.jalsavan.healthcheckapp.utils.MessageBoxAlertCallback;
import com.jalsavan.healthcheckapp.utils.TokenHelper;
import com.jalsavan.healthcheckapp.view.GlcFragment;
import com.google.android.material.textfield.TextInputEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountRegisterFragment extends GlcFragment
        implements RequestCallback, MessageBoxAlertCallback {
    public TextInputEditText accountInput;
    public TextInputEditText passwordInput;
    public TextInputEditText confirmPasswordInput;
    public TextInputEditText mobileInput;
    public TextInputEditText birthdayInput;

    public AccountRegisterFragment() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_account_register, container, false);

        accountInput = v.findViewById(R.id.user_account);
        passwordInput = v.findViewById(R.id.user_password);
        confirmPasswordInput = v.findViewById(R.id.user_confirm_pwd);
        mobileInput = v.findViewById(R.id.user_mobile);
        birthdayInput = v.findViewById(R.id.user_birthday);
        // Returning true consumes each touch on the root view, so taps on empty space clear focus
        // and close the keyboard without passing on.
        v.setOnTouchListener(new View.OnTouchListener() {
            /**
             * This function is invoked when the user touches any place in the fragment.
             * It hides the keyboard and removes the focus of the current focused element.
             */
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // getCurrentFocus is null when nothing has focus, so clearing is skipped.
                View currentFocus = getActivity().getCurrentFocus();
                if (currentFocus != null) {
                    currentFocus.clearFocus();
                }
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // getView() gives the window token; hiding is skipped by the system when no keyboard
                // is shown.
                inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                return true;
            }
        });

        confirmPasswordInput.setOnEditorActionListener(
                new FragmentEditorActionListener(this, 3));

        v.findViewById(R.id.user_submit).setOnClickListener(
                new FragmentClickHandler(4, this));

        return v;
    }

    public void submitRegistration() {
        String account = accountInput.getText().toString();
        String password = passwordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();
        String mobile = mobileInput.getText().toString();
        String birthday = birthdayInput.getText().toString();

        // The confirmation is left out of this check; an empty confirmation still fails the
        // equality test below because an empty password is already rejected here, e.g. "abc"
        // against "" shows the mismatch box.
        if(account.isEmpty() || password.isEmpty()
                || mobile.isEmpty() || birthday.isEmpty()) {
            MessageBox.show(getContext(), "註冊帳號",
                    "尚有欄位未填寫", this);
            return;
        }

        if(!password.contentEquals(confirmPassword)) {
            MessageBox.show(getContext(), "註冊帳號",
                    "密碼驗證失敗，請確認兩次輸入密碼是否一致", this);
            return;
        }

        // The length test catches other layouts before parsing, e.g. "1970-10-20" has 10
        // characters and is rejected here.
        if(birthday.length() != 8) {
            MessageBox.show(getContext(), "生日",
                    "生日格式錯誤，請重新輸入，範例：19701020 (西元年月日)", this);
            return;
        }

        // The two patterns turn the typed form into the one sent, e.g. "19701020" becomes
        // "1970-10-20".
        SimpleDateFormat originFormat = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Letters where a number is expected, such as "1970ab20", make parse throw and show
            // the same format message.
            birthday = targetFormat.format(originFormat.parse(birthday));

        } catch (ParseException e) {
            e.printStackTrace();
            MessageBox.show(getContext(), "生日",
                    "生日格式錯誤，請重新輸入，範例：19701020 (西元年月日)", this);
            return;
        }

        try {
            loadingDialog.show("讀取中，請稍候");
            JalsaVanJsonRequest request = new JalsaVanJsonRequest(getContext());

            // The confirmation is not sent; birthday here is the reformatted value.
            JSONObject obj = new JSONObject();
            obj.put("id", account);
            obj.put("password", password);
            obj.put("mobile", mobile);
            obj.put("birthday", birthday);

            request.send(
                    "POST",
                    "Auth/v1.0/signUp",
                    obj,
                    this
            );

        } catch(JSONException e) {
            // put with String values and fixed keys is not expected to throw; the exception is
            // rethrown unchecked rather than reported.
            throw new RuntimeException(e);
        }
    }

    @Override
    public Object parseResponse(Object dataObject) {

        JSONObject obj = (JSONObject) dataObject;

        try {
            // Returns the token string, or null when the response lacks it; onRequestSuccess casts
            // the result to String.
            return obj.getString("token");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onRequestSuccess(Object dataObject, String endPoint) {
        // The token is saved before the verify screen is added, so AccountVerifyFragment can rely
        // on it being stored.
        TokenHelper.saveToken(getContext(), (String) dataObject);
        loadingDialog.dismiss();

        // getParentFragmentManager is the manager holding this fragment, so the new fragment lands
        // in the same host container.
        FragmentManager m = getParentFragmentManager();
        Fragment f = new AccountVerifyFragment();

        FragmentTransaction transaction = m.beginTransaction();

        // Adds AccountVerifyFragment over the current screen in fragment_content, tagged
        // "ACCOUNT_VERIFY".
        transaction.add(R.id.fragment_content, f, "ACCOUNT_VERIFY");
        // commit only schedules the transaction; it runs later on the main thread, not before this
        // method returns.
        transaction.commit();
    }

    @Override
    public void onRequestError(int errorCode, String endPoint, String errorMessage) {
        loadingDialog.dismiss();
        MessageBox.show(getContext(), "註冊帳號", errorMessage + "\n 如有疑問請聯繫本中心 \n 0800-123-456", this);
    }

    @Override
    public void onAlertClosed() {}

}
