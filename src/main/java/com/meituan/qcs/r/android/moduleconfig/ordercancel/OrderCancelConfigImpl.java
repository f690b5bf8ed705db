/*
 * Supplies the cancel-order module's settings from app-wide sources. The cancel-rule page address
 * comes from AppConstants.H5Urls, two TTS priorities come from the shared TtsPriorityFetcher, and
 * the Flutter flag comes from FlutterConfigHelper. The methods keep no state and can be called in
 * any order. Each one starts with the PatchProxy dispatch guard before it reads its source.
 */
package com.meituan.qcs.r.android.moduleconfig.ordercancel;

import com.meituan.qcs.android.voice.dynamic.TtsPriorityFetcher;
import com.meituan.qcs.r.taxi.android.AppConstants;
import com.meituan.qcs.r.android.moduleconfig.flutter.FlutterConfigHelper;
import com.meituan.qcs.r.module.cancelorder.ICancelOrderModuleConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OrderCancelConfigImpl implements ICancelOrderModuleConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getCancelRuleUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "03e7d9615ab5f1ec9e22cfe3f6f7b66d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "03e7d9615ab5f1ec9e22cfe3f6f7b66d");
        }
        return AppConstants.H5Urls.getCancelRuleUrl();
    }

    @Override
    public int getCancelTtsPriority() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d9d2aa7ae5f0945acd5ac4ba10e9809", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d9d2aa7ae5f0945acd5ac4ba10e9809")).intValue();
        }
        // Looked up under code "00022" with 101 as the second argument. The dispatching-cancel
        // getter below makes the same call with different arguments, so editing one leaves the
        // other unchanged.
        return TtsPriorityFetcher.getInstance().getPriority("00022", 101);
    }

    @Override
    public int getDispatchingCancelTtsPriority() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0395cdee21f47162304c17a665009200", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0395cdee21f47162304c17a665009200")).intValue();
        }
        return TtsPriorityFetcher.getInstance().getPriority("00037", 306);
    }

    @Override
    public boolean isFlutterEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2fccf0e44d9876359ee65901c69aa8ca", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2fccf0e44d9876359ee65901c69aa8ca")).booleanValue();
        }
        // Uses the same FlutterConfigHelper.isAlwaysOn() as CancelOrderPushConfigImpl, so both
        // report one Flutter state and cannot be switched separately here.
        return FlutterConfigHelper.isAlwaysOn();
    }
}
