// Stand-in for the download library's progress listener (shrunk name c.f.e_2): not served.
package c.f;

public interface e_2 {
    void a(i progress);
}
