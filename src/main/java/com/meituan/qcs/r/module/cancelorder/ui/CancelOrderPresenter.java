/*
 * Runs the driver's cancel-order screen for one order. On attach it registers for order updates
 * and loads the cancel responsibility info. On submit it sends the chosen reason, and on success
 * it either finishes the screen and dispatches a cancel notice or shows the liability and updates
 * and rebinds the order. Both requests run on the io scheduler, deliver on the main thread and sit
 * in one CompositeSubscription, which detach clears along with the order callback. An order update
 * closes the view when the order is pinned, or is canceled with any status other than
 * DRIVER_CANCEL.
 */
package com.meituan.qcs.r.module.cancelorder.ui;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.andorid.order.datasource.IOrderDataSource;
import com.meituan.qcs.r.andorid.order.datasource.OrderDataSourceProxy;
import com.meituan.qcs.r.andorid.order.datasource.OrderNoticeDispatcher;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.bean.order.cancel.CancelResponsibilityInfo;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelLiability;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelNotice;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.order.going.GoingOrder;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 取消订单-presenter
 */
public class CancelOrderPresenter implements CancelContract.CancelPresenter, GoingOrder.OrderCallback {
    /**
     * Read by every PatchProxy.isSupport check in this class; when a method is supported there,
     * PatchProxy.accessDispatch runs in its place and the body after the check is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "CancelOrderPresenter";
    /**
     * Set once in the constructor; every request callback and onOrderAdded write to this view,
     * whatever view is passed to attach or detach.
     */
    @NonNull
    private CancelContract.CancelView view;
    /**
     * Holds the in-flight request subscriptions; clear() in detachView unsubscribes them but
     * leaves the composite usable, so a later attach can add new ones.
     */
    @NonNull
    private CompositeSubscription subscriptions;
    /**
     * 当前订单
     */
    @NonNull
    private GoingOrder orderGoing;

    /**
     * Lifecycle entry from the view; all teardown work is in detachView.
     */
    @Override
    public void onDetachView(CancelContract.CancelView baseView) {
        detachView(baseView);
    }

    /**
     * Lifecycle entry from the view; registration and the first load happen in attachView.
     */
    @Override
    public void onAttachView(CancelContract.CancelView baseView) {
        attachView(baseView);
    }

    public CancelOrderPresenter(@NonNull CancelContract.CancelView view, @NonNull GoingOrder orderGoing) {
        if (PatchProxy.isSupport(new Object[]{view, orderGoing}, this, patchRedirect, false, "d54dda9de1aa426ff68d255c00d0f7d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, orderGoing}, this, patchRedirect, false, "d54dda9de1aa426ff68d255c00d0f7d8");
            return;
        }
        // Created here rather than on attach, so detachView can clear it even if attachView never
        // ran.
        this.subscriptions = new CompositeSubscription();
        this.view = view;
        this.orderGoing = orderGoing;
    }

    /**
     * The view is not stored; callbacks always go to the view given to the constructor. The order
     * callback is registered before the request, so a status change during the request still
     * reaches onOrderAdded.
     */
    public void attachView(CancelContract.CancelView cancelView) {
        if (PatchProxy.isSupport(new Object[]{cancelView}, this, patchRedirect, false, "5ac07f999b39b05edeffade82fe64d59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cancelView}, this, patchRedirect, false, "5ac07f999b39b05edeffade82fe64d59");
            return;
        }
        orderGoing.addCallback(this);
        requestCancelInfo();
    }

    public void detachView(CancelContract.CancelView cancelView) {
        if (PatchProxy.isSupport(new Object[]{cancelView}, this, patchRedirect, false, "4b5e5a62095586eb35fc253c63011ec2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cancelView}, this, patchRedirect, false, "4b5e5a62095586eb35fc253c63011ec2");
            return;
        }
        // Unsubscribing stops pending cancel-info or cancel results from calling into the view
        // after it leaves, and removing the callback stops onOrderAdded from closing it.
        subscriptions.clear();
        orderGoing.removeCallback(this);
    }

    @Override
    public void requestCancelInfo() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c91411bed07fec1ddeaf905ab62b4ac4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c91411bed07fec1ddeaf905ab62b4ac4");
            return;
        }
        // Puts the view in its content state before the request; the response then fills it
        // through showLiability or replaces it through showError.
        view.showContent();
        // The request runs on the io scheduler and its result is observed on the main thread, so
        // the view methods below are called on the UI thread.
        Subscription subscription = OrderDataSourceProxy.getInstance()
                .getCancelStatus(orderGoing.getOrderId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<CancelResponsibilityInfo>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onResponse(@Nullable CancelResponsibilityInfo cancelResponsibilityInfo) {
                        if (PatchProxy.isSupport(new Object[]{cancelResponsibilityInfo}, this, patchRedirect, false, "6a303dcf569d83280c562ec769d4107d", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{cancelResponsibilityInfo}, this, patchRedirect, false, "6a303dcf569d83280c562ec769d4107d");
                            return;
                        }
                        // A null body is routed through onFailed with code -1, so the user sees
                        // the same error display as for a failed request.
                        if (cancelResponsibilityInfo != null) {
                            CancelOrderPresenter.this.view.showLiability(cancelResponsibilityInfo);
                        } else {
                            onFailed(new ApiException(-1, "response is null"));
                        }
                    }

                    @Override
                    public void onFailed(@NonNull ApiException apiException) {
                        if (PatchProxy.isSupport(new Object[]{apiException}, this, patchRedirect, false, "ab6f473400c45c5a793f308610393920", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{apiException}, this, patchRedirect, false, "ab6f473400c45c5a793f308610393920");
                        } else {
                            CancelOrderPresenter.this.view.showError(apiException.formatErrorMessage());
                        }
                    }
                });
        // Kept so detachView can unsubscribe it; calling requestCancelInfo again, for a retry,
        // adds a second subscription without ending the first.
        subscriptions.add(subscription);
    }

    @Override
    public void submitCancel(int reasonCode, String reasonText) {
        if (PatchProxy.isSupport(new Object[]{new Integer(reasonCode), reasonText}, this, patchRedirect, false, "d09eb26e8ef765b47be98e0c2455b26f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(reasonCode), reasonText}, this, patchRedirect, false, "d09eb26e8ef765b47be98e0c2455b26f");
            return;
        }
        // Captured once as a final local, so both callbacks log and act on the id read at submit
        // time.
        final String orderId = orderGoing.getOrderId();
        Logger.trace(TAG, "requestCancelOrder orderId:" + orderId);
        this.view.showProgress();
        // Carries the reason code and text exactly as passed in; reasonText is not checked for
        // null or empty here.
        IOrderDataSource.CancelParam cancelParam = new IOrderDataSource.CancelParam();
        cancelParam.reasonCode = reasonCode;
        cancelParam.reasonText = reasonText;
        Subscription subscription = OrderDataSourceProxy.getInstance()
                .getCancelLiability(orderId, cancelParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<OrderCancelLiability>() {
                    // Separate redirect field for the anonymous callback class, checked by its own
                    // two methods.
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onResponse(@NonNull OrderCancelLiability cancelLiability) {
                        if (PatchProxy.isSupport(new Object[]{cancelLiability}, this, patchRedirect, false, "d9c8081b6e22a8bf250a9fed11416d13", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{cancelLiability}, this, patchRedirect, false, "d9c8081b6e22a8bf250a9fed11416d13");
                            return;
                        }
                        Logger.trace(CancelOrderPresenter.TAG, "requestCancelOrder success orderId:" + orderId);
                        // The type is read when the response arrives, from the current order
                        // object, not when the cancel was submitted.
                        OrderType type = CancelOrderPresenter.this.orderGoing.getType();
                        // For TYPE_PRE the screen finishes with a result and a notice with status
                        // DRIVER_CANCEL and a null third argument is dispatched; OrderManager is
                        // not touched on this path.
                        if (type == OrderType.TYPE_PRE) {
                            CancelOrderPresenter.this.view.finishWithResult();
                            OrderCancelNotice notice = OrderCancelNotice.buildOrderCancelNotice(orderId, OrderStatus.DRIVER_CANCEL.getValue(), null);
                            OrderNoticeDispatcher.getInstance().notifyOrderCanceled(notice);
                        } else {
                            // Other types show the liability first, then OrderManager records
                            // DRIVER_CANCEL for the order and binds it again with the same type,
                            // status change before bind.
                            CancelOrderPresenter.this.view.onCancelSuccess(cancelLiability);
                            //取消订单成功后修改订单的状态并重新绑定
                            OrderManager.getInstance().changeOrderStatus(orderId, OrderStatus.DRIVER_CANCEL.getValue(), type);
                            OrderManager.getInstance().bindOrder(orderId, type);
                        }
                    }

                    @Override
                    public void onFailed(@NonNull ApiException apiException) {
                        if (PatchProxy.isSupport(new Object[]{apiException}, this, patchRedirect, false, "35e3165e0b7ae629cb6dba8f4626f014", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{apiException}, this, patchRedirect, false, "35e3165e0b7ae629cb6dba8f4626f014");
                            return;
                        }
                        Logger.trace(CancelOrderPresenter.TAG, "requestCancelOrder fail orderId:" + orderId);
                        // The failure only reaches the view through onCancelFailed; the exception
                        // message is not shown here, unlike requestCancelInfo.
                        CancelOrderPresenter.this.view.onCancelFailed();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onOrderAdded(@NonNull GoingOrder order) {
        if (PatchProxy.isSupport(new Object[]{order}, this, patchRedirect, false, "74836164627cc2773ab3fa1e1ae5df04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{order}, this, patchRedirect, false, "74836164627cc2773ab3fa1e1ae5df04");
            return;
        }
        // && binds tighter than ||, so this reads pinned OR (canceled AND not DRIVER_CANCEL); e.g.
        // a status of DRIVER_CANCEL on an unpinned order leaves the view open, while any other
        // canceled status or a pinned order closes it.
        if (order.isPinned() || order.getStatus().isCanceled() && order.getStatus() != OrderStatus.DRIVER_CANCEL) {
            Logger.trace(TAG, "onOrderStatusChanged - finish");
            this.view.close();
        }
    }
}
