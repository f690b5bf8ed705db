package com.meituan.qcs.android.navi.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.meituan.qcs.android.navi.base.entry.GuideState;
import com.meituan.qcs.android.navi.base.enums.NaviSDKType;

/**
 * Creates the NaviViewApi for one NaviSDKType; getNaviView must never return null.
 */
public interface NaviViewFactory {
    /**
     * 创建
     *
     * @param context      上下文
     * @param attributeSet xml中自定义属性集
     * @param defStyle     Theme中的style
     * @param guideState   引导状态
     * @return NaviView
     */
    @NonNull
    NaviViewApi getNaviView(Context context, AttributeSet attributeSet, int defStyle, GuideState guideState);


    /**
     * Names the SDK this factory builds views for; never null.
     */
    @NonNull
    NaviSDKType getType();
}
