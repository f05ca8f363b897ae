// Stand-in for the download library's pause listener (shrunk name c.f.d_2): not served.
package c.f;

public interface d_2 {
    void onPause();
}
