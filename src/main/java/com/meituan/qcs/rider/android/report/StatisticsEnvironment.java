/*
 * Supplies a statistics SDK, through IEnvironment, with app name, channel, sub-channel, last
 * location, device id, user id, login type and city id. Every getter reads live from
 * application-wide singletons or the application context at call time, so nothing is cached in the
 * instance. The getters for mno, ps and push id return null.
 */
package com.meituan.qcs.rider.android.report;

import com.meituan.android.common.channel.ChannelReader;
import com.meituan.android.common.statistics.Interface.IEnvironment;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.qcs.android.location.interceptor.city.CityInfo;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.taxi.android.MApplication;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginService;
import com.meituan.qcs.r.module.toolkit.DeviceUtils;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StatisticsEnvironment implements IEnvironment {

    private static final String TAG = "StatisticsEnvironment";

    /**
     * When this static field holds a patch that supports a given method, that method's opening
     * check hands the call to the patch and returns its result, so the body below it does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getAppName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a3ebdae63d02cb7471b440e3934deb7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a3ebdae63d02cb7471b440e3934deb7");
        }
        // The name is resolved from the application context, not from any activity, so it is the
        // same from any screen.
        return AppUtil.getApplicationName(MApplication.getContext());
    }

    @Override
    public String getCh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6bf9e2f7bfb9547eb19ea87bc802fbba", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6bf9e2f7bfb9547eb19ea87bc802fbba");
        }
        // The channel is read by ChannelReader from the application context; getSubcid uses the
        // same reader for the sub-channel.
        return ChannelReader.getChannel(MApplication.getContext());
    }

    @Override
    public String getLch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae21f1848edf0256e21c155e9e34e27b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae21f1848edf0256e21c155e9e34e27b");
        }
        // The value is always the same as the app name. Going through getAppName means a patch on
        // getAppName changes this value as well.
        return getAppName();
    }

    @Override
    public String getLat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0a7dde210813eb9f1dbeb840c9be851c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0a7dde210813eb9f1dbeb840c9be851c");
        }
        // Double.toString formats the latitude, so 31.2304 is reported as "31.2304".
        return Double.toString(LocationManager.getInstance().getLastLocation().getLatitude());
    }

    @Override
    public String getLng() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "69b53d506a9c46f2285e021e37c97ae4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "69b53d506a9c46f2285e021e37c97ae4");
        }
        // Formatted the same way as getLat, from the same last location.
        return Double.toString(LocationManager.getInstance().getLastLocation().getLongitude());
    }

    @Override
    public String getMno() {
        // No value is supplied for this field, so the SDK receives null; getPs and getPushId do
        // the same.
        return null;
    }

    @Override
    public String getPs() {
        return null;
    }

    @Override
    public String getSubcid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d4a6ffb0a585ce03e7fe1900974117f8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d4a6ffb0a585ce03e7fe1900974117f8");
        }
        return ChannelReader.getSubChannel(MApplication.getContext());
    }

    @Override
    public String getImsi() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8e8c87fb5a2cf32021c4a64a1f8ff818", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8e8c87fb5a2cf32021c4a64a1f8ff818");
        }
        // The value comes from DeviceUtils.getTelephonyDeviceId, so the SDK's imsi field carries
        // that id.
        return DeviceUtils.getTelephonyDeviceId();
    }

    @Override
    public String getPushId() {
        return null;
    }

    @Override
    public String getUid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f5e75f6131a94904f114def23875518e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f5e75f6131a94904f114def23875518e");
        }
        // Reads the user id of the current user held by UserManagerImpl at the moment of the call.
        return UserManagerImpl.getInstance().getUser().getUserId();
    }

    @Override
    public String getLoginType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b172edac9746106b112f9a56ea17c578", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b172edac9746106b112f9a56ea17c578");
        }
        // The login service is looked up on each call. If none is registered, the result is an
        // empty string, unlike getCityId, which gives null when it has no city.
        ILoginService loginService = ServiceLocator.getDefaultService(ILoginService.class);
        if (loginService != null) {
            return loginService.getLoginType();
        }
        return "";
    }

    @Override
    public String getCityId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2befff1fde22818a9aa8d0a89d7df868", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2befff1fde22818a9aa8d0a89d7df868");
        }
        // The city comes from LocationManager's location-based city, not from the user profile; a
        // null CityInfo yields null.
        CityInfo cityInfo = LocationManager.getInstance().getCity();
        if (cityInfo != null) {
            return cityInfo.getCityId();
        }
        return null;
    }
}
