package com.jalsavan.healthcheckapp.medical.appointment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalsavan.healthcheckapp.ErrorMessageBox;
import com.jalsavan.healthcheckapp.R;
import com.jalsavan.healthcheckapp.network.JalsaVanJsonRequest;
import com.jalsavan.healthcheckapp.network.RequestCallback;
import com.jalsavan.healthcheckapp.utils.MessageBox;
import com.jalsavan.healthcheckapp.view.GlcFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the appointment and receipt screens: sends one request at a time through
 * General/receiveJsonRequest while the loading dialog shows, alerts errors under the screen's title
 * (a 401 opens login), and opens the next screen over this one.
 */
public abstract class MedicalAppointmentBaseFragment extends GlcFragment implements RequestCallback {
    /** The path of the last request sent; every answer comes on the same endpoint. */
    public String path;

    /** The screen's title, shown above its list and on its alerts. */
    public String getTitle() {
        // Falls back to "" when there are no arguments or no "title" key.
        return getArguments() == null ? "" : getArguments().getString("title", "");
    }

    /** Turns the answer's data into what showResult gets; throws on a malformed answer. */
    public abstract Object parse(Object data) throws Exception;

    public abstract void showResult(Object result);

    /** Sends path with its params given as name, value pairs. */
    public void send(String path, String... params) {
        // path is set before sending so that parse and showResult can tell which request answered.
        // A second send before the first answers changes path for both.
        this.path = path;
        try {
            JSONObject values = new JSONObject();
            // Names and values are read in pairs, and an unpaired trailing name is dropped. For
            // example, send(p, "a", "1", "b") sends only a=1.
            for (int i = 0; i + 1 < params.length; i += 2) {
                values.put(params[i], params[i + 1]);
            }
            JSONObject request = new JSONObject();
            request.put("path", path);
            request.put("params", values);
            // The dialog is shown only once the request has been built, so a JSONException leaves
            // nothing to dismiss.
            loadingDialog.show("讀取中，請稍候");
            new JalsaVanJsonRequest(getContext()).send(request, this);
        } catch (JSONException e) {
            e.printStackTrace();
            MessageBox.show(getContext(), getTitle(), "發生未知錯誤", null);
        }
    }

    /** Adds fragment over this screen, with its title and a key's value if any, on the back stack. */
    public void open(Fragment fragment, String title, String key, String value) {
        Bundle args = new Bundle();
        args.putString("title", title);
        // With a null key, only the title is passed.
        if (key != null) {
            args.putString(key, value);
        }
        fragment.setArguments(args);
        // add, not replace, keeps this screen beneath the new one. Back pops the new screen, and
        // the commit runs later, not at once.
        getParentFragmentManager().beginTransaction().add(R.id.fragment_content, fragment, null).addToBackStack(null).commit();
    }

    /** The plain list screen: the title above a list of adapter's rows. */
    public View listView(LayoutInflater inflater, ViewGroup container, BaseAdapter adapter, AdapterView.OnItemClickListener listener) {
        View rootView = inflater.inflate(R.layout.fragment_medical_appointment_list, container, false);
        ((TextView) rootView.findViewById(R.id.appointment_list_title)).setText(getTitle());
        ListView listView = rootView.findViewById(R.id.appointment_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        return rootView;
    }

    @Override
    public Object parseResponse(Object data) {
        try {
            // Any exception from parse, including a failed cast, becomes null and is shown as a
            // format error.
            return parse(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onRequestSuccess(Object result, String endPoint) {
        loadingDialog.dismiss();
        if (result == null) {
            MessageBox.show(getContext(), getTitle(), "回應格式錯誤", null);
        } else {
            showResult(result);
        }
    }

    @Override
    public void onRequestError(int errorCode, String endPoint, String errorMessage) {
        loadingDialog.dismiss();
        ErrorMessageBox.show(errorCode, getContext(), getTitle(), errorMessage);
    }
}
