// Stand-in for Google Mobile Ads' AdRequest (the same request as e_2, under its full name).
package com.google.android.gms.ads;

public class AdRequest extends e_2 {
    public static class Builder {
        public AdRequest d() {
            return new AdRequest();
        }
    }
}
