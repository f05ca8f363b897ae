// Stand-in for the download library's cancel listener (shrunk name c.f.b_2): not served.
// The download is never cancelled here, so it has nothing to call.
package c.f;

public interface b_2 {
}
