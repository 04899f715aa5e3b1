/*
 * Shows a titled page rendered by the Weex SDK from a template named in the launching intent. The
 * intent's "data" bundle supplies the title, the template path and two flags that choose between
 * an SD-card file, a URL or a bundled asset. initView reads these before creating the Weex
 * instance and starting an asynchronous render, and the SDK's root view is added to the content
 * frame when it is created. Glide requests pause and resume with the activity, and the Weex
 * instance is told when the activity is destroyed.
 */
package com.renralix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;
import com.renralix.app.MyApplication;
import com.renralix.app.R;
import com.renralix.app.base.activity.BaseActivity;

public class SimpleWXActivity extends BaseActivity implements IWXRenderListener {
    private String title;
    private String path;
    private ImageView img_back;
    private TextView tv_title;
    private FrameLayout frameLayout;
    /** 访问地址是否为网络地址*/
    private boolean isNet;
    /**访问地址是否为SD卡地址*/
    private boolean isSDFile;
    private WXSDKInstance mWXSDKInstance;
    /**
     * Keys that callers use inside the bundle stored under the "data" extra; a missing boolean
     * flag reads as false.
     */
    public static final String TITLE="title";
    public static final String IS_NETWORK="is_network";
    public static final String PATH="path";
    public static final String IS_SDC_FILE="is_sd_file";
    @Override
    protected int getMainLayoutId() {
        return R.layout.activity_simple_weex;
    }

    private void initBundleData() {
        //进入weex页面时清理下图片内存缓存
        Glide.get(this).clearMemory();
        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra("data");
            title = bundle.getString(TITLE);
            path = bundle.getString(PATH);
            isNet=bundle.getBoolean(IS_NETWORK);
            isSDFile=bundle.getBoolean(IS_SDC_FILE);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Bundle data must be read before setData and weexRender use title and path, and weexInit
        // must come before rendering so the instance exists.
        initBundleData();
        frameLayout = (FrameLayout)findViewById(R.id.frame_content);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_title = (TextView)findViewById(R.id.tv_title);
        setData();
        weexInit();
        weexRender(isNet,path);
    }

    private void setData() {
        tv_title.setText(title);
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

    public void weexInit() {
        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.registerRenderListener(this);

    }

    public void weexRender(boolean isNetWork, String path){
        // The SD-card flag wins over the network flag: the path string goes straight to render, a
        // URL goes to renderByUrl, and otherwise the asset's text is loaded and rendered. Width
        // and height of -1 are passed in every branch.
        if(isSDFile){
            mWXSDKInstance.render("RenraLix", path, null, null, -1, -1, WXRenderStrategy.APPEND_ASYNC);
        }else{
            if (isNetWork) {
                mWXSDKInstance.renderByUrl("RenraLix", path, null, null, -1, -1, WXRenderStrategy.APPEND_ASYNC);
            } else {
                mWXSDKInstance.render("RenraLix", WXFileUtils.loadAsset(path, this), null, null, -1, -1, WXRenderStrategy.APPEND_ASYNC);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the application-scoped Glide request manager while this page is hidden; onResume
        // resumes the same manager.
        Glide.with(MyApplication.getSingleton().getApplicationContext()).pauseRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Glide.with(MyApplication.getSingleton().getApplicationContext()).resumeRequests();
    }

    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
        // Attaches the rendered root view once the SDK creates it; the frame is looked up in
        // initView before rendering starts.
        if (frameLayout != null) {
            frameLayout.addView(view);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance wxsdkInstance, String errCode, String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards the destroy to the Weex instance so its page ends with the activity.
        mWXSDKInstance.onActivityDestroy();
    }

    @Override
    protected void back(Intent intent) {
        // Runs the base back handling and then closes this page.
        super.back(intent);
        finish();
    }
}
