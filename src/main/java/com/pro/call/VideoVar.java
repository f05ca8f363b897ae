package com.pro.call;

import android.view.SurfaceView;

import com.pro.call.folder.Folder;
import com.pro.call.model.VideoItem;
import com.pro.call.videoService.VideoService;

import java.util.ArrayList;

/**
 * State shared by the whole process: the bound service, the loaded videos, the current folder,
 * video and queue.
 */
public class VideoVar {
    private static VideoVar instance;

    /** The bound VideoService; null until the connection arrives. */
    public VideoService videoService;
    /** A video opened from another app waits here for the service connection. */
    public boolean pendingPlayback;
    /** Where playback of the current video starts or resumes. */
    public long currentPosition;
    public VideoItem currentVideo;
    /** The play queue. */
    public ArrayList<VideoItem> playingList;
    /** Every video loaded from the media store, which search reads. */
    public ArrayList<VideoItem> videoList;
    public Folder currentFolder;
    /** A folder's list changed, so FirstActivity rebuilds its folders. */
    public boolean refreshNeeded;
    public boolean selectionMode;
    public boolean backgroundAudio;
    public boolean popupMode;
    /** The player screen's view that shows the video (PlayVideoActivity sets it). */
    public SurfaceView playerView;
    /** Whether the player was playing when its state was last saved. */
    public boolean playing;

    public static synchronized VideoVar getInstance() {
        if (instance == null) {
            instance = new VideoVar();
        }
        return instance;
    }

    /** True while the popup window shows the video. */
    public boolean isPopupMode() {
        return popupMode;
    }

    /** The current video's path; null when there is no current video. */
    public String getVideoPath() {
        return currentVideo == null ? null : currentVideo.getPath();
    }

    public void enableBackgroundAudio() {
        backgroundAudio = true;
    }

    public void disableBackgroundAudio() {
        backgroundAudio = false;
    }
}
