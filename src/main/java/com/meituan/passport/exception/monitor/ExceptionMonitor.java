package com.meituan.passport.exception.monitor;

import com.meituan.passport.exception.ApiException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the passport's error answers for the monitor: each request's monitor records the errors
 * of its kind (the number it is made with), and all are counted in the shared one.
 */
public class ExceptionMonitor {
    private static final ExceptionMonitor INSTANCE = new ExceptionMonitor(0);

    private final int type;
    private final List<ApiException> recorded = Collections.synchronizedList(new ArrayList<>());

    private ExceptionMonitor(int type) {
        this.type = type;
    }

    public static ExceptionMonitor create(int type) {
        return new ExceptionMonitor(type);
    }

    public static ExceptionMonitor getInstance() {
        return INSTANCE;
    }

    public int getType() {
        return type;
    }

    public void record(ApiException exception) {
        if (exception == null) {
            return;
        }
        recorded.add(exception);
        if (this != INSTANCE) {
            INSTANCE.record(exception);
        }
    }

    public List<ApiException> getRecorded() {
        synchronized (recorded) {
            return new ArrayList<>(recorded);
        }
    }
}
