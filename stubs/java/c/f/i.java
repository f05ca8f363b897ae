// Stand-in for the download library's progress (shrunk name c.f.i): not served.
// b is the bytes received so far, e the total bytes.
package c.f;

public class i {
    public final long b;
    public final long e;

    public i(long received, long total) {
        this.b = received;
        this.e = total;
    }
}
