/*
 * Checks under Robolectric that the app's launcher intent names Splash, then starts Splash with
 * that same intent through setup and compares the background color of the content view's first
 * child with nice_blue.
 */
package com.pro.call;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.pro.call.videocall.videoactivity.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sax.x.com.sax.videoplayerxxx.R;

@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {
    @Test
    public void launcherEntryStartsSplashShowingItsLayout() {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when no launcher activity is declared, and the next
        // line then fails with a NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());

        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        View root = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        // The cast assumes the root's background is a plain ColorDrawable; any other drawable
        // fails the test with ClassCastException.
        assertEquals(splash.getColor(R.color.nice_blue), ((ColorDrawable) root.getBackground()).getColor());
    }
}
