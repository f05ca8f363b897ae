/*
 * Sends one HTTP request and returns the answer's body as a UTF-8 string, turning every failure
 * into the text "Connection Error". A body is written only when data is non-null. The answer is
 * read whole into memory, and the connection is released in finally on both the success and the
 * failure path.
 */
package com.pro.call.videocall.ads;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class Http {

    /**
     * Sends data as the request body with the given method and returns the answer's body, or
     * "Connection Error" when the request fails.
     */
    public static String request(String url, String data, String method) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // Both waits are capped at 15 seconds; a timeout lands in the catch like any other
            // exception.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (data != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(data.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getInputStream throws for error statuses (400 and up), so such answers also come
            // back as "Connection Error".
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            return "Connection Error";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
