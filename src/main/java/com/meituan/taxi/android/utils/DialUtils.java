package com.meituan.taxi.android.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.module.widgets.SimpleDialogBuilder;
import com.meituan.qcs.r.moudle.virtualtelprotect.utils.VirtualTelProtectUtils;
import com.meituan.qcs.r.plugins.utils.PhoneUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.ui.onroad.fragments.virtualtelprotect.VirtualTelContract;

/**
 * The dialogs of calling and of the driver's number: they are shown only on a screen still alive.
 */
public final class DialUtils {
    public static ChangeQuickRedirect patchRedirect;

    private DialUtils() {
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Opens the dialler with the number; nothing without one. */
    public static void dial(Activity activity, String number) {
        if (isActivityAlive(activity) && !TextUtils.isEmpty(number)) {
            PhoneUtils.goToDialPage(activity, number);
        }
    }

    /**
     * The first call through a virtual number: the driver is told that calls go through one, then
     * the presenter calls; later calls go straight to the presenter.
     */
    public static void dialVirtual(Activity activity, VirtualTelContract.VirtualTelPresenter presenter,
                                   String orderId, String virtualPhone) {
        if (!isActivityAlive(activity) || presenter == null) {
            return;
        }
        new SimpleDialogBuilder(activity)
                .setTitle(R.string.virtualtelprotect_privacy_title)
                .setMessage(R.string.virtualtelprotect_privacy_msg)
                .setCancelable(false)
                .setPositiveButton(R.string.virtualtelprotect_i_know,
                        (dialog, which) -> presenter.callVirtualPhone(orderId, virtualPhone))
                .show();
        PreferenceStore.getInstance("taxipreference").putBoolean("virtual_tel_no_is_first", false);
    }

    /** The virtual number could not be had: the server's refusal is shown (code 8405). */
    public static void handleDialCode(Activity activity, int code) {
        if (isActivityAlive(activity)) {
            VirtualTelProtectUtils.showRequestFailedToast(activity, code);
        }
    }
}
