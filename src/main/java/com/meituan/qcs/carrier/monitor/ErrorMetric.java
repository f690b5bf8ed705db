/*
 * Pairs a counter with a DelayedReporter, so each recorded error adds 1 to the count under
 * metricName and passes the error object on to the reporter. The three shorter constructors chain
 * down to the four-argument one. Where they are not given, the chain fills in the group
 * "carrier_throwable" and a delay of 3, and only that last constructor creates the reporter.
 */
package com.meituan.qcs.carrier.monitor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ErrorMetric extends CounterMetric {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned once, in the four-argument constructor, from the group, error name and delay;
     * recordError calls it on every error.
     */
    private DelayedReporter errorLogger;

    public ErrorMetric(String errorName, String metricName) {
        // With group and delay both left out, new ErrorMetric("x", "xCount") ends with group
        // "carrier_throwable", error name "x", metric "xCount" and delay 3.
        this("carrier_throwable", errorName, metricName);
        Object[] objArr = {errorName, metricName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // This guard runs only after the chained constructor has finished, so the reporter already
        // exists whichever branch is taken.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5b9571466d565511c250da1bf7f27c38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5b9571466d565511c250da1bf7f27c38");
        }
    }

    public ErrorMetric(String errorName, String metricName, long delay) {
        this("carrier_throwable", errorName, metricName, delay);
        Object[] objArr = {errorName, metricName, new Long(delay)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "82b91a669951f4c7a2ec3b6f868d642a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "82b91a669951f4c7a2ec3b6f868d642a");
        }
    }

    public ErrorMetric(String metricGroup, String errorName, String metricName) {
        // The int 3 widens to the long delay; callers that want another delay use the
        // four-argument form.
        this(metricGroup, errorName, metricName, 3);
        Object[] objArr = {metricGroup, errorName, metricName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e75ba87ff28ab9bc73de8a534e4f1b3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e75ba87ff28ab9bc73de8a534e4f1b3b");
        }
    }

    public ErrorMetric(String metricGroup, String errorName, String metricName, long delay) {
        super(metricName);
        Object[] objArr = {metricGroup, errorName, metricName, new Long(delay)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy takes this call, the constructor returns before errorLogger is assigned.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eda9d97cc61e2de922a4e59676330306", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eda9d97cc61e2de922a4e59676330306");
            return;
        }
        this.errorLogger = new DelayedReporter(metricGroup, errorName, delay);
    }

    public void recordError(Object log) {
        Object[] objArr = {log};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6e45ce79d030a5f7499a3bb420d7c722", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6e45ce79d030a5f7499a3bb420d7c722");
            return;
        }
        // The count rises before the report is made, so it has already grown if report throws; log
        // is passed on unchanged, even when null.
        increment(1);
        this.errorLogger.report(log);
    }
}
