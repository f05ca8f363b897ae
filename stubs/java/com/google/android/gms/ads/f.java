// Stand-in for Google Mobile Ads' AdSize (shrunk name f); m is the standard banner size.
package com.google.android.gms.ads;

public class f {
    public static final f m = new f(320, 50);

    final int width;
    final int height;

    f(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
