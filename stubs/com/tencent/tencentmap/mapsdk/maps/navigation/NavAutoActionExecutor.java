package com.tencent.tencentmap.mapsdk.maps.navigation;

import com.tencent.tencentmap.mapsdk.maps.model.AnimationListener;

/** Stand-in for the Tencent map SDK's navigation camera mover. */
public interface NavAutoActionExecutor {
    void checkParam(NavAutoAnimParam animParam);

    void executeAction(NavAutoAnimParam targetActionParam, AnimationListener listener);

    NavAutoAnimParam getContextParam();
}
