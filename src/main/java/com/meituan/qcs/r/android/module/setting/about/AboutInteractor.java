/*
 * Loads the about-screen configuration from the network by creating the ISettingApi client from
 * the shared NetworkApi and requesting it for the signed-in driver's city, returning the request
 * as an Observable.
 */
package com.meituan.qcs.r.android.module.setting.about;

import com.meituan.qcs.r.android.module.setting.api.ISettingApi;
import com.meituan.qcs.r.android.module.setting.model.AboutConfig;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.api.NetworkApi;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public class AboutInteractor implements AboutContract.AboutConfigSource {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "AboutInteractor";

    @Override
    public Observable<AboutConfig> loadAboutConfig() {
        // A registered patch takes over the whole call, and its Observable is returned instead.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "96a99e8723cc65c124a2af9b904ce764", 4611686018427387904L)) {
            return (Observable<AboutConfig>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "96a99e8723cc65c124a2af9b904ce764");
        }
        NetworkApi networkApi = NetworkServiceSingleton.getInstance();
        // The driver's city is read on every call, so the request uses the current profile rather than
        // one captured at construction.
        int cityId = UserManagerImpl.getInstance().getUserProfile().getDriverCityId();
        // No scheduler for delivery is set here; the presenter moves results to the main thread.
        return networkApi.create(ISettingApi.class).getAboutConfig(cityId);
    }
}
