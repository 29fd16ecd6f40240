package com.jalsavan.healthcheckapp.network;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Downloads a file through General/receiveFileRequest into the app's files directory; success
 * gets the file's name, and the id the request was made with is its thread.
 */
public class JalsaVanFileRequest extends JalsaVanRequest {
    public final String fileId;

    public JalsaVanFileRequest(Context context, String fileId) {
        super(context);
        this.fileId = fileId;
    }

    @Override
    public void send(JSONObject body, RequestCallback callback) {
        execute("POST", "General/receiveFileRequest", body, fileId, callback);
    }

    @Override
    protected Object readResult(byte[] answer) throws Exception {
        String name = fileId.replaceAll("[^A-Za-z0-9_-]", "_") + ".pdf";
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            out.write(answer);
        }
        return name;
    }
}
