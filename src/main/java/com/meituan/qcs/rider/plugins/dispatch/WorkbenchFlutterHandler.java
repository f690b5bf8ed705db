/*
 * Replies with the user's login state and the workbench flag for the single method name it
 * registers. a() ignores the method name and the arguments and always calls replyWithStatus, which
 * builds a two-entry map from the user profile and FlutterUtils and sends it through the callback.
 * The class has no instance state, so each call reads both values fresh.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.r.plugins.utils.FlutterUtils;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

public class WorkbenchFlutterHandler implements c_2<Map<String, Object>> {
    public static ChangeQuickRedirect patchRedirect;


    @Override
    public boolean a(String methodName, Map arguments,
            e<Map<String, Object>> callback) {
        Object[] objArr = new Object[]{methodName, arguments, callback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "758f718c53d865d0c68f431b539be69a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "758f718c53d865d0c68f431b539be69a")).booleanValue();
        }
        // Any method name routed here gets the same status reply, and the call always reports
        // true.
        replyWithStatus(callback);
        return true;
    }

    private void replyWithStatus(e<Map<String, Object>> callback) {
        Object[] objArr = new Object[]{callback};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b341386603296d6de367d303a4c36efb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "b341386603296d6de367d303a4c36efb");
            return;
        }
        // The map has exactly two keys, for example {isLogin=1, enableFlutter=true} for a
        // logged-in user with the workbench enabled, or {isLogin=0, enableFlutter=false}
        // otherwise.
        Map<String, Object> result = new HashMap<>();
        // Login is sent as the Integer 1 or 0, not as a Boolean, while enableFlutter below stays a
        // Boolean.
        result.put("isLogin", UserManagerImpl.getInstance().getUserProfile().isLoggedIn() ? 1 : 0);
        result.put("enableFlutter", isFlutterEnabled());
        callback.a(result);
    }

    private boolean isFlutterEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7304c4ce2ad4902fde71f02f279c746c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7304c4ce2ad4902fde71f02f279c746c")).booleanValue();
        }
        // Delegates to FlutterUtils.isWorkbenchEnabled, read on each call.
        return FlutterUtils.isWorkbenchEnabled();
    }

    @Override
    public List<String> b() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bfd6e1937f9c0be1703e4403283fa276", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bfd6e1937f9c0be1703e4403283fa276");
        }
        // Only this one name is listed, even though a() answers any name in the same way.
        List<String> methodNames = new ArrayList<>();
        methodNames.add("enableWorkbenchFlutter");
        return methodNames;
    }

    @Override
    public String c() {
        // This service name is shared with the other handlers in this package.
        return "QcsrService";
    }

    public static void register(){
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a3c00e484db0d51cab0a4baf061e7753", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a3c00e484db0d51cab0a4baf061e7753");
            return;
        }
        // Registers a new, stateless instance with the PluginManager singleton.
        PluginManager.getInstance().addListener(new WorkbenchFlutterHandler());
    }

    @Override
    public void a(Object obj) {

    }

    @Override
    public Object a() {
        return null;
    }
}
