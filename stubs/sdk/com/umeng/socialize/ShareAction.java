// Stand-in for the share SDK (a sign-in/share service that is not rebuilt here): only what this app calls.
// No share client exists on this machine, so opening a share reports onStart, then onError.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/** Builds a share and opens the platform board. The last opened share is kept for reading. */
public class ShareAction {
    private static ShareAction lastOpened;
    private final Activity activity;
    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
    private UMWeb media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public static ShareAction getLastOpened() {
        return lastOpened;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public UMWeb getMedia() {
        return media;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        lastOpened = this;
        // Uses the first listed platform or null; the SDK reports whichever the user picks.
        SHARE_MEDIA platform = platforms.length > 0 ? platforms[0] : null;
        if (listener != null) {
            listener.onStart(platform);
            listener.onError(platform, new IllegalStateException("no share client is installed"));
        }
    }
}
