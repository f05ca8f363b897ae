// Stand-in for ExoPlayer's DataSource (c.i.b.a.r0.g): MediaPlayer opens the files itself.
package c.i.b.a.r0;

public interface g {
    /** Stand-in for DataSource.Factory. */
    interface a_2 {
    }
}
