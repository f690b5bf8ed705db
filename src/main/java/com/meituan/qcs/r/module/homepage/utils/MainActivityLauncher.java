/*
 * Brings MainActivity forward with an OrderInfo extra, choosing the launch path by whether the app
 * is in the foreground. In the foreground it starts the activity directly from the application
 * context. From the background it sends a one-shot PendingIntent, and if that send is cancelled it
 * falls back to a plain startActivity. Both paths build the same intent and put the order under
 * the same extra key.
 */
package com.meituan.qcs.r.module.homepage.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.homepage.mainpage.MainActivity;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MainActivityLauncher {
    private static final String TAG = "MainActivityUtils";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showMainActivity(@NonNull OrderInfo orderInfo) {
        if (PatchProxy.isSupport(new Object[]{orderInfo}, null, changeQuickRedirect, true, "5cd892351df92211bb5a4561a96b4124", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo}, null, changeQuickRedirect, true, "5cd892351df92211bb5a4561a96b4124");
            return;
        }
        // ForegroundTracker decides the branch: anything other than foreground takes the
        // PendingIntent path.
        boolean isBack = !ForegroundTracker.getInstance().isForeground();
        Logger.trace(TAG, "showMainActivityWithOrderInfo isBack:" + isBack);
        if (isBack) {
            showActivityFromBackground(orderInfo);
        } else {
            startMainActivity(orderInfo);
        }
    }

    private static void startMainActivity(OrderInfo orderInfo) {
        if (PatchProxy.isSupport(new Object[]{orderInfo}, null, changeQuickRedirect, true, "c5b169ba99160d71c4e6564e0961a1e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo}, null, changeQuickRedirect, true, "c5b169ba99160d71c4e6564e0961a1e8");
            return;
        }
        Context context = AppContext.getContext();
        Intent intent = MainActivity.createIntent(context);
        // This key must match the one in showActivityFromBackground, because MainActivity receives
        // the order the same way from both paths.
        intent.putExtra("extra_order_finish_by_cc", orderInfo);
        context.startActivity(intent);
    }

    private static void showActivityFromBackground(OrderInfo orderInfo) {
        if (PatchProxy.isSupport(new Object[]{orderInfo}, null, changeQuickRedirect, true, "7c15d77c05bca2d55625a1049af5f0a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo}, null, changeQuickRedirect, true, "7c15d77c05bca2d55625a1049af5f0a7");
            return;
        }
        Context context = AppContext.getContext();
        Intent intent = MainActivity.createIntent(context);
        intent.putExtra("extra_order_finish_by_cc", orderInfo);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once. Request code 1 keeps it apart
        // from PendingIntents built for an equal intent with a different code.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_ONE_SHOT);
        try {
            // send() throws CanceledException if the PendingIntent has been cancelled, which moves
            // control to the direct start below.
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            Logger.error(TAG, "q4 flutter,showActivityFromBack - PendingIntent.CanceledException: " + e.getMessage());
            try {
                // This fallback failing is only logged, so the activity may not open and the
                // caller is not told.
                context.startActivity(intent);
            } catch (Exception e1) {
                Logger.error(TAG, "q4 flutter,showActivityFromBack - startActivities.Exception: " + e1.getMessage());
            }
        }
    }
}
