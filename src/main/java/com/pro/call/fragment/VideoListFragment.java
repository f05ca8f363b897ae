/*
 * Shows a list of videos in a RecyclerView whose source and layout depend on the hosting activity.
 * onCreateView picks a grid or a vertical list from the orientation and the grid preference,
 * creates VideoAdapter and loads the list into the videos field. The overrides then act on that
 * field or on the adapter's selection: sorts reorder the field and rebind, while play, share and
 * delete work on the selected videos. State is shared with other screens through the VideoVar
 * singleton, which supplies the current folder and receives the full list, the play queue and the
 * current video. Most overrides use the adapter without a null check, so onCreateView must have
 * run first.
 */
package com.pro.call.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pro.call.BaseActivity;
import com.pro.call.FirstActivity;
import com.pro.call.FolderDetailActivity;
import com.pro.call.PlayVideoActivity;
import com.pro.call.SearchActivity;
import com.pro.call.VideoVar;
import com.pro.call.adapter.VideoAdapter;
import com.pro.call.model.VideoItem;
import com.pro.call.video.VideoLoadCallback;
import com.pro.call.video.VideoLoader;
import com.pro.call.videocustomizeUI.WrapContentGridLayoutManager;
import com.pro.call.videocustomizeUI.WrapContentLinearLayoutManager;
import com.pro.call.videokxUtil.AppPreferences;
import com.pro.call.videokxUtil.VideoUtils;

import java.util.ArrayList;
import java.util.Collections;

import sax.x.com.sax.videoplayerxxx.R;

public class VideoListFragment extends BaseFragment  {



    VideoLoader loader;
    VideoAdapter adapter;

    RecyclerView recyclerView;

    /**
     * Starts empty rather than null, so a SearchActivity host shows an empty list until setVideos
     * supplies one.
     */
    ArrayList<VideoItem> videos = new ArrayList<>();







    /**
     * Portrait gives a 2-column grid and landscape a 4-column grid when the grid preference is on;
     * otherwise the result is a vertical list. Other hosts, and orientations that are neither
     * portrait nor landscape, get no layout manager here. This method leaves the adapter alone,
     * which matters because the adapter does not exist yet when onCreateView calls it.
     */
    private void applyInitialLayout(int orientation) {
        if (getActivity() instanceof FirstActivity || getActivity() instanceof FolderDetailActivity) {

            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (AppPreferences.getInstance(getActivity()).isGridView()) {
                    recyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 2));
                } else {
                    recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                }
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (AppPreferences.getInstance(getActivity()).isGridView()) {
                    recyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 4));
                } else {
                    recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

                }
            }

        }
    }


    private void applyLayoutManager(int orientation) {
        if (getActivity() instanceof FirstActivity || getActivity() instanceof FolderDetailActivity) {

            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (AppPreferences.getInstance(getActivity()).isGridView()) {
                    recyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 2));
                } else {
                    recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                }
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (AppPreferences.getInstance(getActivity()).isGridView()) {
                    recyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 4));
                } else {
                    recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

                }
            }

            // Rebinds the current list after the layout manager is swapped. This needs the
            // adapter, so the method must not run before onCreateView creates it.
            adapter.setVideos(videos);
        }

    }


    private int getOrientation() {
        return getResources().getConfiguration().orientation;
    }


    /**
     * The data source depends on the host. FirstActivity loads through VideoLoader and publishes
     * the result to VideoVar.videoList. FolderDetailActivity takes the list of
     * VideoVar.currentFolder. SearchActivity shows whatever list the field already holds. Any
     * other host leaves the adapter empty.
     */
    private void loadVideos() {
        if (getActivity() instanceof FirstActivity) {
            loader = new VideoLoader(getActivity());
            loader.load(new VideoLoadCallback() {
                @Override
                public void onError(Exception ex) {
                    ex.printStackTrace();
                }

                @Override
                public void onLoaded(ArrayList<VideoItem> videosLoaded) {
                    videos = videosLoaded;
                    VideoVar.getInstance().videoList = videos;
                    adapter.setVideos(videos);
                }
            });
        } else if (getActivity() instanceof FolderDetailActivity) {
            videos = VideoVar.getInstance().currentFolder.getVideos();
            adapter.setVideos(videos);
        } else if (getActivity() instanceof SearchActivity) {
            adapter.setVideos(videos);
        }

    }

    /**
     * Bubble sort by duration, longest first. The local aliases the videos field, so that list is
     * reordered in place. Durations are compared as floats and swapped only when strictly shorter,
     * so equal durations keep their order. Example: [1000, 3000, 2000] becomes [3000, 1000, 2000]
     * and then [3000, 2000, 1000] in the first pass.
     */
    private ArrayList<VideoItem> sortByDuration() {
        //using bubble sort algorithm
        ArrayList<VideoItem> videos = this.videos;
        for (int x = 0; x < videos.size() - 1; x++) {
            for (int y = 0; y < videos.size() - 1 - x; y++) {
                float duration1 = videos.get(y).getDurationMillis();
                float duration2 = videos.get(y + 1).getDurationMillis();
                if (duration1 < duration2) {
                    Collections.swap(videos, y, y + 1);
                }
            }

        }
        return videos;
    }

    /**
     * Uses the same key-matching approach as the folder sort: title, underscore and path, compared
     * case-insensitively, with each key matched back to its video by a full scan. Returns a new
     * list and leaves the argument's order unchanged.
     */
    private ArrayList<VideoItem> sortByTitle(ArrayList<VideoItem> videos) {
        ArrayList<VideoItem> sorted = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        for (int x = 0; x < videos.size(); x++) {
            titles.add(videos.get(x).getTitle() + "_" + videos.get(x).getPath());
        }
        Collections.sort(titles, String::compareToIgnoreCase);
        for (int x = 0; x < titles.size(); x++) {
            String title = titles.get(x);
            for (int y = 0; y < videos.size(); y++) {
                if (title.equals(videos.get(y).getTitle() + "_" + videos.get(y).getPath())) {
                    sorted.add(videos.get(y));
                }
            }
        }
        return sorted;
    }

    private ArrayList<VideoItem> sortByTitleReversed(ArrayList<VideoItem> videos) {
        ArrayList<VideoItem> sorted = sortByTitle(videos);
        Collections.reverse(sorted);
        return sorted;
    }

    @Override
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Reports how many videos are selected, not the list size, and 0 before the adapter has been
     * created.
     */
    @Override
    public int getItemCount() {
        if (adapter == null) return 0;
        return adapter.getSelectedCount();
    }

    @Override
    public void playSelected() {
        ArrayList<VideoItem> selected = adapter.getSelectedVideos();
        if (selected.size() > 0) {
            if (getActivity() == null) return;
            // The whole selection becomes the play queue and its first item the video to start;
            // both are set before the player screen opens.
            VideoVar.getInstance().playingList = selected;
            VideoVar.getInstance().currentVideo = selected.get(0);
            if (!VideoVar.getInstance().isPopupMode()) {
                // The service may not be bound yet; the player screen then opens without it.
                if (VideoVar.getInstance().videoService != null) {
                    VideoVar.getInstance().videoService.setPlayerView(VideoVar.getInstance().playerView, false);
                }
                Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
                getActivity().startActivity(intent);
                if (VideoVar.getInstance().videoService != null) {
                    VideoVar.getInstance().videoService.onPlayerScreenOpened();
                }
            } else {
                ((BaseActivity) getActivity()).requestOverlayPermission(getActivity(), true);
            }

        }
    }

    @Override
    public void deselectAll() {
        // Clears the flag on every video in the field, then rebinds so the adapter shows it.
        for (VideoItem video : videos) {
            video.setSelected(false);
        }
        adapter.setVideos(videos);

    }

    @Override
    public void onLayoutChanged(int code) {
        // The code is used as an orientation value. A value other than portrait or landscape
        // leaves the layout unchanged but still rebinds the list.
        applyLayoutManager(code);
    }

    @Override
    public void shareSelected() {
        if (adapter == null) return;
        if (getActivity() == null) return;
        ArrayList<VideoItem> selected = adapter.getSelectedVideos();
        VideoUtils.shareVideos(getActivity(), selected);
    }

    @Override
    public void deleteSelected() {
        if (adapter == null) return;
        adapter.confirmDeleteSelected();
    }

    @Override
    public void sortByNameAscending() {
        // An empty list is left alone. Each sort reassigns the field before rebinding.
        if (videos != null && videos.size() > 0) {
            videos = sortByTitle(videos);
            adapter.setVideos(videos);
        }
    }

    @Override
    public void sortByLargestFirst() {
        if (videos != null && videos.size() > 0) {
            videos = sortByDuration();
            adapter.setVideos(videos);
        }
    }

    @Override
    public void sortByNameDescending() {
        if (videos != null && videos.size() > 0) {
            videos = sortByTitleReversed(videos);
            adapter.setVideos(videos);
        }
    }

    /**
     * A null list is ignored. Otherwise the list is shown (once the view exists), the current
     * folder's videos are replaced and the folder is marked updated, which needs currentFolder to
     * be set.
     */
    @Override
    public void setVideos(ArrayList<VideoItem> videos) {
        if (videos==null) return;
        // Stored in the field so that a later loadVideos in a SearchActivity host, or a sort,
        // works on this list.
        this.videos = videos;
        if (adapter != null) adapter.setVideos(videos);
        VideoVar.getInstance().currentFolder.setVideos(videos);
        VideoVar.getInstance().refreshNeeded = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_video_list, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerViews);


        // Runs before the adapter exists, which is why applyInitialLayout is used here and not
        // applyLayoutManager.
        applyInitialLayout(getOrientation());
        adapter = new VideoAdapter(getActivity());
        recyclerView.setAdapter(adapter);
            // Load failures are printed and the view is still returned. One example is the
            // NullPointerException thrown when a FolderDetailActivity host has no currentFolder.
            try {
                loadVideos();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        return rootView;
    }




}
