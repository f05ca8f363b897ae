/*
 * Folder screen: onCreate installs a VideoListFragment in fragment_container, titles the bar with
 * VideoVar.currentFolder's name, reads ad settings through AdConfigLoader and adds a banner. The
 * menu depends on VideoVar.selectionMode and the grid preference in AppPreferences. Menu actions
 * either act on the current listFragment or, after the grid preference changes, swap in a new
 * VideoListFragment. It overrides BaseActivity's empty hooks: onVideosLoaded passes videos to the
 * fragment, and updateTitleWithCount shows the fragment's item count as the title.
 */
package com.pro.call;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.pro.call.folder.Folder;
import com.pro.call.fragment.VideoListFragment;
import com.pro.call.model.VideoItem;
import com.pro.call.videocall.ads.AdConfig;
import com.pro.call.videocall.ads.AdConfigLoader;
import com.pro.call.videokxUtil.AppPreferences;

import java.util.ArrayList;

import sax.x.com.sax.videoplayerxxx.R;

/**
 * Shows the videos of VideoVar.currentFolder. Selection mode changes the title, the menu, back and
 * onSupportNavigateUp.
 */
public class FolderDetailActivity extends BaseActivity {
    private AdConfigLoader adConfigLoader;
    /**
     * Loaded once in onCreate, before loadAdBanner reads the banner unit id from it.
     */
    private AdConfig adConfig;

    /**
     * Commits whatever listFragment holds when it runs, so callers assign the new instance first.
     */
    private void showListFragment() {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.fragment_container, this.listFragment);
        beginTransaction.commit();
    }

    private void showGridFragment() {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.fragment_container, this.listFragment);
        beginTransaction.commit();
    }

    private void exitSelectionMode() {
        // The flag is cleared before invalidateOptionsMenu, so the rebuilt menu is the list or
        // grid menu rather than the selection one.
        this.videoVar.selectionMode = false;
        invalidateOptionsMenu();
        setActionBarTitle(this.videoVar.currentFolder.getName());
        if (this.listFragment != null) {
            this.listFragment.deselectAll();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // In selection mode up leaves selection instead of finishing. onBackPressed does the same.
        if (!this.videoVar.selectionMode) {
            finish();
        } else {
            exitSelectionMode();
        }
        return true;
    }

    @Override
    public void hideSystemUi() {
        // Same system bar handling as BaseActivity.hideSystemUi.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public void onVideosLoaded(ArrayList<VideoItem> videos) {
        // Videos arriving while no fragment is set are dropped.
        if (this.listFragment == null) {
            return;
        }
        this.listFragment.setVideos(videos);
    }

    @Override
    public void updateTitleWithCount() {
        if (this.listFragment == null) {
            return;
        }
        // Invalidating first lets the menu follow the current selection state.
        invalidateOptionsMenu();
        int itemCount = this.listFragment.getItemCount();
        // An item count of 0 leaves selection mode and restores the folder title. A count of 3
        // gives the title "3 " followed by the video string.
        if (itemCount == 0) {
            exitSelectionMode();
        } else if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(String.valueOf(itemCount) + " " + getString(R.string.video));
        }
    }

    /**
     * Builds a banner-sized PublisherAdView with the unit id from adConfig and adds it to
     * adMobView, which must be a RelativeLayout for the cast to succeed. It then loads it with a
     * default request.
     */
    public void loadAdBanner() {
        String adUnitId = adConfig.getBannerId();
        View adContainer = findViewById(R.id.adMobView);
        PublisherAdView adView = new PublisherAdView(this);
        adView.setAdSizes(AdSize.BANNER);
        adView.setAdUnitId(adUnitId);
        ((RelativeLayout) adContainer).addView(adView);
        adView.loadAd(new PublisherAdRequest.Builder().build());
    }

    public void setActionBarTitle(String title) {
        // The action bar is null when no toolbar has been installed, so title updates are skipped
        // then.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void onBackPressed() {
        if (!this.videoVar.selectionMode) {
            super.onBackPressed();
        } else {
            exitSelectionMode();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Replaces BaseActivity's FolderListFragment before the transaction below commits it.
        this.listFragment = new VideoListFragment();
        setContentView(R.layout.activity_folder_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.adConfigLoader = new AdConfigLoader(this);
        this.adConfig = this.adConfigLoader.loadSettings();
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.fragment_container, this.listFragment);
        beginTransaction.commit();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        Folder folder = this.videoVar.currentFolder;
        // The title is set only when a folder with a name is stored in VideoVar; otherwise the bar
        // keeps its default title.
        if (folder != null && folder.getName() != null) {
            setActionBarTitle(this.videoVar.currentFolder.getName());
        }
        hideSystemUi();
        // Runs after adConfig is loaded above, since the banner reads its unit id from it.
        loadAdBanner();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater;
        int i;
        // Selection mode shows menu_multiselected_option; otherwise a grid preference of true
        // selects R.menu.first and false selects R.menu.first1.
        if (!this.videoVar.selectionMode) {
            if (AppPreferences.getInstance(this).isGridView()) {
                menuInflater = getMenuInflater();
                i = R.menu.first;
            } else {
                menuInflater = getMenuInflater();
                i = R.menu.first1;
            }
        } else {
            menuInflater = getMenuInflater();
            i = R.menu.menu_multiselected_option;
        }
        menuInflater.inflate(i, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        final Handler handler = new Handler();
        // Switching view stores the preference, rebuilds the menu and assigns a new fragment at
        // once, but commits it half a second later through a main-thread Handler.
        if (itemId == R.id.action_view_list) {
            AppPreferences.getInstance(this).setGridView(false);
            invalidateOptionsMenu();
            this.listFragment = new VideoListFragment();
            handler.postDelayed(() -> showListFragment(), 500);
        }
        // A separate if, not part of the chain below, so the view items are checked first and then
        // also run through the later comparisons.
        if (itemId == R.id.action_view_grid) {
            AppPreferences.getInstance(this).setGridView(true);
            invalidateOptionsMenu();
            this.listFragment = new VideoListFragment();
            handler.postDelayed(() -> showGridFragment(), 500);
        }

        if (itemId == R.id.action_play) {
            // Plays the selection, then leaves selection mode so the normal menu and folder title
            // return.
            this.listFragment.playSelected();
            exitSelectionMode();
        } else if (itemId == R.id.action_share) {
            this.listFragment.shareSelected();
        } else if (itemId == R.id.action_delete) {
            this.listFragment.deleteSelected();
        } else if (itemId == R.id.menu_sort_by_az) {
            this.listFragment.sortByNameAscending();
        } else if (itemId == R.id.menu_sort_by_za) {
            this.listFragment.sortByNameDescending();
        } else if (itemId == R.id.menu_sort_by_size) {
            this.listFragment.sortByLargestFirst();
        } else if (itemId == R.id.action_go_to_playing) {
            // The player opens only with a bound service and a current video; otherwise a toast
            // says nothing is playing.
            if (this.videoVar.videoService == null || this.videoVar.currentVideo == null) {
                Toast.makeText(this, getString(R.string.no_video_playing), Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(this, PlayVideoActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_stay_x
                );
            }
        }
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Rebuilt on every preparation with the same choice as onCreateOptionsMenu, so changes to
        // selectionMode or the grid preference appear after invalidateOptionsMenu.
        menu.clear();
        MenuInflater menuInflater;
        int i;
        if (!this.videoVar.selectionMode) {
            if (AppPreferences.getInstance(this).isGridView()) {
                menuInflater = getMenuInflater();
                i = R.menu.first;
            } else {
                menuInflater = getMenuInflater();
                i = R.menu.first1;
            }
        } else {
            menuInflater = getMenuInflater();
            i = R.menu.menu_multiselected_option;
        }
        menuInflater.inflate(i, menu);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.videoVar.refreshNeeded) {
            // A fresh fragment shows the current folder's videos as they are now.
            this.listFragment = new VideoListFragment();
            showListFragment();
        }
    }
}
