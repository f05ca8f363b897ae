// Stand-in for ExoPlayer's Util (c.i.b.a.s0.z): the user agent text.
package c.i.b.a.s0;

import android.content.Context;
import android.os.Build;

public final class z {
    private z() {
    }

    /** getUserAgent: "appName/versionName (Linux;Android release)". */
    public static String y(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
