/*
 * Handles keyboard actions for several form screens; the action type given at construction decides
 * which concrete fragment the stored fragment is cast to, so a wrong pairing fails with
 * ClassCastException. Most types hide the soft keyboard and call that screen's own submit method.
 * The login type checks the input and sends the request here instead: it reads both fields, shows
 * a message if either is empty, and otherwise posts the credentials plus the stored device token
 * with the login fragment as callback. Every branch returns true, so the action counts as handled
 * whichever key fired it.
 */
package com.jalsavan.healthcheckapp.account.fragment;

import android.content.Context;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.jalsavan.healthcheckapp.feedback.fragment.HealthCheckFeedbackFragment;
import com.jalsavan.healthcheckapp.feedback.fragment.OtherFeedbackFragment;
import com.jalsavan.healthcheckapp.network.JalsaVanJsonRequest;
import com.jalsavan.healthcheckapp.utils.MessageBox;
import com.jalsavan.healthcheckapp.view.GlcFragment;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class FragmentEditorActionListener implements TextView.OnEditorActionListener {

    /**
     * Selects the branch: 0 forget password, 1 login, 2 modify password, 3 register, 4 verify, 5
     * health check feedback, and any other value other feedback.
     */
    public final int actionType;

    public final GlcFragment fragment;

    public FragmentEditorActionListener(GlcFragment fragment, int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (this.actionType) {
            case 0:
                // Hiding the keyboard uses the fragment's context and view window token, so this
                // assumes the fragment is attached and has a view; a null from getContext or
                // getView throws here.
                AccountForgetPasswordFragment accountForgetPasswordFragment = (AccountForgetPasswordFragment) this.fragment;
                ((InputMethodManager) accountForgetPasswordFragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(accountForgetPasswordFragment.getView().getWindowToken(), 0);
                accountForgetPasswordFragment.submitForgetPassword();
                return true;
            case 1:
                AccountLoginFragment accountLoginFragment = (AccountLoginFragment) this.fragment;
                ((InputMethodManager) accountLoginFragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(accountLoginFragment.getView().getWindowToken(), 0);
                Editable accountText = accountLoginFragment.accountInput.getText();
                // A null Editable fails at once with NullPointerException instead of reaching
                // toString.
                Objects.requireNonNull(accountText);
                String account = accountText.toString();
                Editable passwordText = accountLoginFragment.passwordInput.getText();
                Objects.requireNonNull(passwordText);
                String password = passwordText.toString();
                // Either field empty stops the request, and the login fragment is passed as the
                // callback for the message box.
                if (account.isEmpty() || password.isEmpty()) {
                    MessageBox.show(accountLoginFragment.getContext(), "登入", "尚有欄位未填寫", accountLoginFragment);
                } else {
                    try {
                        accountLoginFragment.loadingDialog.show("讀取中，請稍候");
                        JalsaVanJsonRequest request = new JalsaVanJsonRequest(accountLoginFragment.getContext());
                        JSONObject body = new JSONObject();
                        body.put("id", account);
                        body.put("password", password);
                        if (accountLoginFragment.getContext() != null) {
                            // The token comes from the private "account" preferences and is sent
                            // as an empty string when none was stored; without a context the key
                            // is left out of the body.
                            body.put("DEVICETOKEN", accountLoginFragment.getContext().getSharedPreferences("account", Context.MODE_PRIVATE).getString("DEVICETOKEN", ""));
                        }
                        request.send("POST", "Auth/v1.0/login", body, accountLoginFragment);
                    } catch (JSONException e) {
                        // A failure building the body is rethrown unchecked, ending the handler
                        // without a message to the user.
                        throw new RuntimeException(e);
                    }
                }
                return true;
            case 2:
                AccountModifyPasswordFragment accountModifyPasswordFragment = (AccountModifyPasswordFragment) this.fragment;
                ((InputMethodManager) accountModifyPasswordFragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(accountModifyPasswordFragment.getView().getWindowToken(), 0);
                accountModifyPasswordFragment.submitChangePassword();
                return true;
            case 3:
                AccountRegisterFragment accountRegisterFragment = (AccountRegisterFragment) this.fragment;
                ((InputMethodManager) accountRegisterFragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(accountRegisterFragment.getView().getWindowToken(), 0);
                accountRegisterFragment.submitRegistration();
                return true;
            case 4:
                AccountVerifyFragment accountVerifyFragment = (AccountVerifyFragment) this.fragment;
                ((InputMethodManager) accountVerifyFragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(accountVerifyFragment.getView().getWindowToken(), 0);
                accountVerifyFragment.submitVerification();
                return true;
            case 5:
                HealthCheckFeedbackFragment healthCheckFeedbackFragment = (HealthCheckFeedbackFragment) this.fragment;
                // The feedback screens supply their own hideKeyboard instead of the inline
                // InputMethodManager call used by the account screens.
                healthCheckFeedbackFragment.hideKeyboard();
                healthCheckFeedbackFragment.submitFeedback();
                return true;
            // Every unlisted action type, not only 6, lands here and is cast to
            // OtherFeedbackFragment.
            default:
                OtherFeedbackFragment otherFeedbackFragment = (OtherFeedbackFragment) this.fragment;
                otherFeedbackFragment.hideKeyboard();
                otherFeedbackFragment.submitFeedback();
                return true;
        }
    }
}
