// Stand-in for the player SDK's logger: writes to android.util.Log while DEBUG is on.
package com.baseproject.utils;

import android.util.Log;

public class Logger {
    public static boolean DEBUG = true;

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }
}
