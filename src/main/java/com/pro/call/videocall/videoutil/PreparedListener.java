package com.pro.call.videocall.videoutil;

import android.media.MediaPlayer;
import android.view.View;

/**
 * The clip is ready: the progress views and the status text are hidden and the clip starts.
 */
public class PreparedListener implements MediaPlayer.OnPreparedListener {
    private final Connection connection;

    public PreparedListener(Connection connection) {
        this.connection = connection;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        connection.progressBar.setVisibility(View.GONE);
        connection.progressText.setVisibility(View.GONE);
        connection.statusText.setVisibility(View.GONE);
        connection.videoView.start();
    }
}
