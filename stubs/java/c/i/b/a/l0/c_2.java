// Stand-in for ExoPlayer's DefaultExtractorsFactory (c.i.b.a.l0.c_2): MediaPlayer reads the
// containers itself, so there is nothing to configure.
package c.i.b.a.l0;

public class c_2 {
}
