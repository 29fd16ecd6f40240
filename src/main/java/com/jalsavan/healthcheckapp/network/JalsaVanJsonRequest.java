package com.jalsavan.healthcheckapp.network;

import android.content.Context;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A JSON request; the callback's parseResponse gets the answer's "data" (JSONObject, JSONArray or
 * a plain value), and its result goes to success with the endpoint as thread.
 */
public class JalsaVanJsonRequest extends JalsaVanRequest {
    public static final String GENERAL_ENDPOINT = "General/receiveJsonRequest";

    public JalsaVanJsonRequest(Context context) {
        super(context);
    }

    @Override
    public void send(JSONObject body, RequestCallback callback) {
        send("POST", GENERAL_ENDPOINT, body, callback);
    }

    public void send(String method, String endPoint, JSONObject body, RequestCallback callback) {
        execute(method, endPoint, body, endPoint, callback);
    }

    @Override
    protected Object readResult(byte[] answer) throws Exception {
        return new JSONObject(new String(answer, StandardCharsets.UTF_8)).opt("data");
    }

    @Override
    protected Object parse(RequestCallback callback, Object data) {
        return callback.parseResponse(data);
    }
}
