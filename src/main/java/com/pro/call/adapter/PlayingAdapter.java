package com.pro.call.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pro.call.VideoVar;
import com.pro.call.model.VideoItem;

import java.util.ArrayList;

import net.steamcrafted.materialiconlib.MaterialIconView;

import sax.x.com.sax.videoplayerxxx.R;

/**
 * Shows the play queue. Tapping a row makes it the current video and plays from 0. The remove icon
 * drops it from the queue.
 */
public class PlayingAdapter extends RecyclerView.Adapter<PlayingAdapter.PlayingHolder> {

    private ArrayList<VideoItem> playingVideos = new ArrayList<>();
    Activity activity;

    public PlayingAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public PlayingAdapter.PlayingHolder onCreateViewHolder(ViewGroup container, int index) {
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_video_playing, container, false);
        return new PlayingHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PlayingAdapter.PlayingHolder holder, int position) {

        // Get element from the data set at this position
        VideoItem video = playingVideos.get(position);

        holder.titleView.setText(video.getTitle());
        holder.durationView.setText(video.getDuration());

        com.bumptech.glide.Glide.with(activity.getApplicationContext())
                .load(video.getPath())
                .into(holder.thumbView);

        holder.pathView.setText(video.getPath());

        holder.rootView.setOnClickListener(view -> {
            VideoVar.getInstance().currentVideo = video;
            // Always starts at 0, not at VideoVar's stored currentPosition.
            VideoVar.getInstance().videoService.startPlayback(0, false);
        });

        // position is the one from this bind, not looked up at tap time.
        holder.removeIcon.setOnClickListener(v -> removeFromPlaying(position, v));

    }

    private void removeFromPlaying(int position, View v) {

        // An out-of-range position throws here and is only logged, leaving the queue and rows
        // unchanged.
        try {
            // Removed from a copy, so setVideos still sees the old row count.
            ArrayList<VideoItem> remaining = new ArrayList<>(playingVideos);
            remaining.remove(position);
            // VideoVar now holds this adapter's own list object, so later changes made here show
            // through playingList.
            VideoVar.getInstance().playingList = playingVideos;
            this.setVideos(remaining);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class PlayingHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        protected TextView titleView;
        protected TextView pathView;
        protected TextView durationView;
        protected MaterialIconView removeIcon;
        protected ImageView thumbView;

        View rootView;

        public PlayingHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            // We also create a constructor that accepts the entire item row
            // and does the view lookups to find each subview
            pathView = (TextView) itemView.findViewById(R.id.txtVideoPath);
            titleView = (TextView) itemView.findViewById(R.id.txtVideoTitle);
            thumbView = (ImageView) itemView.findViewById(R.id.imageView);
            durationView = (TextView) itemView.findViewById(R.id.txtVideoDuration);
            removeIcon = itemView.findViewById(R.id.btn_remove_to_playingList);
        }
    }

    @Override
    public int getItemCount() {
        return playingVideos.size();
    }

    /**
     * Copies before clearing, since VideoVar's queue may be the adapter's own list. Null counts
     * as empty. For example, 3 -> 2 videos gives removed (0,3) and then inserted (0,2).
     */
    public void setVideos(ArrayList<VideoItem> playingVideos) {
        if (playingVideos == null) {
            playingVideos = new ArrayList<>();
        }
        ArrayList<VideoItem> temp = new ArrayList<>(playingVideos);

        int previousSize = this.playingVideos.size();
        int size = temp.size();
        if (this.playingVideos.size() != 0) {
            this.playingVideos.clear();
            this.playingVideos.addAll(temp);
            notifyItemRangeRemoved(0, previousSize);
        } else {
            this.playingVideos.addAll(temp);
        }

        notifyItemRangeInserted(0, size);

    }
}
