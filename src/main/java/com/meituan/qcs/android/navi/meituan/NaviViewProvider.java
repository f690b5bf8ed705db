package com.meituan.qcs.android.navi.meituan;

import android.support.annotation.NonNull;

import com.meituan.qcs.android.navi.base.NaviViewApi;
import com.meituan.sankuai.navisdk.api.inside.interfaces.INavigator;
import com.meituan.sankuai.navisdk_ui.NaviView;

/**
 * 自定义接口，提供MT SDK的NaviView和Navigator对象
 */
public interface NaviViewProvider extends NaviViewApi {

    /**
     * 获取MT的导航器
     *
     * @return 导航器
     */
    @NonNull
    INavigator getSdkNavigator();

    /**
     * 获取MT的地图View
     *
     * @return 地图View
     */
    @NonNull
    NaviView getNaviView();
}
