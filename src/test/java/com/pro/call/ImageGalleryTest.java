/*
 * Drives the image gallery under Robolectric against FakeMediaStore: MainActivity's folder list,
 * ImageDisplay's pictures of one folder and ImageFragment's full-size pager. setUp grants read
 * permission and installs an empty store before each test, and openGallery fills it and builds
 * MainActivity. The helpers idle the main looper before reading RecyclerView rows, read the Glide
 * target's model to learn which path a view was given, and find ViewPager pages by transition
 * name, so assertions compare paths rather than pixels.
 */
package com.pro.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.pro.call.testutil.FakeMediaStore;
import com.pro.call.videosimpleimagegallery.ImageDisplay;
import com.pro.call.videosimpleimagegallery.MainActivity;
import com.pro.call.videosimpleimagegallery.fragments.ImageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import sax.x.com.sax.videoplayerxxx.R;

/** Image gallery (issue 9): folders, the pictures of a folder, one picture full size. */
@RunWith(RobolectricTestRunner.class)
public class ImageGalleryTest {
    private FakeMediaStore store;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        store = FakeMediaStore.install();
    }

    /**
     * Images of one folder share bucket_display_name and bucket_id, the id being the folder name's
     * hashCode, so Camera gives the same id on every call.
     */
    private void addImage(String folder, String name) {
        store.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data", "/sdcard/" + folder + "/" + name,
                "_display_name", name, "bucket_display_name", folder, "bucket_id", folder.hashCode(), "_size", 100);
    }

    /**
     * Idling first lets pending adapter updates bind; findViewHolderForAdapterPosition gives null
     * for a row not laid out, and the itemView read then throws NullPointerException.
     */
    private static View row(Activity a, int recyclerId, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) a.findViewById(recyclerId)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The path Glide was asked to load into this view. */
    private static Object picture(View v) {
        // ReflectionHelpers.getField reads the field named model from the target object stored
        // under glide_custom_view_target_tag.
        return ReflectionHelpers.getField(v.getTag(R.id.glide_custom_view_target_tag), "model");
    }

    /** The full-size page of the given position (it carries the grid's transition name). */
    private static View page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Transition names are the position followed by picture, e.g. 1picture; only pages the
            // pager currently holds are its children, so a position outside them yields null.
            if ((position + "picture").equals(pager.getChildAt(i).getTransitionName())) return pager.getChildAt(i);
        }
        return null;
    }

    private static void assertBanner(Activity a) {
        ViewGroup ad = a.findViewById(R.id.adMobView);
        assertTrue(ad.getChildAt(0) instanceof PublisherAdView);
    }

    /**
     * Adds Camera's a, c and d with Pictures' b and a root image between them, so insertion order
     * differs from the folder and picture orders the tests expect.
     */
    private MainActivity openGallery() {
        addImage("Camera", "a.jpg");
        store.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data", "/sdcard/x.jpg", "_display_name", "x.jpg"); // root: no bucket
        addImage("Pictures", "b.jpg");
        addImage("Camera", "c.jpg");
        addImage("Camera", "d.jpg");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void foldersListedOnceWithCountAndCover_tapOpensFolder() {
        MainActivity gallery = openGallery();
        // Five images make three folders: Camera's three images are merged into one entry, with
        // the root and Pictures one each.
        assertEquals(3, ((RecyclerView) gallery.findViewById(R.id.folderRecycler)).getAdapter().getItemCount());
        View camera = row(gallery, R.id.folderRecycler, 0);
        assertEquals("Camera", text(camera, R.id.folderName));
        assertEquals("3", text(camera, R.id.folderSize));
        // The Camera cover is d.jpg, the last Camera image added.
        assertEquals("/sdcard/Camera/d.jpg", picture(camera.findViewById(R.id.folderPic)));
        // Position 1 is the root image's folder, listed between Camera and Pictures with its one
        // image.
        assertEquals("1", text(row(gallery, R.id.folderRecycler, 1), R.id.folderSize));
        View pictures = row(gallery, R.id.folderRecycler, 2);
        assertEquals("Pictures", text(pictures, R.id.folderName));
        assertEquals("1", text(pictures, R.id.folderSize));
        // The empty view hides once any folder is listed.
        assertEquals(View.GONE, gallery.findViewById(R.id.empty).getVisibility());
        assertBanner(gallery);

        camera.performClick();
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ImageDisplay.class.getName(), opened.getComponent().getClassName());
        // folderPath is the folder part of an image path with its trailing slash, e.g.
        // /sdcard/Camera/ from /sdcard/Camera/d.jpg.
        assertEquals("/sdcard/Camera/", opened.getStringExtra("folderPath"));
        assertEquals("Camera", opened.getStringExtra("folderName"));
    }

    @Test
    public void noImagesShowsEmpty() {
        // With no images the list gets no adapter at all, not an empty one.
        MainActivity gallery = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.empty).getVisibility());
        assertNull(((RecyclerView) gallery.findViewById(R.id.folderRecycler)).getAdapter());
    }

    @Test
    public void withoutPermissionAsks_grantListsFolders() {
        // With the permission denied, MainActivity asks for it with request code 1 and shows the
        // empty view meanwhile.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity gallery = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, shadowOf(gallery).getLastRequestedPermission().requestCode);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.empty).getVisibility());
        addImage("Camera", "a.jpg"); // the media store shows the app its images once granted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Calls the callback directly, since no dialog answers here; grant result 0 is
        // PERMISSION_GRANTED.
        gallery.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals("Camera", text(row(gallery, R.id.folderRecycler, 0), R.id.folderName));
        assertEquals(View.GONE, gallery.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void folderPicturesNewestFirst_pictureFullSizeThenBack() {
        MainActivity gallery = openGallery();
        row(gallery, R.id.folderRecycler, 0).performClick();
        ActivityController<ImageDisplay> screen = Robolectric.buildActivity(ImageDisplay.class,
                shadowOf(gallery).getNextStartedActivity()).setup();
        ImageDisplay folder = screen.get();
        assertEquals("Camera", ((TextView) folder.findViewById(R.id.foldername)).getText().toString());
        assertEquals(3, ((RecyclerView) folder.findViewById(R.id.recycler)).getAdapter().getItemCount());
        // d, c, a is the reverse of the insertion order a, c, d, which the test treats as newest
        // first.
        String[] newestFirst = {"/sdcard/Camera/d.jpg", "/sdcard/Camera/c.jpg", "/sdcard/Camera/a.jpg"};
        for (int i = 0; i < 3; i++) {
            assertEquals(newestFirst[i], picture(row(folder, R.id.recycler, i).findViewById(R.id.image)));
        }
        assertBanner(folder);

        // Tapping position 1, c.jpg, puts ImageFragment in displayContainer with its pager
        // starting on that same position.
        row(folder, R.id.recycler, 1).findViewById(R.id.image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment full = folder.getSupportFragmentManager().findFragmentById(R.id.displayContainer);
        assertTrue(full instanceof ImageFragment);
        ViewPager pager = full.getView().findViewById(R.id.imagePager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("/sdcard/Camera/c.jpg", picture(page(pager, 1)));
        folder = screen.recreate().get(); // the phone turns: the same picture shows again
        shadowOf(Looper.getMainLooper()).idle();
        // Recreation builds a new fragment and pager, so the pager is looked up again instead of
        // reusing the old reference.
        pager = folder.getSupportFragmentManager().findFragmentById(R.id.displayContainer).getView().findViewById(R.id.imagePager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("/sdcard/Camera/c.jpg", picture(page(pager, 1)));
        // Paging to 2 shows a.jpg, so the pager keeps the grid's newest-first order.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/sdcard/Camera/a.jpg", picture(page(pager, 2)));

        // Back removes the full-size fragment, leaving displayContainer empty while ImageDisplay
        // stays open.
        folder.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(folder.getSupportFragmentManager().findFragmentById(R.id.displayContainer));
    }
}
