/*
 * Logs the user out when Flutter calls in. The ILoginService logout call runs on the io scheduler,
 * and its outcome is observed on the Android main thread. On success the plugin replies to Flutter
 * with null, clears the local user through UserManagerImpl and, if an ILoginRouter is registered,
 * navigates to login from the top foreground activity. On failure, or when no login service is
 * registered, sendError wraps a code and message in a nested error map and passes it to result.a.
 * a() ignores methodName, so every call routed here starts a logout.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginRouter;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginService;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LogoutPlugin implements xservicekit.handler.c_2<Map<String, Object>> {

    private final static String TAG = "Flutter-MethodChannel-Logout";
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public boolean a(String methodName, Map arguments, xservicekit.handler.e<Map<String, Object>> result) {
        if (PatchProxy.isSupport(new Object[]{methodName, arguments, result}, this, patchRedirect, false, "472d1b7debafdd09d3cde9251adf6d6b", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{methodName, arguments, result}, this, patchRedirect, false, "472d1b7debafdd09d3cde9251adf6d6b");
        }
        // logout returns right after subscribing, so the reply to result arrives later from a
        // callback on the main thread.
        logout(result);
        return true;
    }

    @Override
    public List<String> b() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3a31006bf4f1a294b4105af8bd8ff639", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3a31006bf4f1a294b4105af8bd8ff639");
        }
        List<String> methodNames = new ArrayList<>();
        methodNames.add("logout");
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
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "44ff9a3525ac1bbdcb837f7d1983a137", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "44ff9a3525ac1bbdcb837f7d1983a137");
            return;
        }
        PluginManager.getInstance().addListener(new LogoutPlugin());
    }

    private void logout(xservicekit.handler.e<Map<String, Object>> result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, "cbda006c952eef2eb2dbf7f9704bcbbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, "cbda006c952eef2eb2dbf7f9704bcbbf");
            return;
        }
        // Looked up afresh on each logout call rather than kept in a field.
        ILoginService loginService = ServiceLocator.getDefaultService(ILoginService.class);
        if (loginService != null) {
            // subscribeOn moves the logout request onto the io scheduler, and observeOn delivers
            // onResponse and onFailed on the main thread, where the navigation to login runs.
            loginService.logout().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiCallback<Object>() {
                        @Override
                        public void onResponse(@Nullable Object o) {
                            if (PatchProxy.isSupport(new Object[]{o}, this, patchRedirect, false, "54d75d33bac2e1cafbfdcf3bb3a9e248", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{o}, this, patchRedirect, false, "54d75d33bac2e1cafbfdcf3bb3a9e248");
                                return;
                            }
                            // Flutter is answered before the local user state is cleared and
                            // before any navigation happens.
                            result.a(null);
                            // Local user state is cleared only after the server call reports
                            // success; onFailed leaves it as it is.
                            UserManagerImpl.getInstance().logout();
                            ILoginRouter loginRouter = ServiceLocator.getDefaultService(ILoginRouter.class);
                            if (loginRouter != null) {
                                // If no ILoginRouter is registered, the user is logged out locally
                                // but no screen change happens.
                                loginRouter.navigateToLogin((Context) ForegroundTracker.getInstance().getTopActivity());
                            }
                        }

                        @Override
                        public void onFailed(@NonNull ApiException e) {
                            if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, "ed08cceef2d4abfdf9b138aaad45a2bf", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, "ed08cceef2d4abfdf9b138aaad45a2bf");
                                return;
                            }
                            // Passes the exception's code and msg straight through, so Flutter
                            // receives the server-side error details.
                            sendError(result, e.code, e.msg);
                        }
                    });
        } else {
            Logger.trace(TAG, "Logout Failed: loginService == null");
            // This path reports code 200 with a null description.
            sendError(result, 200, null);
        }
    }

    /**
     * Builds a map of the form {error: {code, description}}; for example, code 500 with msg
     * timeout gives {error={code=500, description=timeout}}. A null msg is stored as a null
     * description, which HashMap permits.
     */
    private void sendError(xservicekit.handler.e<Map<String, Object>> result, int errorCode, String msg) {
        if (PatchProxy.isSupport(new Object[]{result, errorCode, msg}, this, patchRedirect, false, "74d8f7c8e954982e1bcbdc9fdc044255", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result, errorCode, msg}, this, patchRedirect, false, "74d8f7c8e954982e1bcbdc9fdc044255");
            return;
        }
        Map<String, Object> res = new HashMap<>();
        Map<String, Object> error = new HashMap<>();
        error.put("code", errorCode);
        error.put("description", msg);
        res.put("error", error);
        result.a(res);
    }
}
