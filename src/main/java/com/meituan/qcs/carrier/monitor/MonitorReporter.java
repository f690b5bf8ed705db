/*
 * Static entry point for counting failures and upload traffic, with each method feeding one metric
 * held in a static field created when the class loads. Error methods pass the throwable to an
 * ErrorMetric, which adds 1 to its count and hands the object to its delayed reporter. Plain
 * counters, such as upload flow and lost logs, take an amount instead. GzipInterceptor's counting
 * stream feeds recordUploadFlow, and since the fields are static, every caller accumulates into
 * the same metric objects.
 */
package com.meituan.qcs.carrier.monitor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MonitorReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Encrypt and decrypt errors share the error name "carrierEncryptError" but keep separate
     * metric names; the two-argument constructor fills in group "carrier_throwable" and delay 3.
     */
    private static ErrorMetric encryptErrorMetric = new ErrorMetric("carrierEncryptError", "encryptErrorCount");
    private static ErrorMetric decryptErrorMetric = new ErrorMetric("carrierEncryptError", "decryptErrorCount");
    private static CounterMetric uploadFlowMetric = new CounterMetric("carrierUploadFlow");
    private static CounterMetric uploadSuccessMetric = new CounterMetric("carrierUploadSuccessCount");
    /**
     * The int 60 widens to the long-delay overload, so upload failures use delay 60 instead of the
     * default 3 that the other ErrorMetric fields here get.
     */
    private static ErrorMetric uploadFailMetric = new ErrorMetric("carrierUploadFail", "carrierUploadFailCount", 60);
    private static final ErrorMetric queryErrorMetric = new ErrorMetric("carrierQueryError", "queryErrorCount");
    private static final ErrorMetric insertErrorMetric = new ErrorMetric("carrierInsertError", "insertErrorCount");
    /**
     * A plain counter: lost logs are added by amount, and no error object is reported.
     */
    private static final CounterMetric lostLogMetric = new CounterMetric("carrierLostLogCount");
    private static final ErrorMetric countErrorMetric = new ErrorMetric("carrierCountError", "countErrorCount");
    private static final ErrorMetric deleteErrorMetric = new ErrorMetric("carrierDeleteError", "deleteErrorCount");
    private static ErrorMetric parseErrorMetric = new ErrorMetric("carrierParseError", "parseErrorCount");
    private static ErrorMetric methodErrorMetric = new ErrorMetric("carrierMethodError", "methodErrorCount");

    public static void reportEncryptError(Throwable throwable) {
        Object[] objArr = {throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect for this static method (null receiver,
        // static flag true), the call is delegated and the metric below is not touched.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6cf9653fdc6eaa3fe7e935975ecb32d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6cf9653fdc6eaa3fe7e935975ecb32d5");
            return;
        }
        // One call adds 1 to "encryptErrorCount" and passes the throwable to that metric's
        // reporter.
        encryptErrorMetric.recordError(throwable);
    }

    public static void reportDecryptError(Throwable throwable) {
        Object[] objArr = {throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ef495b71dc2df38d412832d9e7f6ee48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ef495b71dc2df38d412832d9e7f6ee48");
            return;
        }
        decryptErrorMetric.recordError(throwable);
    }

    /**
     * Receives the byte total from GzipInterceptor's counting stream on close; p is added as
     * given, so a close with no writes adds 0.
     */
    public static void recordUploadFlow(long p) {
        Object[] objArr = {new Long(p)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c4636c9b40e11967d14e8c959d73e110", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c4636c9b40e11967d14e8c959d73e110");
            return;
        }
        uploadFlowMetric.increment(p);
    }

    public static void recordUploadResult(boolean success, Object log) {
        Object[] objArr = {new Byte(success ? (byte) 1 : (byte) 0), log};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1b793d512af2eb74d23c8a3e8ce5b555", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1b793d512af2eb74d23c8a3e8ce5b555");
        } else if (success) {
            // A success only increments the success counter by 1, and log is dropped.
            uploadSuccessMetric.increment(1);
        } else {
            // A failure counts once under "carrierUploadFailCount" and hands log to the reporter
            // created with delay 60.
            uploadFailMetric.recordError(log);
        }
    }

    public static void reportQueryError(Throwable throwable) {
        Object[] objArr = {throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2ea9ffc4c654278ebe65ea9e861b56a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2ea9ffc4c654278ebe65ea9e861b56a0");
            return;
        }
        queryErrorMetric.recordError(throwable);
    }

    public static void reportEncryptFailure(Throwable throwable) {
        Object[] objArr = {throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "985907f59091b2ea5128ebd69cb7a696", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "985907f59091b2ea5128ebd69cb7a696");
            return;
        }
        // Feeds insertErrorMetric, counted under "insertErrorCount" with error name
        // "carrierInsertError", so these are tallied apart from reportEncryptError.
        insertErrorMetric.recordError(throwable);
    }

    public static void recordLostLog(long count) {
        Object[] objArr = {new Long(count)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cbcb7f38e0cb3c883717cf47161f73fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cbcb7f38e0cb3c883717cf47161f73fb");
            return;
        }
        // count goes to the counter as is, so one call can record a whole batch, for example 5
        // lost logs in a single increment.
        lostLogMetric.increment(count);
    }

    public static void reportCountError(Throwable throwable) {
        Object[] objArr = {throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8dc249d85181b5f6da72b2f43f64d4ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8dc249d85181b5f6da72b2f43f64d4ce");
            return;
        }
        countErrorMetric.recordError(throwable);
    }

    public static void reportDeleteError(Throwable throwable) {
        Object[] objArr = {throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e780351249cc5d1be557f9b9a89ff0af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e780351249cc5d1be557f9b9a89ff0af");
            return;
        }
        deleteErrorMetric.recordError(throwable);
    }

    public static void reportParseError(Throwable throwable) {
        Object[] objArr = {throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3746c31f51261c4358720a5512b3ba92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3746c31f51261c4358720a5512b3ba92");
            return;
        }
        // Parse errors count under "parseErrorCount" in group "carrier_throwable" with the default
        // delay 3.
        parseErrorMetric.recordError(throwable);
    }

    public static void reportMethodError(Throwable throwable) {
        Object[] objArr = {throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1a10a34eda6e1f6eec57634c037eb0d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1a10a34eda6e1f6eec57634c037eb0d4");
            return;
        }
        // Like the other report methods, one throwable counts once under its metric name, here
        // "methodErrorCount", and is handed to that metric's reporter.
        methodErrorMetric.recordError(throwable);
    }
}
