// Stand-in for ExoPlayer's DefaultExtractorsFactory: MediaPlayer reads the containers itself,
// so there is nothing to configure.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
}
