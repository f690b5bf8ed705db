/*
 * Route calculation preferences numbered 0 to 2: fastest, shortest, toll-free.
 */
package com.meituan.qcs.android.navi.base.consistant;

public final class TypeConstants {

    /**
     * 算路时的三种算路类型
     */
    public static final int TYPE_FAST = 0;
    public static final int TYPE_SHORT = 1;
    public static final int TYPE_TOLL_FREE = 2;
}
