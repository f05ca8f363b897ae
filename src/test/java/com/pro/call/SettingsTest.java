/*
 * Drives SettingsActivity under Robolectric to check the theme colour grid and the
 * background-audio switch against AppPreferences, the store each test writes before opening the
 * screen. The @Before method hands the activity a real VideoService binder, and open() builds the
 * activity and drains the main looper so the grid has laid out. Colour tests read the resolved
 * colorPrimary to see which theme was applied and inspect grid cells by adapter position. They
 * then leave through back or up and check whether a restart of FirstActivity was started.
 */
package com.pro.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pro.call.videoService.VideoService;
import com.pro.call.videokxUtil.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sax.x.com.sax.videoplayerxxx.R;

/** Settings: the theme colour grid and the background-audio switch. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * This is the same store the activities read. Tests set the saved theme index or audio flag
     * here before opening the screen, and the value stays set for later steps in the same test.
     */
    private final AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());

    @Before
    public void bindService() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created but not started. Robolectric returns its onBind binder when the
        // activity binds to VideoService, so the bind succeeds without a running service.
        VideoService service = Robolectric.buildService(VideoService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VideoService.class), service.onBind(new Intent()));
    }

    private SettingsActivity open() {
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Running posted main-thread work lays out the RecyclerView, so view holders exist for
        // findViewHolderForAdapterPosition.
        shadowOf(Looper.getMainLooper()).idle();
        return s;
    }

    private static int primary(Activity a) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, a colour reference is followed to the final ARGB value in data,
        // so the result compares directly with ContextCompat.getColor.
        a.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    private static ImageView check(RecyclerView rv, int position) {
        // The position must already be laid out, otherwise findViewHolderForAdapterPosition
        // returns null and this throws.
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_choice);
    }

    @Test
    public void tappingAColourMovesTheCheckAndBackRestartsWithTheNewTheme() {
        // A saved index of 2 gives the nice_pink1 theme. The grid holds 11 colours in 3 columns,
        // so index 4 is the middle of the second row and is painted nice_blue.
        prefs.setThemeColor(2);
        SettingsActivity s = open();
        assertEquals(ContextCompat.getColor(s, R.color.nice_pink1), primary(s));
        RecyclerView rv = s.findViewById(R.id.recyclerView);
        assertEquals(3, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(11, rv.getAdapter().getItemCount());
        assertEquals(ContextCompat.getColor(s, R.color.nice_blue),
                ((ColorDrawable) rv.findViewHolderForAdapterPosition(4).itemView.getBackground()).getColor());
        assertEquals(View.VISIBLE, check(rv, 2).getVisibility());
        // The selected cell's check is tinted green with SRC_ATOP. PorterDuffColorFilter equality
        // compares both the colour and the mode.
        assertEquals(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP), check(rv, 2).getColorFilter());
        assertEquals(View.INVISIBLE, check(rv, 0).getVisibility());

        // The click saves index 4 at once. Idling lets the rebind run, so the check has moved from
        // cell 2 to cell 4 before the views are read.
        rv.findViewHolderForAdapterPosition(4).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, check(rv, 4).getVisibility());
        assertEquals(View.INVISIBLE, check(rv, 2).getVisibility());
        assertEquals(4, prefs.getThemeColor());

        // Back after a colour change starts FirstActivity in a new, cleared task. Masking with the
        // three flags lets the intent carry extra flags without failing the check.
        s.onBackPressed();
        Intent restart = shadowOf(s).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), restart.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        assertEquals(flags, restart.getFlags() & flags);
        assertTrue(s.isFinishing());
        // Building FirstActivity from that intent shows that saved index 4 yields nice_blue as
        // colorPrimary.
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, restart).setup().get();
        assertEquals(ContextCompat.getColor(first, R.color.nice_blue), primary(first));

        SettingsActivity up = open();
        rv = up.findViewById(R.id.recyclerView);
        // Up navigation after a change also restarts FirstActivity, the same way back does.
        rv.findViewHolderForAdapterPosition(9).itemView.performClick();
        up.onSupportNavigateUp();
        assertEquals(FirstActivity.class.getName(), shadowOf(up).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLastColourRestartsTheAppInIt() {
        // Starting from 0 makes the tap on index 10, the last cell, a real change, and the
        // restarted app then uses nice_blues.
        prefs.setThemeColor(0);
        SettingsActivity s = open();
        ((RecyclerView) s.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(10).itemView.performClick();
        s.onBackPressed();
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
        assertEquals(ContextCompat.getColor(first, R.color.nice_blues), primary(first));
    }

    @Test
    public void unchangedOrOutOfRangeThemeAndRebind() {
        // Index 12 is past the last cell (10). The screen still opens, and the theme falls back to
        // nice_green.
        prefs.setThemeColor(12);
        SettingsActivity s = open();
        assertEquals(ContextCompat.getColor(s, R.color.nice_green), primary(s));
        // With no colour tapped, both back and up only finish the screen and start nothing.
        s.onBackPressed();
        assertNull(shadowOf(s).getNextStartedActivity());
        assertTrue(s.isFinishing());
        SettingsActivity up = open();
        up.onSupportNavigateUp();
        assertNull(shadowOf(up).getNextStartedActivity());
        assertTrue(up.isFinishing());

        // A recycled cell that showed the check loses it when bound to another colour.
        prefs.setThemeColor(0);
        RecyclerView rv = open().findViewById(R.id.recyclerView);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        // Calling the adapter by hand binds one holder twice without any layout pass. The first
        // bind, to saved index 0, shows the check; the second, to 5, hides it.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(rv, 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.btn_choice).getVisibility());
        adapter.onBindViewHolder(holder, 5);
        assertEquals(View.INVISIBLE, holder.itemView.findViewById(R.id.btn_choice).getVisibility());
    }

    @Test
    public void backgroundAudioSwitchShowsStoresAndAppliesTheChoice() {
        // Starting from enabled makes the first click turn it off. Each click writes both the
        // stored preference and the VideoVar singleton's backgroundAudio field, and the second
        // click turns both back on.
        prefs.setBackgroundAudioEnabled(true);
        Switch audio = open().findViewById(R.id.backgroundAudioSwitch);
        assertTrue(audio.isChecked());
        audio.performClick();
        assertFalse(prefs.isBackgroundAudioEnabled());
        assertFalse(VideoVar.getInstance().backgroundAudio);
        audio.performClick();
        assertTrue(prefs.isBackgroundAudioEnabled());
        assertTrue(VideoVar.getInstance().backgroundAudio);
    }
}
