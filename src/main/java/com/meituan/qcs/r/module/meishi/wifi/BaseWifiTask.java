/*
 * Base for the wifi tasks. It holds a cancel flag, the wifi name and a context, and forwards
 * numbered messages, each with an optional payload and delay, to the handler of the
 * MeishiWifiConnector singleton. Subclasses test cancelled between steps, and cancel() only sets
 * that flag.
 */
package com.meituan.qcs.r.module.meishi.wifi;

import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;

public class BaseWifiTask {

    protected static final String PASSWORD = "<wifi-password>";

    private MeishiWifiConnector handler;

    /**
     * Volatile so that a cancel() made on another thread is seen by a step already running.
     */
    protected volatile boolean cancelled;

    protected String wifiName;

    protected Context context;

    public BaseWifiTask(@NonNull Context context) {
        this.cancelled = false;
        this.context = context;
        handler = MeishiWifiConnector.getInstance();
    }

    public void cancel() {
        cancelled = true;
    }

    public void postEmptyMessage(int what) {
        postMessageDelayed(what, null, 0L);
    }

    public void postMessage(int what, Object object) {
        postMessageDelayed(what, object, 0L);
    }

    public void postMessageDelayed(int what, Object object, long delayMills) {
        // While the connector has no handler, messages are dropped silently, with no error.
        if (handler.handler == null) return;
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = object;
        handler.handler.sendMessageDelayed(msg, delayMills);
    }
}
