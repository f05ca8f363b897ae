// Stand-in for PRDownloader's Progress: not served.
package com.downloader;

public class Progress {
    /** The bytes received so far. */
    public final long currentBytes;
    public final long totalBytes;

    public Progress(long received, long total) {
        this.currentBytes = received;
        this.totalBytes = total;
    }
}
