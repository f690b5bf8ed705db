package com.meituan.taxi.android.ui.workbench;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.onroad.api.IOnRoadRouter;

/**
 * Takes the driver to the order under way that the driver status names: the on-road screen of
 * that order opens (through the app's on-road router), with the wait-retry state when the order
 * waits for a new try. Without an order under way nothing opens.
 */
final class DriverStatusLoader {
    private final Activity activity;

    DriverStatusLoader(Activity activity) {
        this.activity = activity;
    }

    void checkDriverStatus(String underwayOrderId, int waitRetry) {
        if (TextUtils.isEmpty(underwayOrderId)) {
            return;
        }
        IOnRoadRouter router = ServiceLocator.getDefaultService(IOnRoadRouter.class);
        if (router == null) {
            return;
        }
        if (waitRetry != 0) {
            router.openPageWithParam(activity, underwayOrderId, String.valueOf(waitRetry));
        } else {
            router.openPage(activity, underwayOrderId);
        }
    }
}
