/*
 * Reads audio rows from the media store and shapes them for the music library. getSongs runs one
 * query and turns each row into a Song. groupByAlbum folds songs into albums by album id, keeping
 * the order in which each id first appears. getAlbums and getArtists are built on these two. One
 * instance per process holds the application's ContentResolver.
 */
package media.music.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import media.music.data.model.Album;
import media.music.data.model.Artist;
import media.music.data.model.Song;

/**
 * Reads songs from the media store and groups them into albums and artists. Songs come in album
 * order, then title order.
 */
public class MediaRepository {

    /**
     * The column order here fixes the indexes getSongs reads: 0 title, 1 artist, 2 album, 3 file
     * path, 4 duration, 5 album id.
     */
    private static final String[] PROJECTION = {
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.ALBUM_ID
    };
    /**
     * After grouping, albums come out in name order, since groupByAlbum keeps the order of first
     * appearance.
     */
    private static final String SONG_ORDER = MediaStore.Audio.Media.ALBUM + ", " + MediaStore.Audio.Media.TITLE;

    private static MediaRepository instance;

    private final ContentResolver resolver;

    private MediaRepository(Context context) {
        // Only the application context is kept, so the singleton holds no activity alive.
        resolver = context.getApplicationContext().getContentResolver();
    }

    /**
     * synchronized so that two threads calling at once cannot each make an instance.
     */
    public static synchronized MediaRepository getInstance(Context context) {
        if (instance == null) {
            instance = new MediaRepository(context);
        }
        return instance;
    }

    /** Every song under uri, grouped into albums by the media store's album id. */
    public ArrayList<Album> getAlbums(Uri uri) {
        return groupByAlbum(getSongs(uri, null, null));
    }

    /** The distinct artist names under uri, in name order. */
    public ArrayList<String> getArtistNames(Uri uri) {
        LinkedHashSet<String> names = new LinkedHashSet<>();
        Cursor cursor = resolver.query(uri, new String[]{MediaStore.Audio.Media.ARTIST}, null, null,
                MediaStore.Audio.Media.ARTIST);
        if (cursor == null) {
            return new ArrayList<>();
        }
        try {
            while (cursor.moveToNext()) {
                // Rows come sorted by artist, and the LinkedHashSet drops repeats while keeping
                // that order: rows A, A, B give [A, B].
                names.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return new ArrayList<>(names);
    }

    /** One artist per name, holding that artist's songs grouped into albums. */
    public ArrayList<Artist> getArtists(ArrayList<String> names, Uri uri) {
        ArrayList<Artist> artists = new ArrayList<>();
        for (String name : names) {
            // One query per name, so N artists cost N queries; the name is bound to the ?
            // placeholder rather than spliced into the SQL.
            ArrayList<Song> songs = getSongs(uri, MediaStore.Audio.Media.ARTIST + "=?", new String[]{name});
            artists.add(new Artist(name, groupByAlbum(songs)));
        }
        return artists;
    }

    private ArrayList<Song> getSongs(Uri uri, String selection, String[] selectionArgs) {
        ArrayList<Song> songs = new ArrayList<>();
        Cursor cursor = resolver.query(uri, PROJECTION, selection, selectionArgs, SONG_ORDER);
        if (cursor == null) {
            return songs;
        }
        try {
            while (cursor.moveToNext()) {
                // The album id is read as a string and becomes the grouping key.
                songs.add(new Song(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getLong(4), cursor.getString(5)));
            }
        } finally {
            // The cursor is closed even if building a Song throws.
            cursor.close();
        }
        return songs;
    }

    private static ArrayList<Album> groupByAlbum(ArrayList<Song> songs) {
        Map<String, ArrayList<Song>> byAlbum = new LinkedHashMap<>();
        for (Song song : songs) {
            // Example: songs with album ids 7, 9, 7 in that order give [7: first and third], then
            // [9: second].
            ArrayList<Song> albumSongs = byAlbum.get(song.getAlbumId());
            if (albumSongs == null) {
                albumSongs = new ArrayList<>();
                byAlbum.put(song.getAlbumId(), albumSongs);
            }
            albumSongs.add(song);
        }
        ArrayList<Album> albums = new ArrayList<>();
        for (Map.Entry<String, ArrayList<Song>> entry : byAlbum.entrySet()) {
            // An album takes its name from its first song; albums that share a name but not an id
            // stay separate.
            albums.add(new Album(entry.getValue().get(0).getAlbum(), entry.getValue()));
        }
        return albums;
    }
}
