package media.music.data.model;

/** One song of the media store. Duration is in milliseconds. */
public class Song {

    private final String title;
    private final String artist;
    private final String album;
    private final String path;
    private final long duration;

    public Song(String title, String artist, String album, String path, long duration) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.path = path;
        this.duration = duration;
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
}
