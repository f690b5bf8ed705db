package com.meituan.qcs.android.navi.base.enums;

/**
 * Why the followed route changed. The order is the code sent to Flutter
 * (NaviConvertUtils.routeChangedReasonToInt: the first five give 1 to 5, the rest 0).
 */
public enum RouteChangedReason {
    ByClicked, ByApi, Faster, DrivingIn, RoadClosed, LimitChanged, Unknown
}
