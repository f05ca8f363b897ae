package com.pro.call.fragment;

import androidx.fragment.app.Fragment;

import com.pro.call.model.VideoItem;

import java.util.ArrayList;

/**
 * Base of the list fragments: the calls the activities make on their list fragment. Each does
 * nothing unless the fragment overrides it.
 */
public class BaseFragment extends Fragment {

    public void sortByNameAscending() {
    }

    public void sortByNameDescending() {
    }

    public void sortByLargestFirst() {
    }

    public void deselectAll() {
    }

    public void setVideos(ArrayList<VideoItem> videos) {
    }

    public int getItemCount() {
        return 0;
    }

    public void playSelected() {
    }

    public void shareSelected() {
    }

    public void deleteSelected() {
    }

    public void refreshList() {
    }

    public void onLayoutChanged(int orientation) {
    }
}
