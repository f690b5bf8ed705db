/*
 * Turns order-cancel events into user-facing alerts: a sound, a system notification or toast, and
 * an opened main screen. After registerOrderListeners, cancel notices arrive through
 * onOrderCanceled, which compares the canceled id with the current on-going and pre orders held by
 * OrderManager. That choice routes the notice to the regular cancel path or the pre-order path.
 * Order start and on-road updates clear the regular cancel notification (id 20). Two optional
 * services, resolved once in the constructor, gate the sound, screen launch and notification
 * steps.
 */
package com.meituan.qcs.r.module.cancelorder.notify;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.sniffer.annotation.path.SnifferForward;
import com.meituan.qcs.android.voice.base.QcsSoundsPlayerHandler;
import com.meituan.qcs.android.voice.base.sound.SoundSource;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.commonpush.utils.NotificationHelper;
import com.meituan.qcs.r.andorid.order.datasource.OrderNoticeDispatcher;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelNotice;
import com.meituan.qcs.r.module.cancelorder.ICancelOrderModuleConfig;
import com.meituan.qcs.r.module.cancelorder.R;
import com.meituan.qcs.r.module.homepage.api.IMainActivityRouter;
import com.meituan.qcs.r.module.order.going.GoingOrder;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.rider.module.base.ActivityUtils;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.uicomponents.widgets.toast.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 订单取消消息 显示控制
 */
public class CancelOrderShowController implements OrderNoticeDispatcher.OrderCancelListener, OrderManager.OrderStateCallback {

    /**
     * Passed to each guarded method's PatchProxy check. When that check reports support, the call
     * goes through accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "CancelOrderShowController";
    /**
     * Built eagerly when the class loads, so the constructor's service lookups run at that moment;
     * getInstance returns this shared object.
     */
    private static CancelOrderShowController INSTANCE = new CancelOrderShowController();

    public static CancelOrderShowController getInstance() {
        return INSTANCE;
    }

    /**
     * May stay null when no service is registered. Both sound paths then stay silent, since each
     * plays only inside a non-null check.
     */
    @Nullable
    private ICancelOrderModuleConfig orderModuleConfig;
    /**
     * May stay null. The main-screen launches and the on-road notification are then all skipped
     * without error.
     */
    @Nullable
    private IMainActivityRouter mainActivityRouter;

    public CancelOrderShowController() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "45c4c5414b38ddb7446759dd0d6eaad5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "45c4c5414b38ddb7446759dd0d6eaad5");
        } else {
            // Resolved once here and never refreshed, so a service registered after construction
            // is not picked up.
            orderModuleConfig = ServiceLocator.getDefaultService(ICancelOrderModuleConfig.class);
            mainActivityRouter = ServiceLocator.getDefaultService(IMainActivityRouter.class);
        }
    }

    /**
     * Subscribes to both the order-state callbacks and the cancel notices, for both the on-going
     * and the pre order types. Cancel events therefore reach onOrderCanceled only after this has
     * run.
     */
    public void registerOrderListeners() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1ba92bbbb5fa8e2e65d7484f21e93a1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1ba92bbbb5fa8e2e65d7484f21e93a1f");
        } else {
            OrderManager.getInstance().registerCallback(this, OrderType.TYPE_ON_GOING);
            OrderManager.getInstance().registerCallback(this, OrderType.TYPE_PRE);
            OrderNoticeDispatcher.getInstance().addCancelListener(this, OrderType.TYPE_ON_GOING);
            OrderNoticeDispatcher.getInstance().addCancelListener(this, OrderType.TYPE_PRE);
        }
    }

    @Override
    public void onOrderStart(@NonNull GoingOrder order) {
        if (PatchProxy.isSupport(new Object[]{order}, this, patchRedirect, false, "c0999ce74213e36e28d3ecc9a7aaa31b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{order}, this, patchRedirect, false, "c0999ce74213e36e28d3ecc9a7aaa31b");
        } else {
            // Any new order clears a leftover cancel notification with id 20; the pre-order
            // notification (id 21) stays.
            dismissOnRoadNotification();
        }
    }

    @Override
    public void onOrderEnd(@NonNull GoingOrder order) {

    }

    @Override
    public void onOrderUpdate(@NonNull GoingOrder order) {
        if (PatchProxy.isSupport(new Object[]{order}, this, patchRedirect, false, "69f55b6ccc70837b016f433e47a2945f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{order}, this, patchRedirect, false, "69f55b6ccc70837b016f433e47a2945f");
            return;
        }
        // Only an update whose status is on-road clears the cancel notification; other status
        // changes leave it shown.
        if (order.getStatus().isOnRoad()) {
            dismissOnRoadNotification();
        }
    }

    @Override
    public void onOrderCanceled(@NonNull String orderId, @NonNull OrderCancelNotice notice) {
        if (PatchProxy.isSupport(new Object[]{orderId, notice}, this, patchRedirect, false, "af3c13257efd33d73f63c8df20282e05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderId, notice}, this, patchRedirect, false, "af3c13257efd33d73f63c8df20282e05");
            return;
        }

        Logger.debug("order", "order canceled:" + orderId);
        // Both slots are read fresh for each notice, so the match reflects OrderManager's state
        // when the notice arrives.
        GoingOrder gOrder = OrderManager.getInstance().getOrder(OrderType.TYPE_ON_GOING);
        GoingOrder preOrder = OrderManager.getInstance().getOrder(OrderType.TYPE_PRE);
        // The on-going order is checked first. Example: on-going "A", pre "B". Cancel "A" shows
        // the regular notice, cancel "B" takes the pre-order path. Cancel "C" is only logged. With
        // no on-going order, any id that fails to match the pre order still gets the regular
        // notice.
        if (gOrder != null && gOrder.getOrderId().equals(orderId)) {
            showCancelNotice(notice);
        } else if (preOrder != null && preOrder.getOrderId().equals(orderId)) {
            showPreOrderCancel(notice);
        } else if (gOrder == null) {
            showCancelNotice(notice);
        } else {
            Logger.error(TAG, "onOrderCanceled notify fail --- will be canceled order is not same with " +
                    " gOrder or preOrder, orderId: " + orderId +
                    " gOrderId: " + (gOrder == null ? "null" : gOrder.getOrderId()) +
                    "preOrderId: " + (preOrder == null ? "null" : preOrder.getOrderId()));
        }
    }

    /**
     * Expects a non-null notice, because fillDefaultNoticeTexts reads its fields without a null
     * check.
     */
    private void showCancelNotice(OrderCancelNotice notice) {
        if (PatchProxy.isSupport(new Object[]{notice}, this, patchRedirect, false, "d5e33d06f12c4c5f2bc0ed2ce0781ba6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{notice}, this, patchRedirect, false, "d5e33d06f12c4c5f2bc0ed2ce0781ba6");
            return;
        }

        // Must run first: it writes default texts into the notice, and the sound, the notification
        // and the intent extras below all read the completed object.
        fillDefaultNoticeTexts(notice);
        boolean isForeground = ForegroundTracker.getInstance().isForeground();
        // The sound plays in both branches; only the visual handling depends on whether the app is
        // in the foreground.
        playCancelSound(notice.broadcasting);
        if (!isForeground) {
            // In the background the notification is posted and the main screen is also launched,
            // so the driver gets both.
            showOnRoadNotification(notice);
            showActivityInBackground(notice);
        } else {
            showActivityInForeground(notice);
        }
    }

    /**
     * Unlike the regular path, a null notice is tolerated here. The default texts then cover the
     * sound and the notification, and the binding step at the end is skipped.
     */
    private void showPreOrderCancel(OrderCancelNotice notice) {
        if (PatchProxy.isSupport(new Object[]{notice}, this, patchRedirect, false, "dcf1bafc85b145f350e55f46b7a6dc26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{notice}, this, patchRedirect, false, "dcf1bafc85b145f350e55f46b7a6dc26");
            return;
        }

        Context context = AppContext.getContext();
        String broadCasting;
        // Null and empty broadcast texts both fall back to the pre-order reminder title.
        if (notice != null && !TextUtils.isEmpty(notice.broadcasting)) {
            broadCasting = notice.broadcasting;
        } else {
            broadCasting = context.getString(R.string.cancel_pre_order_reminder_title);
        }
        SoundSource.SoundSourceBuilder builder = new SoundSource.SoundSourceBuilder();
        builder.addRawResource(R.raw.cancel_order);
        builder.addInfo(2, broadCasting);
        if (orderModuleConfig != null) {
            // Uses the dispatching-cancel priority, while playCancelSound uses the regular cancel
            // priority.
            builder.setPriority(orderModuleConfig.getDispatchingCancelTtsPriority());
            QcsSoundsPlayerHandler.getInstance().play(builder.build());
        }

        if (!ForegroundTracker.getInstance().isForeground()) {
            showPreOrderNotification(notice);
        } else {
            Activity topActivity = ForegroundTracker.getInstance().getTopActivity();
            // The toast is skipped when no top activity is known or it has been destroyed, so in
            // the foreground that case shows nothing.
            if (topActivity != null && ActivityUtils.isActivityDestroyed(topActivity) == false) {
                ToastHelper.showEmphasize(topActivity, R.string.cancel_pre_order_reminder_title);
            }
        }

        // Runs after the alert whichever branch was taken, handing the canceled id to OrderManager
        // under the pre-order type.
        if (notice != null) {
            OrderManager.getInstance().bindOrder(notice.orderId, OrderType.TYPE_PRE);
        }
    }

    private void showPreOrderNotification(OrderCancelNotice notice) {
        if (PatchProxy.isSupport(new Object[]{notice}, this, patchRedirect, false, "922521e22f6241214c2c852176c4d611", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{notice}, this, patchRedirect, false, "922521e22f6241214c2c852176c4d611");
            return;
        }

        Context context = AppContext.getContext();
        String title;
        // Only null triggers the fallback here. An empty title or subtitle is shown as is, unlike
        // the isEmpty checks in the other paths.
        if (notice != null && notice.title != null) {
            title = notice.title;
        } else {
            title = context.getString(R.string.cancel_pre_order_reminder_title);
        }
        String subTitle;
        if (notice != null && notice.subtitle != null) {
            subTitle = notice.subtitle;
        } else {
            subTitle = context.getString(R.string.cancle_pre_order_reminder_content);
        }

        PendingIntent praxis = null;
        Activity activity = ForegroundTracker.getInstance().getTopActivity();
        // Tapping reopens the class of the current top activity, and SINGLE_TOP avoids stacking a
        // new copy on itself. With no top activity the notification carries a null PendingIntent.
        if (activity != null) {
            Intent intent = new Intent(AppContext.getContext(), activity.getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            praxis = PendingIntent.getActivity(AppContext.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Id 21 keeps this notification apart from the on-road one (20), so
        // dismissOnRoadNotification leaves it alone.
        NotificationHelper.showNotification(context,
                21, title, subTitle, praxis, -2);
    }

    public void dismissOnRoadNotification() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6aa78e07a71276b02ef84ccc5d2164f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6aa78e07a71276b02ef84ccc5d2164f9");
        } else {
            Context context = AppContext.getContext();
            // Removes only notification id 20, the one posted by showOnRoadNotification.
            NotificationHelper.cancelNotification(context, 20);
        }
    }

    @SnifferForward(business = "onroad", module = "order_cancel_notify", targetClass = "com.meituan.qcs.r.module.homepage.mainpage.MainActivity",
            type = "type_show_background")
    private void showActivityInBackground(@NonNull OrderCancelNotice notice) {
        if (PatchProxy.isSupport(new Object[]{notice}, this, patchRedirect, false, "42211ddb8590b917052ee4d60af92ab5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{notice}, this, patchRedirect, false, "42211ddb8590b917052ee4d60af92ab5");
            return;
        }

        Context context = AppContext.getContext();
        if (mainActivityRouter != null) {
            Intent intent = mainActivityRouter.getMainIntent(context);
            // The notice goes along as an extra under "extra_order_canceled", carrying the default
            // texts filled in earlier.
            intent.putExtra("extra_order_canceled", notice);
            try {
                // Request code 1 keeps this one-shot PendingIntent apart from the request-code-0
                // PendingIntent used by the notification. Since the request code is part of a
                // PendingIntent's identity, sending this one does not use up the notification's
                // tap action.
                PendingIntent.getActivity(context, 1, intent,
                        PendingIntent.FLAG_ONE_SHOT).send();
            } catch (PendingIntent.CanceledException exception) {
                Logger.error(TAG, "showActivityFromBack - PendingIntent.CanceledException: " + exception.getMessage());
                try {
                    // If the PendingIntent has been canceled, a direct start is tried instead. Any
                    // failure there is logged and swallowed, so the cancel flow still finishes.
                    context.startActivity(intent);
                } catch (Exception e) {
                    Logger.error(TAG, "showActivityFromBack - startActivities.Exception: " + e.getMessage());
                }
            }
        }
    }

    @SnifferForward(business = "onroad", module = "order_cancel_notify", targetClass = "com.meituan.qcs.r.module.homepage.mainpage.MainActivity",
            type = "type_show_foreground")
    public void showActivityInForeground(@NonNull OrderCancelNotice notice) {
        if (PatchProxy.isSupport(new Object[]{notice}, this, patchRedirect, false, "7643199938781655c9e0056946825208", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{notice}, this, patchRedirect, false, "7643199938781655c9e0056946825208");
            return;
        }

        Context context = AppContext.getContext();
        if (mainActivityRouter != null) {
            Intent intent = mainActivityRouter.getMainIntent(context);
            intent.putExtra("extra_order_canceled", notice);
            // There is no exception handling on this direct start, unlike the background path, so
            // a launch failure reaches the caller.
            context.startActivity(intent);
        }
    }

    private void showOnRoadNotification(@NonNull OrderCancelNotice notice) {
        if (PatchProxy.isSupport(new Object[]{notice}, this, patchRedirect, false, "2c1f57c31a59035c7b9a1d2c7f3e31aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{notice}, this, patchRedirect, false, "2c1f57c31a59035c7b9a1d2c7f3e31aa");
            return;
        }

        Context context = AppContext.getContext();
        if (mainActivityRouter != null) {
            Intent intent = mainActivityRouter.getMainIntent(context);
            intent.putExtra("extra_order_canceled", notice);
            // FLAG_UPDATE_CURRENT replaces the extras of a matching earlier PendingIntent, so
            // tapping opens the latest canceled notice.
            PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Title and subtitle are used without checks because showCancelNotice has already
            // filled any empty ones.
            NotificationHelper.showNotification(context, 20,
                    notice.title, notice.subtitle, pi, -2);
        }
    }

    private void playCancelSound(String broadCastContent) {
        if (PatchProxy.isSupport(new Object[]{broadCastContent}, this, patchRedirect, false, "4bf5d1403acf917ee9d3946f1b943c88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{broadCastContent}, this, patchRedirect, false, "4bf5d1403acf917ee9d3946f1b943c88");
            return;
        }

        SoundSource.SoundSourceBuilder builder = new SoundSource.SoundSourceBuilder();
        // The raw cancel tone is added before the spoken text, so the builder is given the tone
        // first.
        builder.addRawResource(R.raw.cancel_order)
                .addInfo(2, broadCastContent);

        // Sound plays only with module config present. The priority comes from getCancelTtsPriority,
        // not the dispatching-cancel one.
        if (orderModuleConfig != null) {
            builder.setPriority(orderModuleConfig.getCancelTtsPriority());
            QcsSoundsPlayerHandler.getInstance().play(builder.build());
        }
    }

    private void fillDefaultNoticeTexts(OrderCancelNotice notice) {
        if (PatchProxy.isSupport(new Object[]{notice}, this, patchRedirect, false, "c2517279f1bb325c81014fe31cd1e9b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{notice}, this, patchRedirect, false, "c2517279f1bb325c81014fe31cd1e9b4");
            return;
        }

        Context context = AppContext.getContext();
        // Null and empty both count as missing. Example: a notice with title "" and subtitle "x"
        // gets the default reminder title and keeps "x". The notice is changed in place, so later
        // readers of the same object see the filled values.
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
}
