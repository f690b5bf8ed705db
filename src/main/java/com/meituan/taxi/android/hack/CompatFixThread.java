package com.meituan.taxi.android.hack;

import com.meituan.qcs.r.module.config.ConfigProvider;
import com.meituan.taxi.android.app.MApplication;

/**
 * Applies the main-thread handler fix for the config known at start, off the main thread, once a
 * process (MApplication starts it when {@link #started} is still false).
 */
public final class CompatFixThread extends Thread {
    public static volatile boolean started;

    public CompatFixThread() {
        super("CompatFixThread");
    }

    @Override
    public void run() {
        MApplication.enableFixHook(ConfigProvider.getInstance().getConfig().operator);
    }
}
