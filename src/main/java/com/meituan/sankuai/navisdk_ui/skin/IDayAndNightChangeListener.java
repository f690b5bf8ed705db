package com.meituan.sankuai.navisdk_ui.skin;

/** Told when the map turns to night or back to day. */
public interface IDayAndNightChangeListener {
    void onDayAndNightChange(boolean isNightMode);
}
