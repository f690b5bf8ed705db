/*
 * Marks direction kinds with the int codes -1, 1, 2 and 6.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

public class DirectionType {
    public static final int UNKNOWN= -1;
    public static final int ENTRANCE = 1;     //入口
    public static final int EXIT = 2;         //出口
    /**
     * DIRECTION jumps to 6, so 3 to 5 match no constant here.
     */
    public static final int DIRECTION  = 6 ;      //方向
    public static ChangeQuickRedirect changeQuickRedirect;
}
