/*
 * Mutable bean of fifteen ad-related ids, each a String with a plain getter and setter and no
 * checks, so every id is null until its setter runs. Ten names match fields of AdItem. splashId,
 * exitId, appOpenId, nativeBannerId and rectangleId have no AdItem counterpart, and AdItem's
 * enabled has none here.
 */
package com.pro.call.videocall.ads;

/**
 * The ad unit ids the screens read, one field per id. AdConfigLoader stores and loads them.
 */
public class AdConfig {

    /**
     * Shares its name with AdItem.appId, as do bannerId, the three adMob ids, rewardId, the three
     * fb ids and fallbackId.
     */
    private String appId;
    private String bannerId;
    private String adMobInterstitialId;
    private String adMobNativeId;
    private String adMobVideoId;
    private String rewardId;
    private String fbBannerId;
    private String fbNativeId;
    private String fbInterstitialId;
    /**
     * Stored like the other ids; nothing in this class chooses between it and any other id.
     */
    private String fallbackId;
    /**
     * From here to rectangleId, the fields have no AdItem source, so they stay null until their
     * setters are called.
     */
    private String splashId;
    private String exitId;
    private String appOpenId;
    private String nativeBannerId;
    private String rectangleId;

    public String getAppId() {
        return appId;
    }

    /**
     * Stores the value as given, including null or an empty string; every setter here behaves the
     * same way.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getAdMobInterstitialId() {
        return adMobInterstitialId;
    }

    public void setAdMobInterstitialId(String adMobInterstitialId) {
        this.adMobInterstitialId = adMobInterstitialId;
    }

    public String getAdMobNativeId() {
        return adMobNativeId;
    }

    public void setAdMobNativeId(String adMobNativeId) {
        this.adMobNativeId = adMobNativeId;
    }

    public String getAdMobVideoId() {
        return adMobVideoId;
    }

    public void setAdMobVideoId(String adMobVideoId) {
        this.adMobVideoId = adMobVideoId;
    }

    public String getRewardId() {
        return rewardId;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    public String getFbBannerId() {
        return fbBannerId;
    }

    public void setFbBannerId(String fbBannerId) {
        this.fbBannerId = fbBannerId;
    }

    public String getFbNativeId() {
        return fbNativeId;
    }

    public void setFbNativeId(String fbNativeId) {
        this.fbNativeId = fbNativeId;
    }

    public String getFbInterstitialId() {
        return fbInterstitialId;
    }

    public void setFbInterstitialId(String fbInterstitialId) {
        this.fbInterstitialId = fbInterstitialId;
    }

    public String getFallbackId() {
        return fallbackId;
    }

    public void setFallbackId(String fallbackId) {
        this.fallbackId = fallbackId;
    }

    public String getSplashId() {
        return splashId;
    }

    public void setSplashId(String splashId) {
        this.splashId = splashId;
    }

    public String getExitId() {
        return exitId;
    }

    public void setExitId(String exitId) {
        this.exitId = exitId;
    }

    public String getAppOpenId() {
        return appOpenId;
    }

    public void setAppOpenId(String appOpenId) {
        this.appOpenId = appOpenId;
    }

    public String getNativeBannerId() {
        return nativeBannerId;
    }

    public void setNativeBannerId(String nativeBannerId) {
        this.nativeBannerId = nativeBannerId;
    }

    public String getRectangleId() {
        return rectangleId;
    }

    public void setRectangleId(String rectangleId) {
        this.rectangleId = rectangleId;
    }
}
