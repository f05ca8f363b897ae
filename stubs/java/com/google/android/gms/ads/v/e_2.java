// Stand-in for Google Mobile Ads' banner view (shrunk name v.e_2): an ad service, not rebuilt.
// A view that shows nothing; a(request) loads and the answer is "no fill".
package com.google.android.gms.ads.v;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.f;

public class e_2 extends FrameLayout {
    private String adUnitId;

    public e_2(Context context) {
        super(context);
    }

    public void setAdSizes(f... sizes) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(d_2 request) {
        post(() -> Log.d("Ads", "Banner " + adUnitId + ": no fill"));
    }
}
