/*
 * Binds a list of albums to RecyclerView cells, one album_item layout each, writing each album's
 * name and routing taps to OnAlbumClickListener. The list is kept by reference, so a later change
 * to it needs a notify call on the adapter before the cells show it.
 */
package com.pro.call.videomusiclibary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import media.music.data.model.Album;
import sax.x.com.sax.videoplayerxxx.R;

/**
 * One cell per album, showing its name. A tap hands the album to the listener.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumHolder> {

    public interface OnAlbumClickListener {
        void onAlbumClick(Album album);
    }

    private final Context context;
    private final ArrayList<Album> albums;
    private final OnAlbumClickListener listener;

    public AlbumAdapter(Context context, ArrayList<Album> albums, OnAlbumClickListener listener) {
        this.context = context;
        this.albums = albums;
        this.listener = listener;
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumHolder(LayoutInflater.from(context).inflate(R.layout.album_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AlbumHolder holder, int position) {
        Album album = albums.get(position);
        holder.name.setText(album.getName());
        // The listener is set again on every bind and captures this position's album, so a
        // recycled cell never reports the album it showed before.
        holder.itemView.setOnClickListener(v -> listener.onAlbumClick(album));
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    static class AlbumHolder extends RecyclerView.ViewHolder {
        final TextView name;

        AlbumHolder(View itemView) {
            super(itemView);
            // The name view is looked up once per holder, not on each bind.
            name = itemView.findViewById(R.id.album_name);
        }
    }
}
