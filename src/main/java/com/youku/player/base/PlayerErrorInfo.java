/*
 * Mutable holder for an error description and a web URL, passed to PlayerListener.onError; both
 * fields start null.
 */
package com.youku.player.base;

public class PlayerErrorInfo {
    private String desc;
    private String weburl;

    public String getWebUrl() {
        return weburl;
    }

    public void setWebUrl(String webUrl) {
        this.weburl = webUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String errorDesc) {
        this.desc = errorDesc;
    }
}
