// Stand-in for the player SDK's image utilities: only what this app calls.
package com.baseproject.image;

import android.os.Build;

public class Utils {
    /** Connection reuse was broken before Froyo; there it is turned off. */
    public static void disableConnectionReuseIfNecessary() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }
}
