package com.meituan.qcs.r.neworder.grab;

import android.os.SystemClock;
import android.support.annotation.Nullable;

/**
 * What the grab page holds while it is up: the page, when it was started and resumed, whether
 * the driver tapped grab, the order won and how long the last grab screen stayed open.
 */
public final class RuntimeConfig {

    private static final RuntimeConfig INSTANCE = new RuntimeConfig();

    @Nullable
    private GrabOrderFragment page;
    private long startedAt;
    private long resumedAt;
    private boolean paused;
    private long acceptClickedAt;
    @Nullable
    private String acceptedOrderId;
    private long lastDuration;

    private RuntimeConfig() {
    }

    public static RuntimeConfig getInstance() {
        return INSTANCE;
    }

    public void bind(GrabOrderFragment page) {
        this.page = page;
        startedAt = 0;
        resumedAt = 0;
        paused = false;
        acceptClickedAt = 0;
        acceptedOrderId = null;
    }

    public void unbind() {
        page = null;
    }

    /** The first start of the bound page is kept. */
    public void onStart() {
        if (page != null && startedAt == 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    public void onResume() {
        resumedAt = SystemClock.elapsedRealtime();
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    public void markAcceptClicked() {
        acceptClickedAt = SystemClock.elapsedRealtime();
    }

    public void markOrderAccepted(String orderId) {
        acceptedOrderId = orderId;
    }

    public void recordDuration(long duration) {
        lastDuration = duration;
    }
}
