package com.meituan.sankuai.navisdk_ui.guide.loading;

/** Told when a route calculation starts loading, ends, or fails; the type is the calculation's reason. */
public interface ILoadingChangeListener {
    void onLoading(int naviRouteCalculateType);

    void onLoadingDone(int naviRouteCalculateType);

    void onLoadingError(String msg, int naviRouteCalculateType);
}
