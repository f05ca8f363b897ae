/*
 * Shows the device's videos grouped into folders in a vertical RecyclerView with swipe-to-refresh.
 * A load through VideoLoader publishes the full video list to the VideoVar singleton, groups it
 * with FolderGrouper and hands the folders to FolderAdapter. The folders field is the shared
 * state: the three sort overrides reorder it and rebind the adapter, and they do nothing until a
 * load has filled it. onCreateView must run first, because the refresh and sort methods use the
 * views and adapter it creates.
 */
package com.pro.call.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pro.call.VideoVar;
import com.pro.call.adapter.FolderAdapter;
import com.pro.call.folder.Folder;
import com.pro.call.folder.FolderGrouper;
import com.pro.call.model.VideoItem;
import com.pro.call.video.VideoLoadCallback;
import com.pro.call.video.VideoLoader;
import com.pro.call.videocustomizeUI.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;

import sax.x.com.sax.videoplayerxxx.R;

public class FolderListFragment extends BaseFragment {

    FolderAdapter adapter;
    ArrayList<Folder> folders;


    private RecyclerView.OnScrollListener scrollListener;
    public SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;




    /**
     * Builds a new loader on each call. The callback stores the full list in VideoVar.videoList,
     * regroups it into folders and rebinds, so the adapter must already exist when it fires.
     * Errors are only printed and leave the previous folders in place.
     */
    private void loadFolders() {
        VideoLoader loader = new VideoLoader(getActivity());
        loader.load(new VideoLoadCallback() {
            @Override
            public void onError(Exception ex) {
                ex.printStackTrace();
            }

            @Override
            public void onLoaded(ArrayList<VideoItem> videos) {
                VideoVar.getInstance().videoList= videos;
                folders = FolderGrouper.group(videos);
                adapter.setFolders(folders);
            }
        });
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
                reloadData();
            }
        });
    }

    private void setupLayoutManager() {
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false));
    }

    /**
     * Sorts on a key made of name, underscore and path, compared case-insensitively. It then
     * rebuilds the list by matching each sorted key back to its folder, scanning all folders for
     * every key, and returns a new list. Example: "b" at "/x/b" and "A" at "/y/A" give the keys
     * "b_/x/b" and "A_/y/A", so the A folder comes first despite the lowercase b.
     */
    private ArrayList<Folder> sortByName(ArrayList<Folder> folders) {
        ArrayList<Folder> sorted = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        for (int x = 0; x < folders.size(); x++) {
            titles.add(folders.get(x).getName() + "_" + folders.get(x).getPath());
        }
        Collections.sort(titles, String::compareToIgnoreCase);
        for (int x = 0; x < titles.size(); x++) {
            String title = titles.get(x);
            for (int y = 0; y < folders.size(); y++) {
                if (title.equals(folders.get(y).getName() + "_" + folders.get(y).getPath())) {
                    sorted.add(folders.get(y));
                }
            }
        }

        return sorted;
    }

    /**
     * Bubble sort by video count, largest first. The local aliases the folders field, so that list
     * is reordered in place. Swapping only on a strict less-than keeps folders with equal counts
     * in their order. Example: counts [2, 5, 3] become [5, 2, 3] and then [5, 3, 2] in the first
     * pass.
     */
    private ArrayList<Folder> sortBySize() {
        //using bubble sort algorithm
        ArrayList<Folder> folders = this.folders;
        for (int x = 0; x < folders.size() - 1; x++) {
            for (int y = 0; y < folders.size() - 1 - x; y++) {
                int size1 = folders.get(y).getVideos().size();
                int size2 = folders.get(y + 1).getVideos().size();
                if (size1 < size2) {
                    Collections.swap(folders, y, y + 1);
                }
            }

        }

        return folders;
    }

    /**
     * Descending order is the ascending result reversed, so keys and ties behave as in sortByName.
     */
    private ArrayList<Folder> sortByNameReversed(ArrayList<Folder> folders) {
        ArrayList<Folder> sorted = sortByName(folders);
        Collections.reverse(sorted);
        return sorted;
    }

    @Override
    public void sortByNameAscending() {
        if (folders!=null&&folders.size()>0){
            folders  = sortByName(folders);
            adapter.setFolders(folders);
        }
    }

    @Override
    public void sortByLargestFirst() {
        if (folders!=null&&folders.size()>0){
            folders  = sortBySize();
            adapter.setFolders(folders);
        }
    }

    @Override
    public void sortByNameDescending() {
        if (folders!=null&&folders.size()>0){
            folders  = sortByNameReversed(folders);
            adapter.setFolders(folders);
        }
    }

    public void refresh() {
        // Posting queues the work on the UI thread, so it runs after onCreateView has returned the
        // layout.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                reloadData();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public void reloadData() {
        recyclerView.removeOnScrollListener(scrollListener);
        loadFolders();
        try {
            // Only notifies when an earlier load already filled folders; the loadFolders callback
            // rebinds on its own.
            if (folders!=null&&!folders.isEmpty()){
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_folder_list, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        refreshLayout = rootView.findViewById(R.id.srl_main);

        setupLayoutManager();

        adapter = new FolderAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        setupRefresh();
        // refresh only posts its work, so the loadFolders call on the next line starts first and
        // the posted reload runs afterwards.
        refresh();
        loadFolders();
        return rootView;
    }






}
