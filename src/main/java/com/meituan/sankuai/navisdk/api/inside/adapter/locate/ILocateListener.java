/*
 * Callback contract that receives each location update as a LocationResult.
 */
package com.meituan.sankuai.navisdk.api.inside.adapter.locate;

import com.meituan.android.common.pos.LocationResult;

/**
 * 位置变化监听
 */
@Deprecated
public interface ILocateListener {
    void onLocation(LocationResult locationResult);
}
