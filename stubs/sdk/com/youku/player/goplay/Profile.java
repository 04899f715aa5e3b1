// Stand-in for the video player SDK (a video renderer that is not rebuilt here): only what this app calls.
package com.youku.player.goplay;

public class Profile {
    /** The partner id that analytics needs; empty until the app sets one. */
    public static String pid = "";
    public static String ctype = "20";
}
