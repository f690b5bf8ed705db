package com.meituan.taxi.android.ui.neworder.accaptable;

import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.taxi.android.model.order.AcceptableOrder;
import com.meituan.taxi.android.model.order.OrderInfo;

/**
 * The new-order card and what drives it: the countdown of the order's valid time, the accept
 * request and the order's spoken prompt.
 */
public interface OrderAcceptContract {

    interface ContractView {
        /** The first seconds of an order: the button shows them and stays disabled. */
        void onCountdownTick(long seconds);

        /** The seconds left to accept; the button is enabled. */
        void onCountdownUpdate(long seconds);

        void onOrderAccepted(OrderInfo orderInfo);

        void onAcceptFailed(ApiException error);

        void onOrderCanceled();

        void onOrderExpired();
    }

    interface OrderAcceptPresenter<V extends ContractView> {
        void attachView(V view);

        void detachView();

        void setOrder(AcceptableOrder order);

        void startCountdown();

        void onAcceptEnabled();

        void acceptOrder();

        void playOrderSound();

        String formatDistance(int meters);

        void stop();
    }
}
