package com.sankuai.xm.monitor.report;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM SDK's tracking reporter: events wait in a buffer until a flush hands them
 * on (here: to nobody; the tracking service is not to be had).
 */
public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();

    private final List<String> buffer = new ArrayList<>();
    private int flushed;

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public synchronized void report(String event) {
        buffer.add(event);
    }

    /** Sends the buffered events and empties the buffer. */
    public synchronized void flush() {
        flushed += buffer.size();
        buffer.clear();
    }

    public synchronized int getFlushedCount() {
        return flushed;
    }
}
