// Stand-in for the download library's error (shrunk name c.f.a_2): not served.
package c.f;

public class a_2 {
    private final String message;

    public a_2(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "Download error: " + message;
    }
}
