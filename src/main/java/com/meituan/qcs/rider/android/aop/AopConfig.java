/*
 * Supplies the identifiers BizListener asks for: app id, platform code, product code, app version,
 * business id and client type. Each is a fixed number returned as a string, except the app
 * version, which PackageUtils.getVersionName() supplies on each call. The four getters that are
 * not plain string literals first check PatchProxy and return the dispatched result when one
 * exists.
 */
package com.meituan.qcs.rider.android.aop;

import com.meituan.qcs.android.aop.interfaces.BizListener;
import com.meituan.qcs.r.module.toolkit.PackageUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AopConfig implements BizListener {
    /**
     * Static redirect consulted by the PatchProxy checks in this class.
     */
    public static ChangeQuickRedirect redirect;

    @Override
    public String getAppId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirect;
        // String.valueOf turns the int into its decimal text on each call, here "116".
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e2b1a6906aee0e9cff16063478e7d37f", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e2b1a6906aee0e9cff16063478e7d37f") : String.valueOf(116);
    }

    @Override
    public String getPlatformCode() {
        // Unlike the other getters, this and getProductCode return literals with no PatchProxy
        // check, so they cannot be dispatched elsewhere.
        return "71";
    }

    @Override
    public String getProductCode() {
        return "10";
    }

    @Override
    public String getAppVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirect;
        // Read on each call, so it reports whatever PackageUtils returns at that moment rather
        // than a value fixed at construction.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2e3ae03649b00a60a942a7d677054975", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2e3ae03649b00a60a942a7d677054975") : PackageUtils.getVersionName();
    }

    @Override
    public String getBusinessId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirect;
        // Same pattern as getAppId: a fixed int converted to text, giving "27".
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5992c0d43576b8ad500e6979ad613478", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5992c0d43576b8ad500e6979ad613478") : String.valueOf(27);
    }

    @Override
    public String getClientType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirect;
        // Gives "4"; callers receive text, not the int.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "13b1c3daceb79773549f2d3a64eedeb7", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "13b1c3daceb79773549f2d3a64eedeb7") : String.valueOf(4);
    }
}
