/*
 * Adds each traffic record's received and transmitted bytes to a per-URI total kept by the base
 * class. The record is counted only while the detail is enabled and only when the int argument is
 * 1000. The grouping key is the URL cut down to scheme, host and path, or the record's own key
 * when it has no URL.
 */
package com.meituan.metrics.traffic.trace;

import android.text.TextUtils;

import com.meituan.android.common.metricx.utils.Logger;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URI;

public class UriTrafficDetail extends BaseTrafficDetail {
    /**
     * When PatchProxy reports support for a call, that call is dispatched through this redirect
     * instead of running its own body.
     */
    public static ChangeQuickRedirect quickRedirect;

    public UriTrafficDetail() {
        super("URIDetail", "uri");
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "78786edcace36d33075bc6656f88699b", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "78786edcace36d33075bc6656f88699b");
        }
    }

    @Override
    public void traceRecord(TrafficRecord trafficRecord, int i) {
        Object[] objArr = {trafficRecord, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "547a7ba16a3248b057a27b73c68fe41b", 5188146770730811392L)) {
            if (!isEnabled()) {
                return;
            }
            // Any value other than 1000 returns without counting the record.
            if (!(i == 1000)) {
                return;
            }
            // Group traffic by scheme, host and path; fall back to the record key when there is no URL
            if (!TextUtils.isEmpty(trafficRecord.getUrl())) {
                try {
                    URI uri = new URI(trafficRecord.getUrl());
                    super.addTraffic(uri.getScheme() + "://" + uri.getHost() + uri.getPath(), trafficRecord.rxBytes, trafficRecord.txBytes);
                    return;
                } catch (Throwable th) {
                    // A URL that fails to parse is logged and not counted.
                    Logger.getInstance().logError(getName(), th);
                    return;
                }
            } else {
                String key = trafficRecord.getKey();
                if (!TextUtils.isEmpty(key)) {
                    // A record with neither a URL nor a key is not counted.
                    super.addTraffic(key, trafficRecord.rxBytes, trafficRecord.txBytes);
                    return;
                }
                return;
            }
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "547a7ba16a3248b057a27b73c68fe41b");
    }
}
