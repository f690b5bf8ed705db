/*
 * Wraps ultrasonic receiver setup in an eagerly created singleton: init passes the context and the
 * string "qcs_r" to ParseCallbacks, then turns ParseCallbacks debug mode off.
 */
package com.meituan.qcs.r.android.sonic;

import android.content.Context;

import com.meituan.qcs.r.module.flutter.api.IFlutterBridge;
import com.meituan.qcs.ultrasonic.receiver.ParseCallbacks;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class UltraSonicInitor {
    public static ChangeQuickRedirect quickRedirect;
    private static final String tag = "UltraSonicInitor";

    /**
     * Created when the class loads, so getInstance needs no locking and never returns null.
     */
    private static UltraSonicInitor instance = new UltraSonicInitor();
    private Map<String, Object> params;
    private IFlutterBridge flutterBridge;

    public static UltraSonicInitor getInstance() {
        return instance;
    }

    /**
     * Each call repeats both ParseCallbacks steps in the same order.
     */
    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "b457d7bf8f771a97b43ac813f7a69f23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "b457d7bf8f771a97b43ac813f7a69f23");
            return;
        }

        ParseCallbacks.getInstance().init(context, "qcs_r");
        ParseCallbacks.getInstance().setDebugMode(false);
    }
}
