/*
 * Shows the device's albums as a grid and opens a song list for the album the user taps.
 * onViewCreated only prepares the views. Nothing loads until a caller invokes loadAlbums, which
 * runs AlbumLoader off the main thread. The loader stores its result in the albums field and binds
 * it to the RecyclerView with a click listener that leads to openAlbum. loadAlbums needs
 * onViewCreated to have run first, because the loader's callbacks use the progress bar and
 * RecyclerView found there.
 */
package com.pro.call.videomusiclibary;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import media.music.data.MediaQuery;
import media.music.data.MediaRepository;
import media.music.data.model.Album;
import sax.x.com.sax.videoplayerxxx.R;

public class AlbumsFragment extends Fragment {

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private ArrayList<Album> albums;


    /**
     * Hands the label "Album", the album's name and its songs to a new SongListFragment, then
     * swaps it into fragment_holder. The explode transition is set on this fragment before the
     * commit, so it plays as this fragment leaves and, through the back stack entry, as it comes
     * back on back press.
     */
    private void openAlbum(Album album){
        SongListFragment songFragment=new SongListFragment();
        songFragment.setSongList("Album",album.getName(),album.getSongs());

        Transition transition= TransitionInflater.from(getContext()).inflateTransition(android.R.transition.explode);
        setEnterTransition(transition);
        setExitTransition(transition);

        FragmentTransaction transaction=getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_holder,songFragment);

        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View myView=inflater.inflate(R.layout.fragment_recycler,container,false);
        return myView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar=view.findViewById(R.id.progress);
        // Stays hidden until AlbumLoader.onPreExecute shows it.
        progressBar.setVisibility(View.GONE);

        TextView titleView= view.findViewById(R.id.title);

        titleView.setVisibility(View.GONE);
        recyclerView=view.findViewById(R.id.data_recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // 140 is the wanted column width in dp.
        int spanCount=computeColumnCount(getActivity(),140);
        GridLayoutManager layoutManager=new GridLayoutManager(getActivity(),spanCount);

        recyclerView.setLayoutManager(layoutManager);
    }

    public void loadAlbums(){
        // The field is filled by the background step, so once a load has finished, later calls
        // start no new query.
        if (albums==null){
            AlbumLoader albumLoader=new AlbumLoader();
            albumLoader.execute();
        }

    }

    /**
     * onPreExecute and onPostExecute run on the main thread and touch views, while doInBackground
     * runs on a worker thread and only queries the repository.
     */
    private class AlbumLoader extends AsyncTask<Object,Integer,ArrayList<Album>>{

        @Override
        protected ArrayList<Album> doInBackground(Object... voids) {
            albums=MediaRepository.getInstance(getActivity()).getAlbums(MediaQuery.MEDIA_URI);
            return albums;
        }

        @Override
        protected void onPostExecute(ArrayList<Album> albums) {
            super.onPostExecute(albums);
            AlbumAdapter.OnAlbumClickListener clickListener=album -> {

                openAlbum(album);
            };

            AlbumAdapter adapter=new AlbumAdapter(getActivity(),albums,clickListener);
            recyclerView.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Divides the screen width in dp by the wanted column width and rounds to the nearest whole
     * number. For example, 1080 px at density 3 is 360 dp, and 360 / 140 = 2.57; adding 0.5 gives
     * 3.07, so 3 columns.
     */
    private int computeColumnCount(Context context, float defaultSizeDp) {
        Resources resources = context.getResources();

        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        // screen width in dp
        float screenWidthDp = (float) displayMetrics.widthPixels / displayMetrics.density;

        // number of columns
        int columnCount =(int) (screenWidthDp / defaultSizeDp + 0.5); // +0.5 for correct rounding to int.
        return columnCount;
    }
}
