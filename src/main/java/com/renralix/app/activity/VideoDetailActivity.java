/*
 * Shows a detail page for either a news item or a video, chosen by whether the "Vid" extra is
 * present, with the page body rendered by a Weex instance into view_comment. In video mode the
 * player view is attached and playback starts at once, or after a confirmation dialog when the
 * network is not Wi-Fi; later network changes pause or resume it. tempContent is static pending
 * input text that showInput loads into the comment dialog and that is cleared on confirm and on
 * destroy. Pause, resume and destroy are forwarded to the player, the Weex instance and Glide.
 */
package com.renralix.app.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXRenderStrategy;
import com.renralix.app.MyApplication;
import com.renralix.app.R;
import com.renralix.app.base.activity.BaseActivity;
import com.renralix.app.base.utils.FileUtil;
import com.renralix.app.base.utils.LogUtil;
import com.renralix.app.base.utils.NetStatus;
import com.renralix.app.base.utils.SharedPreferenceUtil;
import com.renralix.app.view.InputDialog;
import com.renralix.sharelibrary.ShareUtil;
import com.youku.player.VideoDefinition;
import com.youku.player.base.YoukuPlayerView;

public class VideoDetailActivity extends BaseActivity implements IWXRenderListener {

    public static JSCallback commentCallback ;
    /**
     * Shared with UserInfoActivity, which prefills its own dialog from it and displays it after a
     * successful introduction update; it starts as null, which TextUtils.isEmpty treats as empty.
     */
    public static String tempContent;
    public YoukuPlayerView mYoukuPlayerView;
    private String vid;
    /**
     * The first onNetStateListener call only clears this flag, so only later network changes pause
     * or resume playback.
     */
    boolean first = true;
    protected WXSDKInstance mWXSDKInstance;
    private ImageView img_back;
    private TextView tv_title;
    private FrameLayout view_comment;
    public View view_simple_title;
    private String videoResource;

    @Override
    protected int getMainLayoutId() {
        return R.layout.activity_video_play;
    }

    /**
     * Either extra may be null; a null or empty vid selects news mode throughout this class.
     */
    private void getIntentData() {
        if(getIntent() != null){
            vid = getIntent().getStringExtra("Vid");
            videoResource = getIntent().getStringExtra("videoResource");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        getIntentData();
        view_comment = (FrameLayout) findViewById(R.id.view_comment);
        view_simple_title = findViewById(R.id.view_simple_title);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("\u8be6\u60c5");
        mYoukuPlayerView = (YoukuPlayerView)findViewById(R.id.full_holder);
        newsOrVideo();
    }

    /**
     * weexUrl ends up as either JS source read from local storage or a remote URL, and isLocalUrl
     * tells weexRender which one it holds. If the file read fails, weexUrl stays null and
     * rendering is still attempted. Example: with a vid and IS_LOAD_LOCATION_VIDEO_DETAIL false,
     * the weex_url resource plus videos_content_weex_js is rendered by URL.
     */
    private void newsOrVideo() {
        String weexUrl = null;
        boolean isLocalUrl ;
        String weex_js_name=null;
        if(TextUtils.isEmpty(vid)){// 头条
            isLocalUrl = SharedPreferenceUtil.getBoolean(mContext,"IS_LOAD_LOCATION_NEWS_DETAIL",false);
            weex_js_name = MyApplication.getSingleton().getApplicationContext().getResources().getString(R.string.news_content_weex_js);
        }else{// 视频
            isLocalUrl = SharedPreferenceUtil.getBoolean(mContext,"IS_LOAD_LOCATION_VIDEO_DETAIL",false);
            weex_js_name = MyApplication.getSingleton().getApplicationContext().getResources().getString(R.string.videos_content_weex_js);
        }
        if(isLocalUrl){// 获取本地存储的js
            String userDefinePath= FileUtil.SDPATH+FileUtil.WEEX_PATH+weex_js_name;
            try {
                weexUrl = FileUtil.readFileSdcardFile(userDefinePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            weexUrl = MyApplication.getSingleton().getApplicationContext().getResources().getString(R.string.weex_url)+weex_js_name;
        }
        if(TextUtils.isEmpty(vid)){
            view_simple_title.setVisibility(View.VISIBLE);
            mYoukuPlayerView.setVisibility(View.GONE);
        }else{
            mYoukuPlayerView.attachActivity(this);
            mYoukuPlayerView.setPreferVideoDefinition(VideoDefinition.VIDEO_HD);//默认以高清播放
            view_simple_title.setVisibility(View.GONE);
            mYoukuPlayerView.setVisibility(View.VISIBLE);
            int state = NetStatus.getNetWorkConnectionType(mContext);
            // Cancelling does nothing, so the video stays unplayed until a later switch to Wi-Fi
            // triggers play.
            if(state == NetStatus.NOT_WIFI){// 非WIFI环境下先询问是否播放
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                dialog.setTitle("\u63d0\u793a").setMessage("\u60a8\u5f53\u524d\u6b63\u5904\u4e8e\u975eWIFI\u73af\u5883\uff0c\u662f\u5426\u7ee7\u7eed\u64ad\u653e\uff1f")
                        .setPositiveButton("\u7ee7\u7eed", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                playVideo();
                            }
                        }).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                dialog.show();
            }else{
                playVideo();
            }
        }
        // weexInit must run before weexRender, which uses the instance it creates.
        weexInit();
        weexRender(isLocalUrl,weexUrl);
    }
    private void playVideo(){
        // Only the exact value "tudou" selects the other play method; a null or different source
        // plays through playYoukuVideo.
        if(!TextUtils.isEmpty(videoResource) && videoResource.equals("tudou")){
            mYoukuPlayerView.playTudouVideo(vid);//根据视频id播放。
        }else{
            mYoukuPlayerView.playYoukuVideo(vid);//根据视频id播放。
        }
    }
    @Override
    public void onNetStateListener(int net_state) {
        super.onNetStateListener(net_state);
        if(first){
            first = false;
        }else{
            // Pauses and asks only when a video is actually playing; a switch to Wi-Fi resumes
            // only in video mode and only if stopped, and other states are ignored.
            if(net_state == NetStatus.NOT_WIFI){// 切到非WIFI环境时暂停并询问
                if(mYoukuPlayerView.isPlaying()){
                    mYoukuPlayerView.pause();
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    dialog.setTitle("\u63d0\u793a").setMessage("\u60a8\u5f53\u524d\u6b63\u5904\u4e8e\u975eWIFI\u73af\u5883\uff0c\u662f\u5426\u7ee7\u7eed\u64ad\u653e\uff1f")
                            .setPositiveButton("\u7ee7\u7eed", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    mYoukuPlayerView.play();
                                }
                            }).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    dialog.show();
                }
            }else if(net_state == NetStatus.WIFI){
                if(!TextUtils.isEmpty(vid)){
                    if(!mYoukuPlayerView.isPlaying()){
                        mYoukuPlayerView.play();
                    }
                }
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
        }
    }
    public void weexInit(){
        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.registerRenderListener(this);
    }

    @Override
    protected void showInput(final JSCallback callback) {
        super.showInput(callback);
        InputDialog inputDialog = InputDialog.showDialog(mContext, "\u8bf7\u8f93\u5165\u8bc4\u8bba", 200, new InputDialog.OnInputDialogListener() {
            @Override
            public void onConfirm(String str) {
                // invokeAndKeepAlive keeps the JS callback usable, so later comments can reuse it;
                // pending text is cleared after a comment is sent.
                callback.invokeAndKeepAlive(str);
                tempContent = "";
            }

            @Override
            public void onCancel() {

            }
        });
        // Reopening the dialog restores any pending text.
        inputDialog.setEditText(tempContent);
    }

    @Override
    protected void showShare(Intent mIntent) {
        super.showShare(mIntent);
        // Expects a "tag" extra and a "data" bundle; tags other than the two handled below are
        // ignored.
        String shareMsg = mIntent.getStringExtra("tag");
        Bundle data = mIntent.getBundleExtra("data");
        String titel = data.getString("titel");
        String content = data.getString("content");
        String imgUrl = data.getString("imgUrl");
        String url = data.getString("url");
        if(shareMsg.equals("SHARED_VIDEO")){// 分享视频
            ShareUtil.sharedVideo(this,titel,imgUrl,content,url,this);
        }else if(shareMsg.equals("SHARED_LINK")){// 分享链接
            ShareUtil.sharedLink(this,titel,imgUrl,content,url,this);
        }
    }

    /**
     * renderByUrl fetches the JS from the given URL, while render takes the JS source text itself.
     */
    public void weexRender(boolean isLocalUrl,String weexPath){
        if(!isLocalUrl){
            // 从URL加载
            mWXSDKInstance.renderByUrl("RenraLix",weexPath, null, null, -1, -1, WXRenderStrategy.APPEND_ASYNC);
        }else{
            // 使用本地读取的js内容
            mWXSDKInstance.render("RenraLix",weexPath, null, null, -1, -1, WXRenderStrategy.APPEND_ASYNC);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mYoukuPlayerView.onPause();
        Context appContext = MyApplication.getSingleton().getApplicationContext();
        // Glide requests are paused for the application context, which covers loads tied to that
        // context rather than only this activity's.
        Glide.with(appContext).pauseRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mYoukuPlayerView.onResume();
        Context appContext = MyApplication.getSingleton().getApplicationContext();
        Glide.with(appContext).resumeRequests();
    }

    @Override
    protected void onDestroy() {
        // Clears the pending text, then releases the player, the Weex instance and Glide's bitmap
        // pool and memory cache before the base teardown.
        tempContent = "";
        mYoukuPlayerView.onDestroy();
        mWXSDKInstance.onActivityDestroy();
        Glide.get(this).getBitmapPool().clearMemory();
        clearMemoryCache();
        Glide.get(this).clearMemory();
        super.onDestroy();
    }

    /**
     * The new thread only posts back to the UI thread, where Glide's into must be called; the load
     * goes into a throwaway ImageView with both memory and disk caching skipped.
     */
    public synchronized void clearMemoryCache() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ImageView imageView = new ImageView(MyApplication.getSingleton().getApplicationContext());
                        Context appContext = MyApplication.getSingleton().getApplicationContext();
                        Glide.with(appContext).load(R.mipmap.head_back_black_icon).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Weex hands over its root view once created, and it is placed inside the comment
        // container.
        if(view_comment != null){
            view_comment.addView(view);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Render errors are only logged; the page shows nothing extra.
        LogUtil.e("onException", msg);
    }
}
