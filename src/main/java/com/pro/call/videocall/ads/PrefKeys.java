/*
 * Names fifteen preference keys, one per ad id. Each value is its constant's name in lower case,
 * and all fifteen differ, so no two ids share a stored slot. Changing a value leaves whatever was
 * saved under the old key unread.
 */
package com.pro.call.videocall.ads;

/**
 * Preference keys under which AdConfigLoader stores each ad id.
 */
public class PrefKeys {
    public static final String APP_ID = "app_id";
    public static final String BANNER_ID = "banner_id";
    public static final String INTERSTITIAL_ID = "interstitial_id";
    public static final String NATIVE_ID = "native_id";
    public static final String REWARDED_ID = "rewarded_id";
    public static final String SPLASH_ID = "splash_id";
    public static final String EXIT_ID = "exit_id";
    public static final String VIDEO_ID = "video_id";
    public static final String APP_OPEN_ID = "app_open_id";
    public static final String NATIVE_BANNER_ID = "native_banner_id";
    public static final String RECTANGLE_ID = "rectangle_id";
    public static final String FB_BANNER_ID = "fb_banner_id";
    public static final String FB_NATIVE_ID = "fb_native_id";
    public static final String FB_INTERSTITIAL_ID = "fb_interstitial_id";
    public static final String FALLBACK_ID = "fallback_id";
}
