/*
 * Names the broadcast modes with int codes in a class that can't be subclassed.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

public final class BroadCastMode {
    public static final int MUTE = 1;
    public static final int DETAIL = 2;
    public static final int CONCISE = 3;
    /**
     * UNKNOWN is -1 and the modes start at 1, so 0 matches nothing here.
     */
    public static final int UNKNOWN = -1;
    public static ChangeQuickRedirect changeQuickRedirect;
}
