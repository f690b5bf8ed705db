/*
 * Maps an integer business code to the lowercase app-type string, and falls back to "kuai" for any
 * code it does not know, so the result is never null.
 */
package com.meituan.qcs.r.plugins.data.impl.utils;

import com.meituan.qcs.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConvertUtils {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * 快车
     */
    private static final int BUSINESS_KUAI = 0;
    /**
     * 出租车
     */
    private static final int BUSINESS_TAXI = 1;
    /**
     * Codes 2 to 4 map to "tenant", "citytravel" and "roc" in getAppTypeByBusinessType. They serve
     * as switch case labels, so they must stay distinct.
     */
    private static final int BUSINESS_TENANT = 2;
    private static final int BUSINESS_CITYTRAVEL = 3;
    private static final int BUSINESS_ROC = 4;

    private static final String TAG = "Flutter-ConvertUtils";

    public static String getAppTypeByBusinessType(int businessType) {
        // When PatchProxy reports a replacement for this method, that result is returned and the
        // switch below is skipped.
        if (PatchProxy.isSupport(new Object[]{businessType}, null, quickRedirect,
                true, "4fb9837e9e144d62cea0165f00228315", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{businessType}, null, quickRedirect,
                    true, "4fb9837e9e144d62cea0165f00228315");
        }
        String appType;
        switch (businessType) {
            case BUSINESS_KUAI:
                appType = "kuai";
                break;
            case BUSINESS_TAXI:
                appType = "taxi";
                break;
            case BUSINESS_TENANT:
                appType = "tenant";
                break;
            case BUSINESS_CITYTRAVEL:
                appType = "citytravel";
                break;
            case BUSINESS_ROC:
                appType = "roc";
                break;
            // Any code outside 0 to 4, such as 7, is logged as an error and then handled like
            // BUSINESS_KUAI.
            default:
                Logger.error(TAG, "getAppTypeByBusinessType,wrong businessType:" + businessType);
                appType = "kuai";
        }
        return appType;
    }
}
