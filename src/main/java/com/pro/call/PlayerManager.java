/*
 * Owns a single SimpleExoPlayer, built in the constructor with an adaptive track selector and a
 * data source whose user agent carries the app name. The player is set to start playing as soon as
 * it is ready. preparePlayer reads the video path from the VideoVar singleton on each call.
 * savePlaybackState writes the position and the play flag back into that same singleton, so the
 * two share state through VideoVar. After release the player field is null: the guarded methods do
 * nothing and both getters return null.
 */
package com.pro.call;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import sax.x.com.sax.videoplayerxxx.R;

/**
 * This class contains all the functionality relating to {@link SimpleExoPlayer}
 */

public class PlayerManager {
    private SimpleExoPlayer exoPlayer;
    private DataSource.Factory dataSourceFactory;
    private DefaultTrackSelector trackSelector;
    /**
     * The shared singleton that holds the saved position, the playing flag and the current video
     * path.
     */
    VideoVar videoVar = VideoVar.getInstance();
    Context context;

    public PlayerManager(Context appContext) {
        super();
        this.context = appContext;
        // create ExoPlayer instance
        initPlayer();

    }

    private void initPlayer() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context,context.getString(R.string.app_name)));
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        // The player is built from the track selector created just above, so trackSelector must
        // exist before this line.
        exoPlayer = ExoPlayerFactory.newSimpleInstance(context,trackSelector);
        // set condition of using ExoPlayer when ready
        exoPlayer.setPlayWhenReady(true);

    }

    public SimpleExoPlayer getPlayer() {
        return exoPlayer;
    }

    /**
     * Reports the play-when-ready flag, not whether frames are actually advancing. A paused,
     * buffering or ended player that is still set to play returns true.
     */
    public boolean isPlaying() {
        if (exoPlayer == null) return false;
        return exoPlayer.getPlayWhenReady();
    }


    public SimpleExoPlayer getCurrentPlayer() {
        return exoPlayer;
    }

    /**
     * Does nothing after release, so any values saved earlier stay in VideoVar.
     */
    public void savePlaybackState() {
        if (exoPlayer == null)
            return;

        // save the current playback state and position
        videoVar.currentPosition = exoPlayer.getCurrentPosition();
        videoVar.playing = exoPlayer.getPlayWhenReady();
    }

    /**
     * Has no null guard, so it may only be called before release. The path is parsed as a URI on
     * every call, and the two flags are passed straight to ExoPlayer's prepare.
     */
    public void preparePlayer(boolean resetPosition, boolean resetState) {
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).setExtractorsFactory(extractorsFactory).createMediaSource(Uri.parse(VideoVar.getInstance().getVideoPath()));

        exoPlayer.prepare(mediaSource, resetPosition, resetState);
    }

    // release the ExoPlayer instance
    public void release() {
        // Nulling the fields makes later calls to release and to the guarded setters no-ops.
        // dataSourceFactory is kept.
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
            trackSelector = null;
        }
    }


    public void setPlayWhenReady(boolean playWhenReady) {
        if (exoPlayer == null)
            return;
        exoPlayer.setPlayWhenReady(playWhenReady);
    }

    public void setVolume(float vol) {
        if (exoPlayer == null)
            return;
        exoPlayer.setVolume(vol);
    }

}
