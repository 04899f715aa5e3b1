// Stand-in for the share SDK (a sign-in/share service that is not rebuilt here): only what this app calls.
// No share client exists on this machine, so opening a share reports onStart, then onError.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

/** Keeps each platform's app key and secret. */
public class PlatformConfig {
    private static final Map<SHARE_MEDIA, String[]> configs = new EnumMap<>(SHARE_MEDIA.class);

    public static void setWeixin(String appId, String appSecret) {
        configs.put(SHARE_MEDIA.WEIXIN, new String[]{appId, appSecret});
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        configs.put(SHARE_MEDIA.SINA, new String[]{appKey, appSecret, redirectUrl});
    }

    /**
     * Saved under QQ only, so getConfig(QZONE) is null; the share SDK sets this id for QZONE as
     * well.
     */
    public static void setQQZone(String appId, String appKey) {
        configs.put(SHARE_MEDIA.QQ, new String[]{appId, appKey});
    }

    public static String[] getConfig(SHARE_MEDIA platform) {
        return configs.get(platform);
    }
}
