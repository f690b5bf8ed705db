/*
 * Answers IOrderSourceConfig.isOrderSourceEnabled with the value of
 * FlutterConfigHelper.isAlwaysOn(), so this order source is on exactly when that shared switch is
 * on.
 */
package com.meituan.qcs.r.android.moduleconfig.ordercancel;

import com.meituan.qcs.r.andorid.order.datasource.IOrderSourceConfig;
import com.meituan.qcs.r.android.moduleconfig.flutter.FlutterConfigHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CancelOrderPushConfigImpl implements IOrderSourceConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isOrderSourceEnabled() {
        // If PatchProxy reports a replacement registered through changeQuickRedirect, the call
        // goes there and its boxed result is returned; otherwise the body below decides. Every
        // guarded method in these files follows this pattern.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "66e1c3b68785433bc4dd4eb6311a82b4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "66e1c3b68785433bc4dd4eb6311a82b4")).booleanValue();
        }
        return FlutterConfigHelper.isAlwaysOn();
    }
}
