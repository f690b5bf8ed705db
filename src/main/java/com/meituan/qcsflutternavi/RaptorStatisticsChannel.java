/*
 * Forwards statistics from the Flutter side to Pv4Reporter on top of the base report channel.
 * onMethodCall lets ReportMethodChannel handle the call first; then, when
 * ArgumentConverter.parseVersion accepts the arguments, handleRaptor takes the map under the
 * "raptor" key and reportRaptorStats reports its "cmd", "code" and "extend" values. Any failure on
 * this extra path is printed and swallowed, so it cannot change what the base class did with the
 * call.
 */
package com.meituan.qcsflutternavi;

import com.meituan.mapsdk.flutter.ArgumentConverter;
import com.meituan.mapsdk.flutter.ReportMethodChannel;
import com.meituan.qcs.android.navi.base.statistics.Pv4Reporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class RaptorStatisticsChannel extends ReportMethodChannel {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String RAPTOR_KEY = "raptor";

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (PatchProxy.isSupport(new Object[]{call,result}, this, changeQuickRedirect, false,
                "7e70167f1de2868c5c3c8317bce73860", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{call,result}, this, changeQuickRedirect, false,
                    "7e70167f1de2868c5c3c8317bce73860");
            return;
        }

        super.onMethodCall(call, result);
        // A parseVersion result of -1 skips the extra reporting entirely. The try keeps a
        // malformed payload, such as a non-map argument, from throwing out of the channel
        // callback.
        if (ArgumentConverter.parseVersion(call.arguments) != -1) {
            try {
                handleRaptor(call.arguments);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    private void handleRaptor(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false,
                "e9de0e306e4cdbb6c4d5ca54ebe29aba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false,
                    "e9de0e306e4cdbb6c4d5ca54ebe29aba");
            return;
        }
        Map<String, Object> dataMap = toMap(object);
        if (dataMap == null) {
            return;
        }

        // A null arguments map or a missing "raptor" entry ends the call quietly, without
        // reporting anything.
        Object raptorData = dataMap.get(RAPTOR_KEY);

        if (null == raptorData) {
            return;
        }

        try {
            reportRaptorStats(raptorData);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void reportRaptorStats(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false,
                "820b61e4e03c2e6de326b05b9487dc3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false,
                    "820b61e4e03c2e6de326b05b9487dc3e");
            return;
        }
        if (object == null) {
            return;
        }
        Map<String, Object> dataMap = toMap(object);
        if (dataMap == null) {
            return;
        }

        // These casts unbox directly, so an absent "code" or "sample" entry throws
        // NullPointerException and a wrongly typed value throws ClassCastException; the try in
        // handleRaptor catches both.
        int code = (int) dataMap.get("code");
        String raptor = (String) dataMap.get("cmd");
        String extend = (String) dataMap.get("extend");
        double sampling = (double) dataMap.get("sample");

        Pv4Reporter.reportCountWithMessage(raptor, code, extend);
    }

    /**
     * Unchecked cast: null comes back as null, which both callers test for, while an object that
     * is not a Map throws ClassCastException at this line.
     */
    public static Map<String, Object> toMap(Object object) {
        return (Map<String, Object>) object;
    }
}
