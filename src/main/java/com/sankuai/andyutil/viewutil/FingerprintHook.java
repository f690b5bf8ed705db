package com.sankuai.andyutil.viewutil;

/**
 * How SettingViewBuilder's hooked toggle buttons are built: compact or not, and whether the
 * listener hears the initial state.
 */
public interface FingerprintHook {
    boolean isCompact();

    boolean shouldNotifyInitially();
}
