/*
 * Holds one image folder's details for the folder grid. Path, name and cover are set through
 * setters. The count starts at 0 and only grows, by one for each addImage call, so three calls
 * give 3.
 */
package com.pro.call.videosimpleimagegallery.videoutils;

/**
 * One image folder: its path, its name, its cover picture and how many pictures it holds.
 */
public class FolderItem {

    private String path;
    private String folderName;
    private String coverPath;
    private int imageCount = 0;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void addImage() {
        this.imageCount++;
    }
}
