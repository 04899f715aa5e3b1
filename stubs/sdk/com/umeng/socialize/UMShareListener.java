// Stand-in for the share SDK (a sign-in/share service that is not rebuilt here): only what this app calls.
// No share client exists on this machine, so opening a share reports onStart, then onError.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
