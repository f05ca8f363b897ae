/*
 * Wraps the private SharedPreferences file "app_preferences" with a getter and a setter for each
 * setting. Getters fall back to 0 or false when nothing is stored. Setters use apply, which
 * updates memory at once and writes to disk in the background.
 */
package com.pro.call.videokxUtil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: theme, list or grid view, launch count and background audio.
 */
public class AppPreferences {
    private static final String THEME_COLOR = "theme_color";
    private static final String GRID_VIEW = "grid_view";
    private static final String LAUNCH_COUNT = "launch_count";
    private static final String BACKGROUND_AUDIO = "background_audio";

    private final SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Makes a new wrapper on each call; Android caches SharedPreferences per file name, so every
     * wrapper reads the same values.
     */
    public static AppPreferences getInstance(Context context) {
        return new AppPreferences(context);
    }

    public int getThemeColor() {
        return prefs.getInt(THEME_COLOR, 0);
    }

    public void setThemeColor(int theme) {
        prefs.edit().putInt(THEME_COLOR, theme).apply();
    }

    public boolean isGridView() {
        return prefs.getBoolean(GRID_VIEW, false);
    }

    public void setGridView(boolean gridView) {
        prefs.edit().putBoolean(GRID_VIEW, gridView).apply();
    }

    public int getLaunchCount() {
        return prefs.getInt(LAUNCH_COUNT, 0);
    }

    /**
     * Stores count as given; counting a launch means reading the value, adding one and writing it
     * back.
     */
    public void setLaunchCount(int count) {
        prefs.edit().putInt(LAUNCH_COUNT, count).apply();
    }

    public boolean isBackgroundAudioEnabled() {
        return prefs.getBoolean(BACKGROUND_AUDIO, false);
    }

    public void setBackgroundAudioEnabled(boolean enabled) {
        prefs.edit().putBoolean(BACKGROUND_AUDIO, enabled).apply();
    }
}
