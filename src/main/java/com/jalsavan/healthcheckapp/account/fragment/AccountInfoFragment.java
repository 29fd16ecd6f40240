/*
 * Shows the signed-in user's name and wires the logout and change-password buttons. Each onResume
 * reads TOKEN from the "account" preferences. With no token it sends the user to login; otherwise
 * it shows the loading dialog and requests Auth/receiveInfo. The RequestCallback methods branch on
 * the endpoint string: they fill in the name, or after Auth/logout delete the token and switch to
 * the service tab. Error boxes use this fragment as their callback, so closing one also switches
 * to the service tab.
 */
package com.jalsavan.healthcheckapp.account.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalsavan.healthcheckapp.MainActivity;
import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.account.model.GeneralUserModel;
import com.jalsavan.healthcheckapp.exception.IllegalDataFormatException;
import com.jalsavan.healthcheckapp.network.JalsaVanJsonRequest;
import com.jalsavan.healthcheckapp.network.RequestCallback;
import com.jalsavan.healthcheckapp.utils.MessageBox;
import com.jalsavan.healthcheckapp.utils.MessageBoxAlertCallback;
import com.jalsavan.healthcheckapp.view.GlcFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfoFragment extends GlcFragment
implements RequestCallback, MessageBoxAlertCallback {
    /**
     * Assigned in onCreateView and written in onRequestSuccess, so the name can only be shown once
     * the view exists.
     */
    public TextView nameView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_account_info, container, false);

        nameView = v.findViewById(R.id.account_name);

        // Code 0 goes to the logout button and code 1 to the change-password button; the variable
        // is reused for the second listener.
        FragmentClickListener onClickListener = new FragmentClickListener(
                this, 0);
        v.findViewById(R.id.btn_logout).setOnClickListener(onClickListener);

        onClickListener = new FragmentClickListener(
                this, 1);
        v.findViewById(R.id.btn_modify_password).setOnClickListener(onClickListener);

        return v;
    }

    @Override
    public void onResume() {
        // let the fragment do its own resume work first
        super.onResume();
        // Check to see if has token
        SharedPreferences pref = getContext().getSharedPreferences(
                "account", Context.MODE_PRIVATE);

        // A missing entry reads as "", so a user who never logged in and one whose token was
        // removed both take the login branch.
        String token = pref.getString("TOKEN", "");

        if(token.isEmpty()) {
            MainActivity.instance.showAccountLogin();
        } else {
            loadingDialog.show("讀取中，請稍候");
            JalsaVanJsonRequest request = new JalsaVanJsonRequest(getContext());
            request.send(
                    "GET",
                    "Auth/receiveInfo",
                    null,
                    this
            );
        }

    }

    @Override
    public Object parseResponse(Object dataObject) {

        GeneralUserModel model = null;
        // A non-JSONObject input (ClassCastException) and a missing "name" field (JSONException
        // rewrapped as IllegalDataFormatException) both end in the outer catch, which prints the
        // trace and returns null.
        try {
            JSONObject obj = (JSONObject) dataObject;
            try {
                String name = obj.getString("name");
                model = new GeneralUserModel(name);

            } catch (JSONException e) {
                throw new IllegalDataFormatException(e);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return model;
    }

    @Override
    public void onRequestSuccess(Object dataObject, String endPoint) {

        // Endpoint strings must match the ones passed to send exactly; any other endpoint only
        // dismisses the dialog.
        if ("Auth/receiveInfo".equals(endPoint)) {

            GeneralUserModel model = (GeneralUserModel) dataObject;
            nameView.setText(model.name);
        } else if("Auth/logout".equals(endPoint)) {
            SharedPreferences pref = getContext().getSharedPreferences(
                    "account", Context.MODE_PRIVATE);
            // With TOKEN removed, the next onResume here routes to login instead of fetching
            // account info.
            pref.edit().remove("TOKEN").apply();
            MainActivity.instance.selectServiceTab();
        }

        loadingDialog.dismiss();

    }

    @Override
    public void onRequestError(int errorCode, String endPoint, String errorMessage) {
        loadingDialog.dismiss();

        // 401 is tested before the endpoint, so a rejected token on either request goes straight
        // to login with no message box; other codes on other endpoints are silent apart from
        // dismissing the dialog.
        if(401 == errorCode) {
            MainActivity.instance.showAccountLogin();

        } else if("Auth/receiveInfo".equals(endPoint)) {
            MessageBox.show(getContext(), "取得帳號資訊",
                    errorMessage, this);

        } else if("Auth/logout".equals(endPoint)) {
            MessageBox.show(getContext(), "登出",
                    errorMessage, this);
        }
    }

    @Override
    public void onAlertClosed() {
        // Runs after either error box closes, moving the user off a screen whose request failed.
        MainActivity.instance.selectServiceTab();
    }
}
