/*
 * Shows the images of one folder as a grid and opens a full view of a tapped image over it. The
 * folder arrives through the "folderPath" and "folderName" intent extras that
 * MainActivity.onFolderClick sets. onCreate queries MediaStore for that folder on the main thread
 * and binds the result to ImageAdapter, then hides the system bars and loads a banner ad. A tap
 * reaches onPictureClick through FolderClickListener, which adds ImageFragment on top of the grid
 * with a shared element transition.
 */
package com.pro.call.videosimpleimagegallery;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.transition.Fade;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.pro.call.videocall.ads.AdConfigLoader;
import com.pro.call.videocall.ads.AdConfig;
import com.pro.call.videosimpleimagegallery.fragments.ImageFragment;
import com.pro.call.videosimpleimagegallery.videoutils.GridSpacingDecoration;
import com.pro.call.videosimpleimagegallery.videoutils.FolderClickListener;
import com.pro.call.videosimpleimagegallery.videoutils.ImageItem;
import com.pro.call.videosimpleimagegallery.videoutils.ImageAdapter;
import com.pro.call.videosimpleimagegallery.videoutils.ImageViewHolder;

import java.util.ArrayList;

import sax.x.com.sax.videoplayerxxx.R;

public class ImageDisplay extends AppCompatActivity implements FolderClickListener{

    ProgressBar progressBar;
    RecyclerView imageRecycler;
    String folderPath;
    /**
     * images holds this folder's query result. displayImages is a copy made on each tap and passed
     * to ImageFragment.
     */
    ArrayList<ImageItem> images,displayImages;
    TextView folderNameView;
    /**
     * The holder of the last tapped image, whose picture view serves as the shared element.
     */
    ImageViewHolder holder;

    private AdConfigLoader adHelper;
    private AdConfig adConfig;



    /**
     * adConfig must already be loaded, as onCreate does before calling this. The banner view is
     * added to the adMobView container before its request is built and loaded.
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


    public void hideSystemUi(){

        if(Build.VERSION.SDK_INT>11&&Build.VERSION.SDK_INT<19){
            View v=getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);

        }else if (Build.VERSION.SDK_INT>=19){
            // From API 19 on, the navigation bar is hidden in sticky immersive mode, so an edge
            // swipe shows it for a moment and it then hides again by itself.
            View v=getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display);

        adHelper=new AdConfigLoader(this);
        // Loaded first so that setupAds, called last, can read the banner id.
        adConfig=adHelper.loadSettings();
        folderNameView=findViewById(R.id.foldername);
        folderNameView.setText(getIntent().getStringExtra("folderName"));
        folderPath=getIntent().getStringExtra("folderPath");
        images=new ArrayList<>();
        imageRecycler=findViewById(R.id.recycler);
        imageRecycler.addItemDecoration(new GridSpacingDecoration(this));
        imageRecycler.hasFixedSize();



        progressBar=findViewById(R.id.loader);
        if (images.isEmpty()){
            progressBar.setVisibility(View.VISIBLE);
            images=loadImages(folderPath);
            // The activity is passed twice: as the context and as the listener that receives
            // onPictureClick.
            ImageAdapter adapter=new ImageAdapter(images,this,this);
            imageRecycler.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);

        }
        hideSystemUi();

        setupAds();

    }
    /**
     * Matches every image whose path contains folderPath anywhere, because of the % on both sides,
     * but with no "/" after it, so images in subfolders are left out. A "%" or "_" inside
     * folderPath acts as a wildcard.
     */
    public ArrayList<ImageItem> loadImages(String folderPath) {
        ArrayList<ImageItem> items = new ArrayList<>();
        String[] projections = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE};
        Uri source = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // No sort order is given, so rows come in the provider's default order.
        Cursor cursor = this.getContentResolver().query(source, projections, MediaStore.Images.Media.DATA +
                        " like ? and " + MediaStore.Images.Media.DATA + " not like ? ",
                new String[]{"%" + folderPath + "%", "%" + folderPath + "%/%"}, null);

        try {

            // With no matching rows, moveToFirst returns false and the first getString throws. The
            // catch logs it and an empty list is returned.
            cursor.moveToFirst();


            do {


                ImageItem item = new ImageItem();
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                String size = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));


                item.setName(name);
                item.setPath(path);
                item.setSize(size);
                items.add(item);

            } while (cursor.moveToNext());

            ArrayList<ImageItem> recentImages = new ArrayList<>();

            // Reverses the rows, so rows a, b, c come back as c, b, a.
            int count = items.size() - 1;
            for (int i = count; i > -1; i--) {
                recentImages.add(items.get(i));
            }

            items = recentImages;


        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Closed in finally, so the cursor is released both on success and after the caught
            // exception.
            if (cursor != null) cursor.close();
        }
        return items;
    }

    @Override
    public void onPictureClick(ImageViewHolder holder, int position, ArrayList<ImageItem> images) {
        // A new list on each tap, so ImageFragment gets a list of its own rather than the one
        // passed in.
        displayImages=new ArrayList<>();
        displayImages.addAll(images);
        this.holder=holder;

        Fragment fragment=ImageFragment.newInstance(displayImages,position,this);
        // Below Lollipop, a tap opens nothing.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){



            fragment.setEnterTransition(new Fade());
            fragment.setExitTransition(new Fade());


            FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
            // The name is the position followed by "picture", for example "3picture" for position
            // 3. The matching view in ImageFragment must carry this transition name for the shared
            // transition to pair with it.
            transaction.addSharedElement(this.holder.picture,position+"picture");
            // Uses add rather than replace, so the grid stays under the full view and the back
            // stack entry removes the fragment again on back.
            transaction.add(R.id.displayContainer,fragment);

            transaction.addToBackStack(null);
            transaction.commit();

        }
    }

    /**
     * Required by FolderClickListener; folder taps have no effect in this activity.
     */
    @Override
    public void onFolderClick(String path, String name) {

    }
}
