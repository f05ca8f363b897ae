/*
 * Runs the launch screen. After checking five runtime permissions, it posts a delayed check. If a
 * network is present at that moment, it requests the ad id settings and stores them through
 * AdConfigLoader before VideoCallLaunch opens. handler and networkCheckRunnable hold the pending
 * first step so onDestroy can cancel it, progressDialog covers the request, and responses buffers
 * the returned ad items. onCreate builds the dialog and adStore before any of this starts, because
 * both the delayed runnable and the permission result path reach fetchAdConfig, which uses them.
 */
package com.pro.call.videocall.videoactivity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.pro.call.videocall.videoactivity.VideoCallLaunch;
import com.pro.call.videocall.ads.AdConfig;
import com.pro.call.videocall.ads.AdConfigLoader;
import com.pro.call.videocall.ads.AdItem;
import com.pro.call.videocall.ads.AdListResponse;
import com.pro.call.videocall.ads.AdRequest;
import com.pro.call.videocall.ads.AdRequestType;
import com.pro.call.videocall.ads.AppUtils;
import com.pro.call.videocall.ads.RequestCodes;
import com.pro.call.videocall.ads.listener.AdCompletionListener;
import com.pro.call.videocall.ads.listener.AdResponseListener;
import com.pro.call.videocall.videoutil.VideoCallBaseActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import sax.x.com.sax.videoplayerxxx.R;

/**
 * Launch screen. Once the required permissions are held, it waits delayMillis and fetches the ad
 * id config into AdConfigLoader. It then opens VideoCallLaunch 4 seconds after the request's answer
 * or failure, or 4 seconds after the delay ends with no network.
 */
public class Splash extends VideoCallBaseActivity {
    /**
     * Reads and writes the saved ad ids. fetchAdConfig writes through it, while VideoCallExit and
     * VideoCallFirst build their own loader and call loadSettings.
     */
    private AdConfigLoader adStore;
    /**
     * Set only in the enabled branch of onSuccess, by loadSettings right after saving, and read
     * there only for logging.
     */
    private AdConfig adConfig;
    /**
     * Created in onCreate. fetchAdConfig shows it when the request starts, each request callback
     * dismisses it, and onDestroy dismisses it again.
     */
    ProgressDialog progressDialog;
    /**
     * Kept as fields so onDestroy can remove the pending runnable. Both stay null while the
     * permission prompt is open, which is why onDestroy checks handler for null.
     */
    private Handler handler;
    private Runnable networkCheckRunnable;
    /**
     * Buffer for the returned ad items. It is cleared before each refill, and only its first
     * element is read.
     */
    private ArrayList<Object> responses = new ArrayList<Object>();
    /**
     * Wait before the network check. The start screen adds its own fixed 4000 ms, so with no
     * network VideoCallLaunch opens about 8000 ms after the check is posted (4000 + 4000).
     */
    private long delayMillis = 4000; // Delay in milliseconds (4 seconds)

    /**
     * On API 23 and up, the delayed check is posted only when all five permissions are already
     * granted; otherwise the system prompt is shown and the flow continues in
     * onRequestPermissionsResult. Below API 23 the check is posted directly, with no runtime
     * prompt.
     */
    private void checkPermissionsAndSchedule() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {

                handler = new Handler();
                networkCheckRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The network is checked once, when the delay ends. With no active network
                        // at that moment the fetch is skipped and the start screen opens with the
                        // ids already saved.
                        if (isNetworkAvailable()) {
                            // Network is available, proceed with fetching ad config
                            fetchAdConfig();
                        } else {
                            scheduleStartScreen();
                        }
                    }
                };

                handler.postDelayed(networkCheckRunnable, delayMillis);

            } else {
                // Asks for the same five permissions checked above, under
                // RequestCodes.PERMISSION_REQUEST_CODE, which onRequestPermissionsResult matches
                // before acting.
                requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.MODIFY_AUDIO_SETTINGS,
                        Manifest.permission.RECORD_AUDIO
                }, RequestCodes.PERMISSION_REQUEST_CODE);
            }
        } else {
            // Same runnable as in the API 23 branch, stored in the same fields so onDestroy can
            // cancel it.
            handler = new Handler();
            networkCheckRunnable = new Runnable() {
                @Override
                public void run() {
                    if (isNetworkAvailable()) {
                        // Network is available, proceed with fetching ad config
                        fetchAdConfig();
                    } else {
                        scheduleStartScreen();
                    }
                }
            };

            handler.postDelayed(networkCheckRunnable, delayMillis);
        }
    }

    /**
     * Any non-null active network counts as available, whether or not it reports being connected.
     * A null result, meaning no default network, sends the caller straight to scheduleStartScreen.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Each call posts its own Runnable on a new Handler that is not kept, so onDestroy cannot
     * remove it. The isDestroyed check inside is what keeps it from starting VideoCallLaunch after
     * this screen is gone.
     */
    private void scheduleStartScreen() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Not once the user has left the splash screen.
                if (!isDestroyed())
                    openStartActivity();
            }
        }, 4000);
    }

    /**
     * Shows the spinner, then queues an ADID request whose body comes from buildAdRequestJson. The
     * response listener decides what gets saved. The completion listener only ends the wait and
     * schedules the launch.
     */
    private void fetchAdConfig() {
        progressDialog.show();
        adStore.startRequest(new AdRequest(AdRequestType.ADID, buildAdRequestJson(), new AdResponseListener() {
            @Override
            public void onSuccess(Object response) {
                // An answer without ad items keeps the ids already saved.
                if (response != null && !((AdListResponse) response).getAdItems().isEmpty()) {
                    // Clearing first keeps only this answer's items, so index 0 below is always
                    // the first item of this answer.
                    responses.clear();
                    Log.e("responce", String.valueOf(response));

                    // This local shadows the field of the same name, which is why the next lines
                    // reach the field through Splash.this.
                    AdListResponse responses = ((AdListResponse) response);
                    Splash.this.responses.addAll(responses.getAdItems());
                    // Only the first item is used. The isEmpty check above guarantees at least one
                    // element, so get(0) has something to return.
                    AdItem adItem = (AdItem) Splash.this.responses.get(0);

                   String appId = adItem.getAppId();

                    String bannerId = adItem.getBannerId();

                    String adMobInterstitialId =adItem.getAdMobInterstitialId();
                    String adMobNativeId = adItem.getAdMobNativeId();
                    String fbInterstitialId = adItem.getFbInterstitialId();
                    String enabled = adItem.getEnabled();
                    String fallbackId = adItem.getFallbackId();
                    String fbBannerId = adItem.getFbBannerId();
                    String fbNativeId = adItem.getFbNativeId();
                    String adMobVideoId = adItem.getAdMobVideoId();
                    String rewardId = adItem.getRewardId();
                    Log.e("ad", fbBannerId + fbNativeId + adMobVideoId + rewardId);

                    // Only the exact lowercase string "true" enables ads. "TRUE", "yes" or any
                    // other value takes the disabled branch.
                    if (enabled.equals("true")) {

                        // Save values to AdConfig
                        AdConfig adConfig2 = new AdConfig();
                        adConfig2.setAppId(appId);
                        adConfig2.setBannerId(bannerId);
                        adConfig2.setAdMobInterstitialId(adMobInterstitialId);
                        adConfig2.setAdMobNativeId(adMobNativeId);
                        adConfig2.setFbBannerId( fbBannerId );
                        adConfig2.setFbNativeId( fbNativeId );
                        adConfig2.setAdMobVideoId(adMobVideoId);
                        adConfig2.setRewardId(rewardId);
                        adConfig2.setFbInterstitialId(fbInterstitialId);
                        adConfig2.setFallbackId(fallbackId);
                        // Saving a new AdConfig replaces every stored id with this item's value,
                        // not just the ones that changed.
                        adStore.saveSettings(adConfig2);

                        // Reloaded right after saving so the log shows what the store hands back,
                        // not the local object.
                        adConfig=  adStore.loadSettings();
                        Log.e("Adid", adConfig.getAppId()+"\n"+adConfig.getBannerId()+"\n"+adConfig.getAdMobInterstitialId()+"\n"+adConfig.getAdMobNativeId()+"\n"+adConfig.getFbBannerId()+"\n"+adConfig.getFbNativeId()+"\n"+adConfig.getAdMobVideoId()+"\n"+adConfig.getRewardId()+"\n"+adConfig.getFbInterstitialId()+"\n"+adConfig.getFallbackId()+"\n" );

                    } else {

                        // Handle disabled ads
                        // With ads disabled every id is stored as an empty string except
                        // fallbackId, which keeps the server value.
                        AdConfig adConfig2 = new AdConfig();
                        adConfig2.setAppId("");
                        adConfig2.setBannerId("");
                        adConfig2.setAdMobInterstitialId("");
                        adConfig2.setAdMobNativeId("");
                        adConfig2.setFbBannerId( "" );
                        adConfig2.setFbNativeId( "" );
                        adConfig2.setAdMobVideoId("");
                        adConfig2.setRewardId("");
                        adConfig2.setFbInterstitialId("");
                        adConfig2.setFallbackId(fallbackId);
                        adStore.saveSettings(adConfig2);
                    }
                }
                // Every answer schedules the start screen, and so do onError and onComplete.
                scheduleStartScreen();
                progressDialog.dismiss();
            }

            @Override
            public void onError(String errorMessage) {
                // The launch still follows 4000 ms later, just as after a successful answer.
                Log.e("error", errorMessage);
                scheduleStartScreen();
                progressDialog.dismiss();
            }
        }, new AdCompletionListener() {
            @Override
            public void onComplete() {
                scheduleStartScreen();
                progressDialog.dismiss();
            }
        }));
    }

    /**
     * Between API 12 and 18 the decor view is given View.GONE as its flags. From API 19 on, sticky
     * immersive mode hides the navigation bar, and it hides again after the user swipes it into
     * view.
     */
    public void hideSystemUi() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT < 19) {
            // Nothing to hide below API 12
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Builds a two-key JSON body, such as {"functionality":"ad_id","article_id":"<package name>"}.
     * On a fresh object accumulate acts like put. If it throws, the stack trace is printed and
     * whatever keys were already added are still returned.
     */
    public String buildAdRequestJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.accumulate("functionality", "ad_id");
            jsonObject.accumulate("article_id", getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonString = jsonObject.toString();

        AppUtils.logDebug("JSON", jsonString);

        return jsonString;
    }

    /**
     * Starts VideoCallLaunch without finishing this activity, so the splash stays below it on the
     * back stack.
     */
    public void openStartActivity() {

        startActivity(new Intent(Splash.this, VideoCallLaunch.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_splash);
        // The dialog and adStore must exist before checkPermissionsAndSchedule. The delayed
        // runnable and the permission callback both reach fetchAdConfig, which shows the dialog
        // and calls adStore.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Its loading....");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        adStore = new AdConfigLoader(this);
        // Audience Network is set up here, before VideoCallExit and VideoCallFirst build Facebook
        // native and interstitial ads.
        AudienceNetworkAds.initialize(this);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // Check permissions and schedule the ad config request
        checkPermissionsAndSchedule();

        hideSystemUi();
    }

    @Override
    protected void onDestroy() {
        // The delayed fetch is dropped, and a later answer finds the dialog already closed.
        if (handler != null)
            handler.removeCallbacks(networkCheckRunnable);
        // Runs whether or not the dialog was ever shown, for example when the user leaves during
        // the permission prompt.
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RequestCodes.PERMISSION_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if ((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED ||
                        checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)) {
                    AppUtils.showToast(Splash.this, AppUtils.getStringRes(Splash.this, R.string.external_storage_permission), Toast.LENGTH_SHORT);
                } else {
                    fetchAdConfig();
                }
            } else {
                fetchAdConfig();
            }
        }
    }

}
