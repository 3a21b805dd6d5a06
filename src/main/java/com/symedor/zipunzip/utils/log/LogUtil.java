/*
 * Forwards a debug message to Android's Log.d under the caller's tag.
 */
package com.symedor.zipunzip.utils.log;

import android.util.Log;

public class LogUtil {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
