/*
 * Watches connectivity broadcasts and turns each one into a network connect or disconnect event,
 * which it reports through KeyNodeReporter before calling the XVoiceRecordManager listener. A
 * receiver comes either from register, which builds one shared static instance with the given
 * listener and registers it on the context, or from the no-argument constructor, which looks up
 * the manager on its first broadcast. A missing active network counts as disconnected.
 */
package com.meituan.crtmp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.rtmp.base.XVoiceLog;
import com.meituan.rtmp.base.report.KeyNodeReporter;
import com.meituan.rtmp.base.util.AppContext;

/**
 * A simple BroadcastReceiver for handling connectivity change events.
 */
public class NetStateReceiver extends BroadcastReceiver {

    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    public static NetStateReceiver instance;

    private XVoiceRecordManager listener;

    public static void register(@NonNull Context context, @NonNull XVoiceRecordManager listener) {
        // Only the first call creates and registers a receiver; later calls, even with a different
        // listener, just log and return.
        if (instance != null) {
            XVoiceLog.debug("receiver has exist");
            return;
        }
        // instance is assigned before registering, so if registerReceiver throws, the exception is
        // printed and later register calls still return early.
        instance = new NetStateReceiver(listener);
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(CONNECTIVITY_CHANGE_ACTION);
            context.registerReceiver(instance, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions from unregisterReceiver, such as for a receiver that was never registered, are
     * printed and swallowed.
     */
    public static void unregister(@NonNull Context context) {
        try {
            if (instance != null) {
                context.unregisterReceiver(instance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public NetStateReceiver(XVoiceRecordManager listener) {
        this.listener = listener;
    }

    /**
     * The receiver declared in the manifest: it tells the voice manager, looked up when the first
     * change after the voice module's start arrives.
     */
    public NetStateReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with no intent or no action are ignored, as are any actions other than the
        // connectivity one.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        if (CONNECTIVITY_CHANGE_ACTION.equals(intent.getAction())) {
            if (listener == null) {
                // The declared receiver: until the voice module is initialised (RtmpInitializer,
                // once a driver signs in) there is no voice stream to tell and its reporters have
                // no context.
                if (AppContext.getContext() == null) {
                    return;
                }
                // The manager that is looked up stays in the field, so later broadcasts skip this
                // lookup.
                listener = XVoiceRecordManager.getInstance();
            }
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info;
            if (connectivityManager != null) {
                info = connectivityManager.getActiveNetworkInfo();
            } else {
                info = null;
            }
            // A null ConnectivityManager and a missing active network both lead to the
            // disconnected branch.
            if (info != null) {
                if (info.isConnected()) {
                    XVoiceLog.debug("[receiver]:network change to connected");
                    onConnected();
                } else {
                    XVoiceLog.debug("[receiver]:network change to disconnected");
                    onDisconnected();
                }
            } else {
                XVoiceLog.debug("[receiver]:network change to disconnected");
                onDisconnected();
            }
        }
    }

    /**
     * The event is reported even when there is no listener to notify; onConnected does the same.
     */
    private void onDisconnected() {
        KeyNodeReporter.reportAppEvent("network", "disconnect");
        if (listener != null) {
            listener.onNetDisconnected();
        }
    }

    private void onConnected() {
        KeyNodeReporter.reportAppEvent("network", "connect");
        if (listener != null) {
            listener.onNetConnected();
        }
    }
}
