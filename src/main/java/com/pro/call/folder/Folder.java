/*
 * Holds one directory's name and path with the videos found in it; FolderGrouper creates one per
 * directory and adds each video through getVideos.
 */
package com.pro.call.folder;

import com.pro.call.model.VideoItem;

import java.util.ArrayList;

/**
 * A directory that holds videos: its name, its path and its videos.
 */
public class Folder {
    private String name;
    private String path;
    private ArrayList<VideoItem> videos = new ArrayList<>();

    public Folder(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this folder.
     */
    public ArrayList<VideoItem> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<VideoItem> videos) {
        this.videos = videos;
    }
}
