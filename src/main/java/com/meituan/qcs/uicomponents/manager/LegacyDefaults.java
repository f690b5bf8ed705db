package com.meituan.qcs.uicomponents.manager;

import android.view.Gravity;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * QCS UI Component 中 Legacy 实现默认配置信息。
 */
public class LegacyDefaults {
    /**
     * These are plain mutable statics: any caller can change them, and the change applies
     * process-wide with no synchronization.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * QcsDialog 的模式。
     */
    @Deprecated
    public static int defaultMode = 1;

    /**
     * QcsDialog 的默认 Gravity。
     */
    public static int defaultGravity = Gravity.CENTER;

    /**
     * 特殊的 Flags，控制 QcsDialog 内部某些历史遗留的行为。
     */
    @Deprecated
    public static int legacyFlags = 0;

    /**
     * 已废弃，调用不产生任何效果。
     *
     * @param flags 一个或者多个特殊 Flags。
     */
    @Deprecated
    public static void setLegacyMode(int flags) {
    }
}
