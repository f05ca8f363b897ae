package com.pro.call.videosimpleimagegallery.videoutils;

import java.util.ArrayList;

/**
 * Taps from the gallery lists: a folder row, or a picture of a folder.
 */
public interface FolderClickListener {

    void onPictureClick(ImageViewHolder holder, int position, ArrayList<ImageItem> images);

    void onFolderClick(String path, String name);
}
