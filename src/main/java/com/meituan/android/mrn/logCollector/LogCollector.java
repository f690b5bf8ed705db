package com.meituan.android.mrn.logCollector;

/**
 * A source of debug logs: started and stopped with the debug session, active while it collects,
 * and able to upload what it holds.
 */
public interface LogCollector {

    void start();

    void stop();

    void activate();

    void deactivate();

    boolean isActive();

    boolean isCreated();

    void uploadLogs();
}
