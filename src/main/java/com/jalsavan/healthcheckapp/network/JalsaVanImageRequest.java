package com.jalsavan.healthcheckapp.network;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.json.JSONObject;

/**
 * Loads an image through General/receiveFileRequest; success gets the decoded Bitmap, and the
 * image id is its thread.
 */
public class JalsaVanImageRequest extends JalsaVanRequest {
    public final int imageId;

    public JalsaVanImageRequest(Context context, int imageId) {
        super(context);
        this.imageId = imageId;
    }

    @Override
    public void send(JSONObject body, RequestCallback callback) {
        execute("POST", "General/receiveFileRequest", body, String.valueOf(imageId), callback);
    }

    @Override
    protected Object readResult(byte[] answer) {
        return BitmapFactory.decodeByteArray(answer, 0, answer.length);
    }
}
