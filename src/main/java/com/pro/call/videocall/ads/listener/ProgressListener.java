package com.pro.call.videocall.ads.listener;

/**
 * Told of a download's start (its id), progress (percent), completion and errors.
 */
public interface ProgressListener {
    void onStart(int downloadId);

    void onProgress(int percent);

    void onComplete(String token, String path);

    void onError(String error);
}
