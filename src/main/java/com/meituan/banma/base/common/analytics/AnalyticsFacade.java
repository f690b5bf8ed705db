/*
 * Holds one static delegate and one static map of common parameters, and forwards page and event
 * calls to that delegate. Unless the patch redirect takes the call, each forwarding method does
 * nothing while no delegate is set, so setDelegate must run first or calls are silently dropped.
 * Only reportEvent and reportEventInternal are also skipped when BaseInitializer.isDebuggable()
 * returns true; page, object and custom events still go through in that case. Parameterized events
 * pass through reportEventInternal, which can merge the common parameters into the caller's own
 * map before forwarding.
 */
package com.meituan.banma.base.common.analytics;

import android.app.Activity;

import com.meituan.banma.base.common.BaseInitializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * @desc 统计系统的Facade（门面），将统计调用转发给统计代理
 */
public class AnalyticsFacade {
    /**
     * Every method passes this to PatchProxy.isSupport; when that returns true, the arguments go
     * to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Stays null until setDelegate runs, and each later call replaces it; while it is null, every
     * forwarding branch is a no-op.
     */
    private static AnalyticsDelegate delegate;
    /**
     * The caller's map is stored as given, not copied, so later changes the caller makes to it
     * show up in later merges.
     */
    private static Map<String, String> commonParams;

    public static void pageStart(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, patchRedirect, true, "005e08944d86a2989a0429d3b7c6bbe7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, patchRedirect, true, "005e08944d86a2989a0429d3b7c6bbe7");
            return;
        }
        // A page call made before setDelegate is simply lost, not queued.
        if (delegate != null) {
            delegate.onPageStart(activity);
        }
    }

    public static void pageEnd(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, patchRedirect, true, "aeddf60fc192ae6c3977c9db632130e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, patchRedirect, true, "aeddf60fc192ae6c3977c9db632130e0");
            return;
        }
        if (delegate != null) {
            delegate.onPageEnd(activity);
        }
    }

    /**
     * Passing null turns forwarding off again for all report and page methods.
     */
    public static void setDelegate(AnalyticsDelegate analyticsDelegate) {
        delegate = analyticsDelegate;
    }

    /**
     * A null or empty map means nothing is merged into event attributes.
     */
    public static void setCommonParams(Map<String, String> map) {
        commonParams = map;
    }

    public static void reportEvent(String eventId) {
        if (PatchProxy.isSupport(new Object[]{eventId}, null, patchRedirect, true, "fae3c8d6814a3107b24eca50598407b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{eventId}, null, patchRedirect, true, "fae3c8d6814a3107b24eca50598407b2");
            return;
        }
        // Both conditions must hold, so in a debuggable build the event is dropped even when a
        // delegate is set.
        if (!BaseInitializer.isDebuggable() && delegate != null) {
            delegate.onEvent(eventId);
        }
    }

    public static void reportEventWithParams(String eventId, Map<String, String> attributes) {
        if (PatchProxy.isSupport(new Object[]{eventId, attributes}, null, patchRedirect, true, "a18b4121d93439be35cdf3144ff7950f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{eventId, attributes}, null, patchRedirect, true, "a18b4121d93439be35cdf3144ff7950f");
        } else {
            // Always asks for the merge, so the caller's attributes map gets the common parameters
            // added to it.
            reportEventInternal(true, eventId, attributes);
        }
    }

    /**
     * With needCommon false, attributes reach the delegate exactly as passed, and may be null.
     */
    public static void reportEventInternal(boolean needCommon, String eventId, Map<String, String> attributes) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, in the argument array given
        // to the patch redirect.
        if (PatchProxy.isSupport(new Object[]{new Byte(needCommon ? (byte) 1 : 0), eventId, attributes}, null, patchRedirect, true, "a0d54053491d8b6b16bd4e8b44a3869c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(needCommon ? (byte) 1 : 0), eventId, attributes}, null, patchRedirect, true, "a0d54053491d8b6b16bd4e8b44a3869c");
        } else if (!BaseInitializer.isDebuggable() && delegate != null) {
            if (needCommon) {
                // The merge writes into the caller's map, so attributes must be non-null and
                // mutable whenever common parameters are set.
                mergeCommonParams(attributes);
            }
            delegate.onEventWithParams(eventId, attributes);
        }
    }

    private static void mergeCommonParams(Map<String, String> attributes) {
        if (PatchProxy.isSupport(new Object[]{attributes}, null, patchRedirect, true, "97410eeeaa81267425c7da9d56fba62b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{attributes}, null, patchRedirect, true, "97410eeeaa81267425c7da9d56fba62b");
        } else if (commonParams != null && !commonParams.isEmpty()) {
            attributes.putAll(commonParams);
        }
    }

    /**
     * Not gated on debug builds and never merged with common parameters; the delegate gets the
     * arguments unchanged.
     */
    public static void reportObjectEvent(Object obj, String eventId, Map<String, String> attributes) {
        if (PatchProxy.isSupport(new Object[]{obj, eventId, attributes}, null, patchRedirect, true, "19c3c96614ebb806e971dc3cf27f8cd9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{obj, eventId, attributes}, null, patchRedirect, true, "19c3c96614ebb806e971dc3cf27f8cd9");
        } else if (delegate != null) {
            delegate.onObjectEvent(obj, eventId, attributes);
        }
    }

    public static void reportCustomEvent(Object obj, String eventId, String labelKey, Map<String, Object> attributes) {
        if (PatchProxy.isSupport(new Object[]{obj, eventId, labelKey, attributes}, null, patchRedirect, true, "77f11c78ae420716458c97dbf4b60f42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{obj, eventId, labelKey, attributes}, null, patchRedirect, true, "77f11c78ae420716458c97dbf4b60f42");
        } else if (delegate != null) {
            delegate.onCustomEvent(obj, eventId, labelKey, attributes);
        }
    }

    /**
     * Same checks as reportCustomEvent, but forwards to onCustomEventAlt.
     */
    public static void reportCustomEventAlt(Object obj, String eventId, String labelKey, Map<String, Object> attributes) {
        if (PatchProxy.isSupport(new Object[]{obj, eventId, labelKey, attributes}, null, patchRedirect, true, "ca5584697c64e5bd9320c5a929be2060", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{obj, eventId, labelKey, attributes}, null, patchRedirect, true, "ca5584697c64e5bd9320c5a929be2060");
        } else if (delegate != null) {
            delegate.onCustomEventAlt(obj, eventId, labelKey, attributes);
        }
    }
}
