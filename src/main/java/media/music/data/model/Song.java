/*
 * Carries one song's title, artist, album name, file path, duration and album id as final fields
 * set once by the constructor. Serializable lets a whole Song be written to and read from an
 * object stream.
 */
package media.music.data.model;

import java.io.Serializable;

/** One song of the media store. Duration is in milliseconds; albumId is the media store's album id. */
public class Song implements Serializable {

    private final String title;
    private final String artist;
    private final String album;
    private final String path;
    private final long duration;
    private final String albumId;

    /**
     * Takes the six values in field order and checks none of them, so null strings are stored as
     * given.
     */
    public Song(String title, String artist, String album, String path, long duration, String albumId) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.path = path;
        this.duration = duration;
        this.albumId = albumId;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public long getDuration() {
        return duration;
    }

    public String getAlbumId() {
        return albumId;
    }
}
