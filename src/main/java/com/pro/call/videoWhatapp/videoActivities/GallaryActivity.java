/*
 * Shows the files in a fixed status folder on external storage as a one-column list, newest first,
 * with pull-to-refresh, a banner ad and hidden system bars. onCreate wires the refresh gesture,
 * finds the list view and loads ad settings. It builds the list only if storage permission is
 * already held; otherwise the grant reaches onRequestPermissionsResult, which builds it then. Each
 * build runs loadStatuses, which empties and refills the shared items list, and hands that list to
 * a new StatusAdapter. Request code 123 links every permission request here to the result handler.
 */
package com.pro.call.videoWhatapp.videoActivities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.pro.call.status.adapter.StatusAdapter;
import com.pro.call.status.model.StatusItem;
import com.pro.call.videocall.ads.AdConfig;
import com.pro.call.videocall.ads.AdConfigLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import sax.x.com.sax.videoplayerxxx.R;

public class GallaryActivity extends AppCompatActivity
{

    Toolbar toolbar ;

    private RecyclerView recyclerView;
    /**
     * Holds the last directory listing; it is null when the folder is absent or unreadable, since
     * File.listFiles returns null then.
     */
    private File[] mediaFiles;
    private StatusAdapter adapter;

    /**
     * Reused across loads: loadStatuses clears and refills this one list and returns it, so each
     * adapter built receives the same list object.
     */
    ArrayList<Object> items = new ArrayList<>();

    private SwipeRefreshLayout refreshLayout;

    /**
     * Reads the folder on the calling thread; if the listing is null, Arrays.sort throws, the
     * catch prints the trace, and an empty list is returned.
     */
    private ArrayList<Object> loadStatuses()
    {
        // start from an empty list so a refresh does not add the same files again
        items.clear();

        // The path is rebuilt on every call from the current external storage root.
        java.lang.String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses";
        File media = new File(path);
        mediaFiles = media.listFiles();

        try
        {
            // newest files first
            Arrays.sort(mediaFiles, new Comparator()
            {
                public int compare(Object o1, Object o2)
                {
                    // Example: o1 modified at 200 and o2 at 100 gives -1, so o1 sorts ahead; equal
                    // times give 0.
                    if (((File)o1).lastModified() > ((File)o2).lastModified())
                    {
                        return -1;
                    }
                    else if (((File)o1).lastModified() < ((File)o2).lastModified())
                    {
                        return +1;
                    }
                    else
                    {
                        return 0;
                    }
                }
            });
            for(int a = 0; a < mediaFiles.length; a++)
            {
                StatusItem statusItem = new StatusItem();

                File file = mediaFiles[a];

                // The number is the position after sorting, so "Status: 0" is the most recently
                // modified file.
                statusItem.setTitle("Status: "+a);

                statusItem.setUri(Uri.fromFile(file));

                statusItem.setPath(mediaFiles[a].getAbsolutePath());

                statusItem.setName(file.getName());
                items.add(statusItem);

            }
        }
        catch(Exception e)
        {
            e.printStackTrace();

        }
        return items;
    }

    /**
     * Must run after setContentView and before setupRecycler, because recyclerView is looked up
     * here and setupRecycler uses it.
     */
    private void setupRefresh()
    {
        recyclerView=(RecyclerView)findViewById(R.id.recycler_view);
        refreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipeRecyclerView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // The list is rebuilt synchronously on the main thread inside this callback, so it
                // is complete before the delayed task hides the indicator.
                refreshLayout.setRefreshing(true);
                // This method will excute on every refresh

                setupRecycler();

                // Refresh completed
                new Handler().postDelayed(new Runnable()
                {
                    // The Handler is created on the main thread, so this runs there two seconds
                    // after the gesture, however long the load took.
                    @Override
                    public void run()
                    {
                        // After this method refresh indicator will be hidden
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(GallaryActivity.this,"Refreshed!",Toast.LENGTH_SHORT).show();
                    }
                },2000);
            }
        });
    }

    /**
     * Builds a new adapter from a fresh load on each call; a grid with one column lays items out
     * as a single vertical list.
     */
    private void setupRecycler()
    {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),1));
        adapter = new StatusAdapter(this,loadStatuses());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    /**
     * Needs settings to be loaded in onCreate first, since the banner's unit id comes from it; the
     * view is added to the adMobView container before the ad request is made.
     */
    public void setupAds() {
        String bannerAddId = settings.getBannerId();
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.adMobView);
        PublisherAdView adView = new PublisherAdView(GallaryActivity.this);
        adView.setAdSizes(AdSize.BANNER);
        adView.setAdUnitId(bannerAddId);
        layout.addView(adView);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    /**
     * Shows the explanation dialog when Android reports that a rationale is due; its only button
     * sends the request, and dismissing the dialog sends none. Otherwise the request goes out at
     * once.
     */
    public void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setTitle("Permission necessary");
            builder.setMessage("Write Storage permission is necessary to Download Images and Videos!!!");
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(GallaryActivity.this,
                            new java.lang.String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            ActivityCompat.requestPermissions(this, new java.lang.String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean checkStoragePermission() {
        // Before API 23 the permission is granted at install, so no check is made and true is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setTitle("Permission necessary");
                builder.setMessage("Write Storage permission is necessary to Download Images and Videos!!!");
                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(GallaryActivity.this,
                                new java.lang.String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else {
                ActivityCompat.requestPermissions(this, new java.lang.String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
            }
            // False means a request or dialog has been started; the list is then built later from
            // onRequestPermissionsResult, not by the caller.
            return false;
        } else {
            return true;
        }
    }

    public void hideSystemUi() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // Sticky immersive mode hides the navigation bar and lets a swipe show it briefly
            // without clearing these flags.
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }


    private AdConfigLoader settingsStore;
    private AdConfig settings;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallary);

        setupRefresh();

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        settingsStore = new AdConfigLoader(this);
        settings = settingsStore.loadSettings();


        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Without permission the list is left unbuilt here, while the ad and system UI setup below
        // still run.
        boolean ask = checkStoragePermission();
        if (ask)
        {
            setupRecycler();
        }
        setupAds();
        hideSystemUi();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, java.lang.String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // 123 is the code used by every permission request this activity sends.
            case 123: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // This is the deferred build for the case where onCreate skipped it because
                    // permission was not yet held.
                    setupRecycler();

                }
                else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                   // A denial asks again through the rationale dialog. After "don't ask again"
                   // Android shows no rationale, and no request is sent that it would refuse at once.
                   requestStoragePermission();
                }
                return;
            }
        }
    }
}
