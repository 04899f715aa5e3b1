/*
 * Opens the Umeng share panel for one web or video item, offering WeChat chat, WeChat Moments,
 * Weibo, QQ and QQ Zone. Each public method wraps the URL in a media object and passes it to open.
 * open sets the title, the description and a thumbnail built from the image URL, then shows the
 * panel and sends the outcome to the caller's listener.
 */
package com.renralix.sharelibrary;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享到微信、朋友圈、微博、QQ、QQ空间
 */
public class ShareUtil {

    /**
     * 分享视频
     */
    public static void sharedVideo(Activity activity, String title, String imgUrl, String content, String url, UMShareListener listener) {
        open(activity, new UMVideo(url), title, imgUrl, content, listener);
    }

    /**
     * 分享链接
     */
    public static void sharedLink(Activity activity, String title, String imgUrl, String content, String url, UMShareListener listener) {
        open(activity, new UMWeb(url), title, imgUrl, content, listener);
    }

    private static void open(Activity activity, UMWeb media, String title, String imgUrl, String content, UMShareListener listener) {
        media.setTitle(title);
        media.setDescription(content);
        media.setThumb(new UMImage(activity, imgUrl));
        // The panel lists these five platforms in this order. The listener gets the SDK's start,
        // result, error and cancel callbacks for the chosen one.
        new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .withMedia(media)
                .setCallback(listener)
                .open();
    }
}
