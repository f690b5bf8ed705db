/*
 * Watches the device's connectivity and passes each change on to registered listeners. One
 * process-wide instance from getInstance keeps a copy-on-write listener list. registerReceiver
 * hooks up a broadcast receiver that classifies the active network with parseNetType and calls
 * notifyNetTypeChanged or notifyDisconnected on that same shared instance. Listeners added to a
 * separately constructed manager therefore never hear broadcasts. isNetworkConnected, getNetType
 * and parseNetType can also be queried directly, without registering anything.
 */
package com.meituan.qcs.r.android.module.net.state;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetStateManager {
    //网络状态管理器
    private static volatile NetStateManager instance;
    //状态相应者列表
    private List<NetStateListener> listeners;

    public NetStateManager() {
        listeners = new CopyOnWriteArrayList<NetStateListener>();
    }

    public static NetStateManager getInstance() {
        // Double-checked locking: the unsynchronized first test keeps later calls lock-free, and
        // the second test inside the lock stops two racing threads from each creating an instance.
        if (null == instance) {
            synchronized (NetStateManager.class) {
                if (instance == null) {
                    instance = new NetStateManager();
                }
            }
        }
        return instance;
    }

    /**
     * registerReceiver. 通过广播监听网络状态
     *
     * @param context 上下文
     */
    public void registerReceiver(@NonNull Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each call registers its own receiver instance, and every registered instance forwards
        // each connectivity broadcast to the getInstance() listeners.
        context.registerReceiver(new QcsNetWorkBroadcastReceiver(), filter);
    }


    /**
     * add NetStateListener. 添加网络状态变化监听者
     *
     * @param listener 监听者
     */
    public void addListener(@NonNull NetStateListener listener) {
        // Duplicates are judged by equals, so adding the same listener twice leaves a single entry
        // that is notified once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * removeListener. 移除监听器
     *
     * @param listener 监听者
     */
    public void removeListener(@NonNull NetStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * notify the listeners. 主要发生在网络状态切换的时候，通知各监听者观察者
     *
     * @param newNetType 网络类型
     */

    public void notifyNetTypeChanged(NetType newNetType) {
        // Callbacks run synchronously on the calling thread, in registration order.
        for (NetStateListener listener : listeners) {
            listener.onNetTypeChanged(newNetType);
        }
    }

    public void notifyDisconnected() {
        for (NetStateListener listener : listeners) {
            listener.onDisconnected();
        }
    }

    public static boolean isNetworkConnected(@NonNull Context context) {
        ConnectivityManager connectivityMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityMgr != null) {
            NetworkInfo networkInfo = connectivityMgr.getActiveNetworkInfo();
            // Requires an active network that reports both isConnected and the CONNECTED state; a
            // missing service or no active network gives false.
            return networkInfo != null && networkInfo.isConnected()
                    && networkInfo.getState() == NetworkInfo.State.CONNECTED;
        }
        return false;
    }

    public NetType getNetType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeInfo = null;
            if (connectivityManager != null) {
                activeInfo = connectivityManager.getActiveNetworkInfo();
            }
            NetType netType = NetType.UNKNOW;
            // Checks isAvailable rather than isConnected, so an available network that is not yet
            // connected is still classified; with no active network the result stays UNKNOW.
            if (activeInfo != null && activeInfo.isAvailable()) {
                netType = parseNetType(activeInfo.getType(), activeInfo.getSubtype());
            }
            return netType;
        } catch (Throwable e) {
        }
        // Reached only when the query above throws; the failure is swallowed and reported as
        // UNKNOW.
        return NetType.UNKNOW;
    }

    public static NetType parseNetType(int mainType, int subType) {
        try {
            NetType netType = NetType.UNKNOW;
            // Example: TYPE_MOBILE with NETWORK_TYPE_LTE yields MOBILE_4G, TYPE_WIFI yields WIFI
            // whatever the subtype, and a main type that matches no case keeps the initial UNKNOW.
            switch (mainType) {
                case ConnectivityManager.TYPE_MOBILE:
                    switch (subType) {
                        // 2G网络类型
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            netType = NetType.MOBILE_2G;
                            break;
                        // 3G网络类型
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            netType = NetType.MOBILE_3G;
                            break;
                        // 4G网络类型
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            netType = NetType.MOBILE_4G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_NR:
                            netType = NetType.MOBILE_5G;
                            break;
                        // Any mobile subtype not listed above, including unknown ones, is classed
                        // as MOBILE_2G rather than UNKNOW.
                        default:
                            netType = NetType.MOBILE_2G;
                            break;
                    }
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    netType = NetType.WIFI;
                    break;
                case TelephonyManager.NETWORK_TYPE_NR:
                    netType = NetType.MOBILE_5G;
                    break;
            }
            return netType;
        } catch (Throwable e) {
            return NetType.UNKNOW;
        }
    }
}
