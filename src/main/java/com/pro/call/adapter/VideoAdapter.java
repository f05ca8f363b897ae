/*
 * Shows video items as rows in a list or grid layout, and turns taps on them into playback,
 * multi-selection or per-video actions. Playing writes the tapped video, the adapter's live list
 * and a start position into the shared VideoVar singleton, then asks its videoService to play,
 * opening PlayVideoActivity unless popup mode is on. In FolderDetailActivity a long press turns on
 * VideoVar's selectionMode, after which taps toggle each item's selected flag and the host
 * BaseActivity refreshes its title count. An option sheet offers popup play, audio play, share,
 * rename, info and delete; a delete removes the file from storage first and then rebuilds the rows
 * through setVideos.
 */
package com.pro.call.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pro.call.BaseActivity;
import com.pro.call.FolderDetailActivity;
import com.pro.call.PlayVideoActivity;
import com.pro.call.SearchActivity;
import com.pro.call.VideoVar;
import com.pro.call.dialog.RenameFragment;
import com.pro.call.model.VideoItem;
import com.pro.call.videokxUtil.AppPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sax.x.com.sax.videoplayerxxx.R;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {

    /**
     * The one list behind every row; it is cleared and refilled in place and never reassigned, so
     * a VideoVar.playingList that points at it keeps tracking the rows.
     */
    private ArrayList<VideoItem> videos = new ArrayList<>();
    Activity activity;

    public VideoAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public VideoAdapter.VideoHolder onCreateViewHolder(ViewGroup container, int index) {
        View itemView;
        // Search results always use the row layout; elsewhere the grid preference picks the
        // layout, and it is read only when a holder is created, so holders made earlier keep the
        // layout they were built with.
        if (activity instanceof SearchActivity || !AppPreferences.getInstance(activity).isGridView()) {
            itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_video, null);
        } else {
            itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_video_grid, null);
        }
        return new VideoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VideoAdapter.VideoHolder holder, int position) {

        // Get element from the data set at this position
        VideoItem video = videos.get(position);

        holder.titleView.setText(video.getTitle());
        holder.durationView.setText(video.getDuration());

        com.bumptech.glide.Glide.with(activity.getApplicationContext())
                .load(video.getPath())
                .into(holder.thumbView);

        // Builds the second line from a slash, the folder name, five spaces and the size text; for
        // example folder Movies with size 12 MB gives "/Movies     12 MB".
        holder.pathView.setText("/".concat(video.getFolderName()).concat("     ").concat(video.getSize()));
        // Color 0 is fully transparent, so an unselected row clears any highlight left over from a
        // recycled holder.
        holder.rootView.setBackgroundColor(video.isSelected() ? androidx.core.content.ContextCompat.getColor(activity, R.color.multiselected) : 0);

        // The long-press handler returns false, so the framework also delivers a click when the
        // finger lifts; onItemClick uses the item's longPressed flag to ignore that click.
        holder.rootView.setOnLongClickListener(v -> onItemLongClick(video, holder, v));
        // The position is captured at bind time and is used only for the bounds and long-press
        // check in selection mode.
        holder.rootView.setOnClickListener(v -> onItemClick(video, position, holder, v));
        holder.optionView.setOnClickListener(v -> showOptionsFromButton(video, v));

    }
    /**
     * Fills a plain AlertDialog with the video's fields; the format line shows whatever
     * VideoUtils.getExtension returns for the path.
     */
    private void showInfoDialog(VideoItem video) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        View view = activity.getLayoutInflater().inflate(R.layout.content_video_info, null);

        ((TextView) view.findViewById(R.id.txtVideoTitle)).setText(video.getTitle());
        ((TextView) view.findViewById(R.id.txtLocation_value)).setText(video.getPath());
        ((TextView) view.findViewById(R.id.txtFormat_value)).setText(com.pro.call.videokxUtil.VideoUtils.getExtension(video.getPath()));
        ((TextView) view.findViewById(R.id.txtDuration_value)).setText(video.getDuration());
        ((TextView) view.findViewById(R.id.txtDateAdded_value)).setText(video.getDateAdded());
        ((TextView) view.findViewById(R.id.txtFileSize_value)).setText(video.getSize());
        ((TextView) view.findViewById(R.id.txResolution_value)).setText(video.getResolution());

        builder.setView(view);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void deleteVideo(VideoItem video, MaterialDialog materialDialog, DialogAction dialogAction) {
        File file = new File(video.getPath());
        // Acts only when the file existed and was deleted; if the deletion fails, the rows and the
        // host are left unchanged.
        if (file.exists() && file.delete()) {
            // Removed from a copy, so setVideos still sees the old row count.
            ArrayList<VideoItem> remaining = new ArrayList<>(videos);
            // remove(Object) drops the first element equal to this video.
            remaining.remove(video);
            this.setVideos(remaining);

            // Runs after setVideos, so the host receives the adapter's list already without the
            // deleted video.
            if (activity instanceof BaseActivity) {
                ((BaseActivity)activity).onVideosLoaded(videos);
            }
        }
    }

    /**
     * Tries every selected file and keeps any whose deletion fails; for example, with 3 selected
     * and 1 failing, the rows shrink by 2 and the failed video stays listed. The list is rebuilt
     * once after the loop, so the view gets a single remove-and-insert pair.
     */
    private void deleteListedVideos(ArrayList<VideoItem> selectedVideos, MaterialDialog materialDialog, DialogAction dialogAction) {
        ArrayList<VideoItem> remaining = new ArrayList<>(videos);
        for (VideoItem video : selectedVideos) {
            File file = new File(video.getPath());
            if (file.exists() && file.delete()) {
                remaining.remove(video);
            }
        }
        this.setVideos(remaining);

        // The host gets the updated list and then recounts its title, now without the deleted
        // items.
        if (activity instanceof BaseActivity) {
            ((BaseActivity)activity).onVideosLoaded(videos);
            ((BaseActivity)activity).updateTitleWithCount();
        }
    }

    private boolean onItemLongClick(VideoItem video, VideoAdapter.VideoHolder holder, View v) {
        // Selection mode exists only inside a folder's detail screen; elsewhere the long press is
        // ignored and the click that follows plays the video.
        if (!(activity instanceof FolderDetailActivity)) {
            return false;
        }

        // Once set, taps in onItemClick toggle selection instead of starting playback.
        VideoVar.getInstance().selectionMode = true;
        // Marks this press so the click delivered right after it leaves the toggle below in place.
        video.setLongPressed(true);
        video.setSelected(!video.isSelected());
        holder.rootView.setBackgroundColor(video.isSelected() ? androidx.core.content.ContextCompat.getColor(activity, R.color.multiselected) : 0);

        if (activity instanceof BaseActivity) {
            ((BaseActivity)activity).updateTitleWithCount();
        }

        return false;
    }

    private void onItemClick(VideoItem video, int position, VideoAdapter.VideoHolder holder, View v) {
        // Shared state is written before the service and selection checks, so even a selection tap
        // replaces the playing queue with this adapter's live list and resets the start position
        // to 0.
        VideoVar.getInstance().playingList = videos;
        VideoVar.getInstance().currentVideo = video;
        VideoVar.getInstance().currentPosition = 0;
        // Without a bound service the tap ends here, before any playback or selection change.
        if(VideoVar.getInstance().videoService == null) {
            return;
        }

        if (!VideoVar.getInstance().selectionMode) {

            // In popup mode the player screen is not opened; the request goes to the host's
            // requestOverlayPermission, so this branch needs the host to be a BaseActivity.
            if (!VideoVar.getInstance().isPopupMode()) {
                // Playback starts before the player screen opens, from currentPosition, which was
                // just set to 0.
                VideoVar.getInstance().videoService.startPlayback(VideoVar.getInstance().currentPosition, false);
                Intent intent = new Intent(activity, PlayVideoActivity.class);
                activity.startActivity(intent);

                if (VideoVar.getInstance().videoService != null) {
                    VideoVar.getInstance().videoService.onPlayerScreenOpened();
                }
            } else {
                ((BaseActivity)activity).requestOverlayPermission(activity, true);
            }

        } else {
            // The click that follows a long press must not toggle the selection again
            if (isValidPosition(videos, position) && !videos.get(position).isLongPressed()) {
                video.setSelected(!video.isSelected());
                holder.rootView.setBackgroundColor(video.isSelected() ? androidx.core.content.ContextCompat.getColor(activity, R.color.multiselected) : 0);

                if (activity instanceof BaseActivity) {
                    ((BaseActivity)activity).updateTitleWithCount();
                }
            }
        }

        try {
            // Cleared after every tap that gets past the service check, so only the one click
            // directly following a long press is skipped.
            video.setLongPressed(false);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    private void showOptionsFromButton(VideoItem video, View v) {
        showOptionsDialog(video);
    }

    /**
     * Used by the popup option: it sets only the current video and queue and hands over to the
     * host's requestOverlayPermission with true, without calling startPlayback itself.
     */
    private void playVideo(VideoItem video, BottomSheetDialog dialog, View v) {
        VideoVar.getInstance().currentVideo = video;
        VideoVar.getInstance().playingList = videos;
        if (activity instanceof BaseActivity) {
            ((BaseActivity)activity).requestOverlayPermission(activity, true);
        }
        dialog.dismiss();
    }

    /**
     * Plays without opening the player screen, from VideoVar's stored currentPosition if the player
     * holds this video, else from 0.
     */
    private void playAudio(VideoItem video, BottomSheetDialog dialog, View v) {
        VideoVar.getInstance().playingList = videos;
        VideoVar.getInstance().currentVideo = video;
        VideoVar.getInstance().videoService.startPlayback(VideoVar.getInstance().currentPosition, false);
        dialog.dismiss();
    }

    private void shareVideo(VideoItem video, BottomSheetDialog dialog, View v) {
        // The share intent built by VideoUtils is wrapped in a system chooser titled with the
        // action_share string.
        activity.startActivity(Intent.createChooser(com.pro.call.videokxUtil.VideoUtils.createShareIntent(activity, video), activity.getString(R.string.action_share)));
        dialog.dismiss();
    }

    private void renameVideo(VideoItem video, BottomSheetDialog dialog, View v) {
        // RenameFragment receives this adapter and the video; the host must be an
        // AppCompatActivity for the fragment manager cast to hold.
        RenameFragment.newInstance(activity, this, video).show(((AppCompatActivity)activity).getSupportFragmentManager(), "");
        dialog.dismiss();
    }

    /**
     * The sheet closes before the confirm dialog appears. deleteVideo runs only from the handler
     * passed to builder.onPositive; the one passed to builder.onNegative only dismisses.
     */
    private void confirmDelete(BottomSheetDialog dialog, VideoItem video, View v) {
        dialog.dismiss();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(activity.getString(R.string.delete_video));
        // The message is the confirm string, the title and a question mark; for a video titled
        // Clip it ends in "Clip ?".
        builder.content(activity.getString(R.string.confirm) + " " + video.getTitle() + " ?");
        builder.positiveText(activity.getString(R.string.confirm_delete));
        builder.negativeText(activity.getString(R.string.confirm_cancel));
        builder.onPositive((di, w) -> {
            deleteVideo(video, di, w);
        });
        builder.onNegative((di, w) -> {
            di.dismiss();
        });

        builder.show();
    }

    private void showInfo(BottomSheetDialog dialog, VideoItem video, View v) {

        // The option sheet is closed first, then the info dialog opens in its place.
        dialog.dismiss();
        showInfoDialog(video);
    }

    /**
     * Each of the six options receives this same sheet and dismisses it when chosen, acting on the
     * video captured here.
     */
    private void showOptionsDialog(VideoItem video) {

        View view = activity.getLayoutInflater().inflate(R.layout.video_option_dialog, null);
        BottomSheetDialog dialog = new BottomSheetDialog(activity);

        LinearLayout playPopupOption = (LinearLayout)view.findViewById(R.id.option_play_popup);
        playPopupOption.setOnClickListener(v -> {
            playVideo(video, dialog, v);
        });

        LinearLayout playAudioOption = (LinearLayout)view.findViewById(R.id.option_play_audio);
        playAudioOption.setOnClickListener(v -> {
            playAudio(video, dialog, v);
        });

        LinearLayout shareOption = (LinearLayout)view.findViewById(R.id.option_share);
        shareOption.setOnClickListener(v -> {
            shareVideo(video, dialog, v);
        });

        LinearLayout fileRename = (LinearLayout)view.findViewById(R.id.option_rename);
        fileRename.setOnClickListener(v -> {
            renameVideo(video, dialog, v);
        });

        LinearLayout info = (LinearLayout)view.findViewById(R.id.option_info);
        info.setOnClickListener(v -> {
            showInfo(dialog, video, v);
        });

        LinearLayout delete = (LinearLayout)view.findViewById(R.id.option_delete);
        delete.setOnClickListener(v -> {
            confirmDelete(dialog, video, v);
        });

        dialog.setContentView(view);
        dialog.show();
    }

    private boolean isValidPosition(List list, int index) {
        // True only for 0 <= index < size; with 3 items, index 2 passes while 3 and -1 fail.
        return list.size() > index && index >= 0;
    }

    public void confirmDeleteSelected() {
        // The selection is copied when the dialog is built, so the count shown and the videos
        // deleted are the ones selected at that moment.
        ArrayList<VideoItem> selectedVideos = getSelectedVideos();

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(activity.getString(R.string.delete_video));
        // Shows how many videos are selected; with 3 selected the text is the confirm string, 3,
        // the video string and a question mark.
        builder.content(activity.getString(R.string.confirm) + " " + String.valueOf(selectedVideos.size()) + " " +  activity.getString(R.string.video) + " ?");
        builder.positiveText(activity.getString(R.string.confirm_delete));
        builder.negativeText(activity.getString(R.string.confirm_cancel));
        builder.onPositive((di, w) -> {
            deleteListedVideos(selectedVideos, di, w);
        });
        builder.onNegative((di, w) -> {
            di.dismiss();
        });

        builder.show();
    }

    /**
     * Counts items whose selected flag is set; with 5 rows of which 2 are selected it returns 2,
     * and an empty list returns 0.
     */
    public int getSelectedCount() {
        int count = 0;
        if (videos == null || videos.size() == 0) {
            return 0;
        }

        for (VideoItem video : videos) {
            if (video.isSelected()) {
                ++ count;
            }
        }

        return count;
    }

    /**
     * Returns the live list rather than a copy, so changes a caller makes to it skip the row
     * notifications that setVideos sends.
     */
    public ArrayList<VideoItem> getVideos() {
        return videos == null ? new ArrayList<>() : videos;
    }

    /**
     * Collects selected items in row order into a new list, so later setVideos calls do not change
     * it.
     */
    public ArrayList<VideoItem> getSelectedVideos() {
        ArrayList<VideoItem> selectedVideos = new ArrayList<>();

        for (VideoItem video : videos) {
            if (video.isSelected()) {
                selectedVideos.add(video);
            }
        }

        return selectedVideos;
    }

    /**
     * The same view lookups serve whichever layout onCreateViewHolder inflated.
     */
    public class VideoHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        protected TextView titleView;
        protected TextView pathView;
        protected TextView durationView;
        protected ImageView optionView;
        protected ImageView thumbView;

        View rootView;

        public VideoHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            // We also create a constructor that accepts the entire item row
            // and does the view lookups to find each subview
            pathView = (TextView) itemView.findViewById(R.id.txtVideoPath);
            titleView = (TextView) itemView.findViewById(R.id.txtVideoTitle);
            thumbView = (ImageView) itemView.findViewById(R.id.imageView);
            durationView = (TextView) itemView.findViewById(R.id.txtVideoDuration);
            optionView = (ImageView) itemView.findViewById(R.id.imageViewOption);
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Copies before clearing, because rename passes this adapter's own list. Null counts
     * as empty. The old range goes to notifyItemRangeRemoved(0, previousSize) before notifyItemRangeInserted(0, size). For example, 5 -> 4
     * videos gives removed (0,5) and then inserted (0,4).
     */
    public void setVideos(ArrayList<VideoItem> videos) {
        if (videos == null) {
            videos = new ArrayList<>();
        }
        ArrayList<VideoItem> temp = new ArrayList<>(videos);

        // Both sizes are taken before the clear, because the argument may be this.videos itself
        // and would be emptied with it.
        int previousSize = this.videos.size();
        int size = temp.size();
        if (this.videos.size() != 0) {
            this.videos.clear();
            this.videos.addAll(temp);
            notifyItemRangeRemoved(0, previousSize);
        } else {
            this.videos.addAll(temp);
        }

        // With an empty result this inserts nothing, leaving the view with zero rows.
        notifyItemRangeInserted(0, size);

    }
}
