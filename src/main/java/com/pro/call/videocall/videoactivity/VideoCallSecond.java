/*
 * Runs a matching screen that shows a banner ad and a native ad, then opens Connection after a
 * short countdown once the start button is tapped. onCreate loads the ad settings first because
 * both ad loaders read their unit ids from them. countdownTimer and connectHandler are shared by
 * startCountdown, cancelCountdown and onPause, so a countdown and its delayed launch are always
 * cancelled together. Camera and audio permission is requested together under CAMERA_REQUEST_CODE,
 * and a camera denial offers a dialog that asks again. Back starts loading an interstitial and
 * opens VideoCallFirst.
 */
package com.pro.call.videocall.videoactivity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.pro.call.videocall.ads.AdConfig;
import com.pro.call.videocall.ads.AdConfigLoader;
import com.pro.call.videocall.videoutil.Connection;
import com.pro.call.videocall.videoutil.VideoCallBaseActivity;

import java.util.ArrayList;
import java.util.List;

import sax.x.com.sax.videoplayerxxx.R;

public class VideoCallSecond extends VideoCallBaseActivity implements View.OnClickListener {

    /**
     * Set by startCountdown and cancelled through cancelCountdown; it stays null until the first
     * countdown starts.
     */
    public CountDownTimer countdownTimer;
    /** Posts the Connection launch that ends a countdown. */
    private final Handler connectHandler = new Handler();
    /**
     * Written on each tick as "seconds remaining:" followed by whole seconds; it is not put into
     * matchingText here.
     */
    public String countdownText;
    /**
     * Made visible during a countdown and when permission is granted, and hidden just before
     * Connection starts.
     */
    public TextView matchingText;
    public Button startButton;

    /**
     * Matched in onRequestPermissionsResult to pick out the camera and audio request made here.
     */
    public static int CAMERA_REQUEST_CODE = 200;

    private NativeAd nativeAd;
    private NativeAdLayout nativeAdContainer;
    private LinearLayout nativeAdView;
    private AdConfigLoader configProvider;
    private AdConfig adConfig;


    /**
     * Checks only the camera permission, not RECORD_AUDIO, so onResume can start the countdown
     * while audio is still denied.
     */
    private Boolean hasCameraPermission() {
        int result = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (result != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    private void renderNativeAd(NativeAd nativeAd) {
        // Detaches the ad from any views it was registered with before, so the registration at the
        // end of this method is the only one.
        nativeAd.unregisterView();

        nativeAdContainer = (NativeAdLayout) findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false and then added by hand, so the layout parameters come
        // from the container while the returned view stays the inflated LinearLayout.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.video_native_ad_layout, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);

        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdContainer);
        // Clearing the choices container first means a second render does not stack a second
        // AdOptionsView.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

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
        // Only the title and the call-to-action button respond to clicks; the media and icon views
        // are passed on their own below.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                nativeAdView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_starting);

        this.configProvider = new AdConfigLoader(this);
        // Must run before loadBannerAd and loadNativeAd, which read unit ids from adConfig.
        this.adConfig = this.configProvider.loadSettings();

        bindViews();

        loadBannerAd();
        loadNativeAd();

        hideSystemUi();
    }

    /**
     * Held in a field so the listener can call show on the same instance; each back press replaces
     * it with a new ad.
     */
    InterstitialAd interstitialAd;

    private void bindViews() {

        matchingText = (TextView) findViewById(R.id.matching_tv);

        startButton = (Button) findViewById(R.id.start_btn);
        startButton.setOnClickListener(this);
    }

    // Load an interstitial ad and show it once loaded
    private void loadInterstitialAd() {
        // Create an ad instance.
        interstitialAd = new InterstitialAd(this, adConfig.getAdMobInterstitialId());

        // Set the adListener
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig().withAdListener(
                        new InterstitialAdListener() {
                            @Override
                            public void onAdLoaded(Ad ad) {
                                Log.d("NativeAdActivity", "Interstitial ad is loaded and ready to be displayed!");
                                // Show the ad
                                interstitialAd.show();
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                Log.e("NativeAdActivity", "Interstitial ad failed to load: " + adError.getErrorMessage());
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                Log.d("NativeAdActivity", "Interstitial ad clicked!");
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                Log.d("NativeAdActivity", "Interstitial ad impression logged!");
                            }

                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                Log.e("NativeAdActivity", "Interstitial ad displayed.");
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                Log.e("NativeAdActivity", "Interstitial ad dismissed.");
                            }
                        }
                ).build());
    }


    private void loadNativeAd() {
        this.nativeAd = new NativeAd(this, adConfig.getAdMobNativeId());
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e("NativeAdActivity", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("NativeAdActivity", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("NativeAdActivity", "Native ad is loaded and ready to be displayed!");
                // Renders only the ad this activity currently holds, so a callback for any other
                // ad object is ignored.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                renderNativeAd(nativeAd);

            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e("NativeAdActivity", "Native ad clicked!");
            }


            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("NativeAdActivity", "Native ad impression logged!");
            }
        };

        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default finish of this activity does not run; VideoCallFirst
        // is started on top while the interstitial loads in the background.
        loadInterstitialAd();
        startActivity(new Intent(VideoCallSecond.this, VideoCallFirst.class));
    }

    private void showPermissionDialog(String s, DialogInterface.OnClickListener onClickListener) {
        // OK runs the listener, which requests the permissions again; Cancel only closes the dialog.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(VideoCallSecond.this);
        alertBuilder.setMessage(s);
        alertBuilder.setPositiveButton("OK", onClickListener);
        alertBuilder.setNegativeButton("Cancel", null);
        AlertDialog alert = alertBuilder.create();
        alert.show();
    }

    /**
     * Asks for camera and audio in one request; the results arrive in onRequestPermissionsResult
     * in that order.
     */
    public Void requestCameraPermission() {
        ActivityCompat.requestPermissions(
                this,
                new String[] {
                        android.Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                },
                CAMERA_REQUEST_CODE
        );
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_REQUEST_CODE) {
            // Only grantResults[0], the camera result, is checked, and the audio result is
            // ignored; an empty result array counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A grant only makes the text visible; it does not start the countdown, which
                // needs another tap or a resume.
                matchingText.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(VideoCallSecond.this, "Permission Denied", Toast.LENGTH_SHORT).show();
                // Each further denial after OK comes back here and shows the dialog again, until the
                // camera is granted or the user cancels.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The dialog is shown only while the camera is still not granted, so a denial
                    // of audio alone shows the toast and nothing more.
                    if (androidx.core.content.ContextCompat.checkSelfPermission(VideoCallSecond.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        showPermissionDialog("You need to Allow access permission", new DialogInterface.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.M)
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    requestCameraPermission();
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click starts the countdown afresh; startCountdown cancels one already running.
        startCountdown();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A countdown does not open Connection once the user has left; onResume starts it again.
        cancelCountdown();
    }

    /** Stops a running countdown and drops its pending Connection launch. */
    private void cancelCountdown() {
        if (countdownTimer != null) countdownTimer.cancel();
        // Passing null removes every callback and message posted to this handler, which here is
        // only the delayed Connection launch.
        connectHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        // matches with a pattern that has no special characters works as a full equality test, so
        // the countdown restarts only when the button text is exactly "CANCEL".
        if (startButton.getText().toString().matches("CANCEL")) {
            if (hasCameraPermission()) {
                startCountdown();
            } else {
                // Without camera permission, resuming asks again instead of counting down; the
                // result handler then decides whether the dialog appears.
                requestCameraPermission();
            }
        }
        // super.onResume runs after the countdown or the request, so the base class's resume work
        // comes last here.
        super.onResume();
    }

    private void startCountdown() {
        // Ticks arrive with roughly 2000 and 1000 ms left, giving 2 and 1 as whole seconds;
        // onFinish adds a further 2000 ms delay, so Connection starts about 4 seconds after the
        // tap. A countdown already running, or its pending launch, is cancelled first.
        cancelCountdown();
        countdownTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdownText = "seconds remaining:" + millisUntilFinished / 1000;
                matchingText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                connectHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        matchingText.setVisibility(View.INVISIBLE);
                        // connectionStarted is set on the base class just before Connection is
                        // launched.
                        connectionStarted = true;
                        // Runs on the handler 2000 ms after the timer finishes, unless onPause or
                        // a new tap has removed it first.
                        startActivity(new Intent(VideoCallSecond.this, Connection.class));
                    }
                }, 2000);
            }
        };
        countdownTimer.start();
    }

    public void loadBannerAd(){
        String adUnit = adConfig.getBannerId();
        // The view with this id must be a RelativeLayout, because it is cast below to add the
        // banner; each call adds one more banner view.
        View bannerView = this.findViewById(R.id.adMobView_starting);
        PublisherAdView mAdView = new PublisherAdView(this);
        // A fixed standard banner size is requested, with the unit id taken from the loaded ad
        // settings.
        mAdView.setAdSizes(AdSize.BANNER);
        mAdView.setAdUnitId(adUnit);
        ((RelativeLayout) bannerView).addView(mAdView);

        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    // Hides the system bars; older API levels get a plain flag value of 8
    public void hideSystemUi(){
        // Below KITKAT no immersive flags exist; from KITKAT on, only the navigation bar is
        // hidden, and sticky immersive mode lets a swipe show it for a moment.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion > Build.VERSION_CODES.HONEYCOMB &&
                sdkVersion < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);

        } else if (sdkVersion < Build.VERSION_CODES.KITKAT) {
            return;
        } else
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);


    }}
