package com.fennetix.anfualbum.util;

import android.util.Log;

public class LogUtils {

    /**
     * The message may be null, as e.getMessage() often is.
     */
    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
