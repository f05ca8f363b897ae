package com.pro.call.videocall.videoutil;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.pro.call.videocall.videoactivity.VideoCallExit;

/**
 * Ok of the "Report User" dialog: the user is reported and the call ends as a hang-up does.
 */
public class OkClickListener implements DialogInterface.OnClickListener {
    private final Connection connection;

    public OkClickListener(Connection connection) {
        this.connection = connection;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Toast.makeText(connection, "User reported", Toast.LENGTH_SHORT).show();
        connection.startActivity(new Intent(connection.getApplicationContext(), VideoCallExit.class));
    }
}
