/*
 * Lists every folder on the device that holds images, with a cover and an image count, and opens
 * ImageDisplay for the folder the user taps. onCreate asks for storage read permission if needed,
 * then lists the folders at once through showFolders. If the permission is granted later,
 * onRequestPermissionsResult lists them again. loadFolders reads every MediaStore image row and
 * groups the rows by a folder path cut from each image's path. onFolderClick passes that path and
 * the bucket name to ImageDisplay as intent extras.
 */
package com.pro.call.videosimpleimagegallery;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.pro.call.videocall.ads.AdConfigLoader;
import com.pro.call.videocall.ads.AdConfig;
import com.pro.call.videosimpleimagegallery.videoutils.FolderClickListener;
import com.pro.call.videosimpleimagegallery.videoutils.FolderAdapter;
import com.pro.call.videosimpleimagegallery.videoutils.FolderItem;
import com.pro.call.videosimpleimagegallery.videoutils.GridSpacingDecoration;
import com.pro.call.videosimpleimagegallery.videoutils.ImageItem;
import com.pro.call.videosimpleimagegallery.videoutils.ImageViewHolder;

import java.util.ArrayList;

import sax.x.com.sax.videoplayerxxx.R;

public class MainActivity extends AppCompatActivity implements FolderClickListener{

    RecyclerView folderRecycler;
    String folderPath;
    String folderName;
    TextView emptyView;

    private AdConfigLoader adHelper;
    private AdConfig adConfig;

    /**
     * Both clearing translucent status and drawing system bar backgrounds are needed for
     * setStatusBarColor to take effect.
     */
    private void setupStatusBar(){
        Window window=getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
    }

    /**
     * items and addedItem grow together: each new folder path goes into both at once, so addedItem
     * tells whether a folder is already known and items holds its entry.
     */
    private ArrayList<FolderItem> loadFolders() {
        ArrayList<FolderItem> items = new ArrayList();
        ArrayList<String> addedItem = new ArrayList();
        String[] projections = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID};
        Uri source = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;

        try {
            // Inside the try: without the storage permission the query throws on older API levels.
            cursor = this.getContentResolver().query(source, projections, null, null, null);

            if (cursor != null) {
                cursor.moveToFirst();
            }


            // With a null cursor or no rows, the first read below throws. The catch logs it and an
            // empty list is returned, which showFolders shows as the empty view.
            do {


                FolderItem item = new FolderItem();
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                String folder = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                // Cuts the path at the last "folder/" and appends it again. For example,
                // "/sdcard/DCIM/Camera/a.jpg" with bucket "Camera" gives "/sdcard/DCIM/Camera/".
                // If "folder/" is absent, the path is cut after its last "/", the image's own folder.
                int cut = path.lastIndexOf(folder + "/");
                String isolatedPath = cut < 0 ? path.substring(0, path.lastIndexOf('/') + 1) : path.substring(0, cut) + folder + "/";

                // Grouping is by full path, not by bucket name, so "/sdcard/DCIM/Camera/" and
                // "/sdcard/Pictures/Camera/" become two entries, both named "Camera".
                if (!addedItem.contains(isolatedPath)) {
                    addedItem.add(isolatedPath);
                    item.setPath(isolatedPath);
                    item.setFolderName(folder);
                    item.setCoverPath(path);
                    item.addImage();
                    items.add(item);
                } else {

                    // Each later image of a known folder overwrites the cover, so the cover ends
                    // up as that folder's last row in cursor order, and addImage runs once more
                    // for each such image.
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getPath().equals(isolatedPath)) {
                            items.get(i).setCoverPath(path);
                            items.get(i).addImage();
                        }
                    }
                }


            } while (cursor.moveToNext());


        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) cursor.close();
        }
        for (int j = 0; j < items.size(); j++) {
            Log.d("picture folders", items.get(j).getFolderName() + " and path = " + items.get(j).getPath() + " " + items.get(j).getImageCount());
        }
        return items;
    }


    /**
     * Same banner setup as ImageDisplay.setupAds. It reads adConfig, which onCreate loads first.
     */
    public void setupAds(){
        String adMobId=adConfig.getBannerId();

        RelativeLayout adMobLayout=findViewById(R.id.adMobView);
        PublisherAdView adMobView=new PublisherAdView(this);
        adMobView.setAdSizes(com.google.android.gms.ads.AdSize.BANNER);
        adMobView.setAdUnitId(adMobId);

        adMobLayout.addView(adMobView);
        PublisherAdRequest adRequest=new PublisherAdRequest.Builder().build();
        adMobView.loadAd(adRequest);
    }

    @Override
    public void onFolderClick(String path, String name) {
        // The extra keys must match the ones ImageDisplay.onCreate reads.
        folderPath=path;
        folderName=name;
        Intent intent=new Intent(this,ImageDisplay.class);
        intent.putExtra("folderPath",folderPath);
        intent.putExtra("folderName",folderName);
        startActivity(intent);
    }

    public void hideSystemUi(){

        if(Build.VERSION.SDK_INT>11&&Build.VERSION.SDK_INT<19){
            View v=getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        }else if (Build.VERSION.SDK_INT>=19){
            View v=getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        adHelper=new AdConfigLoader(this);
        adConfig=adHelper.loadSettings();

        // requestPermissions returns at once, so loadFolders below runs before the user answers.
        // Request code 1 tags the answer; onRequestPermissionsResult lists the folders on a grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);


        }
        // Both views must be found before showFolders, which uses them.
        emptyView=findViewById(R.id.empty);
        folderRecycler=findViewById(R.id.folderRecycler);

        folderRecycler.addItemDecoration(new GridSpacingDecoration(this));
        folderRecycler.hasFixedSize();

        // Runs even while the permission request is pending. Without the permission the query
        // yields no folders, so the empty view shows until a grant calls showFolders again.
        showFolders();
        setupStatusBar();
        hideSystemUi();
        setupAds();


    }

    private void showFolders() {
        ArrayList<FolderItem> folders=loadFolders();
        // When the list is empty, only the empty view is shown and no adapter is set.
        if (folders.isEmpty()){

            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
            FolderAdapter adapter = new FolderAdapter(folders, this, this);
            folderRecycler.setAdapter(adapter);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or a result for another request code, changes nothing, so the empty view stays
        // if it was shown.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showFolders();
        }
    }

    @Override
    public void onPictureClick(ImageViewHolder holder, int position, ArrayList<ImageItem> images) {

    }
}
