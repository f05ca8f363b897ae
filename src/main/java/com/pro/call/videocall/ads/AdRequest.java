/*
 * Carries one request. The type, data and both listeners are fixed at construction, while
 * progressListener and token can be set afterwards. A new request has no token and no progress
 * listener.
 */
package com.pro.call.videocall.ads;

import com.pro.call.videocall.ads.listener.AdCompletionListener;
import com.pro.call.videocall.ads.listener.AdResponseListener;
import com.pro.call.videocall.ads.listener.ProgressListener;

/**
 * One request for AdConfigLoader.startRequest: its type, the data sent (for DOWNLOAD, the file
 * name) and the listeners told of the answer.
 */
public class AdRequest {

    private final AdRequestType type;
    private final String data;
    private final AdResponseListener resultListener;
    /**
     * Named errorListener but typed AdCompletionListener; the type is what a caller must supply.
     */
    private final AdCompletionListener errorListener;
    private ProgressListener progressListener;
    /**
     * Null until setToken runs; nothing here checks or requires it.
     */
    private String token;
    private boolean showProgress;

    public AdRequest(AdRequestType type, String data, AdResponseListener resultListener, AdCompletionListener errorListener) {
        this.type = type;
        this.data = data;
        this.resultListener = resultListener;
        this.errorListener = errorListener;
    }

    public AdRequestType getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public AdResponseListener getResultListener() {
        return resultListener;
    }

    public AdCompletionListener getErrorListener() {
        return errorListener;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Always false for requests built by this class, since no constructor or setter assigns
     * showProgress.
     */
    public boolean isShowProgress() {
        return showProgress;
    }
}
