package media.music.data;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * Where the music library reads its songs: the media store's audio on shared storage.
 */
public class MediaQuery {

    public static final Uri MEDIA_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
}
