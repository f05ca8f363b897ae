/*
 * Shows a launcher screen with two image buttons and some ads. Each button tap requests a fresh
 * AdMob interstitial and shows it as soon as it loads. When that ad closes, or fails to load, the
 * app moves on to FirstActivity or to VideoCallFirst. onCreate reads the ad unit IDs into adIds,
 * which every ad method reads, and then adds a banner, hides the system bars and requests a
 * Facebook native ad. populateNativeAd draws that native ad into native_ad_container once it
 * loads. A back press requests a Facebook interstitial and starts VideoCallLaunch at the same
 * moment.
 */
package com.pro.call;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.pro.call.videocall.ads.AdConfig;
import com.pro.call.videocall.ads.AdConfigLoader;
import com.pro.call.videocall.videoactivity.VideoCallFirst;
import com.pro.call.videocall.videoactivity.VideoCallLaunch;

import java.util.ArrayList;
import java.util.List;

import sax.x.com.sax.videoplayerxxx.R;

public class OpenActivity extends AppCompatActivity {

    /**
     * The two tap targets from activity_open; each one leads through an interstitial to a
     * different next screen.
     */
    ImageView videoPlayerView,videoCallView;
    /**
     * Replaced by a new instance on every back press; its listener shows the ad on load and only
     * logs the other events.
     */
    InterstitialAd interstitialAd;
    /**
     * Reassigned on every tap, and the listeners call show() on this field rather than on a
     * captured local.
     */
    public com.google.android.gms.ads.InterstitialAd googleInterstitial;
    /**
     * Null until onCreate calls loadSettings, so no ad method may run before that point in
     * onCreate.
     */
    private AdConfig adIds;
    private AdConfigLoader adConfigLoader;

    /**
     * Kept so the load callback can check that it belongs to the current request before drawing
     * it.
     */
    private NativeAd nativeAd;
    private LinearLayout nativeAdView;
    private NativeAdLayout nativeAdContainer;
    private final String logTag = "NativeAdActivity";

    /**
     * unregisterView drops any earlier view binding before the ad is bound to the newly inflated
     * layout. The layout is inflated with attachToRoot false and then added to the container by
     * hand.
     */
    private void populateNativeAd(NativeAd ad) {
        ad.unregisterView();
        nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.video_native_ad_layout, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);
        // The AdChoices slot is looked up on the activity, not on nativeAdView. It is emptied
        // first, so it holds only this ad's options view.
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, nativeAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        // Setting the Text.
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());
        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the button take clicks. The media and icon views are passed
        // separately so the SDK can render their content.
        ad.registerViewForInteraction(
                nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }


    /**
     * Builds a new instance on every click and replaces the googleInterstitial field, so onAdLoaded
     * always acts on the most recently created one.
     */
    private void showGoogleInterstitial() {
        String id = adIds.getAdMobInterstitialId();
        googleInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        // set the ad unit ID
        googleInterstitial.setAdUnitId(id);
        googleInterstitial.loadAd(new AdRequest.Builder().build());
        // onAdClosed and onAdFailedToLoad both open FirstActivity, so the user gets there through
        // either callback. Keep the two targets the same.
        googleInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent j=  new Intent(getApplicationContext(), FirstActivity.class);
                startActivity(j);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {


                Intent j=  new Intent(getApplicationContext(), FirstActivity.class);
                startActivity(j);
            }
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

            }
            @Override
            public void onAdLoaded() {

              googleInterstitial.show();

            }

            @Override
            public void onAdOpened() {

                super.onAdOpened();

            }
        });

    }

    /**
     * Mirrors showGoogleInterstitial, but both onAdClosed and onAdFailedToLoad open VideoCallFirst
     * instead of FirstActivity.
     */
    private void showGoogleInterstitialForVideoCall() {
        String id = adIds.getAdMobInterstitialId();
        googleInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        // set the ad unit ID
        googleInterstitial.setAdUnitId(id);
        googleInterstitial.loadAd(new AdRequest.Builder().build());
        googleInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Uses the application context for the intent while starting the activity through
                // this activity.
                Intent j=  new Intent(getApplicationContext(), VideoCallFirst.class);
                startActivity(j);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {


                Intent j=  new Intent(getApplicationContext(), VideoCallFirst.class);
                startActivity(j);
            }
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

            }
            @Override
            public void onAdLoaded() {

                // Shows the ad as soon as it arrives; closing it then goes through onAdClosed to
                // VideoCallFirst.
                googleInterstitial.show();

            }

            @Override
            public void onAdOpened() {

                super.onAdOpened();

            }
        });

    }

    // create the interstitial ad
    private void loadFacebookInterstitial() {
        // Called only from onBackPressed. Unlike the AdMob flows, no callback here navigates
        // anywhere.
        interstitialAd = new InterstitialAd(this,adIds.getFbInterstitialId());
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e(logTag, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(logTag, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(logTag, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(logTag, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(logTag, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(logTag, "Interstitial ad impression logged!");
            }
        };

        // The listener travels inside the load config, so it is attached in the same call that
        // starts the request.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }

    private void loadNativeAd() {

        // Assigned before loadAd so that the identity check in onAdLoaded can compare against this
        // instance.
        nativeAd = new NativeAd(this,adIds.getFbNativeId());
        // Set a listener to get notified on changes or when the user interact with the ad.

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(logTag, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(logTag, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.d(logTag, "Native ad is loaded and ready to be displayed!");
                // Ignores a callback for any ad object other than the one held in nativeAd, so
                // only the current request is drawn.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                populateNativeAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(logTag, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(logTag, "Native ad impression logged!");
            }
        };

        // Request an ad
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());


    }


    /**
     * Adds a new fixed-size BANNER PublisherAdView to adMobView_open each time it is called, using
     * the banner ID from adIds.
     */
    public void loadBannerAd() {
        String id = adIds.getBannerId();
        RelativeLayout relativeLayout = findViewById(R.id.adMobView_open);
        PublisherAdView adview = new PublisherAdView(this);
        // ad size
        adview.setAdSizes(AdSize.BANNER);
        //ad unit ID
        adview.setAdUnitId(id);
        // add the layout
        relativeLayout.addView(adview);
        // define AdRequest and load the ad
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        adview.loadAd(adRequest);
    }


    public void hideSystemUi() {
        // API levels 12 to 18 get View.GONE as their visibility flags. From API 19 on, the
        // navigation bar is hidden in sticky immersive mode, where a swipe shows the bars for a
        // while before they hide again.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }


    @Override
    public void onBackPressed() {
        // The ad request and the VideoCallLaunch start happen together. The start does not wait
        // for the ad, and super is not called, so this activity is not finished here.
        loadFacebookInterstitial();
        Intent intent  = new Intent(this, VideoCallLaunch.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below, or they return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open);

        videoPlayerView = findViewById(R.id.videoplayer);
        videoCallView = findViewById(R.id.videocall);

        // The listeners are attached before adIds is assigned. This works only because taps arrive
        // after onCreate has returned.
        videoPlayerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGoogleInterstitial();
            }
        });

        videoCallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               showGoogleInterstitialForVideoCall();
            }
        });



        // Must come before loadBannerAd and loadNativeAd, which both read IDs from adIds.
        adConfigLoader = new AdConfigLoader(this);

        // instantiate the Ad id
        adIds = adConfigLoader.loadSettings();
        //load the banner ad
        loadBannerAd();
        // call the hideSystemUi() method
        hideSystemUi();

        // load ad method
        loadNativeAd();

    }

}
