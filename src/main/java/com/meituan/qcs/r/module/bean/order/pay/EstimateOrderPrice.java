/*
 * Holds one estimated price that Gson reads from the "estimatePrice" JSON key, plus a toString for
 * logging.
 */
package com.meituan.qcs.r.module.bean.order.pay;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EstimateOrderPrice {
    /**
     * Robust hot-patch hook: when PatchProxy reports a patch for a method, the patched code runs
     * and its result is returned instead of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("estimatePrice")
    public double estimatePrice;

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EstimateOrderPrice.changeQuickRedirect;
        // Without a patch, the text wraps the number in braces, e.g. 12.5 prints as
        // EstimateOrderPrice{estimatePrice='12.5}.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5490f0c60231ce6b0c285f8d5bb0042f",
                4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect,
                false, "5490f0c60231ce6b0c285f8d5bb0042f") : "EstimateOrderPrice{estimatePrice='" + this.estimatePrice + '}';
    }
}
