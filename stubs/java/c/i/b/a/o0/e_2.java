// Stand-in for ExoPlayer's ExtractorMediaSource (c.i.b.a.o0.e_2): the URI that the player
// prepares.
package c.i.b.a.o0;

import android.net.Uri;

import c.i.b.a.r0.g;

public class e_2 {
    private final Uri uri;

    e_2(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /** Stand-in for ExtractorMediaSource.Factory. */
    public static class b_2 {
        public b_2(g.a_2 dataSourceFactory) {
        }

        /** setExtractorsFactory */
        public b_2 b(c.i.b.a.l0.c_2 extractorsFactory) {
            return this;
        }

        /** createMediaSource */
        public e_2 a(Uri uri) {
            return new e_2(uri);
        }
    }
}
