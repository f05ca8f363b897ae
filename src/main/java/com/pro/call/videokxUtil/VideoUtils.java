/*
 * Static helpers for runtime permissions, for formatting file names, sizes and durations, and for
 * sharing video files. requestPermissions returns at once when no callback is given, calls the
 * callback directly when every permission is already held, and otherwise keeps a PermissionRequest
 * in pendingRequests until onRequestPermissionsResult finds it by request code.
 * isPermissionGranted, getGrantedPermissions and savePreviousPermissions rely on the statics set
 * by init, so init must run first. Every result handled also stores the currently granted set in
 * SharedPreferences. The share helpers turn existing files into URIs through FileUriHelper and
 * build send intents with read access granted.
 */
package com.pro.call.videokxUtil;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.pro.call.permission.PermissionCallback;
import com.pro.call.permission.PermissionRequest;
import com.pro.call.model.VideoItem;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import sax.x.com.sax.videoplayerxxx.R;

public class VideoUtils
{
    /**
     * Holds requests between the system request and its result; an entry is removed only when
     * onRequestPermissionsResult sees its code.
     */
    private static ArrayList<PermissionRequest> pendingRequests = new ArrayList();
    private static Context appContext;

    private static SharedPreferences prefs;

    public static void requestPermission(Activity activity, String permission, PermissionCallback callback) {
        requestPermissions(activity, new String[]{permission}, callback);
    }

    @TargetApi(23)
    public static void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        if (callback == null)
            return;
        if (hasAllPermissions(activity, permissions)) {
            callback.onPermissionGranted();
            return;
        }
        // The request code comes from the PermissionRequest, so the result can later be tied back
        // to this callback.
        PermissionRequest request = new PermissionRequest(new ArrayList<String>(Arrays.asList(permissions)), callback);
        pendingRequests.add(request);
        // The callback fires only if the activity passes its result on to
        // VideoUtils.onRequestPermissionsResult.
        activity.requestPermissions(permissions, request.getRequestCode());
    }

    @TargetApi(23)
    public static boolean isPermissionGranted(String permission)
    {
        Context context = appContext;
        // init must have run first; the static context is null until then.
        if (context == null)
            throw new RuntimeException("Before comparing permissions you need to call kxUtils.init(context)");
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getExtension(String path) {
        // Splits on literal dots and returns the last piece, e.g. "a/clip.mp4" gives "mp4"; a path
        // with no dot comes back whole.
        String[] parts = path.split("\\.");
        return parts[parts.length - 1];
    }

    public static String getFileName(String path) {
        if (path == null) {
            return "Unknown File";
        }
        int i = path.lastIndexOf("/");
        // A slash only at index 0 returns the path unchanged; otherwise the name after the last
        // slash, e.g. "/a/b.mp4" gives "b.mp4", and a name with no slash comes back whole.
        if (i == 0) {
            return path;
        }
        path = path.substring(i + 1);
        return path;
    }

    @TargetApi(23)
    public static ArrayList<String> getGrantedPermissions()
    {
        // appContext is set by init; without it no permission can be checked.
        if (appContext == null)
            throw new RuntimeException("Must call init() earlier");
        ArrayList<String> allPermissions = new ArrayList();
        ArrayList<String> grantedPermissions = new ArrayList();
        // A fixed list of candidates is checked, not the app's manifest; the entries guarded by
        // SDK checks are added only on those API levels.
        allPermissions.add("android.permission.ACCESS_FINE_LOCATION");
        allPermissions.add("android.permission.ACCESS_COARSE_LOCATION");
        allPermissions.add("android.permission.WRITE_CALENDAR");
        allPermissions.add("android.permission.READ_CALENDAR");
        allPermissions.add("android.permission.CAMERA");
        allPermissions.add("android.permission.WRITE_CONTACTS");
        allPermissions.add("android.permission.READ_CONTACTS");
        allPermissions.add("android.permission.GET_ACCOUNTS");
        allPermissions.add("android.permission.RECORD_AUDIO");
        allPermissions.add("android.permission.CALL_PHONE");
        allPermissions.add("android.permission.READ_PHONE_STATE");
        if (Build.VERSION.SDK_INT >= 16)
            allPermissions.add("android.permission.READ_CALL_LOG");
        if (Build.VERSION.SDK_INT >= 16)
            allPermissions.add("android.permission.WRITE_CALL_LOG");
        allPermissions.add("com.android.voicemail.permission.ADD_VOICEMAIL");
        allPermissions.add("android.permission.USE_SIP");
        allPermissions.add("android.permission.PROCESS_OUTGOING_CALLS");
        if (Build.VERSION.SDK_INT >= 20)
            allPermissions.add("android.permission.BODY_SENSORS");
        allPermissions.add("android.permission.SEND_SMS");
        allPermissions.add("android.permission.READ_SMS");
        allPermissions.add("android.permission.RECEIVE_SMS");
        allPermissions.add("android.permission.RECEIVE_WAP_PUSH");
        allPermissions.add("android.permission.RECEIVE_MMS");
        if (Build.VERSION.SDK_INT >= 16)
            allPermissions.add("android.permission.READ_EXTERNAL_STORAGE");
        allPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        Iterator iterator = allPermissions.iterator();
        while (true)
        {
            if (!iterator.hasNext())
                return grantedPermissions;
            String permission = (String) iterator.next();
            // Granted permissions are kept in the order of the candidate list above.
            if (appContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED )
                grantedPermissions.add(permission);
        }
    }

    public static String formatFileSize(long sizeBytes) {
        DecimalFormat format = new DecimalFormat("0.00");
        // Thresholds are powers of 1024, e.g. 1536 bytes gives "1.50 Kb" and 5242880 gives "5.00
        // Mb"; values below 1024 still show as Kb, such as 512 giving "0.50 Kb".
        float size = sizeBytes;
        if (size < 1048576.0F) {
            return format.format(size / 1024.0F) + " Kb";
        }
        if (size < 1073741824.0F) {
            return format.format(size / 1048576.0F) + " Mb";
        }
        if (size < 1099511627776.0F) {
            return format.format(size / 1073741824.0F) + " Gb";
        }
        // Sizes of 1099511627776 bytes and more fall through to an empty string.
        String s = "";
        return s;
    }

    @TargetApi(23)
    public static boolean hasAllPermissions(Activity activity, String[] permissions)
    {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    public static void init(Context context) {
        // Both statics must be set before getGrantedPermissions or
        // savePreviousPermissions runs.
        prefs = context.getSharedPreferences("com.example.runtimepermissionhelper", Context.MODE_PRIVATE);
        appContext = context;
    }

    public static boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= 23;
    }

    public static String formatDuration(Context context, long totalSeconds) {
        // 3725 seconds gives 1 hour, remainder 125, 2 minutes and 5 seconds, so the long format is
        // used; 125 seconds gives 0 hours and the short format.
        long hours = totalSeconds / 3600L;
        long remainder = totalSeconds % 3600L;
        long minutes = remainder / 60L;
        long seconds = remainder % 60L;
        String format = context.getResources().getString(hours == 0L ? R.string.durationformatshort : R.string.durationformatlong);
        // All three values are always passed; the chosen format string decides which of them
        // appear.
        return String.format(format, Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds));
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // contains and indexOf compare with PermissionRequest's equals, so the match rests on how
        // that class compares a request built from the code alone.
        PermissionRequest request = new PermissionRequest(requestCode);
        if (pendingRequests.contains(request))
        {
            PermissionRequest pendingRequest = pendingRequests.get(pendingRequests.indexOf(request));
            boolean granted = allGranted(grantResults);
            PermissionCallback callback = pendingRequest.getCallback();
            if (granted)
                callback.onPermissionGranted();
            else
                callback.onPermissionDenied();
            // Removed after the callback, so a second result with the same code finds nothing and
            // calls no callback.
            pendingRequests.remove(request);
        }
        // Runs for every result, matched or not; it throws if init has not run.
        savePreviousPermissions();
    }

    public static boolean allGranted(int[] grantResults) {
        // An empty result array passes the loop and counts as all granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    public static void savePreviousPermissions() {
        ArrayList<String> permissions = getGrantedPermissions();
        HashSet<String> setPermissions = new HashSet<>();
        for(String permission : permissions) {
            setPermissions.add(permission);
        }
        // Each call overwrites the stored set with the permissions granted right now; apply writes
        // asynchronously.
        prefs.edit().putStringSet("previous_permissions", setPermissions).apply();

    }

    public static void shareVideos(Context context, List<VideoItem> items) {
        ArrayList uris = new ArrayList();
        for (VideoItem item : items) {
            Uri uri;
            File localFile = new File(item.getPath());
            // Missing files and files whose URI lookup throws IllegalArgumentException are
            // skipped, so the shared list can be shorter than items.
            if (!localFile.exists()) {
                continue;
            }
            try {
                uri = FileUriHelper.getFileUri(context, localFile);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                uri = null;
            }
            if (uri != null) {
                uris.add(uri);
            }
        }
        // When no file is left, no chooser is opened and nothing is reported.
        if (uris.size() > 0) {
            try {
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.putExtra(Intent.EXTRA_SUBJECT, "Share all video files.");
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                // Read access goes to the receiving app for the URIs in EXTRA_STREAM.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("video/*");
                context.startActivity(Intent.createChooser(intent, "Share To"));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public static Intent createShareIntent(Context context, VideoItem item) {
        // Every failure path returns an empty Intent: null item, null path, a missing file, or a
        // URI lookup that throws.
        if (null == item) {
            return new Intent();
        }
        String path = item.getPath();
        if (null == path) {
            return new Intent();
        }
        File file = new File(path);
        if (!file.exists()) {
            return new Intent();
        }
        String ext = getExtension(path);
        if (file.exists()) {
            try {
                if (ext.equals("Mp4") || ext.equals("mp4") || ext.equals("MP4")) {
                    return new Intent().setAction(Intent.ACTION_SEND).putExtra(
                        Intent.EXTRA_STREAM, FileUriHelper.getFileUri(context, file)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).setType("video/mp4");
                }
                else {
                    return new Intent().setAction(Intent.ACTION_SEND).putExtra(
                            Intent.EXTRA_STREAM, FileUriHelper.getFileUri(context, file)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).setType("video/*");
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                // A URI failure is also shown to the user as a toast before the empty Intent is
                // returned.
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                return new Intent();
            }
        }
        return new Intent();
    }
}
