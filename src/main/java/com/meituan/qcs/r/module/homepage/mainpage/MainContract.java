package com.meituan.qcs.r.module.homepage.mainpage;

import android.app.Dialog;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.bean.user.ApiCommonWindow;
import com.meituan.qcs.r.bean.user.ApiResponse;
import com.meituan.qcs.r.bean.user.DriverStatus;
import com.meituan.qcs.r.module.base.Presenter;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelNotice;

/**
 * The main page (MainActivity) and its operator: the driver's status decides between the
 * workbench (allowed) and the account status page (denied).
 */
public interface MainContract {

    interface View {
        void onDriverStatusAllowed(@NonNull DriverStatus driverStatus);

        void onDriverStatusDenied(@NonNull DriverStatus driverStatus);

        void onLoadFailed(String message);

        void showUpdateDialog(Dialog dialog);

        void onUnfinishedOrder(@NonNull String driverOrderId);

        void clearUnfinishedOrder();

        void showApiWindow(ApiResponse window);

        void showCommonWindow(ApiCommonWindow window);

        void setPresenter(Presenter presenter);
    }

    interface Operator extends Presenter {
        void attach(View view);

        void detach(View view);

        /** active: ask for a fresh location before the status. */
        void requestDriverStatus(boolean active);

        void refresh();

        /** The driver answered the notice of a canceled order: keep working or not. */
        void handleCancelNotice(@NonNull OrderCancelNotice notice, boolean continueWork);
    }
}
