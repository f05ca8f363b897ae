// Stand-in for the download library's download listener (shrunk name c.f.c_2): not served.
// a() the download completed, b(error) it failed.
package c.f;

public interface c_2 {
    void a();

    void b(a_2 error);
}
