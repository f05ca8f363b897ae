package com.pro.call.videocall.ads;

/**
 * What a request asks the server for. AdConfigLoader.startRequest picks the URL and title by type.
 */
public enum AdRequestType {
    HOME,
    CATEGORY,
    CATEGORY_WALLPAPERS,
    FAVOURITES,
    DELETE_FAVOURITES,
    ADD_FAVOURITES,
    DOWNLOAD,
    COMMENTS,
    ADID,
    PACKEGE,
    APPLIST,
    GETREFFRAL,
    GETTRANSECTION,
    ADD_COMMENTS,
    UPDATE_PROFILE,
    UPDATE_COINS,
    LOGIN,
    REGISTER,
    REGISTER_REDEEM_USER,
    FORGOT,
    SEARCH
}
