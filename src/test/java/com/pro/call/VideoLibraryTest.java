/*
 * Robolectric tests for the video library: the folder list on FirstActivity, its drawer and bottom
 * bar, FolderDetailActivity and SearchActivity. setUp resets the VideoVar singleton by reflection,
 * makes bindService to VideoService return a real service's binder, and fills a FakeMediaStore
 * with five videos: three in Movies, one in Camera and one in Download. Most tests go through
 * first(), which grants storage permissions before building FirstActivity, then idle(0) to run
 * posted loading. Rows are read from the RecyclerView's view holders, and screens opened by a
 * click are rebuilt from the captured intent.
 */
package com.pro.call;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.pro.call.adapter.VideoAdapter;
import com.pro.call.model.VideoItem;
import com.pro.call.testutil.FakeMediaStore;
import com.pro.call.videoService.VideoService;
import com.pro.call.videoWhatapp.videoActivities.GallaryActivity;
import com.pro.call.videokxUtil.AppPreferences;
import com.pro.call.videomusiclibary.audioActivity;
import com.pro.call.videosimpleimagegallery.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import sax.x.com.sax.videoplayerxxx.R;

/** The video library: FirstActivity's folders, drawer and bottom bar, the folder screen and search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class VideoLibraryTest {
    /**
     * Read and write storage are always granted or denied as a pair here, except where one test
     * denies WRITE alone.
     */
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE, WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private Application app;
    /**
     * Reinstalled in every setUp, so rows added by one test do not survive into the next.
     */
    private FakeMediaStore store;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // VideoVar keeps a static instance; setting it to null keeps state such as selection mode
        // or the current folder from carrying over between tests.
        Field instance = VideoVar.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Only the service's binder is used: binding to the VideoService component hands this
        // binder back.
        VideoService service = Robolectric.buildService(VideoService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VideoService.class), service.onBind(new Intent()));
        store = FakeMediaStore.install();
        // Durations 120, 300, 60, 200 and 1 s; date_added falls from 9 to 5 as the id rises.
        video(1, "/sdcard/Movies/Cats.mp4", 120, 9);
        video(2, "/sdcard/Movies/wildcat.mp4", 300, 8);
        video(3, "/sdcard/Camera/category.mp4", 60, 7);
        video(4, "/sdcard/Movies/Apple.mp4", 200, 6);
        video(5, "/sdcard/Download/Zoo.mp4", 1, 5);
    }

    private void video(int id, String path, int seconds, int dateAdded) {
        // The title is the file name without extension: "/sdcard/Movies/Cats.mp4" gives "Cats".
        // Duration is stored in milliseconds, 120 s becoming 120000; every row gets size 2048 and
        // 640x360.
        String title = path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.'));
        store.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id", id, "_data", path, "title", title,
                "duration", seconds * 1000, "_size", 2048, "date_added", dateAdded, "width", 640, "height", 360);
    }

    private static void idle(long ms) {
        // idle(0) runs work already posted without moving the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private FirstActivity first() {
        // Granted before setup so FirstActivity finds the permission held and loads without
        // asking.
        shadowOf(app).grantPermissions(READ, WRITE);
        FirstActivity a = Robolectric.buildActivity(FirstActivity.class).setup().get();
        idle(0);
        return a;
    }

    private static View row(RecyclerView rv, int position) {
        // A row that is not laid out has no holder, and itemView then throws; the class's 1000dp
        // screen height leaves room for the rows these tests read.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView rv, int position, int id) {
        return ((TextView) row(rv, position).findViewById(id)).getText().toString();
    }

    private static String title(FolderDetailActivity d) {
        return String.valueOf(d.getSupportActionBar().getTitle());
    }

    private static int columns(Activity a) {
        RecyclerView.LayoutManager m = ((RecyclerView) a.findViewById(R.id.recyclerViews)).getLayoutManager();
        // Span count of a grid, or 1 for any other layout manager.
        return m instanceof GridLayoutManager ? ((GridLayoutManager) m).getSpanCount() : 1;
    }

    private static String folders(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Folder names in adapter order, separated by single spaces.
        return IntStream.range(0, rv.getAdapter().getItemCount()).mapToObj(i -> text(rv, i, R.id.txtFolderName)).collect(Collectors.joining(" "));
    }

    private static String titles(ArrayList<VideoItem> videos) {
        return videos.stream().map(VideoItem::getTitle).collect(Collectors.joining(" "));
    }

    private static String started(Activity a) {
        // Consumes the next started intent and returns its class name.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstActivityListsSortsAndReloadsFoldersAndOpensItsScreens() throws Exception {
        FirstActivity a = first();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Movies holds three videos, so "3 Video" is its count text.
        assertEquals("Movies Camera Download", folders(a));
        assertEquals("/sdcard/Movies", text(rv, 0, R.id.txtFolderPath));
        assertEquals("3 Video", text(rv, 0, R.id.txtFolderSize));
        int[] sorts = {R.id.menu_sort_by_az, R.id.menu_sort_by_total_videos, R.id.menu_sort_by_za};
        // A-Z gives Camera Download Movies; by total videos Movies (3) leads; Z-A gives Movies
        // Download Camera.
        String[] orders = {"Camera Download Movies", "Movies Camera Download", "Movies Download Camera"};
        for (int i = 0; i < sorts.length; i++) {
            shadowOf(a).clickMenuItem(sorts[i]);
            idle(0);
            assertEquals(orders[i], folders(a));
        }

        // A Music video is added after the list loaded, so only a reload can show it.
        video(6, "/sdcard/Music/Song.mp4", 10, 1);
        SwipeRefreshLayout srl = a.findViewById(R.id.srl_main);
        // SwipeRefreshLayout keeps its listener in the private mListener field; calling it
        // directly stands for the pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
        idle(0);
        assertEquals("Movies Camera Download Music", folders(a));

        shadowOf(a).clickMenuItem(R.id.action_search);
        assertEquals(SearchActivity.class.getName(), started(a));
        shadowOf(a).clickMenuItem(R.id.action_setting);
        assertEquals(SettingsActivity.class.getName(), started(a));
        shadowOf(a).clickMenuItem(R.id.action_go_to_playing);
        // With nothing playing, go-to-playing only shows a toast.
        assertEquals(a.getString(R.string.no_video_playing), ShadowToast.getTextOfLatestToast());
        // A second FirstActivity launch makes the stored launch count 2.
        first();
        assertEquals(2, AppPreferences.getInstance(app).getLaunchCount());
    }

    @Test
    public void listWaitsForStoragePermissionAndDenialClosesTheScreen() {
        FirstActivity a = Robolectric.buildActivity(FirstActivity.class).setup().get();
        idle(0);
        // Without permission no fragment is placed until the request is answered.
        assertNull(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        int code = shadowOf(a).getLastRequestedPermission().requestCode;
        shadowOf(app).grantPermissions(READ, WRITE);
        // 0 is PERMISSION_GRANTED; answering with the activity's own request code makes the
        // folders load.
        a.onRequestPermissionsResult(code, new String[]{READ}, new int[]{0});
        idle(0);
        assertEquals("Movies Camera Download", folders(a));

        shadowOf(app).denyPermissions(READ, WRITE);
        FirstActivity b = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // -1 is PERMISSION_DENIED, after which the screen finishes.
        b.onRequestPermissionsResult(shadowOf(b).getLastRequestedPermission().requestCode, new String[]{READ}, new int[]{-1});
        assertTrue(b.isFinishing());
    }

    @Test
    public void drawerAndBottomBarOpenTheAppsScreens() {
        FirstActivity a = first();
        NavigationView nav = a.findViewById(R.id.nav_view);
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        int[] items = {R.id.nav_camera, R.id.nav_gallery, R.id.nav_slideshow, R.id.nav_manage1};
        Class<?>[] screens = {FirstActivity.class, MainActivity.class, audioActivity.class, GallaryActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Opened without animation so each pass starts from a fully open drawer.
            drawer.openDrawer(Gravity.START, false);
            nav.getMenu().performIdentifierAction(items[i], 0);
            // Twenty frames of 50 ms give the drawer's closing animation a second of clock time.
            for (int frame = 0; frame < 20; frame++, idle(50)) drawer.computeScroll(); // the drawer slides shut
            assertEquals(screens[i].getName(), started(a));
            // Only the slideshow item leaves the drawer open.
            assertEquals(items[i] == R.id.nav_slideshow, drawer.isDrawerOpen(Gravity.START));
        }
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + a.getPackageName()));
        nav.getMenu().performIdentifierAction(R.id.nav_send1, 0);
        // The rate item first tries a market: URI.
        assertEquals("market", shadowOf(a).getNextStartedActivity().getData().getScheme());
        String web = "http://play.google.com/store/apps/details?id=" + a.getPackageName();
        ResolveInfo browser = new ResolveInfo(); // no store app, only a browser
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With activity checks on, an intent nothing resolves fails to start, so the market URI
        // fails and the browser-resolvable web address is opened instead; checks are switched off
        // again afterward.
        shadowOf(app).checkActivities(true);
        nav.getMenu().performIdentifierAction(R.id.nav_send1, 0);
        assertEquals(web, shadowOf(a).getNextStartedActivity().getDataString());
        shadowOf(app).checkActivities(false);

        BottomNavigationView bottom = a.findViewById(R.id.nevigationbottom);
        int[] tabs = {R.id.bottomNavigationClockMenuId, R.id.vidseoitem, R.id.bottomNavigationStopWatchMenuId1, R.id.bottomNavigationTimerMenuId};
        Class<?>[] tabScreens = {MainActivity.class, FirstActivity.class, GallaryActivity.class, audioActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            bottom.setSelectedItemId(tabs[i]);
            assertEquals(tabScreens[i].getName(), started(a));
        }
        // With WRITE denied, the timer tab asks for permission (request code 10) instead of
        // opening audioActivity; Robolectric records the request as a started REQUEST_PERMISSIONS
        // intent.
        shadowOf(app).denyPermissions(WRITE);
        bottom.setSelectedItemId(R.id.bottomNavigationTimerMenuId);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        assertEquals(10, shadowOf(a).getLastRequestedPermission().requestCode);
    }

    @Test
    public void folderScreenShowsSortsSwitchesLayoutAndSelects() {
        FirstActivity a = first();
        // Row 0 is Movies; the intent its click starts is reused to build the folder screen.
        row(a.findViewById(R.id.recyclerView), 0).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        ActivityController<FolderDetailActivity> screen = Robolectric.buildActivity(FolderDetailActivity.class, intent).setup();
        FolderDetailActivity d = screen.get();
        idle(0);
        assertEquals("Movies", title(d));
        assertEquals(1, ((ViewGroup) d.findViewById(R.id.adMobView)).getChildCount());
        RecyclerView rv = d.findViewById(R.id.recyclerViews);
        VideoAdapter adapter = (VideoAdapter) rv.getAdapter();
        assertEquals("Cats wildcat Apple", titles(adapter.getVideos()));
        // 120 s is shown as "2:00".
        assertEquals("2:00", text(rv, 0, R.id.txtVideoDuration));
        int[] sorts = {R.id.menu_sort_by_az, R.id.menu_sort_by_za, R.id.menu_sort_by_size};
        // By size the expected order is wildcat Apple Cats, even though every row has the same
        // size.
        String[] orders = {"Apple Cats wildcat", "wildcat Cats Apple", "wildcat Apple Cats"};
        for (int i = 0; i < sorts.length; i++) {
            shadowOf(d).clickMenuItem(sorts[i]);
            idle(0);
            assertEquals(orders[i], titles(adapter.getVideos()));
        }
        // A delete hands the remaining videos to the screen (VideoAdapter), which shows them; coming back, it shows them afresh.
        d.onVideosLoaded(new ArrayList<>(adapter.getVideos().subList(0, 2)));
        assertEquals("wildcat Apple", titles(adapter.getVideos()));
        // Pausing and resuming gives the list a new adapter, so both are fetched again.
        screen.pause().resume();
        idle(0);
        rv = d.findViewById(R.id.recyclerViews);
        adapter = (VideoAdapter) rv.getAdapter();

        // A long press, then the click the platform delivers after it, selects one row.
        View row0 = row(rv, 0);
        row0.performLongClick();
        row0.performClick();
        assertEquals("1 Video", title(d));
        // A selected row takes the multiselected color as its background.
        assertEquals(ContextCompat.getColor(d, R.color.multiselected), ((ColorDrawable) row0.getBackground()).getColor());
        row(rv, 1).performClick();
        assertEquals("2 Video", title(d));
        row0.performClick();
        assertEquals("1 Video", title(d));
        // Back with rows selected clears the selection and restores the folder title instead of
        // leaving.
        d.onBackPressed();
        assertFalse(d.isFinishing());
        assertEquals("Movies", title(d));
        assertEquals(0, adapter.getSelectedCount());
        row0.performLongClick();
        // The first navigate-up ends selection mode; the second finishes the screen.
        d.onSupportNavigateUp();
        assertFalse(VideoVar.getInstance().selectionMode);
        d.onSupportNavigateUp();
        assertTrue(d.isFinishing());

        FolderDetailActivity g = Robolectric.buildActivity(FolderDetailActivity.class, intent).setup().get();
        shadowOf(g).clickMenuItem(R.id.action_view_grid);
        // The grid change needs time on the looper: 2 columns in portrait, 4 after a landscape
        // configuration change.
        idle(500);
        assertEquals(2, columns(g));
        Configuration land = new Configuration(g.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        g.onConfigurationChanged(land);
        assertEquals(4, columns(g));
        FolderDetailActivity again = Robolectric.buildActivity(FolderDetailActivity.class, intent).setup().get();
        // A new screen from the same intent opens in the grid chosen before, so that choice
        // outlives the activity.
        assertEquals(2, columns(again));
        shadowOf(again).clickMenuItem(R.id.action_view_list);
        idle(500);
        assertEquals(1, columns(again));
    }

    @Test
    public void multiSelectDeleteLeavesTheRestAndEndsTheSelection() throws Exception {
        // The folder is set up by VideoOptionsTest, so this screen is built without an intent.
        VideoOptionsTest.openFolder("beach_day.mp4", "alps_hike.mp4", "canyon.mp4");
        FolderDetailActivity d = Robolectric.buildActivity(FolderDetailActivity.class).setup().get();
        idle(0);
        RecyclerView rv = d.findViewById(R.id.recyclerViews);
        // Long press, its following click, then a click on row 1 select two rows before delete is
        // confirmed.
        row(rv, 0).performLongClick();
        row(rv, 0).performClick();
        row(rv, 1).performClick();
        shadowOf(d).clickMenuItem(R.id.action_delete);
        VideoOptionsTest.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Movies", title(d));
        d.onBackPressed(); // selection has ended: back leaves the screen, nothing comes back
        assertTrue(d.isFinishing());
        assertEquals("canyon", titles(((VideoAdapter) rv.getAdapter()).getVideos()));
        assertEquals("canyon", titles(VideoVar.getInstance().currentFolder.getVideos()));
    }

    @Test
    public void folderToolbarShowsTheItemsOfEachState() {
        FirstActivity a = first();
        row(a.findViewById(R.id.recyclerView), 0).performClick();
        FolderDetailActivity d = Robolectric.buildActivity(FolderDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        idle(0);
        // The toolbar menu's items change with the state: grid toggle, then list toggle, delete
        // during selection, and the toggles again afterward.
        Menu bar = ((Toolbar) d.findViewById(R.id.toolbar)).getMenu();
        assertNotNull(bar.findItem(R.id.action_view_grid));
        bar.performIdentifierAction(R.id.action_view_grid, 0);
        idle(500);
        assertNotNull(bar.findItem(R.id.action_view_list));
        row(d.findViewById(R.id.recyclerViews), 0).performLongClick();
        idle(0);
        assertNotNull(bar.findItem(R.id.action_delete));
        d.onBackPressed();
        idle(0);
        assertNotNull(bar.findItem(R.id.action_view_list));
        bar.performIdentifierAction(R.id.action_view_list, 0);
        idle(0);
        assertNotNull(bar.findItem(R.id.action_view_grid));
    }

    @Test
    public void searchPutsNamesStartingWithTheTextFirst() {
        video(21, "/sdcard/Movies/cattle.mp4", 10, 4); // 2 (wildcat) is part of 21, yet wildcat is listed
        FirstActivity a = first();
        shadowOf(a).clickMenuItem(R.id.action_search);
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        idle(0);
        MenuItem item = ((Toolbar) s.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        SearchView sv = (SearchView) item.getActionView();
        VideoAdapter results = (VideoAdapter) ((RecyclerView) s.findViewById(R.id.recyclerView)).getAdapter();
        sv.setQuery("cat", false);
        // Names starting with "cat" come first (Cats, category, cattle), then names only
        // containing it (wildcat).
        assertEquals("Cats category cattle wildcat", titles(results.getVideos()));
        // A query of only spaces empties the results.
        sv.setQuery("  ", false);
        assertEquals(0, results.getItemCount());
        // Submitting the query clears focus from the search view; collapsing it finishes the
        // screen.
        sv.setQuery("Zoo", true);
        assertEquals("Zoo", titles(results.getVideos()));
        assertFalse(sv.hasFocus());
        item.collapseActionView();
        assertTrue(s.isFinishing());
    }
}
