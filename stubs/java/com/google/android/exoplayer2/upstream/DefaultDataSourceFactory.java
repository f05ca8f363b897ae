// Stand-in for ExoPlayer's DefaultDataSourceFactory: MediaPlayer opens the files itself.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory implements DataSource.Factory {
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
