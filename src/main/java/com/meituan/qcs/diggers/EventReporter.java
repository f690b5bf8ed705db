package com.meituan.qcs.diggers;

/**
 * Takes the events that the app process produces.
 */
interface EventReporter {
    void report(Event event, boolean important);
}
