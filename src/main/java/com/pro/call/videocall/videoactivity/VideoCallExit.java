/*
 * Shows the exit-connection screen with an AdMob banner and a Facebook native ad. Both are built
 * from the ad ids that onCreate loads into adConfig, so adConfig must be set before any load
 * method runs. Pressing the continue image requests an AdMob interstitial, and its closed or
 * failed callback opens VideoCallSecond. The back key requests a Facebook interstitial and opens
 * VideoCallSecond right away, without waiting for that ad. Native ads reach the layout only
 * through the listener in loadNativeAd, which hands the current ad to inflateNativeAd.
 */
package com.pro.call.videocall.videoactivity;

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
import com.pro.call.videocall.videoutil.VideoCallBaseActivity;

import java.util.ArrayList;
import java.util.List;

import sax.x.com.sax.videoplayerxxx.R;

public class VideoCallExit extends VideoCallBaseActivity implements View.OnClickListener {

    /**
     * getClass() is called on the String literal, so this tag is the simple name of String, that
     * is "String".
     */
    private final String logTag = "NativeAdActivity".getClass().getSimpleName();
    public ImageView continueButton;
    /**
     * Replaced by each continue press. The listener's onAdLoaded reads this field, so it shows
     * whichever instance is current when it fires.
     */
    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Current native ad. onAdLoaded compares the callback's ad against it to ignore callbacks from
     * any other instance.
     */
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdContainer;
    private LinearLayout nativeAdView;
    /**
     * Replaced on each back press by loadFacebookInterstitial. Its own onAdLoaded shows it.
     */
    InterstitialAd facebookInterstitial;
    private AdConfigLoader adStore;
    private AdConfig adConfig;
    /**
     * Each call drops the ad's earlier view registration, then inflates a fresh ad layout and
     * appends it, so the container gains one child per call. The ad choices container is emptied
     * before its single AdOptionsView goes in at index 0. Only the title and call-to-action button
     * are registered as clickable, with the media and icon views passed separately.
     */
    private void inflateNativeAd(NativeAd nativeAd) {

        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdContainer = (NativeAdLayout) findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(VideoCallExit.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.video_native_ad_layout, nativeAdContainer, false);
        // Attached here because inflate was told not to attach. The root given to inflate only
        // supplies layout params.
        nativeAdContainer.addView(nativeAdView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(VideoCallExit.this, nativeAd, nativeAdContainer);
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

    private void bindContinueButton() {
        continueButton = (ImageView) findViewById(R.id.continue_btn);
        continueButton.setOnClickListener(this);
    }

    /**
     * Runs on every continue press and replaces the adMobInterstitial field with a new instance.
     * Leaving this screen depends on the onAdClosed or onAdFailedToLoad callback, whose bodies
     * start VideoCallSecond.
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
                // Shown as soon as it loads, so the ad appears over this screen without another
                // tap.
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
            @Override
            public void onAdClosed() {
                Intent i = new Intent(VideoCallExit.this, VideoCallSecond.class);
                startActivity(i);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Intent i = new Intent(VideoCallExit.this, VideoCallSecond.class);
                startActivity(i);
            }
        });
    }

    /**
     * Builds a new Facebook interstitial on each call and shows it from onAdLoaded. None of its
     * callbacks navigate, so the back handler's own startActivity decides where the user goes.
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
     * Adds a new banner-sized PublisherAdView to adMobView_exit and requests an ad for the saved
     * banner id. The cast requires that view to be a RelativeLayout, or a ClassCastException is
     * thrown. Called once from onCreate, so the container holds one banner.
     */
    public void loadBannerAd() {
        String bannerId = (adConfig.getBannerId());
        View adView = findViewById(R.id.adMobView_exit);
        PublisherAdView mAdView = new PublisherAdView(VideoCallExit.this);
        mAdView.setAdSizes(AdSize.BANNER);
        mAdView.setAdUnitId(bannerId);
        ((RelativeLayout) adView).addView(mAdView);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onClick(View v) {
        // Only continue_btn is bound to this listener, in bindContinueButton. Any other id falls
        // through with no action.
        int id = v.getId();
        if (id == R.id.continue_btn) {
            loadAdMobInterstitial();
        }
    }

    /**
     * Uses the same flags as the launch screen: View.GONE as flags on API 12 to 18, and sticky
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
     * super.onBackPressed is not called, so back does not finish this screen. VideoCallSecond
     * starts right after the interstitial load is requested, without waiting for it.
     */
    @Override
    public void onBackPressed() {
        loadFacebookInterstitial();
        Intent introIntent = new Intent(VideoCallExit.this, VideoCallSecond.class);
        startActivity(introIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters here. The config is loaded before loadBannerAd and loadNativeAd
        // because both read their ids from adConfig.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_exit_connection);
        this.adStore = new AdConfigLoader(this);
        this.adConfig = adStore.loadSettings();
        bindContinueButton();
        loadBannerAd();
        loadNativeAd();
        hideSystemUi();
    }

}
