package com.meituan.metrics.speedmeter;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the maker's Metrics page speed meter (kept under its shrunk name {@code c_2}): a(page)
 * starts timing a page, f(step) notes a step's time since the start, c() ends the measurement. No
 * metrics server here: the steps stay in memory.
 */
public final class c_2 {
    private final String page;
    private final long startTime;
    private final Map<String, Long> steps = new LinkedHashMap<>();
    private boolean finished;

    private c_2(String page) {
        this.page = page;
        this.startTime = SystemClock.elapsedRealtime();
    }

    public static c_2 a(Object page) {
        return new c_2(page.getClass().getName());
    }

    public synchronized c_2 f(String step) {
        if (!finished) {
            steps.put(step, SystemClock.elapsedRealtime() - startTime);
        }
        return this;
    }

    public synchronized void c() {
        finished = true;
    }
}
