/*
 * Tencent-specific view contract extending NaviViewApi, giving non-null access to its navigator,
 * its settings object and the underlying CarNaviView.
 */
package com.meituan.qcs.android.navi.tencent;

import android.support.annotation.NonNull;

import com.meituan.qcs.android.navi.base.NaviViewApi;
import com.tencent.map.navi.car.CarNaviView;

/**
 * 腾讯导航界面功能声明
 */
public interface TencentNaviView extends NaviViewApi {

    @NonNull
    ITencentNavigator getTencentNavigator();

    @NonNull
    TencentNaviViewSetting getTencentNaviViewSetting();

    @NonNull
    CarNaviView getCarNaviView();
}
