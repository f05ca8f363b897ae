// Stand-in for PRDownloader's OnCancelListener: not served.
// The download is never cancelled here, so it has nothing to call.
package com.downloader;

public interface OnCancelListener {
}
