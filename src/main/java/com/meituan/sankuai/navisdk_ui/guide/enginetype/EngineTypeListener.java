package com.meituan.sankuai.navisdk_ui.guide.enginetype;

import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;

/** Told by {@link EngineTypeHelper} when the route mode changes: first the new mode, then the old. */
public interface EngineTypeListener {
    void run(boolean isInit, NaviRouteMode newMode, NaviRouteMode oldMode);
}
