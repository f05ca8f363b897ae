/*
 * Shows one album's or one artist's songs. setSongList packs the kind, the name and the songs into
 * the fragment's arguments, and onViewCreated reads them back into two header texts and a vertical
 * list. Because everything lives in the arguments, a fragment rebuilt by the system shows the same
 * list.
 */
package com.pro.call.videomusiclibary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import media.music.data.model.Song;
import sax.x.com.sax.videoplayerxxx.R;

/**
 * The songs of one album or one artist: the kind ("Album" or "Artist"), its name, then the songs
 * in the order given. They go through the arguments, so they show again after a turn of the phone.
 */
public class SongListFragment extends Fragment {

    /**
     * Must run before the fragment's view is made, since onViewCreated reads these arguments and
     * finds nothing to show otherwise.
     */
    public void setSongList(String type, String name, ArrayList<Song> songs) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("name", name);
        args.putSerializable("songs", songs);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_song_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.list_type)).setText(getArguments().getString("type"));
        ((TextView) view.findViewById(R.id.list_name)).setText(getArguments().getString("name"));
        RecyclerView recyclerView = view.findViewById(R.id.song_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The cast is unchecked because the Bundle hands back a plain Serializable; it holds as
        // long as only setSongList fills "songs".
        @SuppressWarnings("unchecked")
        ArrayList<Song> songs = (ArrayList<Song>) getArguments().getSerializable("songs");
        recyclerView.setAdapter(new SongAdapter(songs));
    }

    static class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongHolder> {
        private final ArrayList<Song> songs;

        SongAdapter(ArrayList<Song> songs) {
            this.songs = songs;
        }

        @Override
        public SongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent's context, as this nested adapter keeps no context of its
            // own.
            return new SongHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.song_item, parent, false));
        }

        @Override
        public void onBindViewHolder(SongHolder holder, int position) {
            Song song = songs.get(position);
            holder.title.setText(song.getTitle());
            // Durations are in milliseconds; only whole seconds are kept and the remainder is
            // dropped.
            long seconds = song.getDuration() / 1000;
            // Example: 185400 ms gives 185 s, shown as "3:05" because %02d pads the seconds;
            // Locale.US keeps the digits ASCII on every device.
            holder.details.setText(String.format(Locale.US, "%s · %s · %d:%02d",
                    song.getArtist(), song.getAlbum(), seconds / 60, seconds % 60));
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }

        static class SongHolder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView details;

            SongHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.song_title);
                details = itemView.findViewById(R.id.song_details);
            }
        }
    }
}
