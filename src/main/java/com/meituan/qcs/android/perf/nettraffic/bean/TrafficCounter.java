/*
 * Holds a pair of received and transmitted byte totals. The pair can be built from two numbers or
 * from a two-element JSON array, grown with add, reduced with subtract, and written back out as
 * the same [rx, tx] array. Each method except the two getters first calls PatchProxy.isSupport;
 * when that returns true, the call goes to PatchProxy.accessDispatch and the method's own body is
 * skipped.
 */
package com.meituan.qcs.android.perf.nettraffic.bean;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONException;

public class TrafficCounter {
    public static ChangeQuickRedirect quickRedirect;
    private long rxBytes;
    private long txBytes;

    public TrafficCounter(long rxBytes, long txBytes) {
        if (PatchProxy.isSupport(new Object[]{new Long(rxBytes), new Long(txBytes)}, this, quickRedirect, false, "01834f8a5c6ce933c3f7882d76087c09", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(rxBytes), new Long(txBytes)}, this, quickRedirect, false, "01834f8a5c6ce933c3f7882d76087c09");
            return;
        }
        this.rxBytes = rxBytes;
        this.txBytes = txBytes;
    }

    /**
     * Reads index 0 as received bytes and index 1 as transmitted bytes. A null array leaves both
     * totals at zero. An array shorter than two elements, or one holding non-numeric entries,
     * makes getLong throw JSONException.
     */
    public TrafficCounter(@Nullable JSONArray txrxArray) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{txrxArray}, this, quickRedirect, false, "10cd5dfd3eafdec21731f216e61e6771", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{txrxArray}, this, quickRedirect, false, "10cd5dfd3eafdec21731f216e61e6771");
            return;
        }
        if (txrxArray == null) {
            return;
        }
        this.rxBytes = txrxArray.getLong(0);
        this.txBytes = txrxArray.getLong(1);
    }

    public void add(@Nullable TrafficCounter counter) {
        if (PatchProxy.isSupport(new Object[]{counter}, this, quickRedirect, false, "2d5a25829450cb6c66f4bf33ae30735b", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{counter}, this, quickRedirect, false, "2d5a25829450cb6c66f4bf33ae30735b");
            return;
        }
        // A null counter leaves both totals unchanged.
        if (counter == null) {
            return;
        }
        this.rxBytes += counter.rxBytes;
        this.txBytes += counter.txBytes;
    }

    /**
     * Works like add in reverse, changing both totals in place with no lower bound, so a total can
     * go negative: [100, 40] minus [30, 50] gives [70, -10].
     */
    public void subtract(TrafficCounter counter) {
        if (PatchProxy.isSupport(new Object[]{counter}, this, quickRedirect, false, "f35a99f9fae54cf4fb44d3f6a779b69a", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{counter}, this, quickRedirect, false, "f35a99f9fae54cf4fb44d3f6a779b69a");
            return;
        }
        if (counter == null) {
            return;
        }
        this.rxBytes -= counter.rxBytes;
        this.txBytes -= counter.txBytes;
    }

    public long getTxBytes() {
        return txBytes;
    }

    public long getRxBytes() {
        return rxBytes;
    }

    /**
     * Builds a fresh array in the same [rx, tx] order the JSONArray constructor reads, so passing
     * the result back to that constructor restores both totals.
     */
    public JSONArray toJsonArray() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "ee59ef764cf00d4579eedb69a0f0c81e", 5188146770730811392L)) {
            return (JSONArray)PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "ee59ef764cf00d4579eedb69a0f0c81e");
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(rxBytes);
        jsonArray.put(txBytes);
        return jsonArray;
    }

}
