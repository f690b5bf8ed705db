/*
 * Resolves an integer display type from the first element of the list that e.a returns for b and
 * "app_display_type_provider". If that element's a() result is not 1, PassportConfig decides the
 * result.
 */
package com.meituan.passport.utils;

import com.meituan.passport.PassportConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.g;
import com.sankuai.meituan.library.b;
import com.sankuai.meituan.serviceloader.e;

import java.util.List;

public class DisplayTypeResolver {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getDisplayType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5033a1a9b28be768ba06ab2e215d144d", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5033a1a9b28be768ba06ab2e215d144d")).intValue();
        }
        int displayType = 0;
        List providers = e.a(b.class, "app_display_type_provider");
        if (!g.a(providers) && providers.size() > 0) {
            b displayTypeProvider = (b) providers.get(0);
            // The assignment runs even when the value is not 1, so a result such as 3 is kept and
            // reaches the last line.
            if (displayTypeProvider != null && (displayType = displayTypeProvider.a()) == 1) {
                return displayType;
            }
        }
        // Example: a provider value of 3 with the flag false gives 3, and with the flag true gives
        // 2. With no provider the result is 0 or 2.
        return PassportConfig.isSecondDisplayType() ? 2 : displayType;
    }
}
