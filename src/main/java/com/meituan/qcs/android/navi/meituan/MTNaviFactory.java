/*
 * Factory behind the NaviViewFactory interface: it builds this package's own navigation view and
 * reports which SDK type it serves, so callers can pick this implementation by type.
 */
package com.meituan.qcs.android.navi.meituan;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.meituan.qcs.android.navi.base.NaviViewApi;
import com.meituan.qcs.android.navi.base.NaviViewFactory;
import com.meituan.qcs.android.navi.base.entry.GuideState;
import com.meituan.qcs.android.navi.base.enums.NaviSDKType;

/**
 * SDK工厂类
 */
@Keep
public final class MTNaviFactory implements NaviViewFactory {
    @Override
    @NonNull
    public NaviViewApi getNaviView(
            final Context context,
            final AttributeSet attrs,
            final int defStyleAttr,
            final GuideState mode) {
        // Each call returns a new view; the construction arguments and the guide mode are passed
        // through unchanged.
        return new MeituanNaviView(context, attrs, defStyleAttr, mode);
    }

    @Override
    @NonNull
    public NaviSDKType getType() {
        // Constant tag that callers compare to select this factory.
        return NaviSDKType.MEITUAN;
    }
}
