/*
 * Shows a dialog that asks for a new video name, then renames the video file by copying it to a
 * new name in the same folder. newInstance stores the item, context and adapter in static fields,
 * and onCreateDialog and the callback read them, so newInstance must run before the dialog is
 * shown. Names that clash with the shared video list raise a toast; otherwise the MediaStore row
 * is replaced and the adapter redraws.
 */
package com.pro.call.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;

import com.pro.call.VideoVar;
import com.pro.call.adapter.VideoAdapter;
import com.pro.call.model.VideoItem;
import com.pro.call.videokxUtil.VideoUtils;

import java.io.File;

public class RenameFragment extends DialogFragment {
    /**
     * Static fields are shared by every instance, so the latest newInstance call decides which
     * item any open dialog renames.
     */
    static VideoItem currentItem;
    static Context appContext;
    static VideoAdapter videoList;

    /**
     * A name counts as taken only if both name and extension match, so "clip" is allowed beside
     * clip.mkv when renaming clip.mp4; with no item or list it reports false.
     */
    private boolean isNameUnique(String newName) {
        if (currentItem == null)
            return false;
        String ext = VideoUtils.getExtension(currentItem.getPath());
        if ((VideoVar.getInstance().videoList == null)||( VideoVar.getInstance().videoList == null))return false;
        for (VideoItem item : VideoVar.getInstance().videoList) {

            if (newName.equals(item.getName()) && ext.equals(VideoUtils.getExtension(item.getPath()))) {
                return false;  // 名字已经存在
            }

        }
        return true;  // 名字是唯一的
    }
    public static RenameFragment newInstance(Context context,VideoAdapter videoAdapter, VideoItem pack) {
        RenameFragment fragment = new RenameFragment();
        currentItem=pack;
        appContext=context;
        videoList=videoAdapter;
        return fragment;
    }
    public static boolean renameFile(Context context, String newName) {
        // This is the external files table; the row whose _data equals the old path is deleted
        // from it after the copy.
        Uri uri = MediaStore.Files.getContentUri("external");
        boolean res=false;
        try {
            File oldFile = new File(currentItem.getPath());
            if (oldFile.exists()) {
                // The extension is kept, e.g. /sdcard/Movies/a.mp4 with input "b" becomes
                // /sdcard/Movies/b.mp4.
                File newFile = new File(oldFile.getParentFile(), newName + "." + VideoUtils.getExtension(currentItem.getPath()) );
                    res = FileCopier.copyFile(context, oldFile, newFile);
                // All later steps run only after a successful copy; any exception leaves res
                // false.
                if (res) {
                    context.getContentResolver().delete(uri, "_data=?", new String[]{oldFile.getPath()});
                    scanMedia(context, new String[]{newFile.getAbsolutePath()});
                    // The item is changed in place, so lists that hold it see the new name and
                    // path.
                    currentItem.setName(newName);
                    currentItem.setTitle(newName);
                    currentItem.setPath(newFile.getAbsolutePath());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
    public static void scanMedia(Context context, String[] newFilePaths) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), newFilePaths,null,null);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(appContext);
        dialog.positiveText(getString(sax.x.com.sax.videoplayerxxx.R.string.action_rename));
        dialog.negativeText(getString(sax.x.com.sax.videoplayerxxx.R.string.confirm_cancel));
        dialog.title(getString(sax.x.com.sax.videoplayerxxx.R.string.action_rename));
        // The field starts empty and empty input is not accepted.
        dialog.input(getString(sax.x.com.sax.videoplayerxxx.R.string.enter_new_name), "",false, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(MaterialDialog d, CharSequence input) {

                if(isNameUnique(input.toString())){
                    if (renameFile(appContext,input.toString())){
                        // Passing the adapter its own list makes it redraw with the updated item.
                        videoList.setVideos(videoList.getVideos());
                    }
                }else {
                    Toast.makeText(appContext,appContext.getString(sax.x.com.sax.videoplayerxxx.R.string.fileNameExist), Toast.LENGTH_LONG).show();
                }

            }
        });
        return dialog.build();
    }

}
