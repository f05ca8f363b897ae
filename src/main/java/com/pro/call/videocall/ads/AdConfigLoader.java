/*
 * Keeps a fixed set of ad unit ids in private SharedPreferences and turns AdRequest objects into
 * Downloader runs. loadSettings and saveSettings mirror each other key by key over the same
 * PrefKeys constants, so a new id needs a matching get and put, plus its AdConfig accessors.
 * startRequest reads the request type to pick an endpoint and a progress-title string resource. It
 * then passes these, with the request's data, token and listeners, to Downloader.Builder. The
 * preferences handle is opened once in the constructor and shared by both settings methods.
 */
package com.pro.call.videocall.ads;

import android.content.Context;
import android.content.SharedPreferences;

import sax.x.com.sax.videoplayerxxx.R;

/**
 * Stores ad unit ids in a private preferences file named after the app, and starts API requests
 * through Downloader.
 */
public class AdConfigLoader
{

    /**
     * Used to resolve string resources and handed on to every Downloader this class builds.
     */
    private Context context;
    private SharedPreferences prefs;

    public AdConfigLoader(Context context)
    {
        this.context =  context;

        // The file name comes from the app_name string, so changing that resource's text makes
        // later loads read a different, empty file.
        prefs = context.getSharedPreferences(AppUtils.getString(this.context, R.string.app_name), Context.MODE_PRIVATE);

    }

    /**
     * A key that was never saved comes back as null.
     */
    public AdConfig loadSettings()
    {
        // Each key is read on its own, so a config saved only in part comes back as a mix of
        // stored ids and nulls.
        AdConfig settings = new AdConfig();

        settings.setAppId(prefs.getString(PrefKeys.APP_ID,null));
        settings.setBannerId(prefs.getString(PrefKeys.BANNER_ID,null));
        settings.setAdMobInterstitialId(prefs.getString(PrefKeys.INTERSTITIAL_ID,null));
        settings.setAdMobNativeId(prefs.getString(PrefKeys.NATIVE_ID,null));
        settings.setRewardId(prefs.getString(PrefKeys.REWARDED_ID,null));
        settings.setSplashId(prefs.getString(PrefKeys.SPLASH_ID,null));
        settings.setExitId(prefs.getString(PrefKeys.EXIT_ID,null));
        settings.setAdMobVideoId(prefs.getString(PrefKeys.VIDEO_ID,null));
        settings.setAppOpenId((prefs.getString(PrefKeys.APP_OPEN_ID,null)));
        settings.setNativeBannerId(prefs.getString(PrefKeys.NATIVE_BANNER_ID,null));
        settings.setRectangleId(prefs.getString(PrefKeys.RECTANGLE_ID,null));
        settings.setFbBannerId(prefs.getString(PrefKeys.FB_BANNER_ID,null));
        settings.setFbNativeId(prefs.getString(PrefKeys.FB_NATIVE_ID,null));
        settings.setFbInterstitialId(prefs.getString(PrefKeys.FB_INTERSTITIAL_ID,null));
        settings.setFallbackId(prefs.getString(PrefKeys.FALLBACK_ID,null));

        return settings;
    }

    /**
     * commit writes synchronously, so a loadSettings right after sees the new values. A null id
     * removes its key, and it reads back as null.
     */
    public void saveSettings(AdConfig settings)
    {
        // All fifteen puts go into one editor, so the single commit below applies them together
        // rather than one key at a time.
        SharedPreferences.Editor edit = prefs.edit();

        edit.putString(PrefKeys.APP_ID,settings.getAppId());
        edit.putString(PrefKeys.BANNER_ID,settings.getBannerId());
        edit.putString(PrefKeys.INTERSTITIAL_ID,settings.getAdMobInterstitialId());
        edit.putString(PrefKeys.NATIVE_ID,settings.getAdMobNativeId());
        edit.putString(PrefKeys.REWARDED_ID,settings.getRewardId());
        edit.putString(PrefKeys.SPLASH_ID,settings.getSplashId());
        edit.putString(PrefKeys.EXIT_ID,settings.getExitId());
        edit.putString(PrefKeys.VIDEO_ID,settings.getAdMobVideoId());
        edit.putString((PrefKeys.APP_OPEN_ID),settings.getAppOpenId());
        edit.putString(PrefKeys.NATIVE_BANNER_ID,settings.getNativeBannerId());
        edit.putString(PrefKeys.RECTANGLE_ID,settings.getRectangleId());
        edit.putString(PrefKeys.FB_BANNER_ID,settings.getFbBannerId());
        edit.putString(PrefKeys.FB_NATIVE_ID,settings.getFbNativeId());
        edit.putString(PrefKeys.FB_INTERSTITIAL_ID,settings.getFbInterstitialId());
        edit.putString(PrefKeys.FALLBACK_ID,settings.getFallbackId());

        edit.commit();
    }


    /**
     * Maps each request type to a URL and a progress title, then builds a Downloader. Building it
     * starts the request, so the returned object is not kept.
     */
    public void  startRequest(AdRequest adRequest)
    {
        String url=null;
        String title=null;
        // Every request made here uses POST. The method name travels to Downloader in the fileName
        // slot.
        String method = HttpMethod.POST.name();
        // Types not matched below leave url, title and requestType null. A null type is not
        // DOWNLOAD, so it still takes the FetchTask path.
        AdRequestType requestType = null;


        // The chain tests types in order and the first match wins. For example, SEARCH fails every
        // earlier test and reaches the last branch, getting API_URL and the loading title.
        if(adRequest.getType() == AdRequestType.HOME ||
                adRequest.getType() == AdRequestType.CATEGORY ||
                adRequest.getType() == AdRequestType.CATEGORY_WALLPAPERS  ||
                adRequest.getType() == AdRequestType.FAVOURITES )
        {
            // These four list-style types share the generic loading title.
            url = Constants.API_URL;
            title = AppUtils.getString(context, R.string.loading);
            requestType = adRequest.getType();

        }
        else if(adRequest.getType() == AdRequestType.DELETE_FAVOURITES )
        {
            url = Constants.API_URL;
            // Write actions each get their own progress title instead of the generic loading one.
            title = AppUtils.getString(context, R.string.delete);
            requestType = adRequest.getType();
        }
        else if( adRequest.getType() == AdRequestType.ADD_FAVOURITES)
        {
            url = Constants.API_URL;
            title = AppUtils.getString(context, R.string.adding_favourites);
            requestType = adRequest.getType();

        }
        else if(adRequest.getType() == AdRequestType.DOWNLOAD)
        {
            // Only DOWNLOAD puts the request data into the URL. The data is also passed as the
            // directory, which becomes the saved file's name.
            url = Constants.DOWNLOAD_URL+adRequest.getData();
            title = AppUtils.getString(context, R.string.loading);
            requestType = adRequest.getType();
        }
        else if((adRequest.getType() == AdRequestType.COMMENTS) || (adRequest.getType() == AdRequestType.ADID) ||
                (adRequest.getType() == AdRequestType.PACKEGE)  || (adRequest.getType() == AdRequestType.APPLIST) || (adRequest.getType() == AdRequestType.GETREFFRAL) || (adRequest.getType() == AdRequestType.GETTRANSECTION))
        {
            // These six types differ from HOME only in which branch matches them: the URL and the
            // title are the same.
            url = Constants.API_URL;
            title = AppUtils.getString(context, R.string.loading);
            requestType = adRequest.getType();
        }
        else if(adRequest.getType() == AdRequestType.ADD_COMMENTS)
        {
            url = Constants.API_URL;
            title = AppUtils.getString(context, R.string.add_comment);
            requestType = adRequest.getType();
        }
        else if(adRequest.getType() == AdRequestType.UPDATE_PROFILE)
        {
            // The profile, coins, login, register, redeem and reset branches below all use API_URL
            // and differ only in the title resource.
            url = Constants.API_URL;
            title = AppUtils.getString(context, R.string.updating);
            requestType = adRequest.getType();
        }
        else if(adRequest.getType() == AdRequestType.UPDATE_COINS)
        {
            url = Constants.API_URL;
            title = AppUtils.getString(context, R.string.coins);
            requestType = adRequest.getType();
        }
        else if(adRequest.getType() == AdRequestType.LOGIN)
        {
            url = Constants.API_URL;
            title = AppUtils.getString(context, R.string.login);
            requestType = adRequest.getType();
        }
        else if(adRequest.getType() == AdRequestType.REGISTER)
        {
            url = Constants.API_URL;
            title = AppUtils.getString(context, R.string.register);
            requestType = adRequest.getType();
        }
        else if(adRequest.getType() == AdRequestType.REGISTER_REDEEM_USER)
        {
            url = Constants.API_URL;
            title = AppUtils.getString(context, R.string.redeem);
            requestType = adRequest.getType();
        }
        else if(adRequest.getType() == AdRequestType.FORGOT)
        {
            url = Constants.API_URL;
            title = AppUtils.getString(context, R.string.reset);
            requestType = adRequest.getType();
        }
        else if(adRequest.getType() == AdRequestType.SEARCH)
        {
            // SEARCH differs from the list types above only in branch order, not in URL or title.
            url = Constants.API_URL;
            title = AppUtils.getString(context, R.string.loading);
            requestType = adRequest.getType();
        }

        // Only url, title and type depend on the branches above; everything else is copied from
        // adRequest, so results reach the caller only through its listeners. For example, DOWNLOAD
        // with data clip.mp4 gives url DOWNLOAD_URL + clip.mp4 and directory clip.mp4.
        new Downloader.Builder()
                .setContext(context)
                .setTitle(title)
                .setUrl(url)
                .setFileName(method)
                .setDirectory(adRequest.getData())
                .setResultListener(adRequest.getResultListener())
                .setShowProgress(adRequest.isShowProgress())
                .setErrorListener(adRequest.getErrorListener())
                .setProgressListener(adRequest.getProgressListener())
                .setToken(adRequest.getToken())
                .setType(requestType)
                .build();



    }



}
