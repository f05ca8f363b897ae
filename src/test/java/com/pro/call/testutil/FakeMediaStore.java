/*
 * install registers the provider with Robolectric under the "media" authority, and add then fills
 * it with rows. Query, insert, update and delete pick their table from the uri's path. A kind with
 * no rows yet has no table, so query then answers with an empty cursor, and update and delete with
 * 0, instead of an SQL error.
 */
package com.pro.call.testutil;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * The phone's media store for tests: a provider for the "media" authority holding one in-memory SQLite
 * table per kind (images, video, audio), so the app's own queries (projection, selection, order) run for real.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * In memory only: created in onCreate and gone with the provider, so each install starts
     * empty.
     */
    private SQLiteDatabase db;

    public static FakeMediaStore install() {
        return Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    /** Adds one row to the table of the uri's kind; the first row of a kind fixes its columns. */
    public FakeMediaStore add(Uri uri, Object... keysAndValues) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Each value is stored as its string form; SQLite's INTEGER affinity turns "60000"
            // back into 60000 in an INTEGER column, so numeric order and comparisons still work.
            row.put((String) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
        }
        String table = table(uri);
        StringBuilder columns = new StringBuilder("_id INTEGER PRIMARY KEY");
        for (String key : row.keySet()) {
            // Case-insensitive full match: names ending in size, duration, width or height, or
            // containing "date", are INTEGER (for example "_size" or "date_added"), and all
            // others, such as "title", are TEXT.
            if (!key.equals("_id")) columns.append(", ").append(key).append(key.matches("(?i).*(size|duration|date.*|width|height)") ? " INTEGER" : " TEXT");
        }
        // IF NOT EXISTS keeps the first row's columns; a later row with a new key is not stored,
        // because SQLiteDatabase.insert then returns -1 rather than throwing.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ")");
        db.insert(table, null, row);
        return this;
    }

    private static String table(Uri uri) {
        for (String kind : new String[]{"images", "video", "audio"}) {
            // The first of these kinds found among the path segments wins; the video content uri
            // has a "video" segment, and any other uri goes to "files".
            if (uri.getPathSegments().contains(kind)) return kind;
        }
        return "files";
    }

    private boolean exists(String table) {
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table})) {
            return c.getCount() > 0;
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String table = table(uri);
        if (!exists(table)) return new MatrixCursor(projection == null ? new String[]{"_id"} : projection);
        return db.query(table, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended to the uri; a failed insert appends -1.
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return exists(table(uri)) ? db.delete(table(uri), selection, args) : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return exists(table(uri)) ? db.update(table(uri), values, selection, args) : 0;
    }
}
