/*
 * Mutable holder for the optional params of NaviController.calculateRouteWithParams: an enabled
 * flag, start and end POI names, must-pass fixes, via points and a free-form extras map. All
 * fields are public and each accessor reads or writes its field directly, so field access and
 * accessors share one state.
 */
package com.meituan.qcs.android.navi.base;

import com.meituan.qcs.android.navi.base.entry.LocationFix;
import com.meituan.qcs.android.navi.base.entry.PoiLatLng;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;
import java.util.Map;

/**
 * 路线计算参数
 */
public class NaviRouteParams {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * 是否启用
     */
    public boolean enabled;

    /**
     * 起始POI名称
     */
    public String startPoiName;

    /**
     * 终点POI名称
     */
    public String endPoiName;

    /**
     * 必经点
     */
    public List<LocationFix> passPoints;

    /**
     * 途经点
     */
    public List<PoiLatLng> viaPoints;

    /**
     * Free-form key/value options; stays null until set, as nothing initializes it.
     */
    public Map<String, Object> extras;

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public List<PoiLatLng> getViaPoints() {
        return viaPoints;
    }

    /**
     * Keeps the caller's list reference, not a copy, so later changes to that list show through
     * these params.
     */
    public void setViaPoints(List<PoiLatLng> viaPoints) {
        this.viaPoints = viaPoints;
    }

    /**
     * 是否启用
     */
    public boolean isEnabled() {
        // False unless set, since the field has no initializer.
        return enabled;
    }

    /**
     * 设置是否启用
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 起始POI名称
     */
    public String getStartPoiName() {
        return startPoiName;
    }

    /**
     * 起始POI名称
     */
    public void setStartPoiName(String startPoiName) {
        this.startPoiName = startPoiName;
    }

    /**
     * 终点POI名称
     */
    public String getEndPoiName() {
        return endPoiName;
    }

    /**
     * 终点POI名称
     */
    public void setEndPoiName(String endPoiName) {
        this.endPoiName = endPoiName;
    }

    /**
     * 必经点
     */
    public List<LocationFix> getPassPoints() {
        return passPoints;
    }

    /**
     * 必经点
     */
    public void setPassPoints(List<LocationFix> passPoints) {
        this.passPoints = passPoints;
    }
}
