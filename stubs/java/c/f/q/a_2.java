// Stand-in for the download library's download request (shrunk name c.f.q.a_2): not served.
// F and E set the start and progress listeners (D and C take pause and cancel listeners, which never
// run here); K(listener) starts the download over HTTP on a background thread and returns its id.
// Listeners are told on the main thread.
package c.f.q;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import c.f.b_2;
import c.f.c_2;
import c.f.d_2;
import c.f.e_2;
import c.f.f;
import c.f.i;

public class a_2 {
    private static final AtomicInteger nextId = new AtomicInteger(1);

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private f startListener;
    private e_2 progressListener;

    public a_2(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public a_2 F(f listener) {
        startListener = listener;
        return this;
    }

    public a_2 D(d_2 listener) {
        // Downloads are never paused here.
        return this;
    }

    public a_2 C(b_2 listener) {
        // Downloads are never cancelled here.
        return this;
    }

    public a_2 E(e_2 listener) {
        progressListener = listener;
        return this;
    }

    public int K(c_2 listener) {
        int id = nextId.getAndIncrement();
        Thread thread = new Thread(() -> download(listener), "download-" + id);
        thread.setDaemon(true);
        thread.start();
        return id;
    }

    private void download(c_2 listener) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new java.io.IOException("HTTP " + code);
            }
            if (startListener != null) {
                mainHandler.post(startListener::a);
            }
            long total = connection.getContentLengthLong();
            long received = 0;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(new File(dirPath, fileName))) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    received += n;
                    if (progressListener != null && total > 0) {
                        i progress = new i(received, total);
                        mainHandler.post(() -> progressListener.a(progress));
                    }
                }
            }
            mainHandler.post(listener::a);
        } catch (Exception e) {
            c.f.a_2 error = new c.f.a_2(e.getMessage());
            mainHandler.post(() -> listener.b(error));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
