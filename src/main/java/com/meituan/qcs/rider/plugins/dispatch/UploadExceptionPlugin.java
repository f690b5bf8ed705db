/*
 * Forwards exceptions caught on the Dart side to native reporting. Every call to a goes to
 * uploadException whatever the method name; uploadException reads the message, sends it to both
 * MetricsReporter and ReportDispatcher, and answers true. b advertises only uploadException.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.qcs.r.plugins.FlutterPluginBridge;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.r.plugins.report.ReportDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

public class UploadExceptionPlugin implements c_2<Boolean> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String RIDER_SERVICE = "QcsrService";
    private static final String UPLOAD_EXCEPTION = "uploadException";
    private static final String UPLOAD_LOG_TAG = "Flutter-MethodChannel-UploadException";

    /**
     * Stored by a(Object) and returned by a(); nothing else here reads it.
     */
    private Object pluginData;

    @Override
    public String c() {
        return RIDER_SERVICE;
    }

    /**
     * methodName is never checked, so any name routed to this plugin is treated as an exception
     * upload and returns true.
     */
    @Override
    public boolean a(String methodName, Map args, e<Boolean> resultCallback) {
        if (PatchProxy.isSupport(new Object[]{methodName, args, resultCallback}, this, changeQuickRedirect, false, "943e4d5a9e6696a16230a42980abfbad", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{methodName, args, resultCallback}, this, changeQuickRedirect, false, "943e4d5a9e6696a16230a42980abfbad");
        }
        uploadException(args, resultCallback);
        return true;
    }


    @Override
    public Object a() {
        return pluginData;
    }

    @Override
    public void a(Object o) {
        pluginData = o;
    }

    @Override
    public List<String> b() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9f9d8d9669cf826b663daae5ce98417c", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9f9d8d9669cf826b663daae5ce98417c");
        }
        List<String> methodNames = new ArrayList<>();
        methodNames.add(UPLOAD_EXCEPTION);
        return methodNames;
    }

    public static void register() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d5e60c47f1a99afcf639ae3586a84b1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d5e60c47f1a99afcf639ae3586a84b1f");
            return;
        }
        PluginManager.getInstance().addListener(new UploadExceptionPlugin());
    }

    /**
     * dart侧捕获异常，发送到native，native上报到sniffer
     */
    private void uploadException(Map args, e<Boolean> resultCallback) {
        if (PatchProxy.isSupport(new Object[]{args, resultCallback}, this, changeQuickRedirect, false, "b3fc13f9033e75dadef981162214bac9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{args, resultCallback}, this, changeQuickRedirect, false, "b3fc13f9033e75dadef981162214bac9");
            return;
        }
        // A missing message is passed on as null, while a non-String value throws
        // ClassCastException before anything is reported.
        String message = (String) args.get("message");
        // The metric goes out under the fixed keys qcs_r, flutter_module_exception and upload,
        // with the message as its value.
        MetricsReporter.getInstance().report("qcs_r", "flutter_module_exception", "upload", message);
        ReportDispatcher.reportBusinessLog(FlutterPluginBridge.class, "flutter", message);
        // The callback gets true once both reports have been issued; no result from either report
        // is checked.
        resultCallback.a(true);
    }
}
