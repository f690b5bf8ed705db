/*
 * Subclasses implement transformParams to turn one string-keyed parameter map into another.
 */
package com.sankuai.meituan.android.knb;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

public abstract class ParamsProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract Map<String, Object> transformParams(Map<String, Object> params);
}
