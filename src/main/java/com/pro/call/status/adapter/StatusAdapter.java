/*
 * Binds StatusItem entries to rows of the status_item layout. Each row shows the item's title, and
 * Glide loads the picture from the item's uri. The list is stored as passed, not copied, so later
 * changes to it appear once the adapter is notified.
 */
package com.pro.call.status.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pro.call.status.model.StatusItem;

import java.util.ArrayList;

import sax.x.com.sax.videoplayerxxx.R;

/**
 * The status list: each file's title and its picture.
 */
public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusHolder> {

    private final Context context;
    /**
     * Typed Object, but onBindViewHolder casts every entry to StatusItem, so the list must hold
     * only StatusItem objects.
     */
    private final ArrayList<Object> items;

    public StatusAdapter(Context context, ArrayList<Object> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public StatusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.status_item, parent, false);
        return new StatusHolder(view);
    }

    @Override
    public void onBindViewHolder(StatusHolder holder, int position) {
        StatusItem item = (StatusItem) items.get(position);
        holder.title.setText(item.getTitle());
        // Loading into the holder's ImageView replaces any earlier Glide load on that view, so a
        // recycled row does not show a stale picture.
        Glide.with(context).load(item.getUri()).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class StatusHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;

        /**
         * Looks up the row's two views once, so each bind reuses them instead of searching the
         * view tree.
         */
        StatusHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            image = itemView.findViewById(R.id.image);
        }
    }
}
