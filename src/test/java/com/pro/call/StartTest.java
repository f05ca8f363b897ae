/*
 * Exercises the start-up chain. Splash fetches ad ids from a local AdConfigServer, stores them
 * through AdConfigLoader, then opens VideoCallLaunch, which leads to OpenActivity and from there
 * to FirstActivity or VideoCallFirst. One server per class load listens on the port in
 * Constants.API_URL. It answers ad-id requests with a JSON file that serve() rewrites and serves
 * download requests from a folder. Requests answer on real threads, so tests advance the main
 * looper's clock with idle for timed steps and poll with await for network results. The last tests
 * call AdConfigLoader directly and record listener callbacks.
 */
package com.pro.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.pro.call.videocall.ads.AdConfig;
import com.pro.call.videocall.ads.AdConfigLoader;
import com.pro.call.videocall.ads.AdListResponse;
import com.pro.call.videocall.ads.AdRequest;
import com.pro.call.videocall.ads.AdRequestType;
import com.pro.call.videocall.ads.Constants;
import com.pro.call.videocall.ads.RequestCodes;
import com.pro.call.videocall.ads.listener.AdResponseListener;
import com.pro.call.videocall.ads.listener.ProgressListener;
import com.pro.call.videocall.videoactivity.Splash;
import com.pro.call.videocall.videoactivity.VideoCallFirst;
import com.pro.call.videocall.videoactivity.VideoCallLaunch;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import adconfig.AdConfigServer;
import sax.x.com.sax.videoplayerxxx.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The server is static and shared across tests. splashErrorPaths stops it and starts it again
     * on the same port, data file and folder.
     */
    private static AdConfigServer server;
    private static int port;
    /**
     * The body returned for ad-id requests, rewritten by serve() before each request.
     */
    private static Path data;
    /**
     * DOWNLOAD requests read the file they name from this folder.
     */
    private static Path files;

    /** Every id Splash saves; AdConfig names its fields as AdItem does. */
    private static final String ITEM = "{\"enabled\":\"%s\",\"appId\":\"app\",\"bannerId\":\"banner\","
            + "\"adMobInterstitialId\":\"inter\",\"adMobNativeId\":\"native\",\"adMobVideoId\":\"video\","
            + "\"rewardId\":\"reward\",\"fbBannerId\":\"fbBanner\",\"fbNativeId\":\"fbNative\","
            + "\"fbInterstitialId\":\"fbInter\",\"fallbackId\":\"fallback\"}";

    @BeforeClass
    public static void startServer() throws IOException {
        // The null check keeps a second server from binding when the static state survives from an
        // earlier run of this method.
        if (server != null) return;
        // With keep-alive off, each request opens a fresh connection instead of reusing a pooled
        // one, including after the server restarts.
        System.setProperty("http.keepAlive", "false");
        // Constants reads adconfig.url once, when it loads: pick a free port, then serve on the port it holds.
        if (System.getProperty("adconfig.url") == null) {
            // Port 0 asks the system for any free port, which is then written into the URL
            // Constants will read.
            try (ServerSocket s = new ServerSocket(0)) {
                System.setProperty("adconfig.url", "http://127.0.0.1:" + s.getLocalPort() + "/");
            }
        }
        // The port comes from Constants rather than the property, so server and client agree even
        // when the property was set beforehand.
        port = URI.create(Constants.API_URL).getPort();
        Path dir = Files.createTempDirectory("adconfig");
        data = dir.resolve("ads.json");
        files = Files.createDirectories(dir.resolve("files"));
        server = AdConfigServer.start(port, data, files);
    }

    /**
     * Every splash or ADID request gets this text as its response body until the next serve()
     * call.
     */
    private static void serve(String answer) throws IOException { Files.writeString(data, answer); }

    private static String adAnswer(String enabled) {
        return "{\"status\":\"success\",\"message\":\"ok\",\"adItems\":[" + String.format(ITEM, enabled) + "]}";
    }

    /**
     * This advances the main looper's virtual clock and runs anything that falls due, so the 4 s
     * splash delays fire without real waiting.
     */
    private static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    /** Runs the main looper until the condition holds (background requests answer on real threads). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The loop allows up to 500 rounds of 20 ms, about ten seconds of real time, before the
        // final assert fails with "timed out".
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static Application app() { return RuntimeEnvironment.getApplication(); }

    private static String string(int id) { return app().getString(id); }

    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Returns null when nothing was started. getNextStartedActivity also consumes the intent,
        // so each call sees only later starts.
        return i == null ? null : i.getComponent().getClassName();
    }

    private static ActivityController<Splash> splashWithPermissions() {
        // With every permission Splash asks for already granted, it goes straight to its delay and
        // fetch without a request.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO);
        return Robolectric.buildActivity(Splash.class).setup();
    }

    private static boolean dialogClosed() {
        // This is true only once a dialog has been shown and then dismissed; a dialog that never
        // appeared does not count.
        return ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void splashSavesTheServedIdsAndOpensLaunch4sAfterTheAnswer() throws Exception {
        serve(adAnswer("true"));
        Splash splash = splashWithPermissions().get();
        // The progress dialog appears 4 s after start. At 3900 ms there is none; the remaining 100
        // ms starts the fetch, whose dialog closes when the answer arrives.
        idle(3900);
        assertNull(ShadowDialog.getLatestDialog());
        idle(100);
        await(StartTest::dialogClosed);
        // Each id comes back from the store under its own name.
        Gson gson = new Gson();
        // Comparing Gson JSON trees checks every stored field against the served item without
        // relying on AdConfig.equals.
        assertEquals(gson.toJsonTree(gson.fromJson(String.format(ITEM, "true"), AdConfig.class)),
                gson.toJsonTree(new AdConfigLoader(app()).loadSettings()));
        // Launch is timed from the answer, not from start: nothing has opened at 3900 ms after it,
        // and Launch starts at 4000.
        idle(3900);
        assertNull(next(splash));
        idle(100);
        assertEquals(VideoCallLaunch.class.getName(), next(splash));
    }

    @Test
    public void splashWithAdsDisabledSavesEmptyIdsAndTheFallback() throws Exception {
        // An enabled value of "TRUE" in capitals is treated as disabled. The ad ids are stored as
        // empty strings, while the fallback id is still saved.
        serve(adAnswer("TRUE"));
        Splash splash = splashWithPermissions().get();
        idle(4000);
        await(StartTest::dialogClosed);
        AdConfig ids = new AdConfigLoader(app()).loadSettings();
        assertEquals("", ids.getBannerId());
        assertEquals("", ids.getFbInterstitialId());
        assertEquals("fallback", ids.getFallbackId());
        idle(4000);
        assertEquals(VideoCallLaunch.class.getName(), next(splash));
    }

    @Test
    public void splashErrorPaths() throws Exception {
        // A failure answer, or one without ad items: nothing is saved, Launch opens 4 s later.
        for (String answer : new String[]{"{\"status\":\"failure\",\"message\":\"no ads\"}",
                "{\"status\":\"success\",\"message\":\"ok\",\"adItems\":[]}"}) {
            serve(answer);
            Splash splash = splashWithPermissions().get();
            idle(4000);
            await(StartTest::dialogClosed);
            idle(4000);
            assertEquals(VideoCallLaunch.class.getName(), next(splash));
        }
        // A null banner id, rather than an empty one, shows that neither answer wrote to the
        // store.
        assertNull(new AdConfigLoader(app()).loadSettings().getBannerId());

        // Server unreachable: the connection_error toast, the dialog closes, Launch opens.
        server.stop();
        try {
            // The permissions granted earlier in this test still hold, so a plain build reaches
            // the fetch.
            Splash splash2 = Robolectric.buildActivity(Splash.class).setup().get();
            idle(4000);
            await(() -> string(R.string.connection_error).equals(ShadowToast.getTextOfLatestToast()));
            await(StartTest::dialogClosed);
            idle(4000);
            assertEquals(VideoCallLaunch.class.getName(), next(splash2));
        } finally {
            // Restarting in finally keeps the server available to later tests even if an assertion
            // above fails.
            server = AdConfigServer.start(port, data, files);
        }

        // No network when the delay ends: Launch opens 4 s later.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes Splash skip the request after its delay. 8000 ms covers the
        // 4 s delay plus the 4 s wait before Launch.
        shadowOf(cm).setActiveNetworkInfo(null);
        Splash splash3 = Robolectric.buildActivity(Splash.class).setup().get();
        idle(8000);
        assertEquals(VideoCallLaunch.class.getName(), next(splash3));
    }

    @Test
    public void splashLeftDuringTheDelayOrBeforeLaunchOpensNothing() throws Exception {
        serve(adAnswer("true"));
        ActivityController<Splash> early = splashWithPermissions();
        // Destroying the activity at 2 s, inside the 4 s delay, drops the fetch: after 10 more
        // seconds no dialog has appeared and nothing has started.
        idle(2000);
        early.pause().stop().destroy();
        idle(10000);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(next(early.get()));

        ActivityController<Splash> late = splashWithPermissions();
        idle(4000);
        await(StartTest::dialogClosed);
        // Leaving after the answer but before its 4 s wait ends also prevents Launch from opening.
        late.pause().stop().destroy();
        idle(4000);
        assertNull(next(late.get()));
    }

    @Test
    public void splashWithStorageDeniedToastsAndFetchesNothing() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(RequestCodes.PERMISSION_REQUEST_CODE, shadowOf(splash).getLastRequestedPermission().requestCode);
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        shadowOf(splash).getNextStartedActivity(); // the permission request itself
        // Denying every requested permission shows the external_storage_permission toast and stops
        // start-up, so no dialog or screen follows even after 10 s.
        splash.onRequestPermissionsResult(RequestCodes.PERMISSION_REQUEST_CODE, asked, denied);
        assertEquals(string(R.string.external_storage_permission), ShadowToast.getTextOfLatestToast());
        idle(10000);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(next(splash));
    }

    /** Tells finishAffinity() from finish(), which Robolectric treats alike. */
    public static class Launch extends VideoCallLaunch {
        /**
         * Only finishAffinity sets this flag, so the decline test can tell it apart from a plain
         * finish().
         */
        boolean taskClosed;

        @Override
        public void finishAffinity() {
            taskClosed = true;
            super.finishAffinity();
        }
    }

    @Test
    public void launchAcceptOpensOpenActivityAndDeclineClosesTheTask() {
        Launch launch = Robolectric.buildActivity(Launch.class).setup().get();
        // Accept opens OpenActivity. Decline closes the whole task through finishAffinity and
        // finishes this screen.
        launch.findViewById(R.id.btn_accept).performClick();
        assertEquals(OpenActivity.class.getName(), next(launch));
        launch.findViewById(R.id.btn_not_accept).performClick();
        assertTrue(launch.taskClosed && launch.isFinishing());
    }

    @Test
    public void openActivityButtonsOpenThroughTheInterstitialAndBackOpensLaunch() {
        OpenActivity open = Robolectric.buildActivity(OpenActivity.class).setup().get();
        // A single child in the banner container shows that the ad view was added during setup.
        assertEquals(1, ((ViewGroup) open.findViewById(R.id.adMobView_open)).getChildCount());
        assertEquals(FirstActivity.class.getName(), startedAfterClick(open, R.id.videoplayer));
        assertEquals(VideoCallFirst.class.getName(), startedAfterClick(open, R.id.videocall));
        open.onBackPressed();
        assertEquals(VideoCallLaunch.class.getName(), next(open));
    }

    /** The screen opens from the interstitial's failure callback, posted after the click. */
    private static String startedAfterClick(Activity a, int id) {
        a.findViewById(id).performClick();
        // Nothing has started during the click itself. The 100 ms of looper time runs the posted
        // callback that opens the screen.
        assertNull(next(a));
        idle(100);
        return next(a);
    }

    /** Collects what the client hands to the listeners. */
    private static class Recorder implements AdResponseListener, ProgressListener {
        /**
         * Callbacks are kept in arrival order, so tests can check the first and last events.
         */
        final List<String> events = new ArrayList<>();
        Object answer;

        public void onSuccess(Object response) { answer = response; events.add("success"); }
        public void onError(String message) { events.add("error:" + message); }
        /**
         * Only the sign of the id is recorded, so the check does not depend on its exact value.
         */
        public void onStart(int id) { events.add("start:" + (id > 0)); }
        public void onProgress(int percent) { events.add("progress:" + percent); }
        public void onComplete(String token, String path) { events.add("complete:" + token + ":" + path); }
    }

    @Test
    public void clientParsesEachAnswerAndDownloadsWithProgress() throws Exception {
        serve(adAnswer("true"));
        AdConfigLoader loader = new AdConfigLoader(app());
        Recorder ad = new Recorder();
        // This ADID request has a listener and no completion callback; the parsed AdListResponse
        // arrives through onSuccess.
        loader.startRequest(new AdRequest(AdRequestType.ADID, "{\"functionality\":\"ad_id\"}", ad, null));
        await(() -> ad.answer != null);
        assertEquals("banner", ((AdListResponse) ad.answer).getAdItems().get(0).getBannerId());

        // Each of these types ends in onError, with a message naming the type as Unknown
        // functionality.
        for (AdRequestType type : new AdRequestType[]{AdRequestType.CATEGORY, AdRequestType.APPLIST, AdRequestType.GETREFFRAL}) {
            Recorder r = new Recorder();
            loader.startRequest(new AdRequest(type, "{\"functionality\":\"" + type + "\"}", r, null));
            await(() -> !r.events.isEmpty());
            assertEquals("error:Unknown functionality: " + type, r.events.get(0));
        }

        // A 50000-byte file whose saved copy must end with the same length.
        byte[] content = new byte[50000];
        Files.write(files.resolve("clip.bin"), content);
        Recorder dl = new Recorder();
        AdRequest download = new AdRequest(AdRequestType.DOWNLOAD, "clip.bin", null, null);
        download.setProgressListener(dl);
        download.setToken("t1");
        loader.startRequest(download);
        await(() -> dl.events.stream().anyMatch(e -> e.startsWith("complete")));
        // Downloads are saved under external storage in a folder named after the app, keeping the
        // requested file name.
        File saved = new File(new File(Environment.getExternalStorageDirectory(), string(R.string.app_name)), "clip.bin");
        // The start event comes first, progress reaches 100 along the way, and the complete event
        // with the token and saved path comes last.
        assertEquals("start:true", dl.events.get(0));
        assertTrue(dl.events.contains("progress:100"));
        assertEquals("complete:t1:" + saved.getAbsolutePath(), dl.events.get(dl.events.size() - 1));
        assertEquals(content.length, saved.length());

        Recorder missing = new Recorder();
        AdRequest absent = new AdRequest(AdRequestType.DOWNLOAD, "absent.bin", null, null);
        absent.setProgressListener(missing);
        loader.startRequest(absent);
        // Waiting for two events skips the first; the second must be an error for the file the
        // server does not have.
        await(() -> missing.events.size() > 1);
        assertTrue(missing.events.get(1).startsWith("error:"));
    }

    @Test
    public void clientWithoutNetworkTellsTheCompletionListenerOrToasts() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the client does not send the request.
        shadowOf(cm).setActiveNetworkInfo(null);
        AdConfigLoader loader = new AdConfigLoader(app());
        boolean[] told = {false};
        // When a completion callback is set, it runs synchronously and no toast appears. Without
        // one, the client shows internet_not_available instead.
        loader.startRequest(new AdRequest(AdRequestType.ADID, "{}", new Recorder(), () -> told[0] = true));
        assertTrue(told[0]);
        assertNull(ShadowToast.getTextOfLatestToast());
        loader.startRequest(new AdRequest(AdRequestType.ADID, "{}", new Recorder(), null));
        assertEquals(string(R.string.internet_not_available), ShadowToast.getTextOfLatestToast());
    }
}
