/*
 * Runs one network job per instance. It either makes an HTTP call on an AsyncTask and parses the
 * JSON reply with Gson into a class chosen by request type, or downloads a file with PRDownloader
 * into an app-named folder on external storage. Builder collects the settings and build() passes
 * them to the constructor, which checks connectivity first and then branches on the type. API
 * results flow from doInBackground through Http.request to onPostExecute and then onResult, which
 * reports through AdResponseListener. Downloads report start, progress, completion and errors
 * through ProgressListener.
 */
package com.pro.call.videocall.ads;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.request.DownloadRequest;
import com.google.gson.Gson;
import com.pro.call.videocall.ads.listener.AdCompletionListener;
import com.pro.call.videocall.ads.listener.AdResponseListener;
import com.pro.call.videocall.ads.listener.ProgressListener;

import java.io.File;

import sax.x.com.sax.videoplayerxxx.R;

/**
 * All work starts in the constructor, so Builder.build() both creates the object and starts the
 * request or download.
 */
public class Downloader {

    /**
     * Holds the FetchTask for non-download types; it stays null for downloads, whose request is a
     * local variable, and when there is no network.
     */
    FetchTask task;


    /**
     * Listeners are split by role: errorListener only hears about a missing network,
     * resultListener only gets API outcomes, and the progress listener only serves downloads.
     */
    public Downloader(Context context, String url, String title, String directory, String fileName, boolean isProgressShow, String token, AdRequestType type, ProgressListener listener, AdResponseListener resultListener, AdCompletionListener errorListener) {

        // With no network, nothing else happens. errorListener is told if one is set, otherwise a
        // toast is shown.
        if (!AppUtils.isNetworkAvailable(context)) {
            if (errorListener != null)
                errorListener.onComplete();
            else {
                AppUtils.showToast(context, AppUtils.getString(context, R.string.internet_not_available), Toast.LENGTH_LONG);
            }
            return;
        }
        if (type != AdRequestType.DOWNLOAD) {
            // Every type except DOWNLOAD goes through FetchTask. onResult runs on the main thread
            // after the background request finishes.
            task = new FetchTask(context, url, title, fileName, directory, isProgressShow) {

                @Override
                public void onResult(String result) {
                    // A null result, like this sentinel, shows a toast and is told to the result
                    // listener as an error.
                    if (result == null || result.equalsIgnoreCase("Connection Error")) {

                        // The toast is shown even when a resultListener also receives the error.
                        AppUtils.showToast(context, AppUtils.getString(context, R.string.connection_error), Toast.LENGTH_LONG);
                        if (resultListener != null)
                            resultListener.onError(AppUtils.getString(context, R.string.connection_error));
                        return;
                    }

                    Response response = null;
                    CategoryResponse categoryResponse = null;
                    AdListResponse adResponse = null;
                    AppListResponse appListResponse = null;
                    // A new Gson is made for each response; fromJson fills the class chosen by
                    // type from the JSON fields.
                    Gson gson = new Gson();

                    // responseCode is compared with Keys.SUCCESS ignoring case, and
                    // responseMessage is the text handed to onError.
                    String responseCode = null;
                    String responseMessage = null;

                    // Only these four types are parsed. Exactly one response variable ends up
                    // non-null, and that one is delivered on success.
                    if (type == AdRequestType.GETREFFRAL) {
                        // GETREFFRAL is parsed as the plain Response class, unlike the other
                        // three, which have their own response types.
                        response = gson.fromJson(result, Response.class);
                        responseCode = response.getStatus();
                        responseMessage = response.getMessage();

                    } else if (type == AdRequestType.CATEGORY) {
                        categoryResponse = gson.fromJson(result, CategoryResponse.class);
                        responseCode = categoryResponse.getStatus();
                        responseMessage = categoryResponse.getMessage();
                    } else if (type == AdRequestType.APPLIST) {

                        appListResponse = gson.fromJson(result, AppListResponse.class);
                        responseCode = appListResponse.getStatus();
                        responseMessage = appListResponse.getMessage();
                    } else if (type == AdRequestType.ADID) {

                        adResponse = gson.fromJson(result, AdListResponse.class);
                        responseCode = adResponse.getStatus();
                        responseMessage = adResponse.getMessage();
                    }


                    // A success code delivers the parsed object. Any other code, whether or not it
                    // matches Keys.FAILURE, reaches onError with the server's message. With no
                    // resultListener the parsed result is dropped.
                    if (resultListener != null && responseCode.equalsIgnoreCase(Keys.SUCCESS)) {
                        if (response != null) resultListener.onSuccess(response);
                        if (categoryResponse != null) resultListener.onSuccess(categoryResponse);
                        if (adResponse != null) resultListener.onSuccess(adResponse);
                        if(appListResponse != null)
                            resultListener.onSuccess(appListResponse);
                    } else if (resultListener != null && responseCode.equalsIgnoreCase(Keys.FAILURE)) {
                        resultListener.onError(responseMessage);
                    } else if (resultListener != null) {
                        resultListener.onError(responseMessage);
                    }


                }
            };
            // The constructor returns right after this, before the request has finished.
            task.execute();

        } else {

            // Downloads go into a folder named after the app in the external storage root. mkdirs
            // creates any missing parents.
            File folder = new File(Environment.getExternalStorageDirectory(), AppUtils.getString(context, R.string.app_name));
            if (!folder.exists())
                folder.mkdirs();

            // The file is saved as folder/directory. build() only prepares the request; nothing is
            // fetched until start() below.
            DownloadRequest task = PRDownloader.download(url, folder.getAbsolutePath(), directory).build();

            // The start, pause and cancel callbacks have empty bodies, so none of those events
            // reach the caller's listener.
            task.setOnStartOrResumeListener(new OnStartOrResumeListener() {
                @Override
                public void onStartOrResume() {

                }
            });
            task.setOnPauseListener(new OnPauseListener() {
                @Override
                public void onPause() {

                }
            });
            task.setOnCancelListener(new OnCancelListener() {
            });


            task.setOnProgressListener(new OnProgressListener() {
                @Override
                public void onProgress(Progress progress) {


                    // The percentage is worked out in long arithmetic and then parsed back into an
                    // int from its decimal text. For example, 512 of 2048 bytes gives 51200 / 2048
                    // = 25.
                    if (listener != null)
                        listener.onProgress(Integer.parseInt(Long.toString(progress.currentBytes * 100 / progress.totalBytes)));
                }

            });

            // start returns the library's download id, which is later passed to listener.onStart.
            int id = task.start(new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {
                    // The builder's token comes back unchanged with the full path. For example,
                    // directory clip.mp4 gives the app folder path followed by /clip.mp4.
                    if (listener != null) {
                        // directory serves as the file name inside the app folder.
                        listener.onComplete(token, folder.getAbsolutePath() + "/" + directory);
                    }
                }


                @Override
                public void onError(com.downloader.Error error) {
                    // The library's Error object is reported as its toString text.
                    if (listener != null)
                        listener.onError(error.toString());
                }
            });
            // Called only after all listeners are attached.
            if (listener != null) listener.onStart(id);

        }


    }


    /**
     * With requests from AdConfigLoader.startRequest, fileName holds the HTTP method name and path
     * holds the request data.
     */
    private abstract static class FetchTask extends AsyncTask<String,String,String> {

        public Context context;
        public String url;
        public String fileName;
        public String path;

        public FetchTask(Context context, String url, String title, String fileName, String directory, boolean isProgressShow) {
            this.context = context;
            this.url = url;
            this.fileName = fileName;
            this.path = directory;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            // Http.request takes the URL, then the request data, then the method name. Its
            // returned string goes unchanged to onPostExecute.
            String result = Http.request(url, path, fileName);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Passes the raw string, which may be null, to the subclass on the main thread.
            onResult(s);
        }

        public abstract void onResult(String result);
    }


    /**
     * Unset fields stay null or false. Set everything before build(), because building starts the
     * work.
     */
    public static class Builder {

        Context context;
        String url;
        String title;
        String directory;
        String fileName;
        String token;
        boolean showProgress;
        AdRequestType type;
        ProgressListener progressListener;
        AdResponseListener resultListener;
        AdCompletionListener errorListener;

        /**
         * Each call creates a new Downloader and starts new work, so calling build twice sends the
         * request twice.
         */
        public Downloader build() {

            return new Downloader(context, url, title, directory, fileName, showProgress, token, type, progressListener, resultListener, errorListener);
        }


        public Builder setResultListener(AdResponseListener listener) {
            resultListener = listener;
            return this;
        }


        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Forwarded to FetchTask as isProgressShow.
         */
        public Builder setShowProgress(boolean showProgress) {
            this.showProgress = showProgress;
            return this;
        }

        public Builder setProgressListener(ProgressListener listener) {
            this.progressListener = listener;
            return this;
        }

        /**
         * This listener is called only when the network check fails.
         */
        public Builder setErrorListener(AdCompletionListener listener) {
            this.errorListener = listener;
            return this;
        }


        public Builder setDirectory(String directory) {
            this.directory = directory;
            return this;
        }


        public Builder setFileName(String filename) {
            this.fileName = filename;
            return this;
        }

        public Builder setType(AdRequestType type) {
            this.type = type;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }


        /**
         * The token is used only on the download path, where it is returned in onComplete.
         */
        public Builder setToken(String token) {
            this.token = token;
            return this;
        }


    }
}
