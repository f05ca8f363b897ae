// Stand-in for ExoPlayer's DefaultDataSourceFactory (c.i.b.a.r0.m): MediaPlayer opens the files
// itself.
package c.i.b.a.r0;

import android.content.Context;

public class m implements g.a_2 {
    public m(Context context, String userAgent) {
    }
}
