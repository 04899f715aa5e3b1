// Stand-in for the share SDK (a sign-in/share service that is not rebuilt here): only what this app calls.
// No share client exists on this machine, so opening a share reports onStart, then onError.
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {
    private static UMShareAPI instance;
    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }
}
