package com.pro.call.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pro.call.FolderDetailActivity;
import com.pro.call.PlayVideoActivity;
import com.pro.call.VideoVar;
import com.pro.call.folder.Folder;

import java.util.ArrayList;

import sax.x.com.sax.videoplayerxxx.R;

/**
 * Lists video folders. Tapping a row opens FolderDetailActivity. The option icon opens a bottom
 * sheet that plays the folder's videos, either with the player screen or without it.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {

    private ArrayList<Folder> folders = new ArrayList<>();
    /**
     * Highest row position that has already run the entry animation. -1 means none yet, so row 0
     * animates on its first bind. All holders share it, and setFolders does not reset it.
     */
    private int selectedPosition = -1;

    Activity activity;
    public FolderAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public FolderAdapter.FolderHolder onCreateViewHolder(ViewGroup container, int index) {
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_folder, null);
        return new FolderHolder(itemView);
    }

    // Replace contents of the item (invoked by layout manager)
    @Override
    public void onBindViewHolder(FolderAdapter.FolderHolder holder, int position) {

        // Get element from the data set at this position
        Folder folder = folders.get(position);

        holder.nameView.setText(folder.getName());
        holder.pathView.setText(folder.getPath());
        // The row subtitle is the video count followed by the localized word. For example, 3
        // videos gives "3 " plus R.string.video.
        holder.sizeView.setText(String.valueOf(folder.getVideos().size()).concat(" ").concat(activity.getString(R.string.video)));

        // Listeners are set again on every bind, so a recycled row always acts on the folder it
        // currently shows.
        holder.rootView.setOnClickListener(v -> openFolder(folder, v));
        holder.optionView.setOnClickListener(v -> showOptionsFromButton(folder, v));

        // Entry animation
        holder.playEntryAnimation(holder.rootView, position);

    }

    private void openFolder(Folder folder, View v) {

        Intent intent = new Intent(activity, FolderDetailActivity.class);
        activity.startActivity(intent);
        // The Intent carries no extras. The chosen folder is only stored in VideoVar's
        // currentFolder.
        VideoVar.getInstance().currentFolder = folder;

        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_stay_x);

    }

    private void showOptionsFromButton(Folder folder, View v) {
        showOptionsDialog(folder);
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public class FolderHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        protected TextView nameView;
        protected TextView pathView;
        protected ImageView optionView;
        protected TextView sizeView;
        View rootView;

        public FolderHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.txtFolderName);
            pathView = (TextView) itemView.findViewById(R.id.txtFolderPath);
            sizeView = (TextView) itemView.findViewById(R.id.txtFolderSize);
            optionView = (ImageView) itemView.findViewById(R.id.imageViewOption);



        }

        /**
         * Animates a row only when its position is above the highest one animated so far.
         * Scrolling down animates each new row once, and scrolling back up does not replay them.
         */
        public void playEntryAnimation(View rowView, int index) {//show animation only once

            if (index > selectedPosition) {
                rowView.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));
                selectedPosition = index;
            }
        }
    }

    private void playFolder(Folder folder, BottomSheetDialog dialog, View v) {
        // A null folder, a null video list or an empty one does nothing, and the sheet stays open.
        if (folder != null && folder.getVideos() != null && folder.getVideos().size() != 0) {
            VideoVar.getInstance().playingList = folder.getVideos();
            VideoVar.getInstance().currentFolder = folder;
            VideoVar.getInstance().currentVideo = folder.getVideos().get(0);
            // Starts with the folder's first video. The position comes from VideoVar's
            // currentPosition and is not reset here; the service starts a video it does not hold from 0.
            VideoVar.getInstance().videoService.startPlayback(VideoVar.getInstance().currentPosition, false);

            Intent intent = new Intent(activity, PlayVideoActivity.class);
            activity.startActivity(intent);
            if (VideoVar.getInstance().videoService != null) {
                VideoVar.getInstance().videoService.onPlayerScreenOpened();
            }

            dialog.dismiss();
        }
    }

    private void showOptionsDialog(Folder folder) {

        View view = activity.getLayoutInflater().inflate(R.layout.folder_option_dialog, null);
        BottomSheetDialog dialog = new BottomSheetDialog(activity);

        LinearLayout play = (LinearLayout)view.findViewById(R.id.option_play);

        play.setOnClickListener(v -> playFolder(folder, dialog, v));

        LinearLayout playAudio = (LinearLayout)view.findViewById(R.id.option_play_audio);
        playAudio.setOnClickListener(v -> {
            // Same guard as playFolder. Unlike playFolder, this plays without starting
            // PlayVideoActivity.
            if (folder != null && folder.getVideos() != null && folder.getVideos().size() != 0) {
                VideoVar.getInstance().currentFolder = folder;
                VideoVar.getInstance().playingList = folder.getVideos();
                VideoVar.getInstance().currentVideo = folder.getVideos().get(0);
                VideoVar.getInstance().videoService.startPlayback(VideoVar.getInstance().currentPosition, false);
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Replaces the whole list, and null counts as empty. If rows were already shown, notifyItemRangeRemoved(0, oldSize)
     * is called for the old range before notifyItemRangeInserted(0, newSize) for the new one. For example, 4 -> 6
     * folders gives removed (0,4) and then inserted (0,6).
     */
    public void setFolders(ArrayList<Folder> folders) {
        if (folders == null) {
            folders = new ArrayList<>();
        }

        int size = this.folders.size();
        if (size != 0) {
            this.folders.clear();
            this.folders.addAll(folders);
            notifyItemRangeRemoved(0, size);
        }
        else {
            this.folders.addAll(folders);
        }
        notifyItemRangeInserted(0, folders.size());
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }
}
