/*
 * Binds a list of artists to RecyclerView rows, one artist_item layout each, writing each artist's
 * name and routing taps to OnArtistClickListener. The list is kept by reference, so a later change
 * to it needs a notify call on the adapter before the rows show it.
 */
package com.pro.call.videomusiclibary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import media.music.data.model.Artist;
import sax.x.com.sax.videoplayerxxx.R;

/**
 * One row per artist, showing its name. A tap hands the artist to the listener.
 */
public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.ArtistHolder> {

    public interface OnArtistClickListener {
        void onArtistClick(Artist artist);
    }

    private final Context context;
    private final ArrayList<Artist> artists;
    private final OnArtistClickListener listener;

    public ArtistAdapter(Context context, ArrayList<Artist> artists, OnArtistClickListener listener) {
        this.context = context;
        this.artists = artists;
        this.listener = listener;
    }

    @Override
    public ArtistHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArtistHolder(LayoutInflater.from(context).inflate(R.layout.artist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ArtistHolder holder, int position) {
        Artist artist = artists.get(position);
        holder.name.setText(artist.getName());
        // The listener is set again on every bind and captures this position's artist, so a
        // recycled row never reports the artist it showed before.
        holder.itemView.setOnClickListener(v -> listener.onArtistClick(artist));
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    static class ArtistHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ArtistHolder(View itemView) {
            super(itemView);
            // The name view is looked up once per holder, not on each bind.
            name = itemView.findViewById(R.id.artist_name);
        }
    }
}
