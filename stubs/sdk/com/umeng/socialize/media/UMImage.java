// Stand-in for the share SDK (a sign-in/share service that is not rebuilt here): only what this app calls.
// No share client exists on this machine, so opening a share reports onStart, then onError.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
