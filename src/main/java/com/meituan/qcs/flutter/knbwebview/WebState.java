package com.meituan.qcs.flutter.knbwebview;

/**
 * 内嵌 knb 页面的生命周期状态
 */
public enum WebState {
    INIT,
    ONSHOW,
    ONHIDE,
    ONDESTROY
}
