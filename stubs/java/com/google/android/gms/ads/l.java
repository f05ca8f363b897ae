// Stand-in for Google Mobile Ads' InterstitialAd (shrunk name l): an ad service, not rebuilt.
// e(id) sets the unit id, b(request) loads, c(listener) sets the listener, h() shows.
// A load answers "no fill": the listener's D(int) runs on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class l {
    /** Error code of a request that got no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private c_2 listener;

    public l(Context context) {
    }

    public void e(String adUnitId) {
    }

    public void b(e_2 request) {
        // The listener is read when the answer arrives, so one set after b() is told too.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.D(ERROR_CODE_NO_FILL);
            }
        });
    }

    public void c(c_2 listener) {
        this.listener = listener;
    }

    public void h() {
        // Nothing loaded, nothing to show.
    }
}
