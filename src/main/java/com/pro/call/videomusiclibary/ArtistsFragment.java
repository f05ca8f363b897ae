/*
 * Lists the device's artists in a single column and opens one song list holding all of a tapped
 * artist's songs. Loading starts only when a caller invokes loadArtists after the view exists.
 * ArtistLoader first fetches the artist names, then the artists for those names. It keeps the
 * result in the artists field and binds it with a click listener that leads to openArtist.
 */
package com.pro.call.videomusiclibary;

import android.os.AsyncTask;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import media.music.data.MediaQuery;
import media.music.data.MediaRepository;
import media.music.data.model.Artist;
import media.music.data.model.Song;
import sax.x.com.sax.videoplayerxxx.R;

public class ArtistsFragment extends Fragment {

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private ArrayList<Artist> artists;



    /**
     * Concatenates the songs of every album of the artist, album by album in list order, so albums
     * of 3 and 5 songs give one list of 8. The list is passed with the label "Artist", and the
     * fragment swap and back stack work as in AlbumsFragment.openAlbum.
     */
    private void openArtist(Artist artist){
        SongListFragment songFragment = new SongListFragment();
        ArrayList<Song> songs=new ArrayList<>();
        for (int i=0;i<artist.getAlbums().size();i++){

            songs.addAll(artist.getAlbums().get(i).getSongs());
        }

        songFragment.setSongList("Artist", artist.getName(), songs);

        Transition transition = TransitionInflater.from(getContext()).inflateTransition(android.R.transition.explode);
        setEnterTransition(transition);
        setExitTransition(transition);

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_holder, songFragment);

        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView=inflater.inflate(R.layout.fragment_recycler,container,false);
        return myView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar=view.findViewById(R.id.progress);
        // Shown only while ArtistLoader runs.
        progressBar.setVisibility(View.GONE);

        TextView titleView= view.findViewById(R.id.title);
        titleView.setVisibility(View.GONE);
        recyclerView=view.findViewById(R.id.data_recycler);
        recyclerView.setHasFixedSize(true);

        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // A vertical list, unlike the album grid.
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);
    }

    public void loadArtists(){

        // Set on the worker thread when a load finishes, so later calls reuse that result and skip
        // the query.
        if (artists==null){
            ArtistLoader artistLoader=new ArtistLoader();
            artistLoader.execute();
        }
    }


    private class ArtistLoader extends AsyncTask<Object,Integer,ArrayList<Artist>>{

        @Override
        protected ArrayList<Artist> doInBackground(Object... voids) {
            // The name list is the input to getArtists on the next line, so the two queries must
            // run in this order.
            ArrayList<String> artistAr= MediaRepository.getInstance(getActivity()).getArtistNames(MediaQuery.MEDIA_URI);
            artists= MediaRepository.getInstance(getActivity()).getArtists(artistAr,MediaQuery.MEDIA_URI);
            return artists;
        }

        @Override
        protected void onPostExecute(ArrayList<Artist> artists) {
            super.onPostExecute(artists);
            // Each tap on a row opens that artist's combined song list.
            ArtistAdapter.OnArtistClickListener clickListener=artist -> {
                openArtist(artist);
            };

            ArtistAdapter adapter=new ArtistAdapter(getActivity(),artists,clickListener);
            recyclerView.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
