/*
 * Pairs an artist's name with the list of its albums, both fixed at construction; getAlbums hands
 * back the stored list itself, so changes to it show through.
 */
package media.music.data.model;

import java.util.ArrayList;

/** An artist: its name and its albums. */
public class Artist {

    private final String name;
    private final ArrayList<Album> albums;

    public Artist(String name, ArrayList<Album> albums) {
        this.name = name;
        this.albums = albums;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Album> getAlbums() {
        return albums;
    }
}
