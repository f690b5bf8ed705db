/*
 * Forwards log records sent by the method channel's "carrierLog" call to CarrierLogger. register
 * adds a new instance to PluginManager's listeners, and the channel then calls the three-argument
 * a. That method passes params to handleCarrierLog and returns true.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

public class CarrierLogHandler implements c_2<Boolean> {

    /**
     * Each method first asks PatchProxy.isSupport with this field, and when it says yes, that
     * method returns what accessDispatch gives instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String LOG_TAG = "Flutter-MethodChannel-Carrier";

    @Override
    public boolean a(String methodName, Map params, e<Boolean> reply) {
        if (PatchProxy.isSupport(new Object[]{methodName, params, reply}, this, changeQuickRedirect, false, "c0bcbf91a666e5756192a0e6096f15ce", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{methodName, params, reply}, this, changeQuickRedirect, false, "c0bcbf91a666e5756192a0e6096f15ce");
        }
        // methodName is not checked, so any call routed here is treated as carrierLog.
        handleCarrierLog(params, reply);
        return true;
    }

    @Override
    public List<String> b() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ad91c17529435d40f20ec166a619f96f", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ad91c17529435d40f20ec166a619f96f");
        }
        List<String> methodNames = new ArrayList<>();
        methodNames.add("carrierLog");
        return methodNames;
    }

    @Override
    public Object a() {
        return null;
    }

    @Override
    public void a(Object data) {

    }

    @Override
    public String c() {
        return "QcsrService";
    }

    public static void register() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "dfff9bc60f30fa79379d29e5af930d85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "dfff9bc60f30fa79379d29e5af930d85");
            return;
        }
        // Each call registers one more instance.
        PluginManager.getInstance().addListener(new CarrierLogHandler());
    }

    private void handleCarrierLog(Map<String, Object> params, e<Boolean> reply) {
        if (PatchProxy.isSupport(new Object[]{params, reply}, this, changeQuickRedirect, false, "5b0c896057a55be0d2c45184486f2837", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params, reply}, this, changeQuickRedirect, false, "5b0c896057a55be0d2c45184486f2837");
            return;
        }
        // params must carry the Strings type, subType and info plus the Booleans isRT and encrypt;
        // a missing Boolean throws on unboxing before anything is logged or replied.
        String category = (String) params.get("type");
        String tag = (String) params.get("subType");
        String content = (String) params.get("info");
        boolean rt = (boolean) params.get("isRT");
        boolean encrypt = (boolean) params.get("encrypt");
        // The real-time call is the logger's forced (instant) entry; the queued call its default
        // entry. CarrierLogger has no encrypted entries, so encrypt is read but not applied.
        if (rt) {
            CarrierLogger.logEventForced(category, tag, content, false, false);
        } else {
            CarrierLogger.log(category, tag, content);
        }
        // Replies true once either logger call returns; the reply does not say whether the record
        // was actually written.
        reply.a(true);
    }
}
