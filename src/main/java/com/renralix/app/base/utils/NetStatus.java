/*
 * Maps the active network to three codes: -1 when there is none or it is not connected, 1 for
 * Wi-Fi, and 0 for any other type such as mobile data. NetReceiver passes this result on to its
 * listener.
 */
package com.renralix.app.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetStatus {
    public static final int NO_NETWORK = -1;
    public static final int NOT_WIFI = 0;
    public static final int WIFI = 1;

    /**
     * -1 无网络，0 非WIFI，1 WIFI
     */
    public static int getNetWorkConnectionType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NO_NETWORK;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : NOT_WIFI;
    }
}
