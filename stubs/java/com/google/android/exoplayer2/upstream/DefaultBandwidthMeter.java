// Stand-in for ExoPlayer's DefaultBandwidthMeter: local files need no bandwidth estimate.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
