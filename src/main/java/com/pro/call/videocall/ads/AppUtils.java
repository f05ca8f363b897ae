/*
 * Static helpers over a Context: string lookup, a connectivity check, a toast and a debug log
 * line.
 */
package com.pro.call.videocall.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

public class AppUtils {

    /**
     * Returns the same text as getStringRes; both throw Resources.NotFoundException for an unknown
     * id.
     */
    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static String getStringRes(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * True only when an active network exists and reports connected; with no network,
     * getActiveNetworkInfo returns null.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String message, int duration) {
        // Must run on a thread with a Looper, such as the main thread, as Toast requires.
        Toast.makeText(context, message, duration).show();
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }
}
