package com.meituan.sankuai.navisdk.api.inside.interfaces;

import com.meituan.sankuai.navisdk.api.inside.model.NaviError;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 功能描述: 算路进度回调
 */
public interface ICalculateRouteListener {


    /**
     * 算路开始回调
     */
    @Deprecated
    default void onCalculateRouteStart(int naviType) {
    }

    /**
     * 算路开始回调
     *
     * @param naviType 算路类型
     * @param planId   算路类型+序号
     */
    default void onCalculateRouteStart(int naviType, int planId) {
    }

    /**
     * 算路失败回调
     */
    void onCalculateRouteError(NaviError error, int naviType, int planId);

    /**
     * 算路成功回调
     */
    void onCalculateRouteSuccess(@Nullable List<NaviPath> paths, int naviType, int planId);
}
