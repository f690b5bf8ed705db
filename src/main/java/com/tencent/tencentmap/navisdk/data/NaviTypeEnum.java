/*
 * Chooses between car and walking navigation.
 */
package com.tencent.tencentmap.navisdk.data;

public enum NaviTypeEnum {
    NAVI_TYPE_CAR,//驾车
    NAVI_TYPE_WALK//步行
}
