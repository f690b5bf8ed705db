/*
 * Receives connectivity-change broadcasts and relays them to the shared NetStateManager. An
 * available active network is classified with parseNetType and announced as a type change; a
 * missing or unavailable network is announced as a disconnect.
 */
package com.meituan.qcs.r.android.module.net.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 广播接收器. 接收系统广播CONNECTIVITY_CHANGE，从而获取当前的网络状态变化，即在网络状态变化的时候可以在这个地方做初步处理.
 */
public class QcsNetWorkBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered here is ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();

            if (info != null && info.isAvailable()) {
                NetType netType = NetStateManager.parseNetType(info.getType(), info.getSubtype());
                NetStateManager.getInstance().notifyNetTypeChanged(netType);
            } else {
                NetStateManager.getInstance().notifyDisconnected();
            }
        }
    }
}
