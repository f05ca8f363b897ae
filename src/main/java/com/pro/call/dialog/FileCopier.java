package com.pro.call.dialog;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Moves a file to a new name: a copy under the new name, then the original is deleted.
 */
public class FileCopier {

    /** True when the file stands under its new name and the old one is gone. */
    public static boolean copyFile(Context context, File from, File to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            to.delete();
            return false;
        }
        return from.delete();
    }
}
