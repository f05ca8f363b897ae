package com.pro.call.videocall.ads;

/**
 * The server's answer to a APPLIST request: the status and message of Response.
 */
public class AppListResponse extends Response {
}
