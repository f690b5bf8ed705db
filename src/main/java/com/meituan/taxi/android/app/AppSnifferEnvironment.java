/*
 * Answers the sniffer's questions about the current user, the build number and the city by reading
 * the login service, the channel info and the location manager's cached city. The user and city
 * lookups first ask PatchProxy whether the method is redirected. If it is, they return the
 * dispatched result without running the body.
 */
package com.meituan.taxi.android.app;

import android.support.annotation.NonNull;

import com.meituan.android.common.channel.ChannelReader;
import com.meituan.android.common.sniffer.SnifferEnvironment;
import com.meituan.qcs.android.location.interceptor.city.CityInfo;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginManagerService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Gives the sniffer its user and city ids.
 */
public final class AppSnifferEnvironment implements SnifferEnvironment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used only by getBuildNumber, as the context for the channel read.
     */
    public final MApplication application;

    public AppSnifferEnvironment(MApplication application) {
        this.application = application;
    }

    @Override
    @NonNull
    public final String getUserId() {
        // With a redirect for this method, the dispatched result is returned and the lookup below
        // is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee80a9d587a1081a7212c4cf1e3fa981", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ee80a9d587a1081a7212c4cf1e3fa981", new Class[0], String.class);
        }
        // Returns "" and logs a warning when the login service is not registered.
        ILoginManagerService loginManagerService = ServiceLocator.getDefaultService(ILoginManagerService.class);
        if (loginManagerService != null) {
            // The id comes from whatever user the login service holds at the time of the call, so
            // it is read fresh each time and not kept here.
            return loginManagerService.getUser().getUserId();
        }
        Logger.warn("", "initSniffer,userDataService is null");
        return "";
    }

    @Override
    public final String getBuildNumber() {
        // Reads the "buildNum" extra from the application's channel info; this method has no
        // redirect check.
        return ChannelReader.getExtra(this.application, "buildNum");
    }

    @Override
    public final String getCityId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "546cd421419515757208770fe6cb715f", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "546cd421419515757208770fe6cb715f", new Class[0], String.class);
        }
        // Reads only the cached city info and returns "" when there is none. AppConfigProvider
        // returns "0" in the same case, so the two may disagree.
        CityInfo cityInfo = LocationManager.getInstance().getCity();
        if (cityInfo == null) {
            return "";
        }
        return cityInfo.getCityId();
    }
}
