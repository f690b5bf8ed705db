package com.meituan.qcs.r.module.toolkit.statics;

import android.os.SystemClock;

import com.meituan.qcs.logger.Logger;

/**
 * Times one stage of a screen: the time it was active (started and not paused), reported to the
 * log when it stops.
 */
public class StatisticsTask {

    private final String name;
    private Object target;
    private boolean started;
    private long resumedAt = -1;
    private long activeMillis;

    public StatisticsTask(String name) {
        this.name = name;
    }

    /** The object whose stage this task times; named in the report. */
    public void bind(Object target) {
        this.target = target;
    }

    /** Starts the task paused: resume counts the time. */
    public void start() {
        started = true;
        activeMillis = 0;
        resumedAt = -1;
    }

    public void resume() {
        if (started && resumedAt < 0) {
            resumedAt = SystemClock.elapsedRealtime();
        }
    }

    public void pause() {
        if (resumedAt >= 0) {
            activeMillis += SystemClock.elapsedRealtime() - resumedAt;
            resumedAt = -1;
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        pause();
        started = false;
        Logger.info("statistics", report());
    }

    /** The active time so far, in milliseconds. */
    public long getActiveMillis() {
        return resumedAt < 0 ? activeMillis : activeMillis + SystemClock.elapsedRealtime() - resumedAt;
    }

    protected String report() {
        return name + " active=" + getActiveMillis() + "ms"
                + (target == null ? "" : " stage=" + target.getClass().getSimpleName());
    }
}
