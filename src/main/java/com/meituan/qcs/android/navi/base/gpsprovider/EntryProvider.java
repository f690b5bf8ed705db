package com.meituan.qcs.android.navi.base.gpsprovider;

import com.meituan.qcs.android.navi.base.entry.NaviMapLocation;

/**
 * Gps数据提供方
 */
public interface EntryProvider {

    /**
     * 获取gps数据
     *
     * @return gps数据
     */
    NaviMapLocation getEntry();
}
