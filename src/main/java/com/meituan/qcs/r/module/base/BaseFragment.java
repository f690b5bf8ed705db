package com.meituan.qcs.r.module.base;

import android.support.annotation.StringRes;

/**
 * The module's fragment base: the rider base fragment (safe resources after detach, deferred
 * resume work) under this package's name, with its formatted-string lookup as getResString.
 */
public class BaseFragment extends com.meituan.qcs.rider.module.base.BaseFragment {

    public String getResString(@StringRes int id, Object... formatArgs) {
        return getStringFormatted(id, formatArgs);
    }

    public String getSafeString(@StringRes int id) {
        return getStringResource(id);
    }

    public String formatSafeString(@StringRes int id, Object... formatArgs) {
        return getStringFormatted(id, formatArgs);
    }
}
