// Stand-in for Google Mobile Ads' AdListener (the same listener as c_2, under its full name).
package com.google.android.gms.ads;

public abstract class AdListener extends c_2 {
}
