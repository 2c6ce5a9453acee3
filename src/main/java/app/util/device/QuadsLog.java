/*
 * Static logging switch: debug and error messages reach Logcat only while enabled is true, and
 * debug lines always use the shared tag.
 */
package app.util.device;

import android.util.Log;

public class QuadsLog {
    public static String tag = "Quads";
    public static boolean enabled = true;

    public static void logDebug(String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
