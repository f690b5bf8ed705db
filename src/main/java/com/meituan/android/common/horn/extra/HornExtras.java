/*
 * Defines three integer priority levels, ordered low to high as 1, 2 and 3.
 */
package com.meituan.android.common.horn.extra;

import com.meituan.robust.ChangeQuickRedirect;

public class HornExtras {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int PRIORITY_LOW = 1;
    public static final int PRIORITY_MEDIUM = 2;
    public static final int PRIORITY_HIGH = 3;

}
