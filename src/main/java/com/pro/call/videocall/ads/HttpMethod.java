/*
 * Its one constant, POST, has the name() "POST", a method string HttpURLConnection accepts.
 */
package com.pro.call.videocall.ads;

public enum HttpMethod {
    POST
}
