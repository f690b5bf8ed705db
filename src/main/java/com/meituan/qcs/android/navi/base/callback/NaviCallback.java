package com.meituan.qcs.android.navi.base.callback;

import com.meituan.qcs.android.navi.base.entry.NaviError;

/**
 * Told how a route search or a navigation start goes: the search starts, guidance starts on the
 * chosen route, or it fails with an error.
 */
public interface NaviCallback {

    void onCalculateStart();

    void onStartNavigation();

    void onError(NaviError error);
}
