// Stand-in for the PRDownloader-like download library (shrunk name c.f.g, the entry point): not served.
// a(url, dirPath, fileName) gives a request builder; its a() builds the download request (c.f.q.a_2).
package c.f;

import c.f.q.a_2;

public class g {
    public static Builder a(String url, String dirPath, String fileName) {
        return new Builder(url, dirPath, fileName);
    }

    public static class Builder {
        private final String url;
        private final String dirPath;
        private final String fileName;

        Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public a_2 a() {
            return new a_2(url, dirPath, fileName);
        }
    }
}
