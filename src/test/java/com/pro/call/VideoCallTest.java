/*
 * Robolectric tests that drive the video-call screens: the first screen, the matching screen with
 * its countdown, the call screen and the exit screen. Each test builds an activity, advances the
 * paused main looper with idle(), and reads the next started intent from the activity's shadow to
 * see which screen comes next. setUp registers a back camera at id 0 and a front camera at id 1
 * and saves ad settings carrying a banner id before any activity is built. tearDown clears the
 * timer property and the shadow's static camera list so no test inherits another's cameras.
 */
package com.pro.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.pro.call.videocall.ads.AdConfig;
import com.pro.call.videocall.ads.AdConfigLoader;
import com.pro.call.videocall.videoactivity.VideoCallExit;
import com.pro.call.videocall.videoactivity.VideoCallFirst;
import com.pro.call.videocall.videoactivity.VideoCallSecond;
import com.pro.call.videocall.videoutil.CameraPreview;
import com.pro.call.videocall.videoutil.Connection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

import sax.x.com.sax.videoplayerxxx.R;

/**
 * Runs on Robolectric, so activities, views, the main looper, the camera and the audio manager are
 * simulated on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {

    @Before
    public void setUp() {
        // Set before any activity is built so the countdowns the screens start run as real timers
        // on the main looper, which idle() then moves forward; tearDown clears it again.
        System.setProperty("robolectric.useRealCountDownTimer", "true");
        // Id order matters: the call tests expect the front camera to open as id 1 and a switch to
        // go to id 0.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        // Splash has saved the ad ids; Connection needs the banner id.
        AdConfig ids = new AdConfig();
        ids.setBannerId("banner");
        new AdConfigLoader(RuntimeEnvironment.getApplication()).saveSettings(ids);
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.useRealCountDownTimer");
        // The shadow keeps camera info statically, so without this the single-camera list of one
        // test would leak into the next.
        ShadowCamera.clearCameraInfo();
    }

    /**
     * Registers a camera with the shadow under the given id; only the facing field is set.
     */
    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    private static void idle(long ms) {
        // Moves the looper clock forward by ms and runs every posted task and timer tick that
        // falls due, e.g. idle(3500) brings a countdown 3.5 s nearer its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps, runs posted work, returns the next started activity or null. */
    private static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(100);
        // getNextStartedActivity removes the intent it returns, so a later call yields the
        // following start or null.
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> expected, Intent started) {
        // A null intent, meaning nothing was started, fails here with a NullPointerException
        // rather than an assertion message.
        assertEquals(expected.getName(), started.getComponent().getClassName());
    }

    private static boolean hasAd(Activity a, int containerId) {
        // True when the ad container holds exactly one child; the id must name a ViewGroup or the
        // cast throws.
        return ((ViewGroup) a.findViewById(containerId)).getChildCount() == 1;
    }

    @Test
    public void firstScreen_picturesMenuAndBack() {
        VideoCallFirst a = Robolectric.buildActivity(VideoCallFirst.class).setup().get();
        // setup() runs create, start and resume; the short idle lets posted work add the banner
        // view.
        idle(100);
        assertTrue(hasAd(a, R.id.adMobView_main));
        assertOpens(VideoCallSecond.class, tap(a, R.id.male_iv));
        assertOpens(VideoCallSecond.class, tap(a, R.id.f_male_iv));
        // Back from the first screen leads to OpenActivity.
        a.onBackPressed();
        idle(100);
        assertOpens(OpenActivity.class, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void firstScreen_actionBarMenuOpensThePrivacyPolicy() {
        OpenActivity open = Robolectric.buildActivity(OpenActivity.class).setup().get();
        // The first screen is built from the intent OpenActivity's videocall button starts, so it
        // sees the same launch a user would.
        VideoCallFirst a = Robolectric.buildActivity(VideoCallFirst.class, tap(open, R.id.videocall)).setup().get();
        idle(100);
        assertTrue(a.getSupportActionBar().isShowing());
        Menu menu = ((Toolbar) a.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        // Both items are expected to open the same policy address with ACTION_VIEW.
        assertEquals(2, menu.size());
        for (int item : new int[] {R.id.item1, R.id.item2}) {
            assertTrue(menu.performIdentifierAction(item, 0));
            Intent view = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://privacy.example/policy", view.getDataString());
        }
    }

    @Test
    public void secondScreen_permissionHeld_opensConnectionAfterCountdown() {
        // Granted before setup so the screen takes the permission-held path from its first start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<VideoCallSecond> second = Robolectric.buildActivity(VideoCallSecond.class).setup();
        VideoCallSecond a = second.get();
        assertEquals("CANCEL", ((Button) a.findViewById(R.id.start_btn)).getText().toString());
        idle(100);
        assertEquals(View.VISIBLE, a.findViewById(R.id.matching_tv).getVisibility());
        a.findViewById(R.id.start_btn).performClick(); // starts the countdown afresh: still one call
        // Timeline: the tap restarts the countdown near 100 ms; 3500 ms later nothing has opened,
        // 1000 ms more and Connection has, so it ends between 3.5 and 4.5 s after the tap.
        idle(3500);
        assertNull(shadowOf(a).getNextStartedActivity());
        idle(1000);
        assertOpens(Connection.class, shadowOf(a).getNextStartedActivity());
        assertTrue(a.connectionStarted);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.matching_tv).getVisibility());
        // A further 5 s with no start shows the countdown opens Connection only once.
        idle(5000);
        assertNull(shadowOf(a).getNextStartedActivity());

        second.pause().stop().restart().start().resume(); // back on the screen, the countdown runs again
        // Back is pressed after the countdown was restarted on resume; after pause, stop and 5 s
        // of idling only VideoCallFirst has been started.
        a.onBackPressed();
        second.pause().stop();
        idle(5000);
        assertOpens(VideoCallFirst.class, shadowOf(a).getNextStartedActivity());
        assertNull(shadowOf(a).getNextStartedActivity()); // no call opens once the user has left
    }

    @Test
    public void secondScreen_permissionDenied_asksAgain_andTapStartsCountdown() {
        VideoCallSecond a = Robolectric.buildActivity(VideoCallSecond.class).setup().get();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        // Request code 200, asking for CAMERA then RECORD_AUDIO in that order.
        assertEquals(200, req.requestCode);
        assertEquals(Manifest.permission.CAMERA, req.requestedPermissions[0]);
        assertEquals(Manifest.permission.RECORD_AUDIO, req.requestedPermissions[1]);

        int denied = PackageManager.PERMISSION_DENIED;
        // Both denied: the screen shows a toast and a dialog whose positive button asks again,
        // checked by the new request being a different object.
        a.onRequestPermissionsResult(200, req.requestedPermissions, new int[] {denied, denied});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(shadowOf(a).getLastRequestedPermission() != req);

        // Without the permission, a tap on the button starts the countdown too.
        a.findViewById(R.id.start_btn).performClick();
        // 4500 ms covers the countdown window measured in the permission-held test.
        idle(4500);
        assertOpens(Connection.class, shadowOf(a).getNextStartedActivity());
    }

    /**
     * Builds Connection through resume and runs 100 ms of posted work; the clip has no URI yet at
     * that point.
     */
    private Connection startCall() {
        Connection c = Robolectric.buildActivity(Connection.class).setup().get();
        idle(100);
        return c;
    }

    private static ShadowVideoView startClip(Connection c) {
        // One more second is enough for the screen to set the clip URI; tests then fire the
        // prepared and completion listeners by hand through the returned shadow.
        idle(1000);
        return shadowOf(c.videoView);
    }

    @Test
    public void connection_previewClipHangUpAndEnd() {
        Connection c = startCall();
        assertNull(shadowOf(c.videoView).getVideoURIString());
        assertEquals(View.VISIBLE, c.findViewById(R.id.text).getVisibility());
        // Before the clip: front camera (id 1) open, its CameraPreview first in frameLayout,
        // banner present, progress bar hidden.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(((ViewGroup) c.findViewById(R.id.frameLayout)).getChildAt(0) instanceof CameraPreview);
        assertTrue(hasAd(c, R.id.adMobView));
        assertEquals(View.GONE, c.findViewById(R.id.progressbar).getVisibility());

        ShadowVideoView video = startClip(c);
        // The URI ends with the raw clip's resource id; while it loads, the progress bar, its text
        // and frameLayout1 are shown.
        assertTrue(video.getVideoURIString().endsWith("/" + R.raw.clip));
        assertEquals(View.VISIBLE, c.findViewById(R.id.progressbar).getVisibility());
        assertEquals(View.VISIBLE, c.findViewById(R.id.pText).getVisibility());
        assertEquals(View.VISIBLE, c.findViewById(R.id.frameLayout1).getVisibility());

        // Hang-up before the clip is prepared: only the toast.
        assertNull(tap(c, R.id.phone_iv));
        assertEquals("Cancel after 5 second", ShadowToast.getTextOfLatestToast());

        // Robolectric never prepares a clip itself, so the listener is called directly with a null
        // player.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, c.findViewById(R.id.progressbar).getVisibility());
        assertEquals(View.GONE, c.findViewById(R.id.pText).getVisibility());
        assertEquals(View.GONE, c.findViewById(R.id.text).getVisibility());
        // START shows the prepared handler began playback after hiding the loading views.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Once prepared, hang-up, clip completion and back each open the exit screen.
        assertOpens(VideoCallExit.class, tap(c, R.id.phone_iv));
        video.getOnCompletionListener().onCompletion(new MediaPlayer());
        assertOpens(VideoCallExit.class, shadowOf(c).getNextStartedActivity());
        c.onBackPressed();
        assertOpens(VideoCallExit.class, shadowOf(c).getNextStartedActivity());
    }

    @Test
    public void connection_speakerMicAndCameraSwitch() {
        // The controller is kept so the test can later pause, stop and resume the call.
        ActivityController<Connection> call = Robolectric.buildActivity(Connection.class).setup();
        Connection c = call.get();
        AudioManager audio = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        ImageView volume = c.findViewById(R.id.volume_iv);
        ImageView mic = c.findViewById(R.id.mic_iv);

        // First speaker press: speaker_off icon, music stream volume 0, speakerphone off; the
        // second press restores a nonzero volume and speakerphone.
        volume.performClick();
        assertEquals(R.drawable.speaker_off, shadowOf(volume.getDrawable()).getCreatedFromResId());
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(audio.isSpeakerphoneOn());
        // The mic keeps its own state: its first press mutes, whatever the speaker shows.
        mic.performClick();
        assertEquals(R.drawable.mic_off, shadowOf(mic.getDrawable()).getCreatedFromResId());
        assertTrue(audio.isMicrophoneMute());
        volume.performClick();
        assertEquals(R.drawable.speaker_on, shadowOf(volume.getDrawable()).getCreatedFromResId());
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);
        assertTrue(audio.isSpeakerphoneOn());
        mic.performClick();
        assertEquals(R.drawable.mic_on, shadowOf(mic.getDrawable()).getCreatedFromResId());
        assertFalse(audio.isMicrophoneMute());

        // The call starts on the front camera (1); each switch changes side.
        View switchCamera = c.findViewById(R.id.switch_camera_iv);
        int[] sides = {0, 1, 0};
        for (int side : sides) {
            // Each switch releases the camera held before it, opens the other id and starts its
            // preview.
            Camera held = c.camera;
            switchCamera.performClick();
            assertTrue(shadowOf(held).isReleased());
            assertEquals(side, ShadowCamera.getLastOpenedCameraId());
            assertTrue(shadowOf(c.camera).isPreviewing());
        }
        // Out of sight (the exit screen) the camera is free for other apps; back on the call the
        // front one is open again, and the next switch goes to the back one.
        Camera held = c.camera;
        call.pause().stop();
        assertTrue(shadowOf(held).isReleased());
        call.restart().start().resume();
        // Although the loop left camera 0 open, resuming opens id 1 again.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(c.camera).isPreviewing());
        switchCamera.performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void connection_singleCamera_switchKeepsIt() {
        // A phone without a front camera starts the call on its back one.
        for (int facing : new int[] {Camera.CameraInfo.CAMERA_FACING_FRONT, Camera.CameraInfo.CAMERA_FACING_BACK}) {
            // Each pass leaves a single camera at id 0, first front-facing, then back-facing.
            ShadowCamera.clearCameraInfo();
            addCamera(0, facing);
            Connection c = startCall();
            Camera only = c.camera;
            c.findViewById(R.id.switch_camera_iv).performClick();
            // Reference equality: with one camera the switch neither reopens nor releases it and
            // its preview keeps running.
            assertTrue(c.camera == only);
            assertFalse(shadowOf(only).isReleased());
            assertTrue(shadowOf(only).isPreviewing());
        }
    }

    @Test
    public void connection_reportCancelAndOk() {
        Connection c = startCall();
        c.findViewById(R.id.switch_report_iv).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title is read through appcompat's alertTitle view id.
        assertEquals("Report User",
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Cancel closes the dialog and starts nothing; OK on a fresh dialog closes it and opens
        // the exit screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(c).getNextStartedActivity());

        c.findViewById(R.id.switch_report_iv).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(dialog.isShowing());
        assertOpens(VideoCallExit.class, shadowOf(c).getNextStartedActivity());
    }

    @Test
    public void exitScreen_continueAndBackOpenSecond() {
        VideoCallExit a = Robolectric.buildActivity(VideoCallExit.class).setup().get();
        idle(100);
        assertTrue(hasAd(a, R.id.adMobView_exit));
        // Continue and back both lead to the matching screen.
        assertOpens(VideoCallSecond.class, tap(a, R.id.continue_btn));
        a.onBackPressed();
        idle(100);
        assertOpens(VideoCallSecond.class, shadowOf(a).getNextStartedActivity());
    }
}
