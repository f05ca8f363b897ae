package com.pro.call.videoService;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.pro.call.PlayVideoActivity;
import com.pro.call.PlayerManager;
import com.pro.call.VideoVar;
import com.pro.call.videokxUtil.AppPreferences;

import sax.x.com.sax.videoplayerxxx.R;

/**
 * Foreground service that owns the player, so playback goes on while no player screen shows. It
 * plays VideoVar's current video, on the player screen's view or in a small popup window over
 * other apps.
 */
public class VideoService extends Service {
    private static final String CHANNEL_ID = "video_playback";
    private static final int NOTIFICATION_ID = 1001;

    private final IBinder binder = new VideoServiceBinder();
    private final VideoVar videoVar = VideoVar.getInstance();
    private PlayerManager playerManager;
    private WindowManager windowManager;
    /** The popup window's view; null while no popup shows. */
    private SurfaceView popupView;
    /** The path of the video the player holds. */
    private String loadedPath;
    private Runnable playbackStartedListener;

    public class VideoServiceBinder extends Binder {
        public VideoService getService() {
            return VideoService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        playerManager = new PlayerManager(getApplicationContext());
        // The stored choice applies again after a restart.
        if (AppPreferences.getInstance(this).isBackgroundAudioEnabled()) {
            videoVar.enableBackgroundAudio();
        } else {
            videoVar.disableBackgroundAudio();
        }
        startForeground(NOTIFICATION_ID, buildNotification());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public PlayerManager getPlayerManager() {
        return playerManager;
    }

    /**
     * Plays VideoVar's current video from position (ms), in the popup window when popup is true
     * (and overlays are allowed), else on the player screen's view. A video other than the one
     * the player holds starts from 0.
     */
    public void startPlayback(long position, boolean popup) {
        if (!videoVar.getVideoPath().equals(loadedPath)) {
            position = 0;
        }
        if (popup) {
            showPopup();
        } else {
            setPlayerView(videoVar.playerView, false);
        }
        playerManager.preparePlayer(true, true);
        playerManager.getPlayer().seekTo(position);
        playerManager.setPlayWhenReady(true);
        loadedPath = videoVar.getVideoPath();
        videoVar.currentPosition = position;
        if (playbackStartedListener != null) {
            playbackStartedListener.run();
        }
    }

    /**
     * The player screen opened: it takes the video back from the popup, and a current video the
     * player does not hold yet starts from 0.
     */
    public void onPlayerScreenOpened() {
        removePopup();
        String path = videoVar.getVideoPath();
        if (path != null && !path.equals(loadedPath)) {
            startPlayback(0, false);
        }
    }

    /** The view the video shows in; popup false means a screen's view, which closes the popup. */
    public void setPlayerView(SurfaceView view, boolean popup) {
        if (!popup) {
            removePopup();
        }
        playerManager.getPlayer().setVideoSurfaceHolder(view == null ? null : view.getHolder());
    }

    /** Run each time a video starts (the player screen shows its title). */
    public void setPlaybackStartedListener(Runnable listener) {
        playbackStartedListener = listener;
    }

    private void showPopup() {
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            return;
        }
        if (popupView == null) {
            popupView = new SurfaceView(this);
            // Tapping the popup opens the player screen, which takes the video back.
            popupView.setOnClickListener(v -> {
                startActivity(new Intent(this, PlayVideoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                onPlayerScreenOpened();
            });
            float density = getResources().getDisplayMetrics().density;
            int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams((int) (240 * density), (int) (135 * density),
                    type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.BOTTOM | Gravity.END;
            windowManager.addView(popupView, params);
        }
        videoVar.popupMode = true;
        setPlayerView(popupView, true);
    }

    private void removePopup() {
        if (popupView != null) {
            windowManager.removeView(popupView);
            popupView = null;
        }
        videoVar.popupMode = false;
    }

    private Notification buildNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(getString(R.string.app_name))
                .setOngoing(true);
        return builder.build();
    }

    @Override
    public void onDestroy() {
        removePopup();
        playerManager.release();
        videoVar.videoService = null;
        super.onDestroy();
    }
}
