package com.sankuai.xm.integration.knb.utils;

import com.sankuai.meituan.android.knb.KNBWebManager;
import com.sankuai.xm.im.IMClient;

/**
 * Stand-in for the IM SDK's KNB start-up step: once the bridge handlers are registered, the IM
 * client that they call is readied with the web container's context if nothing has readied it yet.
 */
public class KNBInitUtils {

    public static void init() {
        if (IMClient.getInstance().isUninitialized() && KNBWebManager.getContext() != null) {
            IMClient.getInstance().init(KNBWebManager.getContext());
        }
    }
}
