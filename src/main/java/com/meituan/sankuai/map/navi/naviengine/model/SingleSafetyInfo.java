/*
 * Holds a single integer safety type, set by the constructor or the setter, with 0 as the default
 * when the no-arg constructor is used.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

// 安全提醒信息
@Keep
public class SingleSafetyInfo {
    // 标签分类
    public int safetyType;

    public SingleSafetyInfo(int safetyType) {
        this.safetyType = safetyType;
    }

    public SingleSafetyInfo() {
    }

    public int getSafetyType() {
        return safetyType;
    }

    public void setSafetyType(int safetyType) {
        this.safetyType = safetyType;
    }
}
