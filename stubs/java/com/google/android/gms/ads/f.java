// Stand-in for Google Mobile Ads' AdSize (shrunk name f); m is the standard banner size.
package com.google.android.gms.ads;

public class f {
    public static final f m = new f();
}
