/*
 * Keeps the saved ad ids in adConfig, which onCreate loads before the native ad and banner
 * requests and which every later load method reads. Native ads reach the screen only through the
 * listener in loadNativeAd, which passes the current ad to inflateNativeAd. Interstitials show
 * themselves from their own onAdLoaded. The options menu offers two items that open the same web
 * address, and any other item goes to the superclass.
 */
package com.pro.call.videocall.videoactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.pro.call.OpenActivity;
import com.pro.call.videocall.ads.AdConfig;
import com.pro.call.videocall.ads.AdConfigLoader;
import com.pro.call.videocall.videoutil.VideoCallBaseActivity;

import java.util.ArrayList;
import java.util.List;

import sax.x.com.sax.videoplayerxxx.R;

/**
 * Main menu. Tapping the male or female image requests an AdMob interstitial whose onAdClosed and
 * onAdFailedToLoad callbacks open VideoCallSecond, and the back key opens OpenActivity. A banner
 * and a Facebook native ad load on create.
 */
public class VideoCallFirst extends VideoCallBaseActivity implements View.OnClickListener {
    /**
     * Bound in bindClickListeners. Both images share this activity as their listener and lead to
     * the same interstitial request.
     */
    public ImageView maleImage;
    public ImageView femaleImage;

    /**
     * Replaced on each image tap. The listener's onAdLoaded reads this field, so it shows
     * whichever instance is current when it fires.
     */
    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    InterstitialAd facebookInterstitial;
    /**
     * Current native ad. onAdLoaded checks the callback's ad against it and returns early when
     * they differ.
     */
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdContainer;
    private LinearLayout nativeAdView;
    /**
     * getClass() is called on the String literal, so this tag is the simple name of String, that
     * is "String".
     */
    private final String logTag = "NativeAdActivity".getClass().getSimpleName();
    private AdConfigLoader adStore;
    private AdConfig adConfig;

    /**
     * Drops the ad's earlier view registration, inflates a new ad layout into native_ad_container
     * and appends it, then fills the title, body, social context, sponsored label and button from
     * the ad. Each call adds another child to the container, while the ad choices container is
     * emptied first so it holds one AdOptionsView.
     */
    private void inflateNativeAd(NativeAd nativeAd) {

        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdContainer = (NativeAdLayout) findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(VideoCallFirst.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.video_native_ad_layout, nativeAdContainer, false);
        // Attached here because inflate was told not to attach. The root given to inflate only
        // supplies layout params.
        nativeAdContainer.addView(nativeAdView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(VideoCallFirst.this, nativeAd, nativeAdContainer);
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

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                nativeAdView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Each tap creates a new interstitial for the saved AdMob id and requests it, so repeated taps
     * start repeated loads. onAdLoaded shows the ad at once without another tap.
     */
    private void loadAdMobInterstitial() {
        // When Splash saved the disabled config, this id is an empty string.
        String interstitialId = (adConfig.getAdMobInterstitialId());
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitial.setAdUnitId(interstitialId);
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobInterstitial.loadAd(adRequest);
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adMobInterstitial.show();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            // onAdClosed and onAdFailedToLoad both open VideoCallSecond, so either path leaves this screen.
            @Override
            public void onAdClosed() {
                Intent i = new Intent(getApplicationContext(), VideoCallSecond.class);
                startActivity(i);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Intent i = new Intent(getApplicationContext(), VideoCallSecond.class);
                startActivity(i);
            }
        });
    }

    /**
     * Builds a new Facebook interstitial on each back press and shows it from onAdLoaded. None of
     * its callbacks navigate, so onBackPressed's own startActivity decides where the user goes.
     */
    private void loadFacebookInterstitial() {
        // Instantiate an InterstitialAd object.
        facebookInterstitial = new InterstitialAd(this, adConfig.getFbInterstitialId());


        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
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
                facebookInterstitial.show();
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

        facebookInterstitial.loadAd(
                facebookInterstitial.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    /**
     * Replaces nativeAd with a new instance for the saved native id and loads it. The listener
     * inflates only when the loaded ad is still that instance.
     */
    private void loadNativeAd() {
        // Instantiate a NativeAd object.
        nativeAd = new NativeAd(this, adConfig.getFbNativeId());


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
                // Ignore callbacks for a cleared or different ad
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                inflateNativeAd(nativeAd);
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

        // load the ad
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Adds a new banner-sized PublisherAdView to adMobView_main and requests an ad for the saved
     * banner id. The cast requires that view to be a RelativeLayout, or a ClassCastException is
     * thrown. Called once from onCreate.
     */
    public void loadBannerAd() {
        String bannerId = (adConfig.getBannerId());
        View adView = findViewById(R.id.adMobView_main);
        PublisherAdView mAdView = new PublisherAdView(VideoCallFirst.this);
        mAdView.setAdSizes(AdSize.BANNER);
        mAdView.setAdUnitId(bannerId);
        ((RelativeLayout) adView).addView(mAdView);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Uses the same flags as the other screens: View.GONE as flags on API 12 to 18, and sticky
     * immersive with hidden navigation from API 19.
     */
    public void hideSystemUi() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT < 19) {
            // Nothing to hide below API 12
        } else {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * f_male_iv is bound to femaleImage and male_iv to maleImage. Both send their clicks to
     * onClick below.
     */
    public void bindClickListeners() {
        maleImage = (ImageView) findViewById(R.id.male_iv);
        maleImage.setOnClickListener(this);
        femaleImage = (ImageView) findViewById(R.id.f_male_iv);
        femaleImage.setOnClickListener(this);
    }

    /**
     * super.onBackPressed is not called, so back does not finish this screen. OpenActivity starts
     * right after the interstitial load is requested, without waiting for it.
     */
    @Override
    public void onBackPressed() {
        loadFacebookInterstitial();
        Intent introIntent = new Intent(VideoCallFirst.this, OpenActivity.class);
        startActivity(introIntent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Either image id leads to the same request, so the two choices are not told apart here.
        // Any other id does nothing.
        if (id == R.id.f_male_iv || id == R.id.male_iv) {
            loadAdMobInterstitial();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Clicks are bound first, but no tap can arrive before onCreate returns, and by then
        // adConfig is loaded. The config must be read before loadNativeAd and loadBannerAd, which
        // both use it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_main_menu);
        bindClickListeners();
        this.adStore = new AdConfigLoader(this);
        this.adConfig = adStore.loadSettings();
        loadNativeAd();
        loadBannerAd();
        hideSystemUi();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the menu inflated from R.menu.pravicy show.
        getMenuInflater().inflate(R.menu.pravicy, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent i;
        // item1 and item2 build the same VIEW intent for the same address, so both open the same
        // page. Returning true marks the item as handled.
        switch (item.getItemId()) {
            case R.id.item1:
                i = new Intent("android.intent.action.VIEW",
                        Uri.parse("https://privacy.example/policy"));
                startActivity(i);
                return true;
            case R.id.item2:
                i = new Intent("android.intent.action.VIEW",
                        Uri.parse("https://privacy.example/policy"));
                startActivity(i);
                return true;

            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);
        }


    }

}
