// Stand-in for Google Mobile Ads' banner request (shrunk name v.d_2); a_2 is its Builder, a() its build().
package com.google.android.gms.ads.v;

public class d_2 {
    public static class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}
