/*
 * Checks the music library screen, audioActivity, against FakeMediaStore holding four songs by Ann
 * and Bob across three albums. setUp makes AsyncTask loads finish synchronously, builds the
 * activity and idles so results reach the album and artist lists. Each list is measured and laid
 * out at a fixed 1080 by 4000 size before rows are read, so RecyclerView creates its row views;
 * tap and assertSongList build on that to click rows and compare titles in on-screen order. Tests
 * reach song lists by tapping an album or artist and leave them with back.
 */
package com.pro.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pro.call.testutil.FakeMediaStore;
import com.pro.call.videomusiclibary.SongListFragment;
import com.pro.call.videomusiclibary.audioActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sax.x.com.sax.videoplayerxxx.R;

import static org.robolectric.Shadows.shadowOf;

/** The music library: albums and artists from the media store, and the songs of each. */
@RunWith(RobolectricTestRunner.class)
public class MusicLibraryTest {

    private FakeMediaStore store;
    private ActivityController<audioActivity> controller;
    private audioActivity activity;

    @Before
    public void setUp() {
        // Loads run at once (the background step on the calling thread); results arrive on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        store = FakeMediaStore.install();
        // Ann has Morning (Blue, Alpha) and Evening (Zed), Bob has Night (Night Song); the lists
        // are expected sorted by name, not by insertion.
        song("Blue", "Ann", "Morning");
        song("Zed", "Ann", "Evening");
        song("Night Song", "Bob", "Night");
        song("Alpha", "Ann", "Morning");
        controller = Robolectric.buildActivity(audioActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private void song(String title, String artist, String album) {
        // album_id joins artist and album, e.g. AnnMorning, so same-titled albums by two artists
        // get different ids; every song lasts 185000 ms.
        store.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data", "/sdcard/Music/" + title + ".mp3",
                "title", title, "artist", artist, "album", album, "duration", 185000, "album_id", artist + album);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list(int containerId, int recyclerId) {
        RecyclerView rv = activity.findViewById(containerId).findViewById(recyclerId);
        // Exact measure specs give the RecyclerView a size without a window layout pass; 4000 px
        // is tall enough for the few rows of these tests to all become children.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private static List<String> texts(RecyclerView rv, int textId) {
        List<String> texts = new ArrayList<>();
        // Only attached children are read, so the list follows laid-out order and omits rows not
        // laid out.
        for (int i = 0; i < rv.getChildCount(); i++) {
            texts.add(((TextView) rv.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private void tap(int containerId, int textId, String name) {
        RecyclerView rv = list(containerId, R.id.data_recycler);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // Every row whose text matches is clicked; no match clicks nothing and the test then
            // fails in its assertions.
            if (((TextView) row.findViewById(textId)).getText().toString().equals(name)) row.performClick();
        }
        idle();
    }

    /** Asserts the song list shown in fragment_holder: kind, name and song titles in order. */
    private void assertSongList(String type, String name, String... titles) {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        assertTrue(shown instanceof SongListFragment);
        View holder = activity.findViewById(R.id.fragment_holder);
        assertEquals(type, ((TextView) holder.findViewById(R.id.list_type)).getText().toString());
        assertEquals(name, ((TextView) holder.findViewById(R.id.list_name)).getText().toString());
        // Titles are read from song_recycler inside fragment_holder, in displayed order.
        assertEquals(Arrays.asList(titles), texts(list(R.id.fragment_holder, R.id.song_recycler), R.id.song_title));
    }

    private void backReturnsToLists() {
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // Back removes SongListFragment, and the album list is still there in name order.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder));
        assertEquals(Arrays.asList("Evening", "Morning", "Night"),
                texts(list(R.id.albums_list, R.id.data_recycler), R.id.album_name));
    }

    @Test
    public void showsAlbumsAndArtistsGroupedFromTheStore_loadedOnce() {
        RecyclerView albums = list(R.id.albums_list, R.id.data_recycler);
        assertEquals(Arrays.asList("Evening", "Morning", "Night"), texts(albums, R.id.album_name));
        assertEquals(Arrays.asList("Ann", "Bob"),
                texts(list(R.id.artists_list, R.id.data_recycler), R.id.artist_name));
        assertEquals(View.GONE, activity.findViewById(R.id.albums_list).findViewById(R.id.progress).getVisibility());

        // Shown again: the lists are not fetched a second time.
        RecyclerView.Adapter<?> adapter = albums.getAdapter();
        // A fifth song by a new artist would give four albums and three artists if the store were
        // read again.
        song("Late", "Cy", "Later");
        controller.pause().stop().restart().start().resume();
        idle();
        assertSame(adapter, list(R.id.albums_list, R.id.data_recycler).getAdapter());
        assertEquals(3, adapter.getItemCount());
        assertEquals(2, list(R.id.artists_list, R.id.data_recycler).getAdapter().getItemCount());
    }

    @Test
    public void tappingAnAlbumShowsItsSongs_backReturns() {
        tap(R.id.albums_list, R.id.album_name, "Morning");
        // Morning lists Alpha before Blue, title order, although Blue was added first.
        assertSongList("Album", "Morning", "Alpha", "Blue");
        activity = controller.recreate().get(); // the phone turns: the same songs show again
        idle();
        assertSongList("Album", "Morning", "Alpha", "Blue");
        backReturnsToLists();
    }

    @Test
    public void albumsOfOneTitleByTwoArtistsStayApart() {
        song("Hit A", "Ann", "Greatest Hits");
        song("Hit B", "Bob", "Greatest Hits");
        activity = Robolectric.buildActivity(audioActivity.class).setup().get();
        idle();
        RecyclerView albums = list(R.id.albums_list, R.id.data_recycler);
        // Greatest Hits appears twice because its two songs carry different album ids, AnnGreatest
        // Hits and BobGreatest Hits.
        assertEquals(Arrays.asList("Evening", "Greatest Hits", "Greatest Hits", "Morning", "Night"), texts(albums, R.id.album_name));
        albums.getChildAt(1).performClick();
        idle();
        // Child 1 is Ann's Greatest Hits, so only Hit A is listed.
        assertSongList("Album", "Greatest Hits", "Hit A");
    }

    @Test
    public void tappingAnArtistShowsSongsOfAllItsAlbumsAlbumByAlbum_backReturns() {
        tap(R.id.artists_list, R.id.artist_name, "Ann");
        // Ann's songs come album by album in album-name order: Evening's Zed before Morning's
        // Alpha and Blue.
        assertSongList("Artist", "Ann", "Zed", "Alpha", "Blue");
        backReturnsToLists();
    }
}
