package com.pro.call.videocall.ads.listener;

/**
 * Told when a request could not be sent because no network is available.
 */
public interface AdCompletionListener {
    void onComplete();
}
