/*
 * Opens the intelligent customer service page when Flutter calls in: a() passes the call's
 * argument map to showCustomerService, which asks the PluginsInitor callback for a URL built from
 * those arguments and opens it through the web view service on the top foreground activity. The
 * web view service is looked up once in the constructor and kept for the plugin's lifetime. b()
 * lists the one method name, c() returns QcsrService, and register() adds a new instance to
 * PluginManager.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.r.plugins.init.PluginsInitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IntelligentCustomerServicePlugin implements xservicekit.handler.c_2<Boolean> {

    private final static String TAG = "Flutter-IntelligentCustomerService";
    /**
     * Shared by every redirect check in this class: when PatchProxy.isSupport reports a redirect
     * for a call, accessDispatch runs instead and the method body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Null when ServiceLocator has no IWebViewService, and showCustomerService checks for that on
     * each call.
     */
    private IWebViewService webViewService;

    public IntelligentCustomerServicePlugin() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a752808adb8d37546a097b44ebf6244d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a752808adb8d37546a097b44ebf6244d");
            return;
        }
        webViewService = ServiceLocator.getDefaultService(IWebViewService.class);
    }

    @Override
    public boolean a(String methodName, Map arguments, xservicekit.handler.e<Boolean> result) {
        if (PatchProxy.isSupport(new Object[]{methodName, arguments, result}, this, patchRedirect, false, "6d07811c43e855d7ab4b8b0c110ac9a2", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{methodName, arguments, result}, this, patchRedirect, false, "6d07811c43e855d7ab4b8b0c110ac9a2");
        }
        // methodName is never checked, so any name routed to this plugin opens the same page.
        showCustomerService(arguments, result);
        // By the time this returns, showCustomerService has already called result.a(true) on the
        // same thread.
        return true;
    }

    @Override
    public Object a() {
        return null;
    }

    @Override
    public void a(Object o) {

    }

    private void showCustomerService(Map param, xservicekit.handler.e<Boolean> result) {
        if (PatchProxy.isSupport(new Object[]{param, result}, this, patchRedirect, false, "31115478a207139c225291c477669724", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{param, result}, this, patchRedirect, false, "31115478a207139c225291c477669724");
            return;
        }
        if (webViewService != null) {
            // The top foreground activity is read at call time, so the page opens over whatever
            // screen is showing now.
            webViewService.openUrl(ForegroundTracker.getInstance().getTopActivity(), PluginsInitor.getCallback().getIntelligentCustomerServiceUrl(param));
        } else {
            // This branch only logs, and execution still reaches result.a(true) below.
            Logger.error(TAG,"webViewService:" + webViewService);
        }
        // Reached on both branches, so every call gets the same true reply whether or not a page
        // was opened.
        result.a(true);
    }

    @Override
    public List<String> b() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "850d9fa5646e3bc5b107574acdab0df6", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "850d9fa5646e3bc5b107574acdab0df6");
        }
        List<String> methodNames = new ArrayList<>();
        methodNames.add("intelligentCustomerService");
        return methodNames;
    }

    @Override
    public String c() {
        return "QcsrService";
    }

    public static void register() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "97d059dc24c83f9b13d68158e6c10f49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "97d059dc24c83f9b13d68158e6c10f49");
            return;
        }
        PluginManager.getInstance().addListener(new IntelligentCustomerServicePlugin());
    }

}
