// Stand-in for the video player SDK (a video renderer that is not rebuilt here): only what this app calls.
package com.youku.player.util;

import java.util.UUID;

public class SessionUnitil {
    private static String playVVBeginSession;

    /** One id for the current play session, made when first asked for. */
    public static synchronized String getPlayVVBeginSession() {
        if (playVVBeginSession == null) {
            playVVBeginSession = UUID.randomUUID().toString().replace("-", "");
        }
        return playVVBeginSession;
    }
}
