/*
 * Bridges Weex pages to the Android host: each @JSMethod lets script code open native screens,
 * read or write SharedPreferences, or post a broadcast for native screens to handle. Several
 * methods work in pairs through shared preference keys, one call storing values before a screen
 * opens and a later call returning them, such as setVideoID with getVideoID, userReport with
 * getReportID, and saveRankId with getRankId. Callbacks are answered with invokeAndKeepAlive so
 * the script can receive more than one answer on the same callback. Some callbacks are parked in
 * static fields of NewsFragment, VideoFragment and BaseActivity for native code to call later.
 */
package com.renralix.app.extend.module;

import android.content.Intent;
import android.os.Bundle;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.renralix.app.MyApplication;
import com.renralix.app.R;
import com.renralix.app.activity.LoginActivity;
import com.renralix.app.activity.SimpleWXActivity;
import com.renralix.app.activity.VideoDetailActivity;
import com.renralix.app.base.activity.BaseActivity;
import com.renralix.app.base.utils.FileUtil;
import com.renralix.app.base.utils.SharedPreferenceUtil;
import com.renralix.app.base.utils.ToastUtil;
import com.renralix.app.fragment.NewsFragment;
import com.renralix.app.fragment.VideoFragment;

import org.json.JSONObject;

/**
 * Every method below uses the context of the Weex instance that owns the module to read
 * preferences and to start activities or broadcasts.
 */
public class MyModule extends WXModule {

    /**
     * @param tag      频道标识 NEWS 或 VIDEOS
     * @param callback 切换频道分类时回调
     */
    @JSMethod
    public void refreshPage(String tag, JSCallback callback) {
        // The callback goes into a static field, so one callback per channel is kept across all
        // fragment instances and a later call replaces the earlier one; any tag other than NEWS or
        // VIDEOS is ignored.
        if (tag.equals("NEWS")) {//新闻频道的刷新页面
            NewsFragment.refreshPageCallback = callback;
        } else if (tag.equals("VIDEOS")) {//视频频道的刷新页面
            VideoFragment.refreshPageCallback = callback;
        }
    }

    /**
     * 账号登录
     */
    @JSMethod
    public void goLogin() {
        // Opens the login screen as a plain start, so no result comes back to the calling page.
        Intent intent = new Intent(mWXSDKInstance.getContext(), LoginActivity.class);
        mWXSDKInstance.getContext().startActivity(intent);
    }

    /**
     * 获取用户Token
     */
    @JSMethod
    public void getToken(JSCallback callback) {
        // A missing key and the "" that PersonFragment.outLogin writes both reach the script as
        // the empty string, never null.
        String token = SharedPreferenceUtil.getString(mWXSDKInstance.getContext(), "USER_TOKEN", "");
        callback.invokeAndKeepAlive(token);
    }

    //分享图文
    @JSMethod
    public void shareLink(String titel, String content, String imgUrl, String url) {
        // These bundle keys, including the spelling "titel", must match the keys read by the
        // receiver of the SHARED_LINK broadcast.
        Bundle bundle = new Bundle();
        bundle.putString("titel", titel);
        bundle.putString("content", content);
        bundle.putString("imgUrl", imgUrl);
        bundle.putString("url", url);
        sendBroadCastToBtActvity("SHARED_LINK", bundle);
    }

    //分享视频
    @JSMethod
    public void shareVideo(String titel, String content, String imgUrl, String url) {
        // Same payload as shareLink; only the tag SHARED_VIDEO differs, which lets the receiver
        // tell a video share from a link share.
        Bundle bundle = new Bundle();
        bundle.putString("titel", titel);
        bundle.putString("content", content);
        bundle.putString("imgUrl", imgUrl);
        bundle.putString("url", url);
        sendBroadCastToBtActvity("SHARED_VIDEO", bundle);
    }

    /**
     * @param tag      广播给原生界面的标识
     * @param callback 原生界面处理后的回调
     */
    @JSMethod
    public void comment(String tag, JSCallback callback) {
        // The callback is stored before the broadcast goes out; because this is a single static
        // slot, each new comment call replaces the callback of the previous one.
        BaseActivity.mCallback = callback;
        // No payload travels with this broadcast, so the receiver sees only the tag and a null
        // "data" extra.
        sendBroadCastToBtActvity(tag, null);
    }

    /**
     * 获取评论Id，取出后清空
     */
    @JSMethod
    public void getVideoID(JSCallback callback) {
        // One-shot hand-off from setVideoID: the stored comment id is sent and then overwritten
        // with "", so a second call returns "" until setVideoID runs again.
        String id = SharedPreferenceUtil.getString(mWXSDKInstance.getContext(), "CommentID", "");
        callback.invokeAndKeepAlive(id);
        SharedPreferenceUtil.setString(mWXSDKInstance.getContext(), "CommentID", "");
    }

    /**
     * 设置视频Id和评论Id，并打开视频详情
     */
    @JSMethod
    public void setVideoID(String videoID,String commentID,String videoResource) {
        // The comment id goes to preferences rather than the intent, so it can be fetched later
        // through getVideoID; only the video id and resource travel as extras.
        SharedPreferenceUtil.setString(mWXSDKInstance.getContext(), "CommentID", commentID);
        Intent intent = new Intent();
        intent.setClass(mWXSDKInstance.getContext(), VideoDetailActivity.class);
        intent.putExtra("Vid", videoID);
        intent.putExtra("videoResource", videoResource);
        mWXSDKInstance.getContext().startActivity(intent);
    }

    public void sendBroadCastToBtActvity(String tag, Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction(BaseActivity.BASE_ACTION);
        intent.putExtra("data", bundle);
        intent.putExtra("tag", tag);
        mWXSDKInstance.getContext().sendBroadcast(intent);
    }

    /**
     * @param isSuccess success true, fail false
     * @param msg       显示信息
     */
    @JSMethod
    public void showToast(boolean isSuccess, String msg) {
        // True picks the success-styled toast and false the alert-styled one; the message text is
        // the same in both.
        if (isSuccess) {
            ToastUtil.imgSuccessToast(mWXSDKInstance.getContext(), msg);
        } else {
            ToastUtil.imgAlertToast(mWXSDKInstance.getContext(), msg);
        }
    }

    /**
     * 将用户信息以及评论信息传递给原生界面
     * @param cateType 未使用
     * @param type     举报类型
     * @param cid      分类ID
     * @param id       举报对象ID
     * @param obj      举报用户 (uid, username, avator)
     * @param content  举报内容
     */
    @JSMethod
    public void userReport(String cateType,String type ,String cid,String id,Object obj,String content) {
        try {
            // Parsing comes first, so if obj's string form is not a JSON object the exception
            // skips every write and the report page is not opened. optString below yields "" for a
            // missing uid, username or avator.
            JSONObject object = new JSONObject(obj.toString());
            SharedPreferenceUtil.setString(mWXSDKInstance.getContext(), "type",type);
            SharedPreferenceUtil.setString(mWXSDKInstance.getContext(), "cid",cid);
            SharedPreferenceUtil.setString(mWXSDKInstance.getContext(), "id",id);
            SharedPreferenceUtil.setString(mWXSDKInstance.getContext(), "content",content);
            SharedPreferenceUtil.setString(mWXSDKInstance.getContext(), "userId", object.optString("uid"));
            SharedPreferenceUtil.setString(mWXSDKInstance.getContext(), "userName", object.optString("username"));
            SharedPreferenceUtil.setString(mWXSDKInstance.getContext(), "userAvatar", object.optString("avator"));

            // The report page loads the script report.weex.js with is_network false; the values
            // stored above are what getReportID hands back.
            Intent intent = new Intent(mWXSDKInstance.getContext(), SimpleWXActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", "举报");
            bundle.putString("path", "report.weex.js");
            bundle.putBoolean("is_network", false);
            intent.putExtra("data", bundle);
            mWXSDKInstance.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads back the seven values saved by userReport and answers each through its own callback,
     * in the order type, cid, id, content, userId, userName, userAvatar. Nothing is cleared, so
     * later calls return the same values until the next report.
     */
    @JSMethod
    public void getReportID(JSCallback typeCallback,JSCallback cidCallback,JSCallback idCallback,JSCallback contentCallback,JSCallback userIdCallback,JSCallback userNameCallback,JSCallback userAvatarCallback) {

        String type = SharedPreferenceUtil.getString(mWXSDKInstance.getContext(), "type");
        String cid = SharedPreferenceUtil.getString(mWXSDKInstance.getContext(), "cid");
        String id = SharedPreferenceUtil.getString(mWXSDKInstance.getContext(), "id");
        String content = SharedPreferenceUtil.getString(mWXSDKInstance.getContext(), "content");
        String userId = SharedPreferenceUtil.getString(mWXSDKInstance.getContext(), "userId");
        String userName = SharedPreferenceUtil.getString(mWXSDKInstance.getContext(), "userName");
        String userAvatar = SharedPreferenceUtil.getString(mWXSDKInstance.getContext(), "userAvatar");

        typeCallback.invokeAndKeepAlive(type);
        cidCallback.invokeAndKeepAlive(cid);
        idCallback.invokeAndKeepAlive(id);
        contentCallback.invokeAndKeepAlive(content);
        userIdCallback.invokeAndKeepAlive(userId);
        userNameCallback.invokeAndKeepAlive(userName);
        userAvatarCallback.invokeAndKeepAlive(userAvatar);
    }


    /**
     * 举报完成，返回上一页
     */
    @JSMethod
    public void reportSuccess(){
        // Sends the BACK tag with no payload for the host screen to handle.
        sendBroadCastToBtActvity("BACK", null);
    }

    //保存Rank的ID
    @JSMethod
    public void saveRankId(String rankId,String title) {
        // The flag picks where the rank page script comes from: true reads it from the SD-card
        // weex folder, false builds a URL from R.string.weex_url plus the script name.
        boolean isLoc = SharedPreferenceUtil.getBoolean(mWXSDKInstance.getContext(), "IS_LOAD_LOCATION_RANK_CON", false);
        String jsPath = MyApplication.getSingleton().getApplicationContext().getResources().getString(R.string.rank_content_weex_js);
        String path = null;
        if (isLoc) {
            String temp = FileUtil.SDPATH + FileUtil.WEEX_PATH + jsPath;
            try {
                // If reading fails, the exception is only logged and path stays null, and that
                // null still goes into the bundle below.
                path = FileUtil.readFileSdcardFile(temp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The two strings are joined directly, so weex_url must already end with any separator
            // the script name lacks.
            path = MyApplication.getSingleton().getApplicationContext().getResources().getString(R.string.weex_url) + jsPath;
        }


        // Saved so that the opened page can fetch it with getRankId.
        SharedPreferenceUtil.setString(mWXSDKInstance.getContext(), "RankId", rankId);
        Intent intent = new Intent(mWXSDKInstance.getContext(), SimpleWXActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putString("path", path);
        // The two flags are always opposite: a local load sets is_sd_file and clears is_network,
        // and a remote load does the reverse.
        bundle.putBoolean("is_network", isLoc ? false : true);
        bundle.putBoolean("is_sd_file", isLoc ? true : false);
        intent.putExtra("data", bundle);
        mWXSDKInstance.getContext().startActivity(intent);
    }

    /**
     * 获取Rank的ID
     */
    @JSMethod
    public void getRankId(JSCallback callback) {
        // Returns the last id saved by saveRankId; unlike getVideoID it is not cleared, so
        // repeated calls return the same id.
        String id = SharedPreferenceUtil.getString(mWXSDKInstance.getContext(), "RankId");
        callback.invokeAndKeepAlive(id);
    }
}
