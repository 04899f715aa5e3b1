/*
 * On each connectivity-change broadcast, gets the -1/0/1 code from NetStatus and hands it to the
 * single static listener held in BaseActivity, if one is set. Other actions are ignored.
 */
package com.renralix.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.renralix.app.base.activity.BaseActivity;
import com.renralix.app.base.utils.NetStatus;

/**
 * 网络变化时通知最近创建的界面
 */
public class NetReceiver extends BroadcastReceiver {

    public interface NetStateListener {
        void onNetStateListener(int netState);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && BaseActivity.mNetStateListener != null) {
            BaseActivity.mNetStateListener.onNetStateListener(NetStatus.getNetWorkConnectionType(context));
        }
    }
}
