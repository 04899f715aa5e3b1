// Stand-in for the video player SDK (a video renderer that is not rebuilt here): only what this app calls.
package com.youku.player.base;

import android.content.Context;

import java.io.InputStream;

/** What a platform's controller supplies to the player: secret, ad domain and signed play URL. */
public abstract class YoukuController {
    /** The play data as the server sent it; a platform may rework it after this. */
    public String processRawData(String rawData) {
        return rawData;
    }

    public abstract String getPlatformSecret();

    public abstract String getAdDomain();

    public abstract String getEncreptUrl(String url, String userID, String password, String oip, String sid,
                                         InputStream is, String did);

    public abstract void initIRVideo(Context context);
}
