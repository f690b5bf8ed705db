/*
 * Abstract adapter over the SDK's default navigation listener that also receives parallel-road
 * callbacks; subclasses must handle navigation info and road-condition route refreshes, register
 * and remove app-level INavigationListener objects, and refresh their view on demand.
 */
package com.meituan.qcs.android.navi.meituan;

import com.meituan.qcs.android.navi.base.callback.INavigationListener;
import com.meituan.sankuai.navisdk.api.inside.interfaces.DefaultNavigationListener;
import com.meituan.sankuai.navisdk.api.inside.interfaces.IParallelRoadListener;
import com.meituan.sankuai.navisdk.tbt.model.NaviInfo;

/**
 * 导航事件转发
 */
public abstract class NaviEventListener extends DefaultNavigationListener implements
        IParallelRoadListener {

    @Override
    public abstract void onNaviInfo(NaviInfo info);

    @Override
    public abstract void refreshRouteForRoadConditionUpdate();

    public abstract void addNavigationListener(INavigationListener listener);

    public abstract void removeNavigationListener(INavigationListener listener);

    public abstract void refreshView();

}
