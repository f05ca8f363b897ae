package com.pro.call.videocall.ads;

/**
 * The server's answer to a CATEGORY request. status is Keys.SUCCESS or Keys.FAILURE.
 */
public class CategoryResponse {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
