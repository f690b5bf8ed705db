package com.meituan.qcs.android.navi.base;

import android.support.annotation.Nullable;

import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.entry.NaviMapLocation;
import com.meituan.qcs.android.navi.base.gpsprovider.EntryProvider;

/**
 * Adds lifecycle control to NaviController: binding and detaching a NaviViewApi, checking
 * initialisation, and destroy. Both startNavigation variants report success as a boolean.
 * setSceneConfig here takes a nullable EntryProvider and overloads the NaviController versions.
 */
public interface NaviAdvancedController extends NaviController {

    /**
     * 设置NaviView
     *
     * @param naviView NaviView
     */
    void setNaviView(NaviViewApi naviView);

    /**
     * 终止导航过程，释放资源
     */
    void destroy();

    /**
     * 是否已初始化
     *
     * @return true已初始化，false未初始化
     */
    boolean isInitialized();

    /**
     * 解绑NaviView
     *
     * @param naviView NaviView
     */
    void detachNaviView(NaviViewApi naviView);

    /**
     * 设置sceneConfig接口
     *
     * @param config EntryProvider
     */
    void setSceneConfig(@Nullable EntryProvider config);

    /**
     * 设置平台
     *
     * @param platform {@link NaviView.Platform}
     */
    void setPlatform(NaviView.Platform platform);

    /**
     * 获取平台
     *
     * @return {@link NaviView.Platform}
     */
    NaviView.Platform getPlatform();

    /**
     * 开始导航
     */
    boolean startNavigationWithParams(NaviMapLocation startLocation, int naviModel, String jsonData);

    /**
     * 开始导航
     */
    boolean startNavigationWithCode(String content, int nCode, String searchSub);

    /**
     * 设置自动情景切换
     *
     * @param field enable
     */
    void setAutoScene(boolean field);

    void setLightMode(boolean lightMode);
}
