/*
 * Declares the calls an analytics backend must accept: the start and end of a page for each
 * Activity, plain events, events with string attributes, and events tied to an object with string
 * or object-valued attributes.
 */
package com.meituan.banma.base.common.analytics;

import android.app.Activity;

import java.util.Map;

/** The app's statistics system, to which AnalyticsFacade hands each page and event. */
public interface AnalyticsDelegate {
    void onPageStart(Activity activity);

    void onPageEnd(Activity activity);

    void onEvent(String eventId);

    void onEventWithParams(String eventId, Map<String, String> attributes);

    void onObjectEvent(Object obj, String eventId, Map<String, String> attributes);

    void onCustomEvent(Object obj, String eventId, String labelKey, Map<String, Object> attributes);

    void onCustomEventAlt(Object obj, String eventId, String labelKey, Map<String, Object> attributes);
}
