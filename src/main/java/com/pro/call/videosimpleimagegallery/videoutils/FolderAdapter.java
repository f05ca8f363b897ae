/*
 * Binds folder summaries to grid cells. Each cell shows the folder's cover through Glide, its name
 * and its picture count. A tap passes the folder's path and name to
 * FolderClickListener.onFolderClick. The folder list is held by reference, so a later change to it
 * needs a notify call before the grid shows it.
 */
package com.pro.call.videosimpleimagegallery.videoutils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import sax.x.com.sax.videoplayerxxx.R;

/**
 * The folder grid: each folder's cover, name and number of pictures. A tap hands the folder's
 * path and name to the listener.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {

    private final ArrayList<FolderItem> folders;
    private final Context context;
    private final FolderClickListener listener;

    public FolderAdapter(ArrayList<FolderItem> folders, Context context, FolderClickListener listener) {
        this.folders = folders;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_folder_item, parent, false);
        return new FolderHolder(view);
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        final FolderItem folder = folders.get(position);
        // Glide loads the cover off the main thread, and when a cell is reused it replaces that
        // cell's earlier request.
        Glide.with(context).load(folder.getCoverPath()).into(holder.folderPic);
        holder.folderName.setText(folder.getFolderName());
        // setText with a bare int would be read as a string resource id, so the count is turned
        // into text first.
        holder.folderSize.setText(String.valueOf(folder.getImageCount()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // folder is final and captured on each bind, so a tap reports the folder the cell
                // shows now.
                listener.onFolderClick(folder.getPath(), folder.getFolderName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public static class FolderHolder extends RecyclerView.ViewHolder {
        ImageView folderPic;
        TextView folderName;
        TextView folderSize;

        FolderHolder(View itemView) {
            super(itemView);
            folderPic = itemView.findViewById(R.id.folderPic);
            folderName = itemView.findViewById(R.id.folderName);
            folderSize = itemView.findViewById(R.id.folderSize);
        }
    }
}
