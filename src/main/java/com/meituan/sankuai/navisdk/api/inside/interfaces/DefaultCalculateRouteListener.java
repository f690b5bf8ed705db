/*
 * No-op adapter for ICalculateRouteListener: every route-calculation callback has an empty body,
 * so a subclass overrides only the start, error or success events it needs.
 */
package com.meituan.sankuai.navisdk.api.inside.interfaces;

import com.meituan.sankuai.navisdk.api.inside.model.NaviError;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class DefaultCalculateRouteListener implements ICalculateRouteListener {


    /**
     * Overrides the two-argument start callback; the deprecated one-argument form keeps the
     * interface's empty default.
     */
    @Override
    public void onCalculateRouteStart(int naviType, int planId) {

    }

    @Override
    public void onCalculateRouteError(NaviError error, int naviType, int planId) {

    }

    @Override
    public void onCalculateRouteSuccess(@Nullable List<NaviPath> paths, int naviType, int planId) {

    }

}
