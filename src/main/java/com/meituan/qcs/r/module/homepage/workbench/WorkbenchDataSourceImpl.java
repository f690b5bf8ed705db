/*
 * Network-backed data source for the workbench. The constructor takes the shared network client
 * and looks up the fingerprint service once through ServiceLocator. changeStatus reads the last
 * known location, waits for a fingerprint code, then sends the status change with both.
 * getRunningOrder calls the order service directly, and goOnline/goOffline only flip the
 * work-status flag on the user profile.
 */
package com.meituan.qcs.r.module.homepage.workbench;

import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.bean.user.DirectOrderState;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.homepage.api.IHomepageOrderService;
import com.meituan.qcs.r.module.homepage.api.IHomepageRiderService;
import com.meituan.qcs.r.module.homepage.interfaces.IMTFingerPrint;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.api.NetworkApi;
import com.meituan.qcs.driver.user.UserManagerImpl;

public class WorkbenchDataSourceImpl implements WorkbenchContract.DataSource {

    private NetworkApi apiClient;

    private IMTFingerPrint fingerPrint;

    public WorkbenchDataSourceImpl() {
        apiClient = NetworkServiceSingleton.getInstance();
        fingerPrint = ServiceLocator.getDefaultService(IMTFingerPrint.class);
    }

    @Override
    public rx.Observable<DirectOrderState> changeStatus(int driverStatus, String notice) {
        // Read when changeStatus is called, not when the fingerprint later arrives.
        final QcsLocation location = LocationManager.getInstance().getLastLocation();
        // Returns an error observable rather than throwing, so the failure reaches subscribers
        // through onError.
        if (fingerPrint == null) {
            return rx.Observable.error(new Exception("load IMTFingerPrint error"));
        }
        // For each fingerprint code emitted, flatMap issues one status-change request and forwards
        // its result.
        return fingerPrint.getFingerPrint()
                .flatMap(fpCode -> requestStatusChange(driverStatus, location, notice, fpCode));
    }

    @SuppressWarnings("ConstantConditions")
    private rx.Observable requestStatusChange(int driverStatus, QcsLocation location, String notice, String fpCode) {

        // Sends latitude and longitude as separate values together with the notice and fingerprint
        // code.
        return apiClient.create(IHomepageRiderService.class)
                .changeStatus(driverStatus, location.getLatitude(), location.getLongitude(), notice, fpCode);
    }

    @Override
    public void onStatusReceived(DirectOrderState driverStatusDTO) {
    }

    @Override
    public rx.Observable<OrderInfo> getRunningOrder() {
        // Builds the service proxy on each call.
        return apiClient.create(IHomepageOrderService.class)
                .getRunningOrder();
    }

    @Override
    public void goOnline() {
        UserManagerImpl.getInstance().getUserProfile().setWorkStatusOn();
    }

    @Override
    public void goOffline() {
        UserManagerImpl.getInstance().getUserProfile().setWorkStatusOff();
    }
}
