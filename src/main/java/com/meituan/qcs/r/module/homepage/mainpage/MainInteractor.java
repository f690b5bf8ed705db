/*
 * Supplies the main page's data: homepage component config, driver status at the current location
 * and the provider list come from services created on NetworkServiceSingleton, and
 * saveDriverStatus copies a status into the UserProfile singleton. fetchDriverStatus gets a
 * location from LocationService, moves to the main thread, then requests status for that latitude
 * and longitude. getDriverStatus runs fetchDriverStatus(false) and retries while the server asks
 * to wait and no order is underway. Each fetch only returns an Observable; nothing here
 * subscribes, so the caller starts the work.
 */
package com.meituan.qcs.r.module.homepage.mainpage;

import android.text.TextUtils;

import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.r.bean.user.AccountStatus;
import com.meituan.qcs.r.bean.user.DispatchType;
import com.meituan.qcs.r.bean.user.DriverStatus;
import com.meituan.qcs.r.location.LocationService;
import com.meituan.qcs.r.module.homepage.api.IHomepageActivityService;
import com.meituan.qcs.r.module.homepage.api.IHomepageRiderService;
import com.meituan.qcs.r.module.homepage.model.HomepageConfig;
import com.meituan.qcs.r.module.homepage.model.ProviderList;
import com.meituan.qcs.r.module.network.api.NetworkApi;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.toolkit.RetryFunc;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.driver.user.UserProfile;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class MainInteractor implements MainPageContract.Model {
    public static ChangeQuickRedirect patchRedirect;

    private static final String TAG = "MainInteractor";


    /**
     * Obtained once in the constructor; each request method creates its service interface from it
     * on every call.
     */
    private NetworkApi networkClient;

    public MainInteractor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "078873654cfd835518a277bc27fbd69a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "078873654cfd835518a277bc27fbd69a");
            return;
        }
        this.networkClient = NetworkServiceSingleton.getInstance();
    }

    @Override
    public rx.Observable<HomepageConfig> getComponentConfig(String userRoleStr) {
        Object[] objArr = {userRoleStr};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dc4956400a5790528ad2799ce8851244", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dc4956400a5790528ad2799ce8851244");
        }
        return networkClient.create(IHomepageActivityService.class).getComponentConfig(userRoleStr);
    }

    @Override
    public rx.Observable<DriverStatus> fetchDriverStatus(final boolean active) {
        Object[] objArr = {Byte.valueOf(active ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4a9ed6a301fa443d00f5b6bdbb18c159", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4a9ed6a301fa443d00f5b6bdbb18c159");
        }
        // getLocation's arguments are passed as given. observeOn moves the flatMap below onto the
        // Android main thread, so the status request is created and subscribed there, once for
        // each location emitted.
        return LocationService.getLocation(active, true, 5000L).observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<QcsLocation, rx.Observable<DriverStatus>>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public rx.Observable<DriverStatus> call(QcsLocation qcsLocation) {
                Object[] objArr = {qcsLocation};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "05833b95dc0f1d2af1ace90171b40a8f", 4611686018427387904L)) {
                    return (rx.Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "05833b95dc0f1d2af1ace90171b40a8f");
                }
                return networkClient.create(IHomepageRiderService.class)
                        .getDriverStatus(qcsLocation.getLatitude(), qcsLocation.getLongitude());
            }
        });
    }

    @Override
    public void saveDriverStatus(DriverStatus driverStatus) {
        Object[] objArr = {driverStatus};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "33fd105c87ca4f2e6643e78e3c9a2fc6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "33fd105c87ca4f2e6643e78e3c9a2fc6");
            return;
        }
        UserProfile userProfile = UserManagerImpl.getInstance().getUserProfile();
        userProfile.setDriverId(driverStatus.driverId);
        userProfile.setDispatchType(DispatchType.convertToDispatchType(driverStatus.dispatchType));
        userProfile.setReceiveDistance(driverStatus.receiveDistance);
        userProfile.setAuditStatus(driverStatus.auditStatus);
        userProfile.setBanStatus(driverStatus.newBanStatus);
        userProfile.setRegStatus(driverStatus.regStatus);
        // Derived from the same reg, audit and ban values stored just above, so the account status
        // matches them.
        userProfile.setAccountStatus(AccountStatus.valueOf(driverStatus.regStatus, driverStatus.auditStatus, driverStatus.newBanStatus));
        // Without provider info, the previous provider id and name stay in the profile rather than
        // being cleared.
        if (driverStatus.usingProviderInfo != null) {
            userProfile.setProviderId(driverStatus.usingProviderInfo.providerId);
            userProfile.setProviderName(driverStatus.usingProviderInfo.providerShortName);
        }
        // Only workStatus 0 means on work; any other value, including negatives, marks the driver
        // off work.
        if (driverStatus.workStatus == 0) {
            userProfile.setWorkStatusOn();
        } else {
            userProfile.setWorkStatusOff();
        }
        // Set unconditionally, even when usingProviderInfo was null.
        userProfile.setProviderCount(driverStatus.canSelectProviderSize);
    }

    @Override
    public rx.Observable<DriverStatus> getDriverStatus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0e2ad6a2f640e7d670bc761e4e6154ef", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0e2ad6a2f640e7d670bc761e4e6154ef");
        }
        return fetchDriverStatus(false).flatMap(new Func1<DriverStatus, rx.Observable<DriverStatus>>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public rx.Observable<DriverStatus> call(DriverStatus status) {
                Object[] objArr = {status};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "80b36a70417404c1f3c0d302bbc26071", 4611686018427387904L)) {
                    return (rx.Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "80b36a70417404c1f3c0d302bbc26071");
                }
                // 需要等待重试且没有进行中订单时，抛错触发重试
                if (status.waitRetry != 0 && TextUtils.isEmpty(status.underwayOrderId)) {
                    return rx.Observable.error(new IllegalStateException());
                }
                return rx.Observable.just(status);
            }
        }).retryWhen(new RetryFunc(10, 2000, TimeUnit.MILLISECONDS)).map(new Func1<DriverStatus, DriverStatus>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public DriverStatus call(DriverStatus status) {
                return status;
            }
        });
    }

    @Override
    public rx.Observable<ProviderList> getProviderList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c15f1bd242847ccb3eeaab95b5b2cc1d", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c15f1bd242847ccb3eeaab95b5b2cc1d");
        }
        // A plain request with no retry or thread switch, unlike getDriverStatus.
        return networkClient.create(IHomepageRiderService.class).getProviderList();
    }
}
