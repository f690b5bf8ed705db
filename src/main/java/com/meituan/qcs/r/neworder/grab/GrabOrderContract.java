package com.meituan.qcs.r.neworder.grab;

import com.meituan.qcs.r.module.base.Presenter;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder;
import com.meituan.qcs.r.module.network.exception.ApiException;

/**
 * 抢单页面的View与Presenter
 */
public interface GrabOrderContract {

    interface GrabOrderView {

        void setPresenter(Presenter presenter);

        /** Seconds left before the order may be grabbed. */
        void onPrepareCountDown(long seconds);

        /** Seconds left to grab the order. */
        void onAcceptCountDown(long seconds);

        /** Seconds left before a failed, cancelled or expired grab closes the screen. */
        void onFailCountDown(long seconds);

        void onOrderAccepted(OrderInfo orderInfo);

        void onAcceptError(ApiException apiException);

        void onAcceptCancelled();

        void onAcceptExpired();

        void onGrabEnded();

        void onVoiceStopped();
    }

    interface GrabOrderPresenter extends Presenter {

        void attachView(GrabOrderView view);

        void detachView(GrabOrderView view);

        void setOrder(AcceptableOrder order);

        void start();

        void onAcceptCountDownStarted();

        void grabOrder();

        void rejectOrder();

        void startFailCountDown();
    }
}
