/*
 * Plain holder for one media-store video. VideoLoader fills it field by field, and the lists,
 * search and player read it. Besides the store data it carries two per-item UI flags, selected and
 * longPressed, which start false.
 */
package com.pro.call.model;

/**
 * One video of the media store. The texts (duration, size, date added) are the ones the rows
 * show; durationMillis is the number the duration sort reads.
 */
public class VideoItem {
    /**
     * The store's _ID column, kept as text.
     */
    private String id;
    /**
     * File name without its last extension, so "a.b.mp4" gives "a.b".
     */
    private String name;
    /**
     * Full file path from the DATA column; VideoVar.getVideoPath and FolderGrouper read it.
     */
    private String path;
    /**
     * The store's TITLE, or the whole file name when that column is null; the player screen shows
     * it ahead of name.
     */
    private String title;
    /**
     * Only the parent directory's own name, or empty when the path has no parent.
     */
    private String folderName;
    private String size;
    private String dateAdded;
    /**
     * Width and height joined as "WxH", for example "1920x1080".
     */
    private String resolution;
    private String duration;
    /**
     * Raw milliseconds from DURATION, whereas duration is formatted from whole seconds, so 61500
     * here stands beside a text built from 61.
     */
    private long durationMillis;
    private boolean selected;
    private boolean longPressed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public void setDurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isLongPressed() {
        return longPressed;
    }

    public void setLongPressed(boolean longPressed) {
        this.longPressed = longPressed;
    }
}
