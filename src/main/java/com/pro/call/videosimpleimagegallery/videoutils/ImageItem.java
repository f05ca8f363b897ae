package com.pro.call.videosimpleimagegallery.videoutils;

import java.io.Serializable;

/**
 * One picture of a folder: its file name, path and size.
 */
public class ImageItem implements Serializable {

    private String name;
    private String path;
    private String size;

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
