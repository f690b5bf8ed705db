/*
 * Declares the main page's contract. Model supplies and stores driver data, Presenter drives the
 * page and is bound to View2 through BasePresenter, and View2 renders status, dialogs, pushes and
 * loading states. MainInteractor implements Model.
 */
package com.meituan.qcs.r.module.homepage.mainpage;

import android.app.Dialog;
import android.support.annotation.NonNull;

import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.r.bean.user.ApiCommonWindow;
import com.meituan.qcs.r.bean.user.ApiResponse;
import com.meituan.qcs.r.bean.user.DriverStatus;
import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.rider.module.base.BaseView;
import com.meituan.qcs.r.module.homepage.model.DispatchMessage;
import com.meituan.qcs.r.module.homepage.model.HomepageConfig;
import com.meituan.qcs.r.module.homepage.model.ProviderList;
import com.meituan.qcs.r.module.homepage.model.StationPush;
import com.meituan.qcs.r.module.homepage.permission.guide.processor.IPermissionDialogProcessor;

public interface MainPageContract {
    interface Model {

        /**
         * In MainInteractor this wraps fetchDriverStatus(false) with the wait-and-retry check, so
         * any status it emits either needs no wait or has an underway order.
         */
        rx.Observable<DriverStatus> getDriverStatus();

        rx.Observable<HomepageConfig> getComponentConfig(String userRoleStr);

        rx.Observable<DriverStatus> fetchDriverStatus(boolean active);

        /**
         * In MainInteractor this writes the status into the UserProfile singleton instead of
         * returning anything.
         */
        void saveDriverStatus(DriverStatus driverStatus);

        rx.Observable<ProviderList> getProviderList();
    }

    interface Presenter extends BasePresenter<View2> {

        void setWorkStatus(boolean isOnline);

        void setDispatchEnabled(boolean enable);

        void refreshData();

        void stopUpdates();

    }

    interface View2 extends BaseView {

        void updateWorkStatus(@NonNull DriverStatus driverStatus);

        void showMessage(@NonNull String message);

        void updateDriverStatus(DriverStatus driverStatus);

        void setOnlineState(boolean isOnline);

        void showNetworkError();

        void showToast(String text);
        void showPushAlert(CommonPushMessage<DispatchMessage> msg);
        void showUserAlert(ApiResponse response, int duration);

        void showProviderList(ProviderList r);

        void showAuditStatus(DriverStatus r);

        void showHomeData(StationPush push);
        void showDriverStatus(@NonNull DriverStatus driverStatus);
        void showPushMessage(final CommonPushMessage<DispatchMessage> msg);

        void showPermissionGuide(IPermissionDialogProcessor.PermissionType type);

        void showCommonWindow(ApiCommonWindow apiCommonWindow);

        void showDialog(Dialog dialog);

        void showCityName(String cityName);

        void showLoading(boolean cancelable);
        void showProgress();

        void hideLoading();
        void dismissLoading();
    }
}
