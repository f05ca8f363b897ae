package com.pro.call.status.model;

import android.net.Uri;

/**
 * One file of the status folder: the title the list shows, its uri, path and file name.
 */
public class StatusItem {

    private String title;
    private Uri uri;
    private String path;
    private String name;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }
}
