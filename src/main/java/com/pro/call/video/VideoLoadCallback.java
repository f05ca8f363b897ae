/*
 * Receives VideoLoader.load's single outcome: the video list, or the exception.
 */
package com.pro.call.video;

import com.pro.call.model.VideoItem;

import java.util.ArrayList;

public interface VideoLoadCallback {
    void onLoaded(ArrayList<VideoItem> videos);

    void onError(Exception ex);
}
