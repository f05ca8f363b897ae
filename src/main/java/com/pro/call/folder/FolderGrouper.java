package com.pro.call.folder;

import com.pro.call.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Groups videos by the directory that holds them: one folder per directory, in the order first met.
 */
public class FolderGrouper {

    public static ArrayList<Folder> group(ArrayList<VideoItem> videos) {
        LinkedHashMap<String, Folder> folders = new LinkedHashMap<>();
        for (VideoItem video : videos) {
            File dir = new File(video.getPath()).getParentFile();
            String path = dir == null ? "/" : dir.getPath();
            Folder folder = folders.get(path);
            if (folder == null) {
                folder = new Folder(dir == null ? "/" : dir.getName(), path);
                folders.put(path, folder);
            }
            folder.getVideos().add(video);
        }
        return new ArrayList<>(folders.values());
    }
}
