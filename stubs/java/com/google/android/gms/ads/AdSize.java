// Stand-in for Google Mobile Ads' AdSize (the same size as f, under its full name).
package com.google.android.gms.ads;

public class AdSize extends f {
    public static final AdSize m = new AdSize();
}
