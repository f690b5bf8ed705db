/*
 * A plain mutable record of a labeled time span from startTime to endTime.
 */
package com.sankuai.meituan.model;

import com.meituan.robust.ChangeQuickRedirect;

public class TimeSlot {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long endTime;
    public String label;
    public long startTime;
}
