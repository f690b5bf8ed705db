/*
 * Answers Flutter feature switches through static methods. The smart assistant is allowed only
 * when a FlutterBridge reports support and the given name appears in smartWhiteList from
 * HornConfigManager's config. The workbench switch defers to WorkbenchSwitch, and
 * FlutterShowConfigImpl reads it through this class.
 */
package com.meituan.qcs.r.android.moduleconfig.flutter;

import com.meituan.qcs.r.android.smart.FlutterBridge;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.r.module.config.workbenconfig.WorkbenchSwitch;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * flutter 开关配置工具类
 */
public class FlutterConfigHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 智能助手是否开启
     */
    public static boolean isSmartAllowed(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, "ac47e47d8460ef00f6a3931a2f8ec8d8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, "ac47e47d8460ef00f6a3931a2f8ec8d8")).booleanValue();
        }
        // A new FlutterBridge is built on each call, and support is checked first so the whitelist
        // lookup is skipped when the bridge reports no support.
        FlutterBridge flutterBridge = new FlutterBridge();
        if (!flutterBridge.isSupported()) {
            return false;
        }
        return isInConfigList(str);
    }

    private static boolean isInConfigList(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, "873f1c32257c7457ca77cd97f811660a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, "873f1c32257c7457ca77cd97f811660a")).booleanValue();
        }
        // The list comes from the config object HornConfigManager returns at call time.
        List list = HornConfigManager.getInstance().getHornConfig().smartWhiteList;
        // A null smartWhiteList refuses every name; matching uses List.contains, so "chat" passes
        // only if that exact string is listed.
        if (list == null || !list.contains(str)) {
            return false;
        }
        return true;
    }

    public static boolean isWorkbenchEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a90ed32bc7cef56c5d5d381e6eb5514c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a90ed32bc7cef56c5d5d381e6eb5514c")).booleanValue();
        }
        return WorkbenchSwitch.isEnabled();
    }

    public static boolean isAlwaysOn() {
        // Fixed true with no PatchProxy check.
        return true;
    }
}
