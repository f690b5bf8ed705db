/*
 * Fetches a virtual phone number for the order from the data source and shows it in the view,
 * falling back to the passenger's phone. Requests run on the io scheduler and deliver results on
 * the Android main thread. Each request subscription goes into one CompositeSubscription that is
 * unsubscribed when the view detaches. Error code 8405 is shown to the view as a code and reported
 * as a metric; other failures fall back to the passenger phone. reportOrderStatus sends the order
 * id and status once and ignores the result.
 */
package com.meituan.qcs.r.moudle.virtualtelprotect;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.rider.module.base.BaseView;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.moudle.virtualtelprotect.model.VirtualNumberInfo;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class VirtualTelPresenter implements VirtualTelContract.PresenterContract {
    private static final String TAG = "VirtualTelPresenter";

    /**
     * Collects request subscriptions so detaching can cancel them together. Once it is
     * unsubscribed, RxJava unsubscribes anything added to it later right away.
     */
    private CompositeSubscription subscriptions;

    private VirtualTelContract.View2 view;

    private VirtualTelContract.DataSource dataSource;

    /**
     * Stays an empty string when the constructor gets a null or empty id, so requests are never
     * sent a null order id.
     */
    private String orderId = "";

    private int orderStatus = 0;

    @Override
    public void onAttachView(VirtualTelContract.View2 baseView) {
        bindView(baseView);
    }

    @Override
    public void onDetachView(VirtualTelContract.View2 baseView) {
        cancelRequests(baseView);
    }

    public VirtualTelPresenter(VirtualTelContract.View2 view, VirtualTelContract.DataSource dataSource, @Nullable String orderId, int orderStatus) {
        this.subscriptions = new CompositeSubscription();
        this.view = view;
        this.dataSource = dataSource;
        if (!TextUtils.isEmpty(orderId)) {
            this.orderId = orderId;
        }
        this.orderStatus = orderStatus;
        Logger.trace(TAG, "mOrderId" + this.orderId + "mOrderStatus" + this.orderStatus);
    }

    public void bindView(VirtualTelContract.View2 view) {}

    @Override
    public void requestVirtualTel(final String passengerPhone) {
        // Does nothing unless both a data source and a view are present.
        if (dataSource != null && view != null) {
            Subscription subscription = dataSource
                    .getVirtualTelNo(orderId, "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiCallback<VirtualNumberInfo>() {
                        @Override
                        public void onResponse(VirtualNumberInfo virtualNumberInfo) {
                            handleResponse(virtualNumberInfo);
                        }

                        private void handleResponse(VirtualNumberInfo virtualNumberInfo) {
                            // The view is checked again because the response arrives later, on the
                            // main thread.
                            if (view == null) {
                                return;
                            }
                            // A null body is treated like a missing number, and passengerPhone is
                            // shown instead.
                            if (virtualNumberInfo != null) {
                                Logger.trace(TAG, "virtual tel:" +  virtualNumberInfo.virtualNumber);
                                view.showVirtualTel(virtualNumberInfo.virtualNumber);
                            } else {
                                view.showVirtualTel(passengerPhone);
                                Logger.trace(TAG, "virtual tel:" + passengerPhone);
                            }
                        }

                        @Override
                        public void onFailed(@NonNull ApiException apiException) {
                            if (view == null) {
                                return;
                            }
                            Logger.error(TAG, " request virtual tel failed", apiException);
                            if (apiException != null) {
                                // Only code 8405 is passed to the view as a code and counted as
                                // EVENT_REQUEST_ERROR_8405. Any other code shows passengerPhone,
                                // as a null response does.
                                if (apiException.code == 8405) {
                                    view.showErrorCode(apiException.code);
                                    MetricsReporter.getInstance().report(
                                            VirtualTelConstants.StatKeys.APP_NAME,
                                            VirtualTelConstants.StatKeys.MODEL_NAME,
                                            VirtualTelConstants.StatKeys.EVENT_REQUEST_ERROR_8405);
                                } else {
                                    view.showVirtualTel(passengerPhone);
                                }
                            } else {
                                view.showVirtualTel(passengerPhone);
                            }
                        }
                    });
            Logger.trace(TAG, "virtual tel from order:" + passengerPhone);
            subscriptions.add(subscription);
        }
    }

    public void cancelRequests(VirtualTelContract.View2 view) {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * Fire-and-forget: the subscriber is ApiCallback.empty() and the subscription is not stored,
     * so detaching does not cancel it.
     */
    @Override
    public void reportOrderStatus() {
        if (dataSource != null) {
            dataSource
                    .reportMobileChatEvent(orderId, orderStatus)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ApiCallback.empty());
        }
    }

}
