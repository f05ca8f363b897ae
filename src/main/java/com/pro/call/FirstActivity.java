/*
 * Home screen: once storage access is settled it shows FolderListFragment, and it wires a
 * navigation drawer, a bottom navigation bar and the toolbar menu to other screens. It also counts
 * launches in AppPreferences. When started with a VIEW intent, it turns the intent's data URI into
 * a one-item playing list in VideoVar. It then either plays the item at once through the bound
 * service or sets pendingPlayback, so that BaseActivity's connection callback plays it. Start-up
 * uses BaseActivity's one-at-a-time storage requests, while the audio entries make a combined
 * request with code 10 whose result is handled here. onResume rebuilds the folder list when
 * VideoVar.refreshNeeded is set.
 */
package com.pro.call;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pro.call.fragment.FolderListFragment;
import com.pro.call.model.VideoItem;
import com.pro.call.videoWhatapp.videoActivities.GallaryActivity;
import com.pro.call.videokxUtil.AppPreferences;
import com.pro.call.videokxUtil.MediaButtonIntentReceiver;
import com.pro.call.videokxUtil.VideoUtils;
import com.pro.call.videomusiclibary.audioActivity;
import com.pro.call.videosimpleimagegallery.MainActivity;

import java.util.ArrayList;

import sax.x.com.sax.videoplayerxxx.R;

import softpro.naseemali.ShapedNavigationView;

public class FirstActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemSelectedListener {
    public ShapedNavigationView navigationView;
    /**
     * Built in onCreate and shared by the drawer and bottom bar audio entries.
     */
    Intent audioIntent;
    BottomNavigationView bottomNavigationView;


    private void createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        getLayoutInflater();
        builder.create();


    }

    /**
     * Below API 23 storage permissions are granted at install, so the check passes; otherwise both
     * WRITE and READ must be granted.
     */
    private boolean hasStoragePermissions() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Static so any activity can open search; FLAG_ACTIVITY_NO_ANIMATION suppresses the window
     * transition.
     */
    public static void openSearch(Activity activity) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }

    private void requestStoragePermissions() {
        // One dialog for both permissions; the array order puts WRITE at grantResults[0] and READ
        // at grantResults[1] in onRequestPermissionsResult, which matches request code 10.
        androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 10);
    }

    @Override
    public void hideSystemUi() {
        // Same behaviour as BaseActivity's version, with HONEYCOMB (11) and KITKAT (19) as named
        // constants.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Runs from BaseActivity's permission flow once both storage permissions are held, or directly
     * from onCreate when runtime permissions do not apply, and puts listFragment into
     * fragment_container.
     */
    @Override
    protected void onStoragePermissionGranted() {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.fragment_container, this.listFragment);
        beginTransaction.commit();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.nav_camera) {
            try {
                startActivity(new Intent(FirstActivity.this, FirstActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (itemId == R.id.nav_gallery) {
            try {
                startActivity(new Intent(FirstActivity.this, MainActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (itemId == R.id.nav_slideshow) {
            // Audio opens only with both storage permissions. Otherwise request 10 is sent and
            // nothing else happens, and because the result handler does not open the audio screen,
            // the user must choose the entry again.
            try {
                if (hasStoragePermissions()) {
                    startActivity(this.audioIntent);
                } else {
                    requestStoragePermissions();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning here skips the drawer close below, so the drawer stays open after this
            // entry.
            return true;


        } else if (itemId == R.id.nav_manage1) {
            try {
                startActivity(new Intent(FirstActivity.this, GallaryActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        else if (itemId == R.id.nav_share) {
            // Shares plain text made of the app name and a store link built from getPackageName(),
            // through a chooser whose title is that same text.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            StringBuilder sb = new StringBuilder();
            sb.append("Wow, " + getResources().getString(R.string.app_name) + " is Amazing app\n\nhttp://play.google.com/store/apps/details?id=");
            sb.append(getPackageName());
            intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, sb));


        }

        else if (itemId == R.id.nav_send1) {
            try {
                // The market scheme needs an installed store app; if none handles it,
                // ActivityNotFoundException falls back to the web store page for the same package.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException unused) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }

        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        // The drawer has been closed for every entry except audio; returning true lets
        // NavigationView mark the item as selected.
        return true;
    }

    /**
     * Registered in onCreate as a method reference; resource ids in a switch need the lint
     * suppression. Each case matches a drawer entry, and returning true for every item lets the
     * bottom bar show it as selected.
     */
    @SuppressLint("NonConstantResourceId")
    public boolean onBottomNavigationItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.bottomNavigationClockMenuId: {
                try {
                    startActivity(new Intent(FirstActivity.this, MainActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.vidseoitem: {
                try {
                    startActivity(new Intent(FirstActivity.this, FirstActivity
                            .class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.bottomNavigationStopWatchMenuId1: {
                try {
                    startActivity(new Intent(FirstActivity.this, GallaryActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.bottomNavigationTimerMenuId: {
                try {
                    // Same permission rule as the drawer's audio entry: without both permissions
                    // the user only sees the request.
                    if (hasStoragePermissions()) {
                        startActivity(this.audioIntent);
                    } else {
                        requestStoragePermissions();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }


        }
        return true;
    }

    /**
     * A fresh FolderListFragment replaces the container content, so later sort calls act on the
     * new instance.
     */
    public void showVideoFragment() {
        this.listFragment = new FolderListFragment();
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.fragment_container, this.listFragment);
        beginTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {

        // BaseActivity.onCreate runs first: it sets the theme before any content view, starts and
        // binds the service, and hides the system bars.
        super.onCreate(bundle);
        setContentView(R.layout.activity_first);
        this.audioIntent = new Intent(this, audioActivity.class);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Replaces BaseActivity's default list before onStoragePermissionGranted commits
        // listFragment below.
        this.listFragment = new FolderListFragment();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // With runtime permissions the list appears only after the asynchronous grant; without
        // them it is shown at once.
        if (VideoUtils.isRuntimePermissionSupported()) {
            checkStoragePermissions();
        } else {
            onStoragePermissionGranted();
        }
        // A VIEW intent means a video was opened from outside the app; its URI string is both the
        // path and, through VideoUtils.getFileName, the source of the display name.
        if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
            String videoPath = getIntent().getData().toString();
            this.videoVar.currentVideo = new VideoItem();
            this.videoVar.currentVideo.setPath(videoPath);
            this.videoVar.currentVideo.setName(VideoUtils.getFileName(videoPath));
            this.videoVar.playingList = new ArrayList<>();
            this.videoVar.playingList.add(this.videoVar.currentVideo);
            // bindService was only requested in super.onCreate and its callback arrives later, so
            // the service is usually still missing on a cold start. In that case pendingPlayback
            // defers playback to onServiceConnected, which then performs the same start, overlay
            // check and finish.
            if (videoVar.videoService == null) {
                videoVar.pendingPlayback = true;
            } else {
                videoVar.videoService.startPlayback(0, false);
                requestOverlayPermission(this, true);
                finish();
            }
        }

        createDialog();

        AppPreferences preferences = AppPreferences.getInstance(this);
        int launchCount = preferences.getLaunchCount();
        // Incremented on each onCreate of this activity.
        preferences.setLaunchCount(launchCount + 1);
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's home icon to the drawer; syncState makes the icon match
        // the drawer's current open or closed state.
        androidx.appcompat.app.ActionBarDrawerToggle drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        this.navigationView = (ShapedNavigationView) findViewById(R.id.nav_view);
        this.navigationView.setNavigationItemSelectedListener(this);
        this.bottomNavigationView = (BottomNavigationView) findViewById(R.id.nevigationbottom);
        this.bottomNavigationView.setOnNavigationItemSelectedListener(this::onBottomNavigationItemSelected);
        hideSystemUi();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.secound, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        new Handler();
        // Search opens only when READ storage is granted or runtime permissions do not apply;
        // otherwise the item does nothing.
        if (itemId == R.id.action_search && (!VideoUtils.isRuntimePermissionSupported() || VideoUtils.isPermissionGranted("android.permission.READ_EXTERNAL_STORAGE"))) {
            openSearch(this);
        }
        if (itemId == R.id.action_setting) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (itemId == R.id.menu_sort_by_az) {
            // The sort items act on the current listFragment, which showVideoFragment or onResume
            // may have replaced.
            this.listFragment.sortByNameAscending();
        } else if (itemId == R.id.menu_sort_by_za) {
            this.listFragment.sortByNameDescending();
        } else if (itemId == R.id.menu_sort_by_total_videos) {
            this.listFragment.sortByLargestFirst();
        } else if (itemId == R.id.action_go_to_playing) {
            // Going to the player needs both a bound service and a current video; without either,
            // a toast is shown instead.
            if (this.videoVar.videoService == null || this.videoVar.currentVideo == null) {
                Toast.makeText(this, getString(R.string.no_video_playing), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    startActivity(new Intent(this, PlayVideoActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Custom slide animation for the player screen, applied right after startActivity.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_stay_x);
            }
        }
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is cleared and inflated again each time before it is shown, so its items do not
        // accumulate across invalidations.
        menu.clear();
        getMenuInflater().inflate(R.menu.secound, menu);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10) {
            // Success for request 10 only logs, and any denial shows a long toast; neither branch
            // opens a screen.
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Log.d(MediaButtonIntentReceiver.TAG, "Storage permission granted");
            } else {
                Toast.makeText(this, "You must Grants Storage Permission to continue", Toast.LENGTH_LONG).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before rebuilding, so one setting of refreshNeeded causes one
        // rebuild of the folder list.
        if (videoVar.refreshNeeded && this.listFragment != null) {
            videoVar.refreshNeeded = false;
            showVideoFragment();
        }
    }
}
