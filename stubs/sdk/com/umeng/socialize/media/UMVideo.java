// Stand-in for the share SDK (a sign-in/share service that is not rebuilt here): only what this app calls.
// No share client exists on this machine, so opening a share reports onStart, then onError.
package com.umeng.socialize.media;

public class UMVideo extends UMWeb {
    public UMVideo(String url) {
        super(url);
    }
}
