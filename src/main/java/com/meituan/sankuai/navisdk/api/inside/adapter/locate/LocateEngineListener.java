/*
 * Abstract location callback holding a callback frequency fixed at construction; subclasses
 * implement onLocation to receive LocationInfo updates, and getFreq exposes that frequency.
 */
package com.meituan.sankuai.navisdk.api.inside.adapter.locate;

import com.meituan.sankuai.map.navi.naviengine.model.LocationInfo;

/**
 * 定位监听
 */
@Deprecated
public abstract class LocateEngineListener {

    private int mFreq;

    public LocateEngineListener(int freq) {
        mFreq = freq;
    }

    public int getFreq() {
        return mFreq;
    }

    // 定位回调
    public abstract void onLocation(LocationInfo locationInfo);
}
