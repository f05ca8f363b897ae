package com.pro.call.videocall.ads.listener;

/**
 * Told of a request's parsed answer, or of the message of a failure answer.
 */
public interface AdResponseListener {
    void onSuccess(Object response);

    void onError(String errorMessage);
}
