package com.pro.call.videomusiclibary;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import sax.x.com.sax.videoplayerxxx.R;

/**
 * The music library: the albums and the artists, one list above the other. An album's or an
 * artist's songs open in fragment_holder, over the lists; back returns to them.
 */
public class audioActivity extends AppCompatActivity {

    private AlbumsFragment albumsFragment;
    private ArtistsFragment artistsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);
        if (savedInstanceState == null) {
            albumsFragment = new AlbumsFragment();
            artistsFragment = new ArtistsFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.albums_list, albumsFragment)
                    .add(R.id.artists_list, artistsFragment)
                    .commit();
        } else {
            albumsFragment = (AlbumsFragment) getSupportFragmentManager().findFragmentById(R.id.albums_list);
            artistsFragment = (ArtistsFragment) getSupportFragmentManager().findFragmentById(R.id.artists_list);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The lists' views exist from here on; each fragment loads only while it has no list yet.
        albumsFragment.loadAlbums();
        artistsFragment.loadArtists();
    }
}
