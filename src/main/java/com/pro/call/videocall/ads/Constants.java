package com.pro.call.videocall.ads;

/**
 * Addresses of the ad-config server. The base address comes from the system property
 * "adconfig.url" (e.g. http://127.0.0.1:8080/), read when this class loads; without it a
 * placeholder host is used.
 */
public class Constants {
    private static final String BASE_URL = System.getProperty("adconfig.url", "http://adconfig.invalid/");
    public static final String API_URL = BASE_URL + "api";
    public static final String DOWNLOAD_URL = BASE_URL + "download/";
}
