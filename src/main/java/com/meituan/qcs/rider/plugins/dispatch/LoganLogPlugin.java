/*
 * Forwards log text from Flutter into the app's Logger: a() reads the log entry from the argument
 * map, writes it at trace level under a fixed tag, and then calls result.a(true). b() lists the
 * single method name logan, c() returns QcsrService, and register() adds a new instance to
 * PluginManager.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoganLogPlugin implements xservicekit.handler.c_2<Boolean> {

    private final static String TAG = "Flutter-MethodChannel-Logan";
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public boolean a(String methodName, Map arguments, xservicekit.handler.e<Boolean> result) {
        if (PatchProxy.isSupport(new Object[]{methodName, arguments, result}, this, patchRedirect, false, "d093f8984f4662c05987f597629b9682", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{methodName, arguments, result}, this, patchRedirect, false, "d093f8984f4662c05987f597629b9682");
        }
        // Only the log key is read. arguments must not be null here, and a non-String value fails
        // the cast before anything is logged.
        Logger.trace(TAG, (String) arguments.get("log"));
        result.a(true);
        // Returns true for any methodName, since the name is never checked.
        return true;
    }

    @Override
    public List<String> b() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f65ae133482a24869a2111ba5bd8402b", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f65ae133482a24869a2111ba5bd8402b");
        }
        List<String> methodNames = new ArrayList<>();
        methodNames.add("logan");
        return methodNames;
    }

    @Override
    public Object a() {
        return null;
    }

    @Override
    public void a(Object o) {

    }

    @Override
    public String c() {
        return "QcsrService";
    }

    public static void register() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "0eedb9329f48ee05af126b9dfce1bf82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "0eedb9329f48ee05af126b9dfce1bf82");
            return;
        }
        PluginManager.getInstance().addListener(new LoganLogPlugin());
    }

}
