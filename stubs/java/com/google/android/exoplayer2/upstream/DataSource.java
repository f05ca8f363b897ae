// Stand-in for ExoPlayer's DataSource: MediaPlayer opens the files itself.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
