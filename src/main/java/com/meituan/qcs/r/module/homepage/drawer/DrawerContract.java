/*
 * Defines how the drawer screen's view, its presenter and the driver data model work together. The
 * presenter gets driver data from the model and pushes it into the view through the show methods.
 */
package com.meituan.qcs.r.module.homepage.drawer;

import android.support.annotation.Nullable;

import com.meituan.qcs.r.bean.user.AccountStatus;
import com.meituan.qcs.r.bean.user.DriverInfo;
import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.rider.module.base.BaseView;
import com.meituan.qcs.r.module.homepage.model.HomepageConfig;

public interface DrawerContract {

    interface DrawerView extends BaseView {

        /**
         * The annotated parameters may be null, so each view implementation has to render a
         * missing value itself.
         */
        void showAccountInfo(@Nullable String photoUrl, AccountStatus accountStatus, int cooperationDriverType);

        void showOnlineState(boolean available, @Nullable String notAvailableReason);

        void showDriverCode(String driverCode);

        void showNotice(@Nullable String noticeContent);

        void showHomepageInfo(HomepageConfig config);

        void showCarInfo(String carInfoString);

        void showServiceType(String serviceTypeString);

        void showNickname(String nickname);
    }

    interface DrawerPresenter extends BasePresenter<DrawerView> {
        /**
         * In the shown implementation this call returns at once. The data arrives later through
         * the view's show methods.
         */
        void loadDriverInfo();
    }

    interface DriverModel {
        /**
         * Gives a stream of driver data. The shown implementation replaces request errors with
         * locally stored data.
         */
        rx.Observable<DriverInfo> fetchDriverInfo();

        void saveDriverInfo(DriverInfo driverInfo);

        AccountStatus getAccountStatus();
    }

}
