/*
 * Holds one int code, 100, as a compile-time constant other classes can share.
 */
package com.pro.call.videocall.ads;

public class RequestCodes {
    public static final int PERMISSION_REQUEST_CODE = 100;
}
