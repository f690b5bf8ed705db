package com.meituan.qcs.r.module.toolkit;

import android.content.Context;

import com.meituan.android.common.mtguard.collect.OneIdManager;

/**
 * The device's dpid: the one id that the security module looks up for this device; "" until it is
 * known or before the application context is.
 */
public final class DpidProvider {

    private DpidProvider() {
    }

    public static String getDpid() {
        Context context = AppContext.getContext();
        if (context == null) {
            return "";
        }
        String dpid = OneIdManager.getInstance(context).getOneId();
        return dpid == null ? "" : dpid;
    }
}
