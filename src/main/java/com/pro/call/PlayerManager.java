package com.pro.call;

import android.content.Context;
import android.net.Uri;

import c.i.b.a.f0;
import c.i.b.a.j;
import c.i.b.a.o0.e_2;
import c.i.b.a.q0.a_2;
import c.i.b.a.q0.c_2;
import c.i.b.a.r0.g;
import c.i.b.a.r0.k;
import c.i.b.a.r0.m;
import c.i.b.a.s0.z;

import sax.x.com.sax.videoplayerxxx.R;

/**
 * This class contains all the functionality relating to {@link f0}
 */

public class PlayerManager {
    /**
     * After release() this field is null. The null checks in isPlaying, savePlaybackState and the
     * setters then make those calls do nothing.
     */
    private f0 exoPlayer;
    private g.a_2 dataSourceFactory;
    private c_2 trackSelector;
    VideoVar videoVar = VideoVar.getInstance();
    Context context;

    /**
     * The context is kept for the manager's lifetime and used again in initPlayer to read
     * app_name.
     */
    public PlayerManager(Context appContext) {
        super();
        this.context = appContext;
        // create ExoPlayer instance
        initPlayer();

    }

    private void initPlayer() {
        k bandwidthMeter = new k();
        dataSourceFactory = new m(context, z.y(context,context.getString(R.string.app_name)));
        a_2.a_3 videoTrackSelectionFactory =
                new a_2.a_3(bandwidthMeter);
        trackSelector = new c_2(videoTrackSelectionFactory);
        exoPlayer = j.a(context,trackSelector);
        // set condition of using ExoPlayer when ready
        exoPlayer.s(true);

    }

    /**
     * getPlayer and getCurrentPlayer return the same field, which is null after release().
     */
    public f0 getPlayer() {
        return exoPlayer;
    }

    public boolean isPlaying() {
        if (exoPlayer == null) return false;
        return exoPlayer.g();
    }


    public f0 getCurrentPlayer() {
        return exoPlayer;
    }

    /**
     * Writes into the shared VideoVar instance, so every reader of VideoVar sees the saved
     * position and playing flag.
     */
    public void savePlaybackState() {
        if (exoPlayer == null)
            return;

        // save the current playback state and position
        videoVar.currentPosition = exoPlayer.I();
        videoVar.playing = exoPlayer.g();
    }

    /**
     * No null check: calling this after release() throws. The video path is read from VideoVar at
     * call time, so set it before preparing.
     */
    public void preparePlayer(boolean resetPosition, boolean resetState) {
        c.i.b.a.l0.c_2 extractorsFactory = new c.i.b.a.l0.c_2();
        e_2 mediaSource = new e_2.b_2(dataSourceFactory).b(extractorsFactory).a(Uri.parse(VideoVar.getInstance().getVideoPath()));

        exoPlayer.b(mediaSource, resetPosition, resetState);
    }

    // release the ExoPlayer instance
    public void release() {
        if (exoPlayer != null) {
            exoPlayer.a();
            exoPlayer = null;
            trackSelector = null;
        }
    }


    public void setPlayWhenReady(boolean playWhenReady) {
        if (exoPlayer == null)
            return;
        exoPlayer.s(playWhenReady);
    }

    public void setVolume(float vol) {
        if (exoPlayer == null)
            return;
        exoPlayer.e0(vol);
    }

}
