// Stand-in for Google Mobile Ads' AdListener (shrunk name c_2): an ad service, not rebuilt.
// A() closed, D(int) failed to load with an error code, G() left the app, J() loaded, K() opened.
package com.google.android.gms.ads;

public abstract class c_2 {
    public void A() {
    }

    public void D(int errorCode) {
    }

    public void G() {
    }

    public void J() {
    }

    public void K() {
    }
}
