/*
 * Groups the MVP-style interfaces of the workbench screen. View2 is what the presenter drives for
 * display: driver info, city, running order, dialogs, toasts and online state. Callback2 carries
 * events from the view back to the presenter, and Presenter is bound to a View2 through
 * BasePresenter. DataSource supplies network observables and local online/offline switches.
 */
package com.meituan.qcs.r.module.homepage.workbench;

import com.meituan.qcs.r.bean.user.ApiResponse;
import com.meituan.qcs.r.bean.user.ApiToastData;
import com.meituan.qcs.r.bean.user.DirectOrderState;
import com.meituan.qcs.r.bean.user.DriverStatus;
import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.rider.module.base.BaseView;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.homepage.IHomePageConfig;
import com.meituan.qcs.r.module.homepage.model.HomepageConfig;
import com.meituan.qcs.r.module.network.exception.ApiException;

import java.util.List;

public interface WorkbenchContract {

    /**
     * Because View2 extends Callback2, any class implementing View2 must also implement every
     * Callback2 method.
     */
    interface View2 extends BaseView, Callback2 {
        void showUserInfo(ApiResponse driverInfo, int status);

        void showCity(String cityName);

        void showRunningOrder(OrderInfo orderInfo);

        void clearState();

        void showMessage(String msg);

        void showError(ApiException e);

        void showWarning(String warningMsg);

        void showToast(String msg);

        void showAlert(String msg);

        void showRequestError(ApiException error);

        void hideLoading();

        void showProgress();

        void dismissProgress();

        void dismissDialog();

        void setPanelVisible(boolean visible);

        void hideContent();

        void showStatus(String s);

        void setOnlineState(boolean isOnline);

        void showNotice(String message);

        void showTips(List<String> tips);

        void showOrderTip(String s);
    }

    interface Presenter extends BasePresenter<View2> {

        void loadData();

        /**
         * This takes a DriverStatus, while DataSource.changeStatus takes a plain int status code.
         */
        void changeDriverStatus(DriverStatus targetProviderStatus);

        void updateStatusMessage(String notice);

        void onResume();

        void onPause();

    }

    /**
     * WorkbenchDataSourceImpl implements this; its changeStatus first obtains a device
     * fingerprint, while goOnline and goOffline only change the local user profile.
     */
    interface DataSource {
        rx.Observable<OrderInfo> getRunningOrder();

        /**
         * Returns an observable, so no request is sent until something subscribes.
         */
        rx.Observable<DirectOrderState> changeStatus(int driverStatus, String notice);

        void onStatusReceived(DirectOrderState driverStatusDTO);

        void goOnline();

        void goOffline();
    }

    //view对presenter的反馈
    interface Callback2 {
        void onRefresh();

        void onDataLoaded();

        void onHomeDataLoaded(HomepageConfig config);

        void onConfigLoaded(IHomePageConfig.HomeUserState userState);

        void onDriversLoaded(List<ApiToastData> drivers);

        void onStart3();

        void onStop3();
    }

}
