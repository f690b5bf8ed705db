/*
 * Forwards a city choice from a web page to Flutter. exec reads cityName and cityId from the JS
 * call's arguments, packs them into a map and invokes the selectChangeCity method channel through
 * the IFlutterBridge found by ServiceLocator. The bridge's reply goes to the methodResult built in
 * the constructor, which ignores success and only logs errors and notImplemented through
 * CarrierLogger. The JS side is answered with jsCallback in every case, whether or not a bridge
 * exists.
 */
package com.meituan.qcs.r.module.homepage.provider;

import android.support.annotation.Nullable;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.flutter.api.IFlutterBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class SelectChangeCityJsHandler extends BaseJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One reply handler shared by every exec call on this instance.
     */
    private IFlutterBridge.MethodResult methodResult;

    public SelectChangeCityJsHandler() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "945da88cc38f57996298f42f2b2c8978", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "945da88cc38f57996298f42f2b2c8978");
            return;
        }
        methodResult = new IFlutterBridge.MethodResult() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // A successful reply is ignored; the page has no way to learn of it through this
            // handler.
            @Override
            public void success(@Nullable Object response) {
            }

            @Override
            public void error(String code, @Nullable String msg, @Nullable Object details) {
                Object[] objArr = {code, msg, details};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "546a9b9bbfbcbae48a193ad00fcd8601", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "546a9b9bbfbcbae48a193ad00fcd8601");
                    return;
                }
                // String.valueOf turns null details into the text null, and string concatenation
                // does the same for a null code or msg, so the log line is always built.
                CarrierLogger.logEventDefault("SelectChangeCityJsHandler", "errorCode", "errorCode " + code + " errorMsg " + msg + " " + String.valueOf(details));
            }

            @Override
            public void notImplemented() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "20a5d8db87c8f45cdd4ac04106dbd63a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "20a5d8db87c8f45cdd4ac04106dbd63a");
                    return;
                }
                CarrierLogger.logEventDefault("SelectChangeCityJsHandler", "notImplemented", "");
            }
        };
    }

    @Override
    public void exec() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c31b32f93943d305322550329884fe17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c31b32f93943d305322550329884fe17");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // optString and optInt return defaults for missing keys instead of throwing, so exec
        // carries on even when cityName or cityId is absent.
        String cityName = jsBean().argsJson.optString("cityName");
        int cityId = jsBean().argsJson.optInt("cityId");
        map.put("cityName", cityName);
        map.put("cityId", cityId);
        // When no bridge is registered, the call is only logged and Flutter receives nothing.
        IFlutterBridge iFlutterBridge = ServiceLocator.getDefaultService(IFlutterBridge.class);
        if (iFlutterBridge != null) {
            iFlutterBridge.invokeMethodChannel("selectChangeCity", map, this.methodResult);
        } else {
            CarrierLogger.logEventDefault("SelectChangeCityJsHandler", "iFlutterBridge == null", "");
        }
        // Runs on both branches and does not wait for the Flutter reply, so the page's callback
        // does not tell whether the city change succeeded.
        jsCallback();
    }

    @Override
    public String getSignature() {
        return "s/tWEcIXHdrh1A4avFSHcsaZhf9FKGdk5iF3+v9idfLHEOdEz+io9RwkMBEEBaJB7g0W5H1mW+SV1VzRbjpZFQ==";
    }
}
