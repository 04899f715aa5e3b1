// Stand-in for the video player SDK (a video renderer that is not rebuilt here): only what this app calls.
package com.youku.player.util;

public class URLContainer {
    /** No ad service exists here. */
    public static final String CLOUD_AD_DOMAIN = "http://localhost/ad";
}
