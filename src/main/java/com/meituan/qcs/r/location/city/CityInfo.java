/*
 * Wraps a city-check response as the location library's city info, reading id, name and open flag
 * from it and treating a missing response as unknown: null id and name, not open.
 */
package com.meituan.qcs.r.location.city;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CityInfo implements com.meituan.qcs.android.location.interceptor.city.CityInfo{
    public static ChangeQuickRedirect changeQuickRedirect;


    private CityCheckResult info;

    public CityInfo(CityCheckResult info) {
        Object[] args = {info};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e5f805dfae69be605e38f9e5659e762d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e5f805dfae69be605e38f9e5659e762d");
        } else {
            this.info = info;
        }
    }

    @Nullable
    @Override
    public String getCityId() {
        return info != null ? info.cityId : null;
    }

    @Nullable
    @Override
    public String getCityName() {
        return info != null ? info.cityName : null;
    }

    /**
     * False both when the city is closed and when no response was wrapped.
     */
    public boolean isOpen() {
        return info != null && info.isOpen;
    }
}
