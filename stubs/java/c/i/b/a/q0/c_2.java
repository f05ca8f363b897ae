// Stand-in for ExoPlayer's DefaultTrackSelector (c.i.b.a.q0.c_2): MediaPlayer chooses the tracks
// itself.
package c.i.b.a.q0;

public class c_2 {
    public c_2(a_2.a_3 trackSelectionFactory) {
    }
}
