// Stand-in for Google Mobile Ads' AdSize: an ad service, not rebuilt.
package com.google.android.gms.ads;

public class AdSize {
    /** The standard banner size. */
    public static final AdSize BANNER = new AdSize();
}
