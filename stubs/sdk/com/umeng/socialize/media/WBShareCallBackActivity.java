// Stand-in for the share SDK (a sign-in/share service that is not rebuilt here): only what this app calls.
// No share client exists on this machine, so opening a share reports onStart, then onError.
package com.umeng.socialize.media;

import android.app.Activity;

/** The screen the Weibo client returns to after a share; with no client it only closes. */
public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onResume() {
        super.onResume();
        finish();
    }
}
