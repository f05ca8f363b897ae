/*
 * Drives FolderDetailActivity under Robolectric to check each row's option sheet (share, rename,
 * info, delete), the selection menu's share and delete, and the matching of permission answers by
 * request code. Before each test, setUp writes three real files to external Movies, lists them in
 * a FakeMediaStore, loads them through VideoLoader, and puts them and their first folder group
 * into the VideoVar singleton. It then binds VideoService and starts the activity. Helpers lay out
 * the RecyclerView so that row views exist, pick options, press buttons on the latest dialog and
 * find a dialog's input field. Each step that posts work is followed by settle.
 */
package com.pro.call;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pro.call.folder.FolderGrouper;
import com.pro.call.model.VideoItem;
import com.pro.call.permission.PermissionCallback;
import com.pro.call.testutil.FakeMediaStore;
import com.pro.call.video.VideoLoadCallback;
import com.pro.call.video.VideoLoader;
import com.pro.call.videoService.VideoService;
import com.pro.call.videokxUtil.FileUriHelper;
import com.pro.call.videokxUtil.VideoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import sax.x.com.sax.videoplayerxxx.R;

/** Video options (issue 6): share, rename, info, delete from FolderDetailActivity's rows and its selection menu. */
@RunWith(RobolectricTestRunner.class)
public class VideoOptionsTest {
    /**
     * The items VideoLoader returned, also set as VideoVar.videoList; the rename test reads the
     * new name and path from here, so it expects the app to change these same items.
     */
    ArrayList<VideoItem> videos;
    FolderDetailActivity screen;
    RecyclerView list;

    /** Real files in Movies, listed in the media store, with media info for the player; their folder is current as a tap on it makes it. */
    static ArrayList<VideoItem> openFolder(String... names) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // mkdirs returns false when Movies already exists, which is fine; the folder only has to
        // exist before files are written into it.
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        dir.mkdirs();
        FakeMediaStore store = FakeMediaStore.install();
        // date_added falls by one per name (alpha 1700000000, beta 1699999999, gamma 1699999998),
        // so an order by date descending keeps the given order, which is what the tests' row
        // positions assume.
        for (int i = 0; i < names.length; i++) {
            File file = new File(dir, names[i]);
            Files.write(file.toPath(), new byte[2048]);
            // The title is the name up to its first dot ("alpha.mp4" gives "alpha"); values are
            // passed as key/value pairs and become table columns.
            store.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data", file.getPath(), "title", names[i].split("\\.")[0],
                    "duration", 60000, "_size", 2048, "date_added", 1700000000 - i, "width", 640, "height", 360);
            // Registers a 60000 ms duration with no preparation delay for this path, so a
            // ShadowMediaPlayer given the file has media info for it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        ArrayList<VideoItem> videos = new ArrayList<>();
        // The list is used right after load returns, so this relies on onLoaded having run by
        // then; an empty list makes the get(0) below throw.
        new VideoLoader(app).load(new VideoLoadCallback() {
            public void onLoaded(ArrayList<VideoItem> loaded) { videos.addAll(loaded); }
            public void onError(Exception ex) { throw new AssertionError(ex); }
        });
        // Cleared before the new list and folder are set, so nothing from earlier state reaches
        // the activity.
        clearVideoVar();
        VideoVar.getInstance().videoList = videos;
        VideoVar.getInstance().currentFolder = FolderGrouper.group(videos).get(0);
        return videos;
    }

    @After
    public void tearDown() {
        clearVideoVar();
    }

    /** VideoVar lives as long as the test JVM: each test starts and leaves it empty. */
    static void clearVideoVar() {
        VideoVar v = VideoVar.getInstance();
        // Every field is reset, including playback and selection flags, since one test's leftovers
        // would change how the next screen behaves.
        v.videoService = null; v.currentVideo = null; v.playingList = null; v.playerView = null; v.currentPosition = 0;
        v.popupMode = false; v.pendingPlayback = false; v.selectionMode = false; v.refreshNeeded = false;
        v.videoList = null; v.currentFolder = null;
    }

    /** Gives Robolectric the service's binder, as the phone would bind it. */
    static VideoService bindService() {
        Application app = RuntimeEnvironment.getApplication();
        // The created service's binder is registered for its component, so the activity's
        // bindService connects to this instance.
        VideoService service = Robolectric.buildService(VideoService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VideoService.class), service.onBind(null));
        return service;
    }

    static void settle() {
        // Runs main-looper tasks that are due within 200 ms, including short delayed posts such as
        // dialog and adapter updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    static View row(RecyclerView list, int position) {
        // A RecyclerView makes no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, 1 << 30), View.MeasureSpec.makeMeasureSpec(1920, 1 << 30)); // EXACTLY
        list.layout(0, 0, 1080, 1920);
        // Throws a NullPointerException when the position does not fit in the 1920-pixel-high
        // layout or is past the adapter's end.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the row's option sheet and picks one option. */
    static void option(RecyclerView list, int position, int optionId) {
        row(list, position).findViewById(R.id.imageViewOption).performClick();
        settle();
        // The option sheet is the latest dialog after settle, so the option id is looked up in it.
        ShadowDialog.getLatestDialog().findViewById(optionId).performClick();
        settle();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        settle();
    }

    static EditText input(View view) {
        // Depth-first search in child order that returns the first EditText found, or null when
        // the tree has none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = input(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return view instanceof EditText ? (EditText) view : null;
    }

    Application app;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Two mp4 files and one mkv, so tests can compare MIME types and name clashes across
        // extensions.
        videos = openFolder("alpha.mp4", "beta.mp4", "gamma.mkv");
        bindService();
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // list can be laid out.
        screen = Robolectric.buildActivity(FolderDetailActivity.class).setup().get();
        settle();
        list = screen.findViewById(R.id.recyclerViews);
    }

    @Test
    public void shareSendsTheContentUriAndAMissingFileAnEmptyIntent() {
        option(list, 0, R.id.option_share);
        // The started activity is the chooser; the send intent travels inside it as EXTRA_INTENT.
        // Each getNextStartedActivity call consumes one started intent.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content uri under the app's FileUriHelper authority, not a file uri.
        assertEquals(FileUriHelper.AUTHORITY, uri.getAuthority());

        option(list, 2, R.id.option_share);
        assertEquals("video/*", shadowOf(screen).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());

        new File(videos.get(0).getPath()).delete();
        option(list, 0, R.id.option_share);
        // With the file gone, a chooser is still started, but the intent it wraps carries no
        // action.
        assertNull(shadowOf(screen).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
    }

    @Test
    public void renameKeepsTheExtensionAndRefusesATakenName() {
        File alpha = new File(videos.get(0).getPath());
        option(list, 0, R.id.option_rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.action_rename), shadowOf(dialog).getTitle().toString());
        EditText field = input(dialog.getWindow().getDecorView());
        assertEquals(app.getString(R.string.enter_new_name), field.getHint().toString());
        // "beta" plus alpha's .mp4 extension gives beta.mp4, which already exists, so the rename
        // is refused with a toast.
        field.setText("beta");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.fileNameExist), ShadowToast.getTextOfLatestToast());
        assertTrue(alpha.exists());

        // gamma is taken only by an .mkv, so alpha.mp4 may become gamma.mp4
        option(list, 0, R.id.option_rename);
        input(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("gamma");
        press(DialogInterface.BUTTON_POSITIVE);
        File renamed = new File(alpha.getParentFile(), "gamma.mp4");
        assertTrue(renamed.exists());
        assertFalse(alpha.exists());
        // The item's name and path and the row's title all change, so the adapter must rebind the
        // row after the rename.
        assertEquals("gamma", videos.get(0).getName());
        assertEquals("gamma", ((TextView) row(list, 0).findViewById(R.id.txtVideoTitle)).getText().toString());
        assertEquals(renamed.getAbsolutePath(), videos.get(0).getPath());
    }

    @Test
    public void infoShowsTheVideosDetails() {
        option(list, 0, R.id.option_info);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("alpha", text(info, R.id.txtVideoTitle));
        assertEquals(videos.get(0).getPath(), text(info, R.id.txtLocation_value));
        assertEquals("mp4", text(info, R.id.txtFormat_value));
        // Duration and date are compared with the item's own strings, so the test does not depend
        // on how they are formatted.
        assertEquals(videos.get(0).getDuration(), text(info, R.id.txtDuration_value));
        assertEquals(videos.get(0).getDateAdded(), text(info, R.id.txtDateAdded_value));
        // 2048 is the byte count written for each file and stored as _size.
        assertEquals(VideoUtils.formatFileSize(2048), text(info, R.id.txtFileSize_value));
        // The width and height given to the media store (640, 360), joined by an x.
        assertEquals("640x360", text(info, R.id.txResolution_value));
    }

    @Test
    public void deleteAsksFirstAndKeepsAFileThatCannotBeDeleted() throws IOException {
        File alpha = new File(videos.get(0).getPath());
        option(list, 0, R.id.option_delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.delete_video), shadowOf(dialog).getTitle().toString());
        // The message is the confirm string, a space, the title and " ?", for example "<confirm>
        // alpha ?".
        assertEquals(app.getString(R.string.confirm) + " alpha ?", text(dialog, android.R.id.message));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertTrue(alpha.exists());

        option(list, 0, R.id.option_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(alpha.exists());
        // The list drops from three rows to two, and the current folder in VideoVar drops with it.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, VideoVar.getInstance().currentFolder.getVideos().size());

        // a non-empty directory under the video's name cannot be deleted
        File beta = new File(videos.get(1).getPath());
        // With alpha's row gone, row 0 now holds beta; its file is swapped for a directory with a
        // child, so the delete fails and both counts stay at 2.
        beta.delete();
        new File(beta, "inside").mkdirs();
        option(list, 0, R.id.option_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(beta.exists());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void selectionMenuSharesAndDeletesTheSelected() {
        row(list, 0).performLongClick();
        row(list, 0).performClick();
        row(list, 1).performClick();
        // After a long press and taps on rows 0 and 1, the action bar title must count two
        // selected videos.
        assertEquals("2 " + app.getString(R.string.video), screen.getSupportActionBar().getTitle().toString());

        shadowOf(screen).clickMenuItem(R.id.action_share);
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // One content uri for each selected video.
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        shadowOf(screen).clickMenuItem(R.id.action_delete);
        // The confirm dialog is shown through the looper, so it only exists after settle.
        settle();
        assertEquals(app.getString(R.string.confirm) + " 2 " + app.getString(R.string.video) + " ?", text(ShadowDialog.getLatestDialog(), android.R.id.message));
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(videos.get(0).getPath()).exists());
        assertFalse(new File(videos.get(1).getPath()).exists());
        // Three rows minus the two deleted leaves one.
        assertEquals(1, list.getAdapter().getItemCount());

        // selection ended with the delete; the one left, selected again, has lost its file: no chooser
        new File(videos.get(2).getPath()).delete();
        row(list, 0).performLongClick();
        shadowOf(screen).clickMenuItem(R.id.action_share);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void permissionAnswerIsMatchedByItsRequestCode() {
        // Denied first, so that requestPermission has to ask and the shadow records a request
        // code.
        shadowOf(app).denyPermissions("android.permission.CAMERA");
        StringBuilder answers = new StringBuilder();
        VideoUtils.requestPermission(screen, "android.permission.CAMERA", new PermissionCallback() {
            public void onPermissionGranted() { answers.append("granted "); }
            public void onPermissionDenied() { answers.append("denied "); }
        });
        int code = shadowOf(screen).getLastRequestedPermission().requestCode;
        // A wrong code, even with 0 (PERMISSION_GRANTED), must reach neither callback.
        screen.onRequestPermissionsResult(code + 1, new String[]{"android.permission.CAMERA"}, new int[]{0});
        assertEquals("", answers.toString());
        // With the right code, -1 (PERMISSION_DENIED) calls onPermissionDenied once.
        screen.onRequestPermissionsResult(code, new String[]{"android.permission.CAMERA"}, new int[]{-1});
        assertEquals("denied ", answers.toString());
    }
}
