/*
 * Mutable data holder for one report event: its type, its name and a map of named parameter
 * values.
 */
package com.meituan.android.clipboard.reporter;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

public class ReportEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String eventType;
    public String eventName;
    public Map<String, Object> params;
}
