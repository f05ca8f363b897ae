package com.pro.call.videokxUtil;

/**
 * Holds the log tag that FirstActivity writes its permission messages under.
 */
public class MediaButtonIntentReceiver {
    public static final String TAG = "MediaButtonIntentReceiver";
}
