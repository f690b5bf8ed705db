/*
 * Declares the app flavor as taxi: getBizType takes no input and always returns BizType.TAXI.
 */
package com.meituan.qcs.r.android.general;

import com.meituan.qcs.r.module.general.api.flavor.BizType;
import com.meituan.qcs.r.module.general.api.flavor.IFlavor;
import com.meituan.robust.ChangeQuickRedirect;

public class FlavorImpl implements IFlavor {
    // Robust hotfix hook
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public BizType getBizType() {
        return BizType.TAXI;
    }
}
