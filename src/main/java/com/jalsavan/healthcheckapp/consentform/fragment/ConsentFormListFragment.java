/*
 * Lists the customer's consent forms and opens a chosen form's PDF. onResume calls
 * loadConsentForms, which POSTs the real list path inside the body to a relay endpoint with this
 * fragment as callback; parseResponse turns the returned JSON array into ConsentData objects, and
 * onRequestSuccess hands that list to the adapter. A response from any other endpoint is treated
 * as the name of a downloaded PDF and opened through a FileProvider chooser. setUnsignedMode
 * records the mode and recolours the two tab buttons; the list request reads that flag, so the
 * mode must be set before reloading.
 */
package com.jalsavan.healthcheckapp.consentform.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.listeners.ConsentFormClickListener;
import app.listeners.FragmentItemClickListener;

import com.jalsavan.healthcheckapp.ErrorMessageBox;
import com.jalsavan.healthcheckapp.MainActivity;
import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.consentform.model.ConsentData;
import com.jalsavan.healthcheckapp.consentform.view.ConsentFormListAdapter;
import com.jalsavan.healthcheckapp.network.JalsaVanJsonRequest;
import com.jalsavan.healthcheckapp.network.RequestCallback;
import com.jalsavan.healthcheckapp.utils.MessageBox;
import com.jalsavan.healthcheckapp.utils.MessageBoxAlertCallback;
import com.jalsavan.healthcheckapp.view.GlcFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsentFormListFragment extends GlcFragment implements RequestCallback, MessageBoxAlertCallback {
    public ConsentFormListAdapter adapter;
    /**
     * Holds the last parsed list, the same object handed to the adapter.
     */
    public List consentForms;
    public Button signedButton;
    public String title = "同意書查詢";
    /**
     * True asks for unsigned forms only via the unsigned=1 query; the value is also copied into
     * the adapter's signed field when a list arrives.
     */
    public boolean unsigned;
    public Button unsignedButton;

    @Override
    public final void onAlertClosed() {
        // Closing any message box raised with this fragment as callback, such as the missing-file
        // alert, switches the main activity to the service tab.
        MainActivity.instance.selectServiceTab();
    }

    @Override
    public final void onRequestError(int errorCode, String endPoint, String errorMessage) {
        // Dismisses the loading dialog shown for the request before reporting the error code and
        // message under the screen title.
        this.loadingDialog.dismiss();
        ErrorMessageBox.show(errorCode, getContext(), this.title, errorMessage);
    }

    @Override
    public final void onRequestSuccess(Object response, String endPoint) {
        // Only the list request uses this endpoint, so every other success is a file download.
        if (endPoint.contentEquals("General/receiveJsonRequest")) {
            // response is the list built by parseResponse, empty if parsing failed.
            List list = (List) response;
            this.consentForms = list;
            this.adapter.signed = this.unsigned;
            this.adapter.consents = list;
            this.adapter.notifyDataSetChanged();
        } else {
            // Any other response carries the name of a downloaded PDF in the app's files directory
            Context context = getContext();
            if (context != null) {
                // The response is a name relative to the app's files directory, e.g. a response of
                // form.pdf resolves to form.pdf inside getFilesDir.
                File file = new File(context.getFilesDir(), (String) response);
                if (file.exists()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The authority has to match a FileProvider configured by the app for this
                    // directory, or getUriForFile throws.
                    intent.setDataAndType(FileProvider.getUriForFile(context, "com.jalsavan.healthcheckapp.fileprovider", file), "application/pdf");
                    // The viewer may read the URI, and stays out of this app's history.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    Intent chooser = Intent.createChooser(intent, "Open File");
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // With no app able to open the chooser intent, the failure is only logged
                        // and nothing is shown to the user.
                        e.printStackTrace();
                    }
                } else {
                    MessageBox.show(context, this.title, "發生未知錯誤", this);
                }
            }
        }
        // Runs for both branches, including when the context is already gone.
        this.loadingDialog.dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate so onCreateView can attach it and later responses can refill the same
        // instance.
        this.adapter = new ConsentFormListAdapter(getContext());
        if (getContext() != null) {
            // Without a context the hardcoded default title stays.
            this.title = getContext().getString(R.string.menu_consent_forms);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consent_form_list, container, false);
        ListView listView = view.findViewById(R.id.lv_consent_forms);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(new FragmentItemClickListener(0, this));
        this.signedButton = view.findViewById(R.id.btn_unsigned);
        this.unsignedButton = view.findViewById(R.id.btn_signed);
        // The screen always starts in signed mode; the reload in onResume then uses that mode.
        setUnsignedMode(false);
        this.signedButton.setOnClickListener(new ConsentFormClickListener(this, 0));
        this.unsignedButton.setOnClickListener(new ConsentFormClickListener(this, 1));
        return view;
    }

    @Override
    public final void onResume() {
        // Loading in onResume rather than on creation refreshes the list each time the fragment resumes.
        super.onResume();
        loadConsentForms();
    }

    public final void loadConsentForms() {
        try {
            // Dismissed later by onRequestSuccess or onRequestError.
            this.loadingDialog.show("讀取中，請稍候");
            JalsaVanJsonRequest request = new JalsaVanJsonRequest(getContext());
            JSONObject body = new JSONObject();
            // The API path travels in the body to a relay endpoint, so both modes arrive at the
            // same success branch.
            body.put("path", this.unsigned ? "/ConsentForm/v1.0/getConsentFormListForCustomer?unsigned=1" : "/ConsentForm/v1.0/getConsentFormListForCustomer");
            request.send("POST", "General/receiveJsonRequest", body, this);
        } catch (JSONException e) {
            e.printStackTrace();
            this.loadingDialog.dismiss();
            // Passing null as callback means closing this message does not trigger onAlertClosed.
            MessageBox.show(getContext(), this.title, "發生未知錯誤", null);
        }
    }

    @Override
    public final Object parseResponse(Object response) {
        try {
            ArrayList forms = new ArrayList();
            // A response that is not a JSONArray, or an element that does not map to ConsentData,
            // throws and falls into the catch below.
            JSONArray rawForms = (JSONArray) response;
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Any date fields in the form JSON are parsed with this pattern.
            gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
            Gson gson = gsonBuilder.create();
            for (int i = 0; i < rawForms.length(); i++) {
                forms.add(gson.fromJson(rawForms.getJSONObject(i).toString(), ConsentData.class));
            }
            return forms;
        } catch (Exception e) {
            e.printStackTrace();
            MessageBox.show(getContext(), this.title, "取得同意書失敗\n回應格式錯誤", null);
            // An empty list still reaches onRequestSuccess, so the adapter is cleared rather than
            // left showing the previous forms.
            return new ArrayList();
        }
    }

    /**
     * Both buttons are touched, so this must run after onCreateView has bound them; the flag takes
     * effect on the next loadConsentForms call.
     */
    public final void setUnsignedMode(boolean unsignedMode) {
        this.unsigned = unsignedMode;
        if (unsignedMode) {
            // signedButton is bound to btn_unsigned and unsignedButton to btn_signed, so in
            // unsigned mode the btn_unsigned view gets the selected colour.
            this.unsignedButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorTabUnselected));
            this.signedButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorTabSelected));
        } else {
            this.unsignedButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorTabSelected));
            this.signedButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorTabUnselected));
        }
    }
}
