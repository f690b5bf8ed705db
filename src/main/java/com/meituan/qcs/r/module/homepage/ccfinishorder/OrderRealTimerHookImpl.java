/*
 * Reacts to real-time order pushes reporting a trip that customer service ended while the order is
 * still unpaid. handleRealTimeOrder filters each push through isFinishableByCc, which also drops a
 * repeat of the order it handled last, and then records the push in currentOrder. It attaches the
 * push's nextOrder to the cached OrderInfo, or to a minimal one built from the id. It then plays a
 * spoken notice and brings up the main activity with that order.
 */
package com.meituan.qcs.r.module.homepage.ccfinishorder;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.qcs.android.voice.base.QcsSoundsPlayerHandler;
import com.meituan.qcs.android.voice.base.sound.SoundSource;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.andorid.order.datasource.IOrderRealTimerHook;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.bean.order.realtime.RealtimeOrderInfo;
import com.meituan.qcs.r.module.homepage.HomePageManager;
import com.meituan.qcs.r.module.homepage.IHomePageConfig;
import com.meituan.qcs.r.module.homepage.R;
import com.meituan.qcs.r.module.homepage.api.IMainActivityRouter;
import com.meituan.qcs.r.module.homepage.utils.MainActivityLauncher;
import com.meituan.qcs.r.module.order.going.OrderCache;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OrderRealTimerHookImpl implements IOrderRealTimerHook {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "OrderRealHookImpl";
    private IMainActivityRouter mainActivityRouter;
    /**
     * The last push that passed the filter. Each new push is compared against it to suppress
     * repeats.
     */
    private RealtimeOrderInfo currentOrder;

    public OrderRealTimerHookImpl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4737c5a91053776094860c3b2967064d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4737c5a91053776094860c3b2967064d");
            return;
        }
        this.mainActivityRouter = ServiceLocator.getDefaultService(IMainActivityRouter.class);
    }

    @Override
    public void handleRealTimeOrder(@Nullable RealtimeOrderInfo realtimeOrderInfo) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{realtimeOrderInfo}, this, changeQuickRedirect2, false, "53e5395fcb7f1602acd7a6534913cad5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{realtimeOrderInfo}, this, changeQuickRedirect2, false, "53e5395fcb7f1602acd7a6534913cad5");
        } else if (isFinishableByCc(realtimeOrderInfo)) {
            Logger.trace(TAG, "close by cc OrderRealTimerHookImpl is end by cs");
            // Recorded before any other work, so a later push for the same order is filtered out.
            this.currentOrder = realtimeOrderInfo;
            OrderInfo order = OrderCache.getInstance().getOrder(realtimeOrderInfo.orderId);
            // When the order is not cached, a bare OrderInfo carrying only the id is built so the
            // main activity still receives an order.
            if (order == null) {
                Logger.error(TAG, "close by cc OrderRealTimerHookImpl orderInfo is null");
                order = new OrderInfo();
                order.orderId = realtimeOrderInfo.orderId;
            }
            // Writes onto the cached object itself, using the push's value even when that value is
            // null.
            order.nextOrder = realtimeOrderInfo.nextOrder;
            // The playback priority comes from getSoundType, and the notice text is read from
            // resources through the application context.
            SoundSource.SoundSourceBuilder priority = new SoundSource.SoundSourceBuilder().setPriority(getSoundType());
            priority.addInfo(2, AppContext.getContext().getString(R.string.order_finish_by_cc_tts_content));
            QcsSoundsPlayerHandler.getInstance().play(priority.build());
            MainActivityLauncher.showMainActivity(order);
        }
    }

    private int getSoundType() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "8c21d22854f6300f26c697004a6f35d4", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "8c21d22854f6300f26c697004a6f35d4")).intValue();
        }
        // When a home config exists, its getMargin value is used as the priority. Otherwise the
        // fixed value 104 is returned.
        IHomePageConfig.HomeLayoutSize homeLayoutSize = HomePageManager.getInstance().getHomeConfig();
        if (homeLayoutSize != null) {
            return homeLayoutSize.getMargin();
        }
        return 104;
    }

    private boolean isFinishableByCc(RealtimeOrderInfo realtimeOrderInfo) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{realtimeOrderInfo}, this, changeQuickRedirect2, false, "248534be697d4deff4800af35b5f22e4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{realtimeOrderInfo}, this, changeQuickRedirect2, false, "248534be697d4deff4800af35b5f22e4")).booleanValue();
        }
        // All four checks must pass and are evaluated in order, so isDuplicateOrder runs only for
        // a non-null, unpaid push marked isEndTripByCS.
        return realtimeOrderInfo != null && realtimeOrderInfo.orderStatus == OrderStatus.NOT_PAYED.getValue() && realtimeOrderInfo.isEndTripByCS && isDuplicateOrder(realtimeOrderInfo);
    }

    // True unless this order was already handled as ended by CS
    private boolean isDuplicateOrder(RealtimeOrderInfo realtimeOrderInfo) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{realtimeOrderInfo}, this, changeQuickRedirect2, false, "800498bd3fedcb0ece00b6a6c18d5511", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{realtimeOrderInfo}, this, changeQuickRedirect2, false, "800498bd3fedcb0ece00b6a6c18d5511")).booleanValue();
        }
        RealtimeOrderInfo realtimeOrderInfo2 = this.currentOrder;
        // For example, the first push for order A passes because currentOrder is null. A later
        // push for A is rejected while the stored A has isEndTripByCS set. A push for B passes and
        // replaces A.
        return realtimeOrderInfo2 == null || !TextUtils.equals(realtimeOrderInfo2.orderId, realtimeOrderInfo.orderId) || !this.currentOrder.isEndTripByCS;
    }
}
