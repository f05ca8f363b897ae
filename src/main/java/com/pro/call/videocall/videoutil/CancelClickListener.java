package com.pro.call.videocall.videoutil;

import android.content.DialogInterface;

/**
 * Cancel of the "Report User" dialog: closes it, the call goes on.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
