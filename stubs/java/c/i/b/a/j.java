// Stand-in for ExoPlayer's ExoPlayerFactory (c.i.b.a.j): makes the player, here one that hands on
// to android.media.MediaPlayer.
package c.i.b.a;

import android.content.Context;

import c.i.b.a.q0.c_2;

public final class j {
    private j() {
    }

    public static f0 a(Context context, c_2 trackSelector) {
        return new f0(context);
    }
}
