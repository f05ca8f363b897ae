/*
 * Base for the app's screens: onCreate applies the stored theme, starts and binds VideoService and
 * hides the system bars, and subclasses fill in the empty hooks onStoragePermissionGranted,
 * onVideosLoaded and updateTitleWithCount. Once connected, the service is stored in the VideoVar
 * singleton. Callers can also leave a pending playback request there, and the connection callback
 * runs it. Storage checks go through VideoUtils, which must be given the application context
 * before any check and which receives the permission results forwarded from
 * onRequestPermissionsResult. Playback resumes from VideoVar.currentPosition when overlay drawing
 * is allowed or when the overlay settings screen returns.
 */
package com.pro.call;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.pro.call.permission.PermissionCallback;
import com.pro.call.fragment.BaseFragment;
import com.pro.call.fragment.FolderListFragment;
import com.pro.call.model.VideoItem;
import com.pro.call.videoService.VideoService;
import com.pro.call.videokxUtil.AppPreferences;
import com.pro.call.videokxUtil.VideoUtils;

import java.util.ArrayList;

import sax.x.com.sax.videoplayerxxx.R;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every subclass instance. startVideoService sets it on each call,
     * and resumePlayback only calls into the service once it is non-null.
     */
    protected static Intent serviceIntent;
    /**
     * Process-wide state shared by all screens: the bound service, the current video and folder,
     * and flags such as pendingPlayback, selectionMode and refreshNeeded.
     */
    VideoVar videoVar = VideoVar.getInstance();
    /**
     * Holds bindService's return value, so it becomes true as soon as a binding is accepted,
     * before onServiceConnected runs; onDestroy reads it to decide whether to unbind.
     */
    boolean serviceConnected;
    boolean returnedFromOverlaySettings = false;
    /**
     * Default list shown by the base class; subclasses replace it in onCreate, and
     * onConfigurationChanged forwards orientation changes to whichever instance is current.
     */
    BaseFragment listFragment = new FolderListFragment();
    protected ServiceConnection serviceConnection = new ServiceConnection() {
        @Override // android.content.ServiceConnection
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder must be a VideoService.VideoServiceBinder or the cast throws; the service
            // is published in VideoVar so every screen reaches the same instance.
            VideoVar.getInstance().videoService = ((VideoService.VideoServiceBinder) iBinder).getService();
            // If the user came back from overlay settings before the binding finished, playback is
            // resumed here too, now that the service exists.
            if (BaseActivity.this.returnedFromOverlaySettings) {
                BaseActivity.this.resumePlayback();
            }
            // A video opened from outside the app waits for the service before it starts playing
            if (videoVar.pendingPlayback) {
                videoVar.pendingPlayback = false;
                // The externally opened video starts from position 0; then overlay permission is
                // checked, asking the user if it is missing, and this screen closes.
                videoVar.videoService.startPlayback(0L, false);
                BaseActivity.this.requestOverlayPermission(BaseActivity.this, true);
                BaseActivity.this.finish();
            }
        }

        @Override // android.content.ServiceConnection
        public void onServiceDisconnected(ComponentName componentName) {
            BaseActivity.this.serviceConnected = false;
        }
    };
    /**
     * Request code for the overlay settings screen, matched in onActivityResult.
     */
    int overlayRequestCode = 1;
    /**
     * Storage permissions are requested one at a time: READ first from checkStoragePermissions,
     * then WRITE from onPermissionGranted.
     */
    protected final PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onPermissionDenied() {
            // A denial of either storage permission closes the activity.
            BaseActivity.this.finish();
        }

        @Override
        public void onPermissionGranted() {
            // Both granted: the subclass hook runs, so it runs only once both requests have
            // succeeded.
            if (VideoUtils.isPermissionGranted("android.permission.READ_EXTERNAL_STORAGE") && VideoUtils.isPermissionGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
                BaseActivity.this.onStoragePermissionGranted();
            } else if (!VideoUtils.isPermissionGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
                // Reached after READ was granted; WRITE is requested with the same callback, so
                // its grant comes back here and passes the first test.
                VideoUtils.requestPermission(BaseActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE", BaseActivity.this.permissionCallback);
            }
        }
    };

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    protected void onStoragePermissionGranted() {
    }

    public void updateTitleWithCount() {
    }

    /**
     * API 12 through 18 set the raw visibility value 8; API 19 and later use sticky immersive mode
     * with the navigation bar hidden.
     */
    public void hideSystemUi() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * On API 26 and later a service started while the app may be in the background needs
     * startForegroundService. An IllegalStateException from either start call is logged, and then
     * no binding is attempted.
     */
    public void startVideoService() {
        serviceIntent = new Intent(this, VideoService.class);
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(serviceIntent);
            } else {
                startService(serviceIntent);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        }
        // BIND_AUTO_CREATE creates the service if it is not already running; the connection
        // arrives later through serviceConnection.
        this.serviceConnected = bindService(serviceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Already granted: the hook runs at once. Otherwise only READ is requested here, and
     * permissionCallback chains the WRITE request.
     */
    protected void checkStoragePermissions() {
        if (VideoUtils.isPermissionGranted("android.permission.READ_EXTERNAL_STORAGE") && VideoUtils.isPermissionGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            onStoragePermissionGranted();
        } else {
            VideoUtils.requestPermission(this, "android.permission.READ_EXTERNAL_STORAGE", this.permissionCallback);
        }
    }

    public void resumePlayback() {
        if (serviceIntent != null) {
            // Resumes at the position stored in VideoVar; the true flag marks this as a resume,
            // unlike the 0L, false start used for external videos.
            VideoVar.getInstance().videoService.startPlayback(this.videoVar.currentPosition, true);
        }
    }

    /**
     * Below API 23 overlay drawing needs no runtime grant, so playback resumes. Later versions
     * resume only if Settings.canDrawOverlays allows it; otherwise, when askIfMissing is set, the
     * overlay permission screen for this package opens with overlayRequestCode, and with
     * askIfMissing false nothing happens.
     */
    @SuppressLint({"NewApi"})
    public void requestOverlayPermission(Context context, boolean askIfMissing) {
        if (Build.VERSION.SDK_INT <= 22) {
            resumePlayback();
        } else if (Settings.canDrawOverlays(context)) {
            resumePlayback();
        } else if (askIfMissing) {
            startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + context.getPackageName())), this.overlayRequestCode);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the overlay settings screen (request code overlayRequestCode; that screen answers
        // with its own result code), the flag is set so the next service connection also resumes playback.
        if (this.overlayRequestCode == requestCode) {
            this.returnedFromOverlaySettings = true;
            resumePlayback();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Subclasses may swap listFragment, so the null check guards the call.
        if (this.listFragment != null) {
            this.listFragment.onLayoutChanged(configuration.orientation);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // VideoUtils checks permissions against this context, so it is set before any check.
        VideoUtils.init(getApplicationContext());
        int themeColor = AppPreferences.getInstance(this).getThemeColor();
        // Any stored value outside 0..10 falls back to theme 0, so a stored 12 gives
        // AppThemeLightBasic0.
        if (themeColor < 0 || themeColor > 10) {
            themeColor = 0;
        }
        // Values 0 to 10 each select AppThemeLightBasicN; setTheme runs before super.onCreate so
        // the theme is in place when the activity's views are created.
        if (themeColor == 0) {
            setTheme(R.style.AppThemeLightBasic0);
        } else if (themeColor == 1) {
            setTheme(R.style.AppThemeLightBasic1);
        }
        if (themeColor == 2) {
            setTheme(R.style.AppThemeLightBasic2);
        }
        if (themeColor == 3) {
            setTheme(R.style.AppThemeLightBasic3);
        }
        if (themeColor == 4) {
            setTheme(R.style.AppThemeLightBasic4);
        }
        if (themeColor == 5) {
            setTheme(R.style.AppThemeLightBasic5);
        }
        if (themeColor == 6) {
            setTheme(R.style.AppThemeLightBasic6);
        }
        if (themeColor == 7) {
            setTheme(R.style.AppThemeLightBasic7);
        }
        if (themeColor == 8) {
            setTheme(R.style.AppThemeLightBasic8);
        }
        if (themeColor == 9) {
            setTheme(R.style.AppThemeLightBasic9);
        }
        if (themeColor == 10) {
            setTheme(R.style.AppThemeLightBasic10);
        }
        super.onCreate(bundle);
        // Every subclass starts and binds the service on each creation, before its own onCreate
        // code runs.
        startVideoService();
        hideSystemUi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only this activity's own binding is released, whether or not its connection has arrived.
        if (this.serviceConnected) {
            unbindService(this.serviceConnection);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go to VideoUtils, the same helper that issued the requests through
        // requestPermission.
        VideoUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onVideosLoaded(ArrayList<VideoItem> videos) {
    }
}
