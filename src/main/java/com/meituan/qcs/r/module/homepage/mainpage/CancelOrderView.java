/*
 * Reacts to an order-cancel notice by reporting it, binding the notice's order as the ongoing
 * order and queuing a dialog on the DialogQueue under the CANCEL_ORDER tag. With no pre-order id
 * in OrderManager, the dialog offers continue-work and off-work buttons routed to the presenter;
 * with one, a single button promotes the pre-order and opens its trip page. Show and dismiss
 * listeners bracket DriverRestController: it starts on show, and on dismiss rest is switched off,
 * polling stops and the time since the notice is reported. An optional timer from the home page
 * feature mode removes the dialog by tag.
 */
package com.meituan.qcs.r.module.homepage.mainpage;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import com.meituan.android.common.sniffer.Sniffer;
import com.meituan.android.time.ServerClock;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.driverrest.DriverRestController;
import com.meituan.qcs.rider.module.base.ActivityUtils;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelNotice;
import com.meituan.qcs.r.module.homepage.HomePageManager;
import com.meituan.qcs.r.module.homepage.IHomePageConfig;
import com.meituan.qcs.r.module.homepage.R;
import com.meituan.qcs.r.module.homepage.utils.DialogQueue;
import com.meituan.qcs.r.module.homepage.workbench.WorkbenchContract;
import com.meituan.qcs.r.module.homepage.workbench.WorkbenchStatistics;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.uicomponents.widgets.dialog.QcsDialog;
import com.meituan.qcs.uicomponents.widgets.dialog.innerview.TextContentView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CancelOrderView {
    /**
     * Each method of this class checks this first; when PatchProxy.isSupport reports a patch for
     * the method, accessDispatch runs instead and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    private static final String TAG = "CancelOrderView";
    private static final int AUTO_DISMISS_DISABLED = -1;
    private Activity activity;
    /**
     * Passed in by the caller; this class only enqueues its dialog and later removes it by tag, so
     * when the dialog actually shows is left to the queue.
     */
    private DialogQueue dialogQueue;
    private WorkbenchContract.Presenter listener;

    public CancelOrderView(Activity activity, DialogQueue dialogQueue, WorkbenchContract.Presenter listener) {
        Object[] objArr = {activity, dialogQueue, listener};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3e3ac1e698c1fe26e60be02e8490d242", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3e3ac1e698c1fe26e60be02e8490d242");
            return;
        }
        this.activity = activity;
        this.dialogQueue = dialogQueue;
        this.listener = listener;
    }

    /**
     * 显示订单取消通知
     */
    public void showCancelNotice(OrderCancelNotice notice) {
        Object[] objArr = {notice};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7144226a296ca61ee1af80887657f019", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7144226a296ca61ee1af80887657f019");
            return;
        }
        // A destroyed activity or a null notice stops everything here: nothing is reported, no
        // order is bound and no dialog is built.
        if (ActivityUtils.isActivityDestroyed(activity) || notice == null) {
            return;
        }

        // The report and the binding below run before the empty-content check, so they happen for
        // every non-null notice on a live activity even when no dialog is queued.
        Sniffer.report("qcs_r", "cancel_order", "success");

        cancelOngoingOrder(notice);
        final long startTime = ServerClock.currentTimeMillis();

        TextContentView contentView = new TextContentView(activity);
        contentView.setContentDetail(notice.subtitle);
        // The reminder line is added only when the compass message flag is exactly 1.
        if (UserManagerImpl.getInstance().getUserProfile().getCompassMessageFlag() == 1) {
            contentView.setRemindDetail(activity.getString(R.string.compass_message_cancel_order));
        }

        QcsDialog dialog;
        String preOrderId = OrderManager.getInstance().getOrderIdOf(OrderType.TYPE_PRE);
        Logger.trace(TAG, "q4 flutter,preOrderId from order center is:" + preOrderId);
        // Returns only when there is neither a pre-order nor any title or subtitle; a pre-order id
        // alone still builds the dialog, even with null text.
        if (TextUtils.isEmpty(preOrderId) && notice.title == null && notice.subtitle == null) {
            return;
        }
        // TextUtils.isEmpty treats null and empty alike, and either one picks the two-button
        // dialog; any other id picks the single-button dialog, whose listener captures preOrderId.
        if (TextUtils.isEmpty(preOrderId)) {
            Logger.trace(TAG, "q4 flutter,show current view");
            dialog = new QcsDialog.Builder(this.activity, notice.title)
                    .setCustomViewObject(contentView)
                    .setPositiveTextRes(R.string.cancel_order_continue_work)
                    .setNegativeTextRes(R.string.work_off)
                    .setButtonClickListener((di, i) -> this.handleDialogButton(di, i))
                    .create();
        } else {
            Logger.trace(TAG, "q4 flutter,show pre view");
            dialog = new QcsDialog.Builder(this.activity, notice.title)
                    .setCustomViewObject(contentView)
                    .setPositiveTextRes(R.string.start_pre_order)
                    .setButtonClickListener((di, i) -> this.handlePreOrderButton(preOrderId, di, i))
                    .create();
        }
        // Runs on every dismissal, including the di.dismiss() that both button handlers end with;
        // startTime comes from the enclosing call.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onDismiss(DialogInterface di) {
                Object[] objArr = {di};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f695a2c5ad77dafadaab2981b3895f08", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f695a2c5ad77dafadaab2981b3895f08");
                    return;
                }
                //切回原来的状态
                DriverRestController.getInstance().driverRestOff().subscribe(ApiCallback.empty());
                DriverRestController.getInstance().stopPolling();

                CancelOrderView.this.recordCancelTime(startTime);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onShow(DialogInterface di) {
                Object[] objArr = {di};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "72850b14d30984f8ad99dc540c2dab71", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "72850b14d30984f8ad99dc540c2dab71");
                    return;
                }
                DriverRestController.getInstance().start();
                WorkbenchStatistics.getInstance().reportWithParam(notice.orderId);
            }
        });
        // The result of enqueue is only logged. The auto-dismiss timer is scheduled either way, so
        // its delay counts from this call, not from when the dialog became visible.
        boolean shown = this.dialogQueue.enqueue(dialog, DialogQueue.DialogTag.CANCEL_ORDER);
        scheduleAutoDismiss();
        Logger.trace(TAG, "q4 flutter,try show CancelOrderDialog:" + notice.orderId + " ; show:" + (shown));
    }

    /**
     * The positive button reports exposure and, only if the profile says the driver is not online,
     * clears the presenter's status message with null. The negative button reports a click and has
     * the presenter reload data. Any other value just dismisses, and in every case the dismissal
     * fires the dismiss listener.
     */
    private void handleDialogButton(DialogInterface di, int i) {
        Object[] objArr = {di, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "939ed7b51ec224db67c2603fe0b4fb77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "939ed7b51ec224db67c2603fe0b4fb77");
            return;
        }
        if (i == DialogInterface.BUTTON_POSITIVE) {
            WorkbenchStatistics.getInstance().reportExpose();
            //继续接单
            if (!UserManagerImpl.getInstance().getUserProfile().isOnline()) {
                if (this.listener != null) {
                    this.listener.updateStatusMessage(null);
                }
            }
        } else if (i == DialogInterface.BUTTON_NEGATIVE) {
            WorkbenchStatistics.getInstance().reportClick();
            //停止接单
            if (this.listener != null) {
                this.listener.loadData();
            }
        }

        di.dismiss();
    }

    /**
     * Only the positive button acts: it binds the id as TYPE_PRE, creates an ongoing-type order
     * from the same id with the status OrderManager holds for TYPE_PRE, then opens the trip page.
     * Every button dismisses afterwards.
     */
    private void handlePreOrderButton(String preOrderId, DialogInterface di, int i) {
        Object[] objArr = {preOrderId, di, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6c8ffd6e0e0c227a0255312f63322580", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6c8ffd6e0e0c227a0255312f63322580");
            return;
        }
        if (i == DialogInterface.BUTTON_POSITIVE) {
            OrderManager.getInstance().bindOrder(preOrderId, OrderType.TYPE_PRE);
            OrderManager.getInstance().createOrder(preOrderId, OrderStatus.fromValue(OrderManager.getInstance().getStatusOf(OrderType.TYPE_PRE)), null, OrderType.TYPE_ON_GOING);
            PageRedirect.openWaybillInTripPage(this.activity, preOrderId, null);
        }
        di.dismiss();
    }

    /**
     * notice is dereferenced without a check, so callers must pass non-null; the early return in
     * showCancelNotice ensures this.
     */
    public void cancelOngoingOrder(OrderCancelNotice notice) {
        Object[] objArr = {notice};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1eebf7effde3ecb3cf0908cc315477c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1eebf7effde3ecb3cf0908cc315477c0");
            return;
        }
        // 将通知中的订单绑定为进行中订单
        OrderManager.getInstance().bindOrder(notice.orderId, OrderType.TYPE_ON_GOING);
    }

    /**
     * Both ends come from ServerClock. For example, a notice at 1,000,000 ms dismissed at
     * 1,008,000 ms hands reportDuration those two values, an 8 s span.
     */
    private void recordCancelTime(final long cancelTime) {
        Object[] objArr = {Long.valueOf(cancelTime)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "59ee238c206297fc38e7c166dfbc3e5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "59ee238c206297fc38e7c166dfbc3e5f");
            return;
        }
        final long now = ServerClock.currentTimeMillis();

        WorkbenchStatistics.getInstance().reportDuration(cancelTime, now);
    }

    /**
     * The feature mode is taken as seconds. A null config or -1 means no timer, 15 posts the
     * removal 15000 ms later, and 0 posts it with no delay. The no-argument Handler uses the
     * calling thread's Looper, so this must run on a thread that has one.
     */
    private void scheduleAutoDismiss() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c1e606dfd45cf28cc146c3bb037527ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c1e606dfd45cf28cc146c3bb037527ab");
            return;
        }
        IHomePageConfig.HomeFeatureFlags pageConfig = HomePageManager.getInstance().getPageConfig();
        int feature = pageConfig == null ? -1 : pageConfig.getFeatureMode();
        if (feature == -1) {
            return;
        }
        // 1000L makes the product a long, so large second counts cannot overflow int.
        new Handler().postDelayed(() -> removeCancelDialog(), feature * 1000L);
    }

    /**
     * 在 feature config 中设置弹窗的自动关闭时间，默认为 -1 无自动关闭
     */
    private void removeCancelDialog() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "384a8b3074e97f849fddbc18985ef01f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "384a8b3074e97f849fddbc18985ef01f");
            return;
        }
        // Removal is by the CANCEL_ORDER tag, not by this dialog instance.
        this.dialogQueue.remove(DialogQueue.DialogTag.CANCEL_ORDER);
    }
}
