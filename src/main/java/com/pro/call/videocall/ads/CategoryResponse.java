package com.pro.call.videocall.ads;

/**
 * The server's answer to a CATEGORY request: the status and message of Response.
 */
public class CategoryResponse extends Response {
}
