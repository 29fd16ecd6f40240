package com.jalsavan.healthcheckapp.network;

/**
 * Receives the answer of a JalsaVanRequest on the main thread: a JSON request hands its
 * answer's "data" to parseResponse and the result to success; or error.
 */
public interface RequestCallback {
    Object parseResponse(Object data);

    void onRequestSuccess(Object result, String endPoint);

    void onRequestError(int errorCode, String endPoint, String errorMessage);
}
