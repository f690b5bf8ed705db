/*
 * Builds the Tencent-backed navigation view for NaviViewFactory. getNaviView passes privacy
 * consent from the GuideState to both the map and navigation SDKs, and returns null when consent
 * is not given. Otherwise it converts the state's RouteStyle into map options with traffic colours
 * via meituan2mapTrafficStyle, sets them statically on TencentNaviViewImpl, and then constructs
 * that view. getType reports the SDK as TENCENT.
 */
package com.meituan.qcs.android.navi.tencent;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.meituan.qcs.android.navi.base.NaviViewApi;
import com.meituan.qcs.android.navi.base.NaviViewFactory;
import com.meituan.qcs.android.navi.base.entry.GuideState;
import com.meituan.qcs.android.navi.base.entry.RouteStyle;
import com.meituan.qcs.android.navi.base.enums.NaviSDKType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.map.navi.TencentNavi;
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer;
import com.tencent.tencentmap.mapsdk.maps.TencentMapOptions;
import com.tencent.tencentmap.mapsdk.maps.model.TrafficStyle;

/**
 * 腾讯导航SDK工厂类
 */
@Keep
public final class TencentNaviFactory implements NaviViewFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    @Override
    public NaviViewApi getNaviView(Context context, AttributeSet attributeSet, int i,
                                   GuideState guideState) {
        Object[] os = {context, attributeSet, new Integer(i), guideState};
        ChangeQuickRedirect changeQuickRedirect = TencentNaviFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "7409ed017144787fb1d9a6b6b81e4b2f",
                4611686018427387904L)) {
            return (NaviViewApi) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "7409ed017144787fb1d9a6b6b81e4b2f");
        }
        // A missing state is replaced with a default GuideState, so nothing below sees null, and
        // consent then rests on that default's isActive value.
        if (guideState == null) {
            guideState = new GuideState();
        }
        // Consent must reach both the map SDK and the navi SDK before any TencentNaviViewImpl is
        // built.
        boolean agree = guideState.isActive();
        // Both flags are set on every call, including to false, so a later call can withdraw
        // consent that an earlier call granted.
        TencentMapInitializer.setAgreePrivacy(agree);
        TencentNavi.setUserAgreePrivacy(agree);
        // Without consent no view is constructed, and the caller gets null.
        if (!agree) {
            return null;
        }
        // Traffic styling is applied only when a RouteStyle exists; otherwise no options are set
        // on this call.
        if (guideState.getGuideInfo() != null) {
            TencentMapOptions options = meituan2mapTrafficStyle(guideState);
            // The state is non-null on this path, so meituan2mapTrafficStyle does not return null
            // here.
            if (options != null) {
                // The options are set on the class before the constructor below runs, so they are
                // already in place when the view is created.
                TencentNaviViewImpl.setTencentMapOptions(options);
            }
        }
        // The layout arguments are passed through unchanged.
        TencentNaviViewImpl mapView = new TencentNaviViewImpl(context, attributeSet, i);
        return mapView;
    }

    @NonNull
    @Override
    public NaviSDKType getType() {
        return NaviSDKType.TENCENT;
    }

    private com.tencent.tencentmap.mapsdk.maps.TencentMapOptions meituan2mapTrafficStyle(
        GuideState state) {
        Object[] os = {state};
        ChangeQuickRedirect changeQuickRedirect = TencentNaviFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "5b192adb85ebe8c836834ec05aab3052",
                4611686018427387904L)) {
            return (com.tencent.tencentmap.mapsdk.maps.TencentMapOptions) PatchProxy.accessDispatch(os, this,
                    changeQuickRedirect, false, "5b192adb85ebe8c836834ec05aab3052");
        }
        // Only a null state yields null. A null getGuideInfo is not checked here, so callers must
        // rule it out first, as getNaviView does.
        if (state == null) {
            return null;
        }
        RouteStyle meituanStyle = state.getGuideInfo();
        com.tencent.tencentmap.mapsdk.maps.TencentMapOptions mapOptions =
            new com.tencent.tencentmap.mapsdk.maps.TencentMapOptions();

        // Each of the four traffic levels gets a fill colour and a stroke colour, each copied from
        // the RouteStyle getter written beside it; smooth traffic takes the plain route colour.
        com.tencent.tencentmap.mapsdk.maps.model.TrafficStyle tencentTrafficStyle =
            new com.tencent.tencentmap.mapsdk.maps.model.TrafficStyle();
        //拥堵
        tencentTrafficStyle.setCongestedColor(meituanStyle.getCongestedColor());
        tencentTrafficStyle.setCongestedStrokeColor(meituanStyle.getArrowOffset());

        //严重拥堵
        tencentTrafficStyle.setSeriousCongestedColor(meituanStyle.getBlockedColor());
        tencentTrafficStyle.setSeriousCongestedStrokeColor(meituanStyle.getArrowWidth());

        //缓行
        tencentTrafficStyle.setSlowColor(meituanStyle.getSlowColor());
        tencentTrafficStyle.setSlowStrokeColor(meituanStyle.getLineEndOffset());

        //畅通
        tencentTrafficStyle.setSmoothColor(meituanStyle.getRouteColor());
        tencentTrafficStyle.setSmoothStrokeColor(meituanStyle.getLineStartOffset());

        // Both widths also come from RouteStyle and end up in the one TrafficStyle attached to the
        // new options.
        tencentTrafficStyle.setStrokeWidth(meituanStyle.getArrowHeight());
        tencentTrafficStyle.setWidth(meituanStyle.getLineWidth());

        mapOptions.setTrafficStyle(tencentTrafficStyle);
        return mapOptions;
    }
}
