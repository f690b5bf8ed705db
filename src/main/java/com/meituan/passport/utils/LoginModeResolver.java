/*
 * Returns a login mode as an int: 1 is the default mode and 2 is the order mode. The result comes
 * from the request parameters and from PassportConfig flags. Each of the three methods first
 * offers its call to PatchProxy through the shared static redirector and unboxes the dispatched
 * Integer if that call is supported. Otherwise the flags are read again on every call, and the
 * class keeps no state of its own.
 */
package com.meituan.passport.utils;

import com.meituan.passport.PassportConfig;
import com.meituan.passport.pojo.request.RequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoginModeResolver {
    public static ChangeQuickRedirect redirector;
    /**
     * Named forms of the literals 1 and 2 that the methods below return.
     */
    private static final int MODE_DEFAULT = 1;
    private static final int MODE_ORDER = 2;

    public static int modeForRequest(RequestParams requestParams) {
        Object[] objArr = {requestParams};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f7f60c1fc129c2d60cc9c854cd79571c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f7f60c1fc129c2d60cc9c854cd79571c")).intValue();
        } else if (requestParams.getParam("fromOrderFragment") != null) {
            return 2;
        } else {
            if (PassportConfig.isOrderModeEnabled()) {
                return 2;
            }
            return 1;
        }
    }

    public static int resolveFallbackMode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "5b8cdd41df397173e3a8e0110b634d79", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "5b8cdd41df397173e3a8e0110b634d79")).intValue();
        } else if (PassportConfig.isDefaultModeForced()) {
            return 1;
        } else {
            if (PassportConfig.isOrderModeEnabled()) {
                return 2;
            }
            return 1;
        }
    }

    public static int currentMode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "107b15f9c2ce265f698664c3ff351c2e", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "107b15f9c2ce265f698664c3ff351c2e")).intValue();
        } else if (PassportConfig.isOrderModeEnabled()) {
            return 2;
        } else {
            return 1;
        }
    }
}
