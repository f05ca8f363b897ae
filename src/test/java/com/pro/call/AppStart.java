/*
 * Walks the app under Robolectric from its launcher screen through two clicks to the next screen,
 * printing each screen's visible texts and saving a PNG of it. startApp first prepares what the
 * screens need as they start: the ad-config server, granted permissions, a bound VideoService
 * binder and three empty video files registered in FakeMediaStore. Each later screen is built from
 * the intent the one before started: waitForNext polls the main looper for that intent, classOf
 * turns its component name into an Activity class, and show idles, gathers texts through
 * collectTexts and draws the decor view to a file.
 */
package com.pro.call;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pro.call.testutil.FakeMediaStore;
import com.pro.call.videoService.VideoService;
import com.pro.call.videocall.videoactivity.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import adconfig.AdConfigServer;
import sax.x.com.sax.videoplayerxxx.R;

/**
 * Starts the app the way its host runs it here: Splash under Robolectric with the ad-config stand-in server
 * running, then on as a user would (permissions granted, accept, "video player") to FirstActivity. Prints what
 * each screen shows and saves a PNG of each under target/screens/. Not part of the test run:
 * mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {
    @Test
    public void startApp() throws Exception {
        // The server is started before any screen so its URL can be set as the adconfig.url system
        // property first.
        AdConfigServer server = AdConfigServer.start(0, Paths.get("stubs/adconfig-server/ads.json"),
                Paths.get("stubs/adconfig-server/files"));
        System.setProperty("adconfig.url", server.url());
        Application app = RuntimeEnvironment.getApplication();
        // Granting these permissions in advance makes permission checks succeed from the moment
        // each screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO);
        // the phone would create and bind the player service; Robolectric is given its binder
        VideoService service = Robolectric.setupService(VideoService.class);
        // Registers the service's binder under its component name, so a bindService call for
        // VideoService connects to this already created instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VideoService.class),
                service.onBind(new Intent(app, VideoService.class)));
        FakeMediaStore media = FakeMediaStore.install();
        // Each path gets a zero-length file under external storage and a video row with 61000 ms
        // duration and 1280x720 size; the title is the file name without .mp4, e.g. holiday.mp4
        // gives holiday.
        for (String path : new String[]{"Movies/holiday.mp4", "Movies/birthday.mp4", "DCIM/Camera/clip.mp4"}) {
            File file = new File(Environment.getExternalStorageDirectory(), path);
            file.getParentFile().mkdirs();
            // Closing the stream at once leaves an empty file that exists on disk for the _data
            // path.
            new FileOutputStream(file).close();
            media.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data", file.getPath(), "title",
                    file.getName().replace(".mp4", ""), "_display_name", file.getName(), "duration", 61000,
                    "_size", 1024, "date_added", 1700000000, "resolution", "1280x720", "width", 1280, "height", 720);
        }

        // Splash is started with the real launcher intent, as a tap on the app icon would start
        // it.
        Activity splash = show(Robolectric.buildActivity(Splash.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get());
        // Splash gets 20 seconds, which is 200 polls of waitForNext; the click-driven screens
        // after it get 1 second each.
        Intent next = waitForNext(splash, 20);
        Activity launch = show(Robolectric.buildActivity(classOf(next), next).setup().get());
        // If btn_accept does not start another screen within a second, waitForNext throws and the
        // walk stops here.
        launch.findViewById(R.id.btn_accept).performClick();
        next = waitForNext(launch, 1);
        Activity open = show(Robolectric.buildActivity(classOf(next), next).setup().get());
        open.findViewById(R.id.videoplayer).performClick();
        next = waitForNext(open, 1);
        // The last screen is only shown; nothing waits for it to open another.
        show(Robolectric.buildActivity(classOf(next), next).setup().get());
        server.stop();
    }

    /** Runs the main looper (and real time, for the network) until the screen starts another one. */
    private static Intent waitForNext(Activity activity, int seconds) throws InterruptedException {
        // Runs seconds * 10 polls, each advancing looper time by 100 ms, e.g. 20 seconds gives 200
        // polls; the 20 ms sleep lets real time pass for work on other threads.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity consumes the intent it returns, so each started screen is
            // picked up once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " opened no screen");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
        // The unchecked cast holds only when the component is an Activity; Class.forName throws
        // ClassNotFoundException for a name not on the test classpath.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static Activity show(Activity activity) throws Exception {
        // Idling first lets posted main-thread work run before texts and pixels are read.
        shadowOf(Looper.getMainLooper()).idle();
        String name = activity.getClass().getSimpleName();
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + name + ": " + texts);
        View decor = activity.getWindow().getDecorView();
        // Math.max keeps the bitmap at least 1x1, since createBitmap rejects a zero width or
        // height when the decor view has no size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Files are named after the activity's simple name, so a class shown twice overwrites its
        // own PNG.
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("   saved " + out.getPath());
        return activity;
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is invisible or gone is skipped with all its children, so only what a user
        // could see is listed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty TextViews are left out; each text is written as [text] and a space, e.g. [OK]
        // [Cancel] .
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            // Recurses depth-first in child order, so texts appear in the order of the view tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
