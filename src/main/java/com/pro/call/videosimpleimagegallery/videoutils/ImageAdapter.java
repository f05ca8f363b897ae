/*
 * Binds one folder's pictures to grid cells. Glide loads each picture from its path, and each cell
 * gets a transition name from its position. A tap hands the holder, the position and the whole
 * list to FolderClickListener.onPictureClick, so the full-size view can open at that picture.
 */
package com.pro.call.videosimpleimagegallery.videoutils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import sax.x.com.sax.videoplayerxxx.R;

/**
 * The picture grid of one folder. Each picture carries the transition name position + "picture",
 * which ImageFragment gives the same picture full size.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {

    private final ArrayList<ImageItem> images;
    private final Context context;
    private final FolderClickListener listener;

    public ImageAdapter(ArrayList<ImageItem> images, Context context, FolderClickListener listener) {
        this.images = images;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_image_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        Glide.with(context).load(images.get(position).getPath()).into(holder.picture);
        // Position 3 gives "3picture", the name ImageFragment sets on its page 3, which ties the
        // two views together in a shared-element transition.
        ViewCompat.setTransitionName(holder.picture, position + "picture");
        holder.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value at bind time; the list is passed whole so the viewer can
                // swipe to the other pictures.
                listener.onPictureClick(holder, position, images);
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
