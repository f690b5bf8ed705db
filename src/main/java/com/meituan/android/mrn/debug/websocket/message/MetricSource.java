package com.meituan.android.mrn.debug.websocket.message;

/**
 * One metric that the debugger samples: its current value as text.
 */
public interface MetricSource {

    String value();
}
