// Stand-in for Google Mobile Ads' AdRequest (shrunk name e_2); a_2 is its Builder, d() its build().
package com.google.android.gms.ads;

public class e_2 {
    public static class a_2 {
        public e_2 d() {
            return new e_2();
        }
    }
}
