package com.pro.call.videocall.videoutil;

import android.net.Uri;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import sax.x.com.sax.videoplayerxxx.R;

/**
 * Base of the video call screens. videoView is set by the screen that plays the call's clip,
 * videoUri (the clip shipped in res/raw) by initBaseLayout, and connectionStarted once a call has
 * been opened.
 */
public class VideoCallBaseActivity extends AppCompatActivity {
    public VideoView videoView;
    public Uri videoUri;
    public boolean connectionStarted;

    public void initBaseLayout() {
        videoUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.clip);
    }
}
