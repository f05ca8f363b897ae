// Stand-in for the download library's start/resume listener (shrunk name c.f.f): not served.
package c.f;

public interface f {
    void a();
}
