package com.meituan.qcs.android.navi.base.enums;

/**
 * The navigation engine behind a navigation view.
 */
public enum NaviSDKType {
    MEITUAN, TENCENT
}
