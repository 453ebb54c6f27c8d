package update;

import android.util.Log;

/**
 * The request client's log.
 */
final class Logger {
    static void error(String tag, String message, Exception exception) {
        Log.e(tag, message, exception);
    }
}
