// Stand-in for PRDownloader's OnDownloadListener: not served.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
