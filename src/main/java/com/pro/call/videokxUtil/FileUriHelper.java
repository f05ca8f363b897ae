package com.pro.call.videokxUtil;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Content URIs for the app's files, from the FileProvider declared in the manifest (paths in
 * res/xml/file_paths.xml). A file outside those paths throws IllegalArgumentException.
 */
public class FileUriHelper {
    public static final String AUTHORITY = "sax.x.com.sax.videoplayerxxx.provider";

    public static Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }
}
