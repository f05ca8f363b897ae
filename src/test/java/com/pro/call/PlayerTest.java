/*
 * Tests the video player under Robolectric: taps and option sheets on FolderDetailActivity and
 * FirstActivity start playback through VideoService, PlayVideoActivity shows and edits the queue,
 * and popup, opening from another app and background audio are checked. Every media player created
 * is recorded through ShadowMediaPlayer's create listener, so playing() can inspect the newest one
 * and map its data source back to a video title. setUp gets three videos from openFolder and a
 * service from bindService, both statically imported from VideoOptionsTest, and tearDown calls
 * clearVideoVar there after every test. VideoVar is reached through getInstance, and its fields
 * such as playingList, currentVideo and currentPosition carry the state the tests check.
 */
package com.pro.call;

import static com.pro.call.VideoOptionsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pro.call.model.VideoItem;
import com.pro.call.videoService.VideoService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sax.x.com.sax.videoplayerxxx.R;

/** Player (issue 7): the service plays, PlayVideoActivity and its queue, popup, play audio, open from another app, background audio. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Filled in creation order; playing() and the background-audio test read the last entry.
     */
    final List<ShadowMediaPlayer> players = new ArrayList<>();
    Application app;
    ArrayList<VideoItem> videos;
    VideoService service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Set before any screen or service starts, so no created player is missed.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        videos = openFolder("alpha.mp4", "beta.mp4", "gamma.mp4");
        service = bindService();
    }

    @After
    public void tearDown() {
        clearVideoVar();
    }

    /** The file the player holds, once it has started playing. */
    String playing() {
        settle();
        // Takes the newest player; an empty list throws IndexOutOfBoundsException, so a test
        // expecting no playback checks players.isEmpty() instead.
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        for (VideoItem v : videos) {
            // Compares DataSource values built from each video's path; a source matching no video
            // falls back to its own string form.
            if (DataSource.toDataSource(v.getPath()).equals(player.getDataSource())) return v.getTitle();
        }
        return player.getDataSource().toString();
    }

    /** The service's popup window: the SurfaceView added to the window manager, or null. */
    View popup() {
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Extracts the Robolectric shadow of the window manager to list views added to it; the
        // first SurfaceView found counts as the popup.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (view instanceof SurfaceView) return view;
        }
        return null;
    }

    FolderDetailActivity folderScreen() {
        FolderDetailActivity screen = Robolectric.buildActivity(FolderDetailActivity.class).setup().get();
        settle();
        return screen;
    }

    PlayVideoActivity playerScreen(Intent started) {
        // Fails at once if the started intent names any screen other than PlayVideoActivity.
        assertEquals(PlayVideoActivity.class.getName(), started.getComponent().getClassName());
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, started).setup().get();
        settle();
        return player;
    }

    @Test
    public void tappingARowPlaysItAndTheQueueShowsTheFolder() {
        FolderDetailActivity screen = folderScreen();
        RecyclerView list = screen.findViewById(R.id.recyclerViews);
        // Tapping row 1 already plays beta, before the player screen is built from the started
        // intent.
        row(list, 1).performClick();
        assertEquals("beta", playing());
        PlayVideoActivity player = playerScreen(shadowOf(screen).getNextStartedActivity());
        // The screen's playerView must be the same object VideoVar holds.
        assertSame(player.findViewById(R.id.playerView), VideoVar.getInstance().playerView);
        assertEquals("beta", ((TextView) player.findViewById(R.id.txtPlayingTitle)).getText().toString());

        RecyclerView queue = player.findViewById(R.id.playingRecycler);
        assertEquals(3, queue.getAdapter().getItemCount());
        View third = row(queue, 2);
        assertEquals(queue.getWidth(), third.getWidth()); // each row spans the list
        assertEquals("gamma", ((TextView) third.findViewById(R.id.txtVideoTitle)).getText().toString());
        // Duration and path texts must equal the VideoItem's own getDuration and getPath strings.
        assertEquals(videos.get(2).getDuration(), ((TextView) third.findViewById(R.id.txtVideoDuration)).getText().toString());
        assertEquals(videos.get(2).getPath(), ((TextView) third.findViewById(R.id.txtVideoPath)).getText().toString());
        third.performClick();
        assertEquals("gamma", playing());
        // Switching to another video starts it from position 0.
        assertEquals(0, VideoVar.getInstance().currentPosition);
        assertEquals("gamma", ((TextView) player.findViewById(R.id.txtPlayingTitle)).getText().toString());

        View remove = third.findViewById(R.id.btn_remove_to_playingList);
        // Removing gamma at row 2 shrinks both the adapter and VideoVar's playingList from three
        // to two.
        remove.performClick();
        assertEquals(2, queue.getAdapter().getItemCount());
        assertEquals(2, VideoVar.getInstance().playingList.size());
        remove.performClick(); // the row's old position is now out of range: nothing changes
        assertEquals(2, queue.getAdapter().getItemCount());
        // beta keeps position 1 after the removal.
        assertEquals("beta", ((TextView) row(queue, 1).findViewById(R.id.txtVideoTitle)).getText().toString());
    }

    @Test
    public void anotherVideoStartsFromItsBeginningAndTheHeldOneWhereItWasLeft() {
        // With background audio off, stopping the player screen stores how far playback got, at
        // least 9000 ms after 9 seconds of looper time.
        VideoVar.getInstance().disableBackgroundAudio();
        FolderDetailActivity screen = folderScreen();
        RecyclerView list = screen.findViewById(R.id.recyclerViews);
        row(list, 0).performClick();
        ActivityController<PlayVideoActivity> player = Robolectric.buildActivity(PlayVideoActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        player.pause().stop();
        long left = VideoVar.getInstance().currentPosition;
        assertTrue(left >= 9000);
        option(list, 0, R.id.option_play_audio);
        // Choosing the held video again keeps the stored position, while choosing beta next starts
        // it from 0.
        assertEquals(left, VideoVar.getInstance().currentPosition);
        option(list, 1, R.id.option_play_audio);
        assertEquals("beta", playing());
        assertEquals(0, VideoVar.getInstance().currentPosition);
    }

    @Test
    public void aRowTappedBeforeTheServiceIsBoundPlaysNothing() {
        // declareComponentUnbindable makes bindService fail, so VideoService never connects for
        // this screen.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, VideoService.class));
        FolderDetailActivity screen = folderScreen();
        row(screen.findViewById(R.id.recyclerViews), 0).performClick();
        // A plain tap then creates no media player and starts no screen.
        assertTrue(players.isEmpty());
        assertNull(shadowOf(screen).getNextStartedActivity());
        row(screen.findViewById(R.id.recyclerViews), 0).performLongClick();
        shadowOf(screen).clickMenuItem(R.id.action_play); // a selection still opens the player screen
        assertEquals(PlayVideoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void folderSheetPlaysWithOrWithoutTheScreen() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        settle();
        RecyclerView folders = first.findViewById(R.id.recyclerView);
        // option_play_audio plays without starting a screen, while option_play plays and also
        // opens PlayVideoActivity.
        option(folders, 0, R.id.option_play_audio);
        assertEquals("alpha", playing());
        assertNull(shadowOf(first).getNextStartedActivity());

        option(folders, 0, R.id.option_play);
        assertEquals("alpha", playing());
        playerScreen(shadowOf(first).getNextStartedActivity());

        shadowOf(first).clickMenuItem(R.id.action_go_to_playing);
        playerScreen(shadowOf(first).getNextStartedActivity());
        // go_to_playing opens the player with slide_in_left as its enter animation.
        assertEquals(R.anim.slide_in_left, shadowOf(first).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void videoSheetPlaysAudioAndPopupOnceTheOverlayIsAllowed() {
        FolderDetailActivity screen = folderScreen();
        RecyclerView list = screen.findViewById(R.id.recyclerViews);
        option(list, 2, R.id.option_play_audio);
        assertEquals("gamma", playing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Without overlay permission the popup option asks for the system overlay settings screen
        // for a result and adds no popup.
        ShadowSettings.setCanDrawOverlays(false);
        option(list, 1, R.id.option_play_popup);
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", settings.getAction());
        assertNull(popup());

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(screen).receiveResult(settings, 0, null); // the settings screen answers RESULT_CANCELED
        // With the permission now given, the result, whatever its code, starts beta in popup mode.
        assertEquals("beta", playing());
        assertTrue(VideoVar.getInstance().isPopupMode());
        // Clicking the popup surface opens PlayVideoActivity through the application context, ends
        // popup mode and removes the window.
        popup().performClick();
        playerScreen(shadowOf(app).getNextStartedActivity());
        assertFalse(VideoVar.getInstance().isPopupMode());
        assertNull(popup());
    }

    @Test
    public void selectionPlayPlaysTheSelectedFromTheFirst() {
        FolderDetailActivity screen = folderScreen();
        RecyclerView list = screen.findViewById(R.id.recyclerViews);
        row(list, 1).performLongClick();
        // After the long click, the taps on rows 1 and 2 leave beta and gamma selected, as the
        // two-video queue starting at beta shows.
        row(list, 1).performClick();
        row(list, 2).performClick();
        // Clearing drops players from the earlier taps, so playing() sees only the one action_play
        // creates.
        players.clear();
        shadowOf(screen).clickMenuItem(R.id.action_play);
        assertEquals("beta", playing());
        assertEquals(2, VideoVar.getInstance().playingList.size());
        PlayVideoActivity player = playerScreen(shadowOf(screen).getNextStartedActivity());
        assertEquals(2, ((RecyclerView) player.findViewById(R.id.playingRecycler)).getAdapter().getItemCount());
    }

    @Test
    public void goToPlayingNeedsACurrentVideo() {
        FolderDetailActivity screen = folderScreen();
        // With no current video the menu item shows the no_video_playing toast and starts nothing.
        shadowOf(screen).clickMenuItem(R.id.action_go_to_playing);
        assertEquals(app.getString(R.string.no_video_playing), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Setting currentVideo directly is enough for the same menu item to open the player.
        VideoVar.getInstance().currentVideo = videos.get(0);
        shadowOf(screen).clickMenuItem(R.id.action_go_to_playing);
        playerScreen(shadowOf(screen).getNextStartedActivity());
        assertEquals(R.anim.slide_in_left, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void aVideoFromAnotherAppPlaysOnceTheServiceIsBoundThenGoesToThePopup() {
        ShadowSettings.setCanDrawOverlays(true);
        Uri file = Uri.fromFile(new File(videos.get(1).getPath()));
        assertNull(VideoVar.getInstance().videoService); // not bound yet: playback waits for the connection
        // An ACTION_VIEW intent with a file Uri, as another app sends it; once setup returns, beta
        // plays, pendingPlayback is false, the queue holds that one video, popup mode is on and
        // FirstActivity is finishing.
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, new Intent(Intent.ACTION_VIEW, file)).setup().get();
        assertEquals("beta", playing());
        assertEquals("beta.mp4", VideoVar.getInstance().currentVideo.getName());
        assertFalse(VideoVar.getInstance().pendingPlayback);
        assertEquals(1, VideoVar.getInstance().playingList.size());
        assertTrue(VideoVar.getInstance().isPopupMode());
        assertTrue(first.isFinishing());
    }

    @Test
    public void backgroundAudioDecidesWhetherLeavingThePlayerPauses() {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        Switch backgroundAudio = settings.get().findViewById(R.id.backgroundAudioSwitch);
        FolderDetailActivity screen = folderScreen();
        row(screen.findViewById(R.id.recyclerViews), 0).performClick();
        ActivityController<PlayVideoActivity> player = Robolectric.buildActivity(PlayVideoActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        settle();

        // The SettingsActivity switch takes effect at once: checked keeps audio playing when the
        // player screen stops, unchecked pauses it.
        backgroundAudio.setChecked(true);
        player.pause().stop();
        assertEquals("alpha", playing());
        player.restart().start().resume();

        backgroundAudio.setChecked(false);
        player.pause().stop();
        settle();
        assertFalse(players.get(players.size() - 1).isReallyPlaying());

        // after a restart the stored choice holds again
        backgroundAudio.setChecked(true);
        VideoVar.getInstance().disableBackgroundAudio();
        // A freshly created VideoService reads the stored choice back, so backgroundAudio is true
        // again even after disableBackgroundAudio cleared it.
        Robolectric.buildService(VideoService.class).create();
        assertTrue(VideoVar.getInstance().backgroundAudio);
    }
}
