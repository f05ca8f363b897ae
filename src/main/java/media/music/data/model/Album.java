/*
 * Holds an album's name with its list of songs, both set once in the constructor; getSongs returns
 * that stored list itself, not a copy.
 */
package media.music.data.model;

import java.util.ArrayList;

/** An album: its name and its songs. */
public class Album {

    private final String name;
    private final ArrayList<Song> songs;

    public Album(String name, ArrayList<Song> songs) {
        this.name = name;
        this.songs = songs;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Song> getSongs() {
        return songs;
    }
}
