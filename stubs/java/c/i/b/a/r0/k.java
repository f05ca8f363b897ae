// Stand-in for ExoPlayer's DefaultBandwidthMeter (c.i.b.a.r0.k): local files need no bandwidth
// estimate.
package c.i.b.a.r0;

public class k {
}
