package app.util.device;

import android.util.Log;

/**
 * Global logging switch and tag; turning off enabled silences both debug and error output.
 */
public class QuadsLog {
    public static String tag = "Quads";
    public static boolean enabled = true;

    public static void logDebug(String msg) {
        // The tag is read before the check, so a tag change made at the same time does not affect
        // this call.
        String t = tag;
        if (enabled) {
            Log.d(t, msg);
        }
    }

    public static void logError(String t, String msg) {
        if (enabled) {
            Log.e(t, msg);
        }
    }
}
