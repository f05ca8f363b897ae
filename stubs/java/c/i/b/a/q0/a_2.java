// Stand-in for ExoPlayer's AdaptiveTrackSelection (c.i.b.a.q0.a_2): MediaPlayer chooses the tracks
// itself.
package c.i.b.a.q0;

import c.i.b.a.r0.k;

public class a_2 {
    /** Stand-in for AdaptiveTrackSelection.Factory. */
    public static class a_3 {
        public a_3(k bandwidthMeter) {
        }
    }
}
