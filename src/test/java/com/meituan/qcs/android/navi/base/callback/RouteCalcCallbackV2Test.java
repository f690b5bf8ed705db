/*
 * Records each search callback of a RouteCalcCallbackV2 as a string and checks how the
 * NaviCallback methods map onto them. Calculate start gives begin, and success passes on the route
 * count. Start navigation and error are each followed by complete.
 */
package com.meituan.qcs.android.navi.base.callback;

import static org.junit.Assert.assertEquals;

import com.meituan.qcs.android.navi.base.entry.NaviError;
import com.meituan.qcs.android.navi.base.entry.NaviRouteInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteCalcCallbackV2Test {

    private final List<String> calls = new ArrayList<>();

    /**
     * Anonymous subclass that overrides only the four search methods, so each NaviCallback call
     * reaches them through RouteCalcCallbackV2's own mapping.
     */
    private final RouteCalcCallbackV2 callback = new RouteCalcCallbackV2() {
        public void onBeginToSearchRoute() { calls.add("begin"); }
        public void onSearchRouteSuccess(List<NaviRouteInfo> routes) { calls.add("success " + routes.size()); }
        public void onSearchRouteComplete() { calls.add("complete"); }
        public void onSearchRouteError(NaviError error) { calls.add("error " + error.code); }
    };

    @Test
    public void navigatorCallsReachTheSearchCallbacksInOrder() {
        NaviCallback asNavigatorSeesIt = callback;
        asNavigatorSeesIt.onCalculateStart();
        callback.onSuccess(Collections.<NaviRouteInfo>emptyList());
        asNavigatorSeesIt.onStartNavigation();
        // Error code 7 is recorded as "error 7" and is followed by a second complete.
        asNavigatorSeesIt.onError(new NaviError(7, "failed"));
        assertEquals("[begin, success 0, complete, error 7, complete]", calls.toString());
    }
}
