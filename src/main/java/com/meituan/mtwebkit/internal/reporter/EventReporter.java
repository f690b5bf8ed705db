package com.meituan.mtwebkit.internal.reporter;

import java.util.Map;

/**
 * Takes the web view kernel's events (start-up, update check, preload, ...) with their data.
 */
public interface EventReporter {

    void report(String eventId, Map<String, Object> data);
}
