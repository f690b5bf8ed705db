/*
 * Mutable record of session-level analytics data; startTime and endTime default to -1 instead of
 * 0.
 */
package com.meituan.android.base.analyse;

import android.location.Location;

import com.meituan.robust.ChangeQuickRedirect;

public class AnalyseInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String channel;
    public int source;
    public String url;
    /**这个存读取出来的*/
    public String sessionId;
    public Location location;
    public long startTime = -1L;
    public long endTime = -1L;
}
