/*
 * Holds a pair of byte counters, transmitted and received, built from two longs or a two-element
 * JSON array. add and subtract change the pair in place and ignore null arguments. A count of -1
 * marks it invalid.
 */
package com.meituan.qcs.r.android.metrics.trafificstrategy;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONException;

public class TrafficSnapshot {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Mutable: add and subtract change this object rather than return a new one, so every holder
     * of a shared instance sees the change.
     */
    private long rxBytes;
    private long txBytes;

    public TrafficSnapshot(long txBytes2, long rxBytes2) {
        Object[] objArr = {new Long(txBytes2), new Long(rxBytes2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean z = false;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, z, "ac2e998651a0426dea64d78c737add44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ac2e998651a0426dea64d78c737add44");
            return;
        }
        this.txBytes = txBytes2;
        this.rxBytes = rxBytes2;
    }

    /**
     * Index 0 is tx and index 1 is rx; a null array leaves both at 0, and an array with fewer than
     * two entries or with non-numeric entries makes getLong throw JSONException.
     */
    public TrafficSnapshot(@Nullable JSONArray jSONArray) throws JSONException {
        Object[] objArr = {jSONArray};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean z = false;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, z, "9c385e3a6329a0d76e6af326d375e09a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9c385e3a6329a0d76e6af326d375e09a");
        } else if (jSONArray != null) {
            this.txBytes = jSONArray.getLong(0);
            this.rxBytes = jSONArray.getLong(1);
        }
    }

    /**
     * Element-wise sum: (tx 500, rx 800) plus (200, 300) gives (700, 1100).
     */
    public void add(@Nullable TrafficSnapshot trafficSnapshot) {
        Object[] objArr = {trafficSnapshot};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean z = false;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, z, "bbc31d72d760edfcaed230cc38335720", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bbc31d72d760edfcaed230cc38335720");
        } else if (trafficSnapshot != null) {
            this.txBytes += trafficSnapshot.txBytes;
            this.rxBytes += trafficSnapshot.rxBytes;
        }
    }

    /**
     * Element-wise difference: (tx 500, rx 800) minus (200, 300) leaves (300, 500); results below
     * zero are kept as they are.
     */
    public void subtract(TrafficSnapshot trafficSnapshot) {
        Object[] objArr = {trafficSnapshot};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean z = false;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, z, "cc0549142ea5d82fe0b72f6f41b3e6a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cc0549142ea5d82fe0b72f6f41b3e6a0");
        } else if (trafficSnapshot != null) {
            this.txBytes -= trafficSnapshot.txBytes;
            this.rxBytes -= trafficSnapshot.rxBytes;
        }
    }

    public long getRxBytes() {
        return this.rxBytes;
    }

    public long getTxBytes() {
        return this.txBytes;
    }

    /**
     * Only the exact value -1 in either count makes it invalid; 0 and other negative values pass.
     */
    public boolean isValid() {
        return this.rxBytes != -1 && this.txBytes != -1;
    }
}
