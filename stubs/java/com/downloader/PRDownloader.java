// Stand-in for PRDownloader, the download library's entry point: not served.
// download(url, dirPath, fileName) gives a request builder, which builds the download request.
package com.downloader;

import com.downloader.request.DownloadRequestBuilder;

public class PRDownloader {
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
