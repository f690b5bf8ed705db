/*
 * Shows the rider a cancelled-order screen or reminder by starting the main activity, posting a
 * system notification or showing a toast. showCancelOrderInfo builds an OrderCancelNotice from an
 * OrderInfo and passes it to showCancelView. That fills in default texts unless the driver
 * cancelled, then starts the main activity directly in the foreground or through a one-shot
 * PendingIntent in the background. showReminder handles pre-cancellations without an order id and
 * reminders with one, posting notifications under ids 21 and 20. Once register has added this
 * instance as an order listener, a change to an on-road status removes notification 20.
 */
package com.meituan.qcs.r.module.cancelorder.cancerorderflutterimpl;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.sniffer.annotation.path.SnifferForward;
import com.meituan.qcs.commonpush.utils.NotificationHelper;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.rider.module.base.ActivityUtils;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelNotice;
import com.meituan.qcs.r.module.cancelorder.R;
import com.meituan.qcs.r.module.homepage.api.IMainActivityRouter;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.uicomponents.widgets.toast.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CancelOrderShowController implements OrderManager.OrderChangeListener {
    /**
     * Checked at the start of each method except getInstance: when PatchProxy.isSupport reports
     * true, the call goes to accessDispatch with the same argument array and the method body is
     * skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    @Nullable
    private IMainActivityRouter mainActivityRouter;
    private static final String TAG = "CancelOrderShowController";

    /**
     * Created eagerly at class load, so the router lookup happens then. The constructor stays
     * public, and any other instance does its own lookup and is not the one getInstance returns.
     */
    private static CancelOrderShowController sInstance = new CancelOrderShowController();

    public CancelOrderShowController() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "eceedffdc239bdd1f6c271963808a5b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "eceedffdc239bdd1f6c271963808a5b0");
            return;
        }
        mainActivityRouter = ServiceLocator.getDefaultService(IMainActivityRouter.class);
    }

    public static CancelOrderShowController getInstance() {
        return sInstance;
    }

    /**
     * Must be called for onStatusChanged to run. The listener is added on each call, with no check
     * here for an earlier registration.
     */
    public void register() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0528d20390b398d0c567339b20b8eac8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0528d20390b398d0c567339b20b8eac8");
            return;
        }
        OrderManager.getInstance().addChangeListener(this);
    }

    /**
     * Only on-road statuses act: they remove the order reminder under id 20. The pre-cancel
     * notification under id 21 stays up.
     */
    @Override
    public void onStatusChanged(String orderId, int currentStatus) {
        if (PatchProxy.isSupport(new Object[]{orderId, Integer.valueOf(currentStatus)}, this, patchRedirect, false, "a42788cc79c13e69de222b115b8908e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderId, Integer.valueOf(currentStatus)}, this, patchRedirect, false, "a42788cc79c13e69de222b115b8908e2");
            return;
        }
        OrderStatus orderStatus = OrderStatus.fromValue(currentStatus);
        if (orderStatus.isOnRoad()) {
            cancelNotification();
        }
    }

    private void showPreOrderNotification(OrderCancelNotice orderCancelNotice) {
        if (PatchProxy.isSupport(new Object[]{orderCancelNotice}, this, patchRedirect, false, "3ae86233d8f4e520952d7d979dd78a67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderCancelNotice}, this, patchRedirect, false, "3ae86233d8f4e520952d7d979dd78a67");
            return;
        }
        Context context = AppContext.getContext();

        // Resource text is used only when the notice or the field is null. An empty string from
        // the caller is shown as is, unlike fillDefaultText, which also replaces empty values.
        String title = orderCancelNotice == null || orderCancelNotice.title == null
                ? context.getString(R.string.cancel_pre_order_reminder_title) : orderCancelNotice.title;
        String subtitle = orderCancelNotice == null || orderCancelNotice.subtitle == null
                ? context.getString(R.string.cancle_pre_order_reminder_content) : orderCancelNotice.subtitle;
        // The tap target reopens whichever activity class is on top now, and SINGLE_TOP hands the
        // intent to that instance if it is still on top instead of stacking a copy. With no top
        // activity, the notification is posted with a null PendingIntent.
        Activity topActivity = ForegroundTracker.getInstance().getTopActivity();
        PendingIntent intent = null;
        if (topActivity != null) {
            Intent i = new Intent(AppContext.getContext(), topActivity.getClass());
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent = PendingIntent.getActivity(AppContext.getContext(), 0, i,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Id 21 keeps this apart from the order reminder under id 20, so posting one does not
        // replace the other.
        NotificationHelper.showNotification(context, 21, title, subtitle, intent, Notification.PRIORITY_MIN);
    }

    /**
     * Removes only id 20, the notification posted by showCancelNotification.
     */
    public void cancelNotification() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "32e610c3629e99f9aa816c247b30627d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "32e610c3629e99f9aa816c247b30627d");
            return;
        }
        NotificationHelper.cancelNotification(AppContext.getContext(), 20);
    }

    @SnifferForward(business="onroad", module="order_cancel_notify", targetClass="com.meituan.qcs.r.module.homepage.mainpage.MainActivity", type="type_show_background")
    private void showActivityFromBackground(@NonNull OrderCancelNotice orderCancelNotice) {
        if (PatchProxy.isSupport(new Object[]{orderCancelNotice}, this, patchRedirect, false, "1643e698c61e5d5ed95b03459ebafa1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderCancelNotice}, this, patchRedirect, false, "1643e698c61e5d5ed95b03459ebafa1b");
            return;
        }
        Context context = AppContext.getContext();
        if (mainActivityRouter != null) {
            Intent intent = mainActivityRouter.getMainIntent(context);
            // The notice travels under the extra_order_canceled key, the same key the foreground
            // path and showCancelNotification use, so the main activity reads one key in all three
            // cases.
            intent.putExtra("extra_order_canceled", orderCancelNotice);
            try {
                // Sent with request code 1 and FLAG_ONE_SHOT. If send throws CanceledException, a
                // direct startActivity is tried, and a failure there is only logged, so no
                // exception from either path reaches the caller.
                PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_ONE_SHOT).send();
            } catch (PendingIntent.CanceledException e) {
                Logger.error(TAG, "q4 flutter,showActivityFromBack - PendingIntent.CanceledException: " + e.getMessage());
                try {
                    context.startActivity(intent);
                } catch (Exception ex) {
                    Logger.error(TAG, "q4 flutter,showActivityFromBack - startActivities.Exception: " + ex.getMessage());
                }
            }
        }
    }

    @SnifferForward(business="onroad", module="order_cancel_notify", targetClass="com.meituan.qcs.r.module.homepage.mainpage.MainActivity", type="type_show_foreground")
    public void showActivityInForeground(@NonNull OrderCancelNotice orderCancelNotice) {
        if (PatchProxy.isSupport(new Object[]{orderCancelNotice}, this, patchRedirect, false, "0a475b786f7a58dbc3f1ccfee37a3d26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderCancelNotice}, this, patchRedirect, false, "0a475b786f7a58dbc3f1ccfee37a3d26");
            return;
        }
        Context context = AppContext.getContext();
        if (mainActivityRouter != null) {
            Intent intent = mainActivityRouter.getMainIntent(context);
            intent.putExtra("extra_order_canceled", orderCancelNotice);
            // Started from the application context with no try block, unlike the background path,
            // so a failure to start propagates to the caller of showCancelView.
            context.startActivity(intent);
        }
    }

    private void showCancelNotification(@NonNull OrderCancelNotice notice) {

        if (PatchProxy.isSupport(new Object[]{notice}, this, patchRedirect, false, "822d8b3a6147cfe6d4bf0cab0b0b35fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{notice}, this, patchRedirect, false, "822d8b3a6147cfe6d4bf0cab0b0b35fa");
            return;
        }
        Context context = AppContext.getContext();
        if (mainActivityRouter != null) {
            Intent intent = mainActivityRouter.getMainIntent(context);
            intent.putExtra("extra_order_canceled", notice);
            // Request code 0 with FLAG_UPDATE_CURRENT: a second reminder updates the extras of the
            // existing PendingIntent for the main intent, so tapping an older notification opens
            // the latest notice.
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Posted under id 20, so a newer reminder replaces the one shown. Title and subtitle
            // are used exactly as given.
            NotificationHelper.showNotification(context, 20, notice.title, notice.subtitle, pendingIntent, Notification.PRIORITY_MIN);

        }
    }

    /**
     * Mutates the notice in place. Each of title, subtitle and broadcasting that is null or empty
     * gets its resource text, and fields that already hold text are kept.
     */
    private void fillDefaultText(OrderCancelNotice notice) {
        if (PatchProxy.isSupport(new Object[]{notice}, this, patchRedirect, false, "567af3a7f715925a355a72263e481842", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{notice}, this, patchRedirect, false, "567af3a7f715925a355a72263e481842");
            return;
        }
        Context context = AppContext.getContext();
        if (TextUtils.isEmpty(notice.title)) {
            notice.title = context.getString(R.string.cancelorder_reminder_title);
        }
        if (TextUtils.isEmpty(notice.subtitle)) {
            notice.subtitle = context.getString(R.string.cancelorder_reminder_content);
        }
        if (TextUtils.isEmpty(notice.broadcasting)) {
            notice.broadcasting = context.getString(R.string.cancelorder_user_cancel_reminder);
        }
    }

    public void showCancelOrderInfo(OrderInfo orderInfo) {
        if (PatchProxy.isSupport(new Object[]{orderInfo}, this, patchRedirect, false, "89056eb494b0ff00a6adf8c815ab81d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo}, this, patchRedirect, false, "89056eb494b0ff00a6adf8c815ab81d0");
            return;
        }
        // The built notice is passed straight on, and showCancelView reads its orderStatus without
        // a null check.
        showCancelView(OrderCancelNotice.buildOrderCancelNotice(orderInfo));
    }

    private void showCancelView(OrderCancelNotice notice) {
        if (PatchProxy.isSupport(new Object[]{notice}, this, patchRedirect, false, "d9d4ed4d81bb25ffc6feacc32c2e50c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{notice}, this, patchRedirect, false, "d9d4ed4d81bb25ffc6feacc32c2e50c8");
            return;
        }
        Logger.trace(TAG, "q4 flutter, show cancel view from dart");
        // Example: a notice whose orderStatus equals the value of DRIVER_CANCEL keeps its built
        // texts, even empty ones. Any other status gets the defaults filled in before display.
        if (notice.orderStatus != OrderStatus.DRIVER_CANCEL.getValue()) {
            fillDefaultText(notice);
        }

        // Foreground state is read at call time. In the foreground the main activity is started
        // directly; otherwise the PendingIntent path with its direct-start fallback is used.
        if (ForegroundTracker.getInstance().isForeground()) {
            showActivityInForeground(notice);
        } else {
            showActivityFromBackground(notice);
        }
    }

    public void showReminder(String title, String subtitle, boolean isAdvance, String orderId) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, in the argument array handed
        // to PatchProxy.
        if (PatchProxy.isSupport(new Object[]{title, subtitle, new Byte(isAdvance ? (byte) 1 : (byte) 0), orderId}, this, patchRedirect, false, "f7d9f4bdbbde3bc5342286d4595c6b1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title, subtitle, new Byte(isAdvance ? (byte) 1 : (byte) 0), orderId}, this, patchRedirect, false, "f7d9f4bdbbde3bc5342286d4595c6b1f");
            return;
        }
        // The notice carries only the given title and subtitle; the orderId parameter is not
        // copied into it.
        OrderCancelNotice orderCancelNotice = new OrderCancelNotice();
        orderCancelNotice.title = title;
        orderCancelNotice.subtitle = subtitle;
        // Read once before branching, and used only in the branch with an order id.
        boolean isForeground = ForegroundTracker.getInstance().isForeground();
        if (TextUtils.isEmpty(orderId)) {   // 预取消订单，没有订单id
            // A system notification is posted when isAdvance is set, in the foreground or not.
            // Otherwise an emphasized toast with the fixed resource title is tried, ignoring the
            // given title and subtitle.
            if (isAdvance) {
                showPreOrderNotification(orderCancelNotice);
            } else {
                Activity topActivity = ForegroundTracker.getInstance().getTopActivity();
                if (topActivity != null && !ActivityUtils.isActivityDestroyed(topActivity)) {
                    ToastHelper.showEmphasize(topActivity, R.string.cancel_pre_order_reminder_title);
                }
            }
            // Runs for every pre-cancel reminder after the notification or toast step, binding the
            // notice's orderId field with type TYPE_PRE.
            OrderManager.getInstance().bindOrder(orderCancelNotice.orderId, OrderType.TYPE_PRE);
        } else {
            // With an order id, nothing is shown unless either condition holds. No default text
            // is filled in, so null title or subtitle go to the notification unchanged.
            if (isAdvance || isForeground) {
                showCancelNotification(orderCancelNotice);
            }
        }
    }
}
