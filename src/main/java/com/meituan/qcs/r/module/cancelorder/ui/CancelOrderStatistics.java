/*
 * Reports click events for the cancel-order page through StatisticsHelper.clickModel, each with a
 * fresh params map built from the method arguments and keyed by mPageInfoKey from PageStatistics.
 * getPageCid returns the page id that reportCancelOrder also sends, while reportDriverStatus
 * passes its own page id literal.
 */
package com.meituan.qcs.r.module.cancelorder.ui;

import com.meituan.qcs.r.module.toolkit.statics.PageStatistics;
import com.meituan.qcs.r.module.toolkit.statics.StatisticsHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class CancelOrderStatistics extends PageStatistics {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Returned by getPageCid and passed as the page id of the cancel-order click event.
     */
    public static final String PAGE_CID = "c_8i2s30te";

    @Override
    public String getPageCid() {
        return PAGE_CID;
    }

    public void reportCancelOrder(int status, String orderId, boolean inInterval, String cancelCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status), orderId, new Byte(inInterval ? (byte) 1 : (byte) 0), cancelCode}, this, patchRedirect, false, "f84d750bf14ffe9d0a363b6eb580b60f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status), orderId, new Byte(inInterval ? (byte) 1 : (byte) 0), cancelCode}, this, patchRedirect, false, "f84d750bf14ffe9d0a363b6eb580b60f");
            return;
        }
        // inInterval is sent under the "duty" key; autoboxing stores status as an Integer and
        // inInterval as a Boolean, and a null orderId or cancelCode is stored as null.
        Map<String, Object> params = new HashMap<>();
        params.put("status", status);
        params.put("duty", inInterval);
        params.put("cancel_code", cancelCode);
        params.put("order_id", orderId);
        StatisticsHelper.clickModel(mPageInfoKey, "b_t16j3uur", PAGE_CID, params);
    }

    public void reportDriverStatus(int source, String status, boolean inInterval) {
        if (PatchProxy.isSupport(new Object[]{new Integer(source), status, new Byte(inInterval ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "60b64531797267dd5735dc276589fec6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(source), status, new Byte(inInterval ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "60b64531797267dd5735dc276589fec6");
            return;
        }
        // Built like the cancel-order map but has no cancel_code entry.
        Map<String, Object> params = new HashMap<>();
        params.put("status", source);
        params.put("duty", inInterval);
        params.put("order_id", status);
        // Uses its own event and page id literals rather than PAGE_CID.
        StatisticsHelper.clickModel(mPageInfoKey, "b_90mjbax9", "c_dp6zy03a", params);
    }
}
