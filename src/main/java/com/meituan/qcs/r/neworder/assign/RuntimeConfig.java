package com.meituan.qcs.r.neworder.assign;

import android.os.SystemClock;
import android.support.annotation.Nullable;

/**
 * What the assign page holds while it is up: the page itself, the access key of the order being
 * assigned and when the page was first shown. The page registers in onActivityCreated and lets go
 * in onDestroy.
 */
public final class RuntimeConfig {

    private static final RuntimeConfig INSTANCE = new RuntimeConfig();

    @Nullable
    private AssignOrderFragment page;
    @Nullable
    private String accessKey;
    private long startedAt;

    private RuntimeConfig() {
    }

    public static RuntimeConfig getInstance() {
        return INSTANCE;
    }

    public void addCallback(AssignOrderFragment page) {
        this.page = page;
    }

    public void setAccessKey(@Nullable String accessKey) {
        this.accessKey = accessKey;
    }

    /** Notes when the registered page was first shown; a later start of it keeps the first time. */
    public void onViewStarted(AssignOrderFragment page) {
        if (page == this.page && startedAt == 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    public void release() {
        page = null;
        accessKey = null;
        startedAt = 0;
    }
}
