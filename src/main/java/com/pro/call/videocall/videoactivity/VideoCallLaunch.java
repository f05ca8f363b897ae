/*
 * Shows a first-launch screen with accept and decline buttons and hides the system bars once the
 * layout is set. Accept opens OpenActivity on top of this screen, leaving it in the back stack.
 * Decline closes this screen together with every activity below it in the same task.
 */
package com.pro.call.videocall.videoactivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pro.call.OpenActivity;
import com.pro.call.videocall.videoutil.VideoCallBaseActivity;

import sax.x.com.sax.videoplayerxxx.R;

public class VideoCallLaunch extends VideoCallBaseActivity {

    Button acceptButton, declineButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_first_launch);

        acceptButton = (Button) findViewById(R.id.btn_accept);
        declineButton = (Button) findViewById(R.id.btn_not_accept);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VideoCallLaunch.this, OpenActivity.class));
            }
        });

        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and the ones beneath it that share its
                // affinity, not only this screen.
                finishAffinity();
            }
        });

        hideSystemUi();
    }

    // Hides the system bars; older API levels get a plain flag value of 8
    public void hideSystemUi(){
        int sdkVersion = Build.VERSION.SDK_INT;
        // API levels above HONEYCOMB and below KITKAT take the first branch, HONEYCOMB and lower
        // change nothing, and KITKAT and later hide the navigation bar; with sticky immersive mode
        // a swipe shows it only for a moment.
        if (sdkVersion > Build.VERSION_CODES.HONEYCOMB &&
                sdkVersion < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);

        } else if (sdkVersion < Build.VERSION_CODES.KITKAT) {
            return;
        } else
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);


    }
}
