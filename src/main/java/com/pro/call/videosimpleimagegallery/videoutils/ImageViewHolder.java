/*
 * Holds a grid cell's picture view, found once by id so that binding needs no further lookup;
 * ImageAdapter loads into it and sets its transition name.
 */
package com.pro.call.videosimpleimagegallery.videoutils;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import sax.x.com.sax.videoplayerxxx.R;

/**
 * A picture cell of the folder grid.
 */
public class ImageViewHolder extends RecyclerView.ViewHolder {

    public ImageView picture;

    public ImageViewHolder(View itemView) {
        super(itemView);
        picture = itemView.findViewById(R.id.image);
    }
}
