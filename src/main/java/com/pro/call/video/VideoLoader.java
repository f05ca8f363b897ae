/*
 * Queries the media store's external video table for eight columns, newest first, and turns each
 * row into a VideoItem through toVideo. load runs on the calling thread and reports exactly once.
 * It calls onLoaded with the full list, or onError with the first exception, in which case the
 * videos read so far are discarded.
 */
package com.pro.call.video;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.pro.call.model.VideoItem;
import com.pro.call.videokxUtil.VideoUtils;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Reads the phone's videos from the media store, newest first.
 */
public class VideoLoader {
    /**
     * toVideo reads these columns by index, so this order fixes the meaning of indexes 0 to 7
     * there.
     */
    private static final String[] PROJECTION = {
            MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT};

    private final Context context;

    public VideoLoader(Context context) {
        this.context = context;
    }

    public void load(VideoLoadCallback callback) {
        ArrayList<VideoItem> videos = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            // query may return null; the check then skips the loop and reports an empty list.
            while (cursor != null && cursor.moveToNext()) {
                videos.add(toVideo(cursor));
            }
        } catch (Exception e) {
            callback.onError(e);
            return;
        }
        callback.onLoaded(videos);
    }

    private VideoItem toVideo(Cursor cursor) {
        VideoItem video = new VideoItem();
        String path = cursor.getString(1);
        File file = new File(path);
        String fileName = file.getName();
        // Uses the last dot, so "a.b.mp4" gives "a.b"; dot > 0 keeps a name such as ".hidden"
        // whole.
        int dot = fileName.lastIndexOf('.');
        long durationMillis = cursor.getLong(3);
        video.setId(cursor.getString(0));
        video.setPath(path);
        video.setName(dot > 0 ? fileName.substring(0, dot) : fileName);
        video.setTitle(cursor.getString(2) != null ? cursor.getString(2) : fileName);
        video.setFolderName(file.getParentFile() == null ? "" : file.getParentFile().getName());
        video.setDurationMillis(durationMillis);
        // DURATION is in milliseconds and formatDuration takes whole seconds, so 61500 becomes 61.
        video.setDuration(VideoUtils.formatDuration(context, durationMillis / 1000L));
        video.setSize(VideoUtils.formatFileSize(cursor.getLong(4)));
        // DATE_ADDED counts seconds since the epoch, while Date takes milliseconds, hence the
        // factor of 1000.
        video.setDateAdded(DateFormat.getDateInstance().format(new Date(cursor.getLong(5) * 1000L)));
        video.setResolution(cursor.getInt(6) + "x" + cursor.getInt(7));
        return video;
    }
}
