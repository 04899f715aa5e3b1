/*
 * Base screen shared by the app's activities. onCreate sets the layout when getMainLayoutId is
 * non-zero, registers the activity with ActMgr, and then calls the initView and initListener hooks
 * in that order. While the activity is resumed, a receiver turns connectivity changes and
 * BASE_ACTION broadcasts into calls to onNetStateListener, showInput, showShare, back or
 * showInstall. Most of these hooks are empty for subclasses to override. The class also supplies
 * default HTTP, share and loading-view callbacks, and a failed request hides the loading dialog.
 * The static fields mCallback and mNetStateListener are shared by every instance.
 */
package com.renralix.app.base.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.taobao.weex.bridge.JSCallback;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.renralix.app.base.utils.ActMgr;
import com.renralix.app.base.utils.DialogUtil;
import com.renralix.app.base.utils.FileUtil;
import com.renralix.app.base.utils.NetStatus;
import com.renralix.app.base.view.LoadingDataView;
import com.renralix.app.base.volley.callback.HttpCallBack;
import com.renralix.app.receiver.NetReceiver;

import java.io.File;

public class BaseActivity extends FragmentActivity implements View.OnClickListener, NetReceiver.NetStateListener, UMShareListener, HttpCallBack, LoadingDataView {
    /**
     * Intents sent with this action carry a "tag" extra, which mReceiver reads to choose which
     * hook to call.
     */
    public static String BASE_ACTION = "com.renralix.app.activity.BaseActivity";
    /** Held by this app only (signature level): BASE_ACTION broadcasts from other apps are not delivered. */
    public static final String BROADCAST_PERMISSION = "com.renralix.app.permission.BROADCAST";
    /**
     * A single static slot is shared by all instances, so the last value assigned is the one
     * passed to showInput when a COMMENT tag arrives.
     */
    public static JSCallback mCallback;
    /**
     * Points at the most recently created BaseActivity; onDestroy clears it only if it still
     * refers to the activity being destroyed.
     */
    public static NetReceiver.NetStateListener mNetStateListener;
    @SuppressWarnings("deprecation")
    ProgressDialog dialog;
    protected Activity mActivity;
    protected Context mContext;
    private String tag;
    // Handles connectivity changes and commands sent with BASE_ACTION, dispatched by the "tag" extra
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                int state = NetStatus.getNetWorkConnectionType(context);
                onNetStateListener(state);
            } else if (intent != null) {
                tag = intent.getStringExtra("tag");
                // The substring test runs before the prefix tests, so a tag such as
                // "SHARED_COMMENT" opens the input instead of sharing. Tags that match none of the
                // branches are ignored.
                if (tag.contains("COMMENT")) {
                    showInput(mCallback);
                } else if (tag.startsWith("SHARED")) {
                    showShare(intent);
                } else if (tag.startsWith("BACK")) {
                    back(intent);
                } else if (tag.equals("INSTALL")) {
                    showInstall();
                }
            }
        }
    };

    /**
     * Subclasses return a layout resource here; returning 0 means no content view is set at this
     * point.
     */
    protected int getMainLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mActivity = BaseActivity.this;
        mContext = BaseActivity.this;
        mNetStateListener = this;
        // The layout is set before initView runs, so subclasses can look up views by id inside
        // initView.
        if (getMainLayoutId() != 0) {
            setContentView(getMainLayoutId());
        }
        super.onCreate(savedInstanceState);
        // Removed again in onDestroy, so ActMgr tracks only activities that have not been
        // destroyed.
        ActMgr.getSingleton().addPage(this);
        initView();
        initListener();
    }


    protected void initView() {
    }

    protected void initListener() {

    }

    public void loadData() {

    }

    public void loadData(int action) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSuccess(String reqTag, Object result) {

    }

    @Override
    public void onError(String reqTag, int errorCode, String msg) {
        // Hides the loading dialog so it does not stay on screen after a failed request.
        hideLoadingView();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void showLoadingView() {
        if (dialog == null) {
            dialog = new ProgressDialog(mContext);
            dialog.setTitle("提示");
            dialog.setMessage("加载中，请稍后。。。");
        }
        DialogUtil.show(mContext, dialog);
    }

    @Override
    public void hideLoadingView() {
        DialogUtil.dismiss(mContext, dialog);
    }

    /**
     * Returns true only while mContext is null; onCreate assigns it.
     */
    public boolean onDestroyed() {
        return mContext == null;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

    @Override
    public void onNetStateListener(int netState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BASE_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered in onResume and unregistered in onPause, so only the activity
        // in the foreground gets these broadcasts. A sender must hold BROADCAST_PERMISSION for its
        // broadcast to be delivered.
        registerReceiver(mReceiver, filter, BROADCAST_PERMISSION, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActMgr.getSingleton().removePage(this);
        if (mNetStateListener == this) {
            mNetStateListener = null;
        }
    }

    protected void showInput(JSCallback callback) {

    }

    protected void showShare(Intent intent) {

    }

    protected void back(Intent intent) {

    }

    protected void showInstall() {
        // The dialog cannot be cancelled, so the user has to choose: confirm opens the downloaded
        // package file, and cancel only dismisses the dialog.
        new AlertDialog.Builder(mContext).setTitle("提示")
                .setMessage("安装包已下载完成，是否安装？")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The path is FileUtil.SDPATH joined directly to FileUtil.APK_PATH, with
                        // no separator added between them.
                        FileUtil.openFile(mContext, new File(FileUtil.SDPATH + FileUtil.APK_PATH));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
}
