/*
 * Presenter between the main-page view and its model. requestDriverStatus subscribes to the
 * model's status fetch and sends a success to onDriverStatus and a failure to
 * onDriverStatusFailed; both drop the result when no view is attached. Every request's
 * subscription goes into one composite that detach clears. refresh asks the version-update
 * service, if one is registered, for a new version and only logs a failure. handleCancelNotice
 * takes a canceled order off OrderManager's going slot.
 */
package com.meituan.qcs.r.module.homepage.mainpage;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.bean.user.AccountStatus;
import com.meituan.qcs.r.bean.user.ApiResponse;
import com.meituan.qcs.r.bean.user.DriverStatus;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelNotice;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.converter.GsonProvider;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.r.module.update.api.IVersionUpdateService;
import com.meituan.qcs.r.module.update.api.info.UpdateInfo;
import com.meituan.qcs.r.module.update.api.listener.UpdateListener;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Asks for the driver's status and tells the main page where the driver stands: a NORMAL account
 * goes to the workbench, any other to the account status page; an order still under way is
 * offered to be continued. A failure that carries a window (codes 3018 and 3028) shows it.
 */
public class MainPresenter implements MainContract.Operator {
    private static final String TAG = "MainPresenter";

    private final MainPageContract.Model model;
    /**
     * One composite holds every request's subscription, so detach can drop them all at once.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Not final: it is null between detach and attach, and each result handler checks it before
     * touching it.
     */
    private MainContract.View view;

    public MainPresenter(MainContract.View view, MainPageContract.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void attach(MainContract.View view) {
        this.view = view;
    }

    @Override
    public void detach(MainContract.View view) {
        // Unlike unsubscribe, clear leaves the composite usable, so a later requestDriverStatus
        // can still add to it. It runs even when the view passed in is not the attached one.
        subscriptions.clear();
        // A late detach from an old view leaves a newer attached view in place.
        if (this.view == view) {
            this.view = null;
        }
    }

    @Override
    public void requestDriverStatus(boolean active) {
        // observeOn moves delivery to the main thread, where the view calls below run.
        subscriptions.add(model.fetchDriverStatus(active)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<DriverStatus>() {
                    @Override
                    public void onResponse(DriverStatus status) {
                        onDriverStatus(status);
                    }

                    @Override
                    public void onFailed(@NonNull ApiException e) {
                        onDriverStatusFailed(e);
                    }
                }));
    }

    void onDriverStatus(DriverStatus status) {
        if (view == null || status == null) {
            return;
        }
        // The status is saved only while a view is attached, because the early return above skips
        // this step.
        model.saveDriverStatus(status);
        if (AccountStatus.valueOf(status.regStatus, status.auditStatus, status.newBanStatus) == AccountStatus.NORMAL) {
            view.onDriverStatusAllowed(status);
        } else {
            view.onDriverStatusDenied(status);
        }
        // A null and an empty order id both clear the unfinished order.
        if (TextUtils.isEmpty(status.underwayOrderId)) {
            view.clearUnfinishedOrder();
        } else {
            view.onUnfinishedOrder(status.underwayOrderId);
        }
    }

    void onDriverStatusFailed(ApiException e) {
        if (view == null) {
            return;
        }
        // For example, code 3018 with non-empty data shows the window. Code 3018 with empty data,
        // or any other code, goes straight to onLoadFailed.
        if ((e.code == 3018 || e.code == 3028) && !TextUtils.isEmpty(e.data)) {
            try {
                view.showApiWindow(GsonProvider.getGson().fromJson(e.data, ApiResponse.class));
            } catch (JsonSyntaxException ignored) {
                // A window that cannot be parsed is logged and dropped, and onLoadFailed below
                // still runs.
                Logger.error(TAG, "window of " + e.code + " unreadable");
            }
        }
        // This runs in every case, including after a window was shown.
        view.onLoadFailed(e.msg);
    }

    @Override
    public void refresh() {
        IVersionUpdateService updateService = ServiceLocator.getDefaultService(IVersionUpdateService.class);
        // Without a registered update service, refresh does nothing.
        if (updateService == null) {
            return;
        }
        updateService.requestNewVersion(false, true, new UpdateListener() {
            @Override
            public void onUpdateInfo(@NonNull UpdateInfo info) {
            }

            @Override
            public void onResult(int resultCode) {
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                Logger.trace(TAG, "update check failed " + errCode + ": " + errMsg);
            }
        });
    }

    @Override
    public void handleCancelNotice(@NonNull OrderCancelNotice notice, boolean continueWork) {
        // The canceled order is over: it no longer stands as the going order.
        if (TextUtils.equals(OrderManager.getInstance().getOrderIdOf(OrderType.TYPE_ON_GOING), notice.orderId)) {
            // This is also reached when both ids are null, since TextUtils.equals treats two nulls
            // as equal.
            OrderManager.getInstance().clearType(OrderType.TYPE_ON_GOING);
        }
        Logger.trace(TAG, "cancel notice " + notice.orderId + " answered, continue work: " + continueWork);
    }
}
