package com.pro.call.videocall.ads;

/**
 * Values of the status field in the server's answers.
 */
public class Keys {
    public static final String SUCCESS = "success";
    public static final String FAILURE = "failure";
}
