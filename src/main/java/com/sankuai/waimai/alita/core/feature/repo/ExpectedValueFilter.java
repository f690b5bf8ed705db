/*
 * Accepts a string only when it equals the value the subclass returns from expectedValue(), and
 * also acts as a RepoSource. A null expected value rejects every input, null included.
 */
package com.sankuai.waimai.alita.core.feature.repo;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.core.base.Filter;

/**
 * 判断数据是否等于一个期望的值
 */
public abstract class ExpectedValueFilter implements Filter<String>, RepoSource {

    // Robust 热修复补丁入口
    public static ChangeQuickRedirect quickRedirect;
    @Override
    public boolean matches(@Nullable String data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, quickRedirect, false, "4faecfcd1e1ce46ac83dd20ce9e52e4a", 4611686018427387904L)) {
            return (boolean)PatchProxy.accessDispatch(new Object[]{data}, this, quickRedirect, false, "4faecfcd1e1ce46ac83dd20ce9e52e4a");
        }
        String expectedValue = expectedValue();
        // Calling equals on the expected value makes a null input return false, e.g. expected "a"
        // with data null gives false.
        return expectedValue != null && expectedValue.equals(data);
    }

    /**
     * 获取期望的值，需要子类实现
     *
     * @return 期望的值
     */
    public abstract String expectedValue();
}
