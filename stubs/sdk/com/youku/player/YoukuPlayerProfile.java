// Stand-in for the video player SDK (a video renderer that is not rebuilt here): only what this app calls.
package com.youku.player;

import com.youku.player.base.Platform;

public class YoukuPlayerProfile {
    public static String CLIENT_ID = "";
    public static int PLATFORM = Platform.YOUKU;
    public static boolean analytics_log = false;
    public static boolean analytics_test_host = false;
    public static boolean analytics_sd_log = false;
    public static String YOUKU_USER_AGENT = "Youku;Android";
    public static String TUDOU_USER_AGENT = "Tudou;Android";
}
