package ir.tapsell.sdk.plus.base.helper;

import android.util.Log;

/**
 * The SDK's logger. Debug lines are written only after enableDebug; log and error lines always.
 */
public class LogHelper {
    /**
     * Static and never reset: once any caller enables debug, it stays on for the rest of the
     * process.
     */
    private static boolean debugEnabled = false;

    public static void enableDebug() {
        debugEnabled = true;
    }

    public static void debug(String tag, String message) {
        if (debugEnabled) {
            Log.d(tag, message);
        }
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
