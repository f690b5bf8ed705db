/*
 * Reports a named event with its attribute map, either as a normal event or as a failure.
 */
package com.meituan.qcs.commonpush.interfaces;

import java.util.Map;

public interface EventTracker {

    void trackEvent(String event, Map<String, Object> event_map);

    void trackEventFailure(String event, Map<String, Object> event_map);
}
