/*
 * Connects the player screen to the shared VideoService. onCreate hands the screen's SurfaceView
 * to VideoVar and to the service, fills the queue list from VideoVar.playingList, and registers
 * showTitle to run each time a video starts. onStop pauses a playing video when background audio
 * is off and sets pausedOnLeave, and onRestart reads that flag to resume playback. onDestroy
 * unregisters the listener. The service may still be null, and every service call is skipped then.
 */
package com.pro.call;

import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pro.call.adapter.PlayingAdapter;
import com.pro.call.model.VideoItem;
import com.pro.call.videoService.VideoService;

import sax.x.com.sax.videoplayerxxx.R;

/**
 * The player screen: the current video in the player view, its title, and the play queue.
 * Leaving the screen pauses playback unless background audio is on.
 */
public class PlayVideoActivity extends BaseActivity {
    SurfaceView playerView;
    TextView titleView;
    RecyclerView queueView;
    PlayingAdapter playingAdapter;
    /** Set when leaving paused playback, so coming back plays on. */
    boolean pausedOnLeave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        playerView = findViewById(R.id.playerView);
        titleView = findViewById(R.id.txtPlayingTitle);
        queueView = findViewById(R.id.playingRecycler);
        // Must come before the service calls below, because onPlayerScreenOpened may call
        // startPlayback, which attaches VideoVar.playerView as the surface.
        this.videoVar.playerView = playerView;

        playingAdapter = new PlayingAdapter(this);
        queueView.setLayoutManager(new LinearLayoutManager(this));
        queueView.setAdapter(playingAdapter);
        playingAdapter.setVideos(this.videoVar.playingList);
        // Called directly here because the listener is registered only after onPlayerScreenOpened,
        // so a start made by that call does not run showTitle.
        showTitle();

        VideoService service = this.videoVar.videoService;
        if (service != null) {
            // Closes any popup first, then restarts from 0 only when the player holds a different
            // path than the current video.
            service.onPlayerScreenOpened();
            service.setPlayerView(playerView, false);
            service.setPlaybackStartedListener(this::showTitle);
        }
    }

    private void showTitle() {
        VideoItem video = this.videoVar.currentVideo;
        if (video == null) {
            titleView.setText("");
        } else {
            // Falls back to the name when the title is null, for example "clip" for /x/clip.mp4.
            titleView.setText(video.getTitle() != null ? video.getTitle() : video.getName());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        VideoService service = this.videoVar.videoService;
        if (pausedOnLeave && service != null) {
            service.getPlayerManager().setPlayWhenReady(true);
        }
        // Cleared in every case, so one pause leads to at most one resume.
        pausedOnLeave = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        VideoService service = this.videoVar.videoService;
        // Without background audio, leaving the screen pauses playback.
        if (!this.videoVar.backgroundAudio && service != null && service.getPlayerManager().isPlaying()) {
            service.getPlayerManager().savePlaybackState();
            service.getPlayerManager().setPlayWhenReady(false);
            pausedOnLeave = true;
        }
    }

    @Override
    protected void onDestroy() {
        VideoService service = this.videoVar.videoService;
        if (service != null) {
            // Drops the service's reference to this screen's showTitle, so a later start cannot
            // update views of a destroyed screen.
            service.setPlaybackStartedListener(null);
        }
        super.onDestroy();
    }
}
