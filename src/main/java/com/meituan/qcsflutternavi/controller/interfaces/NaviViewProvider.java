package com.meituan.qcsflutternavi.controller.interfaces;

import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.NaviController;

/**
 * 定义获取地图及Navigator操作对应的两个API接口
 */
public interface NaviViewProvider {
    /**
     * 获取对应的NaviView
     *
     * @return NaviView
     */
    NaviView getNaviView();

    /**
     * 获取对应的Navigator
     *
     * @return 导航操作对象 {@link NaviController}
     */
    NaviController getNavigator();
}
