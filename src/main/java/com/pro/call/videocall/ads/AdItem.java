/*
 * Read-only form of one ad_id entry: eleven String fields with getters but no setters or
 * constructor. Nothing shown assigns them, so they stay null unless filled by reflection, as JSON
 * mappers do.
 */
package com.pro.call.videocall.ads;

/**
 * One entry of the ad-config server's ad_id answer. enabled is the text "true" when ads are on.
 */
public class AdItem {

    private String appId;
    private String bannerId;
    private String adMobInterstitialId;
    private String adMobNativeId;
    private String fbInterstitialId;
    /**
     * Raw text rather than a boolean, so callers need an equals test against "true"; a missing
     * value comes back as null.
     */
    private String enabled;
    private String fallbackId;
    private String fbBannerId;
    private String fbNativeId;
    private String adMobVideoId;
    private String rewardId;

    public String getAppId() {
        return appId;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getAdMobInterstitialId() {
        return adMobInterstitialId;
    }

    public String getAdMobNativeId() {
        return adMobNativeId;
    }

    public String getFbInterstitialId() {
        return fbInterstitialId;
    }

    public String getEnabled() {
        return enabled;
    }

    public String getFallbackId() {
        return fallbackId;
    }

    public String getFbBannerId() {
        return fbBannerId;
    }

    public String getFbNativeId() {
        return fbNativeId;
    }

    public String getAdMobVideoId() {
        return adMobVideoId;
    }

    public String getRewardId() {
        return rewardId;
    }
}
