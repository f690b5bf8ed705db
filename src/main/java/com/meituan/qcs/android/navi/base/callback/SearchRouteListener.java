package com.meituan.qcs.android.navi.base.callback;

import com.meituan.qcs.android.navi.base.entry.NaviError;

/**
 * Told when a route search starts, completes, or fails with its error.
 */
public interface SearchRouteListener {
    void onBeginToSearchRoute();

    void onSearchRouteComplete();

    void onSearchRouteError(NaviError error);
}
