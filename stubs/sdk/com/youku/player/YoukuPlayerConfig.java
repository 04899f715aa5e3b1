// Stand-in for the video player SDK (a video renderer that is not rebuilt here): only what this app calls.
package com.youku.player;

import android.content.Context;

import com.baseproject.utils.Logger;
import com.baseproject.utils.Util;

public class YoukuPlayerConfig {
    public static void setLog(boolean isLog) {
        Logger.DEBUG = isLog;
    }

    public static void setClientIdAndSecret(String clientId, String secret) {
        // The secret is ignored here; the player SDK stores it too.
        YoukuPlayerProfile.CLIENT_ID = clientId;
    }

    /** Runs after the client id is set; keeps the application context for the SDK's checks. */
    public static void onInitial(Context context, String userAgent) {
        Util.init(context.getApplicationContext());
    }
}
