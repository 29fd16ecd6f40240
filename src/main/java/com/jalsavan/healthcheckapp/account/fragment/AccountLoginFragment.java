/*
 * Collects account and password for login and wires three buttons to LoginFragmentClickListener
 * with codes 0, 1 and 2: login, confirm verification and verify again. The verification area is
 * shown only while the stored "verify" TIME value still lies in the future. A successful response
 * yields a token. onRequestSuccess stores it under the same "account"/TOKEN entry that
 * AccountInfoFragment reads, then moves to the service tab. Errors appear in a message box whose
 * closing does nothing.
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

import com.jalsavan.healthcheckapp.MainActivity;
import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.network.RequestCallback;
import com.jalsavan.healthcheckapp.utils.MessageBox;
import com.jalsavan.healthcheckapp.utils.MessageBoxAlertCallback;
import com.jalsavan.healthcheckapp.view.GlcFragment;
import com.google.android.material.textfield.TextInputEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLoginFragment extends GlcFragment
implements RequestCallback, MessageBoxAlertCallback {
    public TextInputEditText accountInput;
    public TextInputEditText passwordInput;

    public AccountLoginFragment() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_account_login, container, false);

        View verifyLayout = v.findViewById(R.id.layout_verify);

        v.findViewById(R.id.btn_doLogin).setOnClickListener(
                new LoginFragmentClickListener(this, 0));

        v.findViewById(R.id.btn_confrimVerify).setOnClickListener(
                new LoginFragmentClickListener(this, 1));

        v.findViewById(R.id.btn_verifyAgain).setOnClickListener(
                new LoginFragmentClickListener(this, 2));

        accountInput = v.findViewById(R.id.user_account);

        passwordInput = v.findViewById(R.id.user_password);
        // Code 1 lets the keyboard action key on the password field reach the same listener class
        // that other screens create with codes 2 and 3.
        passwordInput.setOnEditorActionListener(new FragmentEditorActionListener(this, 1));

        SharedPreferences pref = getContext().getSharedPreferences(
                "verify", Context.MODE_PRIVATE);
        // With no stored value the default 0 is always in the past, e.g. now = 1,700,000,000,000
        // ms > 0, so the layout is hidden.
        long timeLong = pref.getLong("TIME", 0);

        // show the verification area only while the stored time has not passed
        if(System.currentTimeMillis() > timeLong) {
            verifyLayout.setVisibility(View.GONE);
        } else {
            verifyLayout.setVisibility(View.VISIBLE);
        }

        return v;
    }

    @Override
    public Object parseResponse(Object dataObject) {

        JSONObject obj = (JSONObject) dataObject;

        try {
            // Returns the token string, or null when the field is absent; onRequestSuccess casts
            // its data back to String.
            return obj.getString("token");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onRequestSuccess(Object dataObject, String endPoint) {
        // Detached fragments skip the save; the loading dialog is dismissed in either case.
        loadingDialog.dismiss();
        // The dialog is dismissed first, so it closes even when the fragment is detached and the
        // rest is skipped.
        if(null == getContext()) return;
        // apply updates the in-memory preferences at once and writes to disk later, so a screen
        // reading TOKEN right after the tab switch sees the new value.
        getContext()
                .getSharedPreferences("account", Context.MODE_PRIVATE)
                .edit()
                .putString("TOKEN", (String)dataObject)
                .apply();
        MainActivity.instance.selectServiceTab();
        Toast.makeText(getContext(), "登入成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestError(int errorCode, String endPoint, String errorMessage) {
        loadingDialog.dismiss();
        // The server's message is shown with a contact line appended, and this fragment receives
        // the close event.
        MessageBox.show(getContext(), "登入", errorMessage + "\n 如有疑問請聯繫本中心 \n 0800-123-456", this);
    }

    @Override
    public void onAlertClosed() {
    }
}
