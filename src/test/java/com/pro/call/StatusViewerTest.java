/*
 * Checks GallaryActivity's list of status files, read from a hidden statuses folder under external
 * storage and ordered by last-modified time, newest first. Each test creates files with set
 * timestamps, builds the activity and drains its looper. assertRows then checks each row's title
 * and the file URI held in the Glide request tagged on the row's image view. Write-storage
 * permission decides the flow. When granted, the list appears at once. Otherwise the activity asks
 * with request code 123, shows a rationale dialog when Android says to, and lists once a grant
 * arrives through the framework's dispatch path.
 */
package com.pro.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.pro.call.videoWhatapp.videoActivities.GallaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import sax.x.com.sax.videoplayerxxx.R;

/** Status viewer (issue 11): the saved statuses, newest first. */
@RunWith(RobolectricTestRunner.class)
public class StatusViewerTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * The folder is created only when a test adds a status, so leaving it absent gives the
     * missing-folder case.
     */
    private final File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");

    private File status(String name, long modified) throws IOException {
        statuses.mkdirs();
        File f = new File(statuses, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The timestamp sets the order: a larger value sorts earlier in the list.
        f.setLastModified(modified);
        return f;
    }

    private static GallaryActivity open() {
        GallaryActivity a = Robolectric.buildActivity(GallaryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static RecyclerView list(GallaryActivity a) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // a frame: the list lays out
        return a.findViewById(R.id.recycler_view);
    }

    /** Asserts the rows' titles "Status: i" and the file Glide was asked to show in each. */
    private static void assertRows(GallaryActivity a, File... newestFirst) {
        RecyclerView list = list(a);
        assertEquals(newestFirst.length, list.getAdapter().getItemCount());
        for (int i = 0; i < newestFirst.length; i++) {
            // Scrolling first makes sure position i is bound, since only laid-out rows have
            // holders.
            list.scrollToPosition(i);
            View row = list(a).findViewHolderForAdapterPosition(i).itemView;
            assertEquals("Status: " + i, ((TextView) row.findViewById(R.id.title)).getText().toString());
            // Glide keeps its request under this tag, and the request's model field holds the URI
            // it was asked to load.
            Object request = row.findViewById(R.id.image).getTag(R.id.glide_custom_view_target_tag);
            assertEquals(Uri.fromFile(newestFirst[i]), ReflectionHelpers.getField(request, "model"));
        }
    }

    /** Android's answer to the pending request, delivered as the system delivers it. */
    private static void answer(GallaryActivity a, int result) {
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{WRITE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        // The hidden Activity method is called by reflection, so the result reaches
        // onRequestPermissionsResult just as the framework sends it, with code 123 and the names
        // and results packed as extras.
        ReflectionHelpers.callInstanceMethod(Activity.class, a, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, 123), ClassParameter.from(Intent.class, data));
    }

    @Test
    public void listsNewestFirst_refreshListsAgain_banner() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        // The files are created out of order, so the list must sort them by time: new at
        // 3,000,000, mid at 2,000,000 and old at 1,000,000 ms.
        File old = status("old.jpg", 1_000_000L), newest = status("new.mp4", 3_000_000L), mid = status("mid.jpg", 2_000_000L);
        GallaryActivity a = open();
        assertRows(a, newest, mid, old);
        // The banner container's first child is the ad view.
        assertTrue(((ViewGroup) a.findViewById(R.id.adMobView)).getChildAt(0) instanceof PublisherAdView);

        File latest = status("latest.jpg", 4_000_000L);
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipeRecyclerView);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // Refresh rereads the folder at once, so the newer file appears at the top.
        assertRows(a, latest, newest, mid, old);
        assertTrue(swipe.isRefreshing());
        // The spinner stops within 2 s of looper time, and a Refreshed! toast is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(swipe.isRefreshing());
        assertEquals("Refreshed!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingFolderGivesEmptyList() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        assertEquals(0, list(open()).getAdapter().getItemCount());
    }

    @Test
    public void withoutPermissionAsks_denialAsksAgain_notAfterDontAskAgain_grantLists() throws IOException {
        File only = status("a.jpg", 1_000_000L);
        GallaryActivity a = open();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(123, asked.requestCode);
        assertEquals(WRITE, asked.requestedPermissions[0]);
        // Without permission, no adapter is set until a grant arrives.
        assertNull(list(a).getAdapter());

        rationale(true); // a plain denial: asked again through the dialog
        answer(a, PackageManager.PERMISSION_DENIED);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reassigning inside assertNotSame confirms that a new request was made and keeps it for
        // the next comparison.
        assertNotSame(asked, asked = shadowOf(a).getLastRequestedPermission());
        assertNull(list(a).getAdapter());
        rationale(false); // "don't ask again": no request that Android refuses at once
        answer(a, PackageManager.PERMISSION_DENIED);
        // The same request object means the denial issued no new request.
        assertSame(asked, shadowOf(a).getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        // Once the grant is recorded and delivered, the single file is listed.
        answer(a, PackageManager.PERMISSION_GRANTED);
        assertRows(a, only);
    }

    private static void rationale(boolean show) {
        // The shadow package manager decides what shouldShowRequestPermissionRationale returns for
        // WRITE.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, show);
    }

    @Test
    public void rationaleDialogAsksOnYes() {
        rationale(true);
        GallaryActivity a = open();
        // With the rationale wanted on open, the dialog shows first and no request is made until
        // its positive button is pressed.
        assertNull(shadowOf(a).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(123, shadowOf(a).getLastRequestedPermission().requestCode);
    }
}
