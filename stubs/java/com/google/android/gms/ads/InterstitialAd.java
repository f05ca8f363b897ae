// Stand-in for Google Mobile Ads' InterstitialAd (the same ad as l, under its full name).
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd extends l {
    public InterstitialAd(Context context) {
        super(context);
    }
}
