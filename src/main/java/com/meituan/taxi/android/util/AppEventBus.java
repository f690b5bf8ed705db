package com.meituan.taxi.android.util;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's one event bus. Services post from location and worker threads, so any thread may post.
 */
public final class AppEventBus {
    private static final Bus BUS = new Bus(ThreadEnforcer.ANY, "taxi");

    private AppEventBus() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
