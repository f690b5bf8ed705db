/*
 * Base result callback that stores the token returned by the interface and leaves supplying the
 * activity to subclasses. setToken may be called many times, and only non-empty values replace the
 * stored token.
 */
package com.meituan.android.yoda.callbacks;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.YodaCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 接口返回结果的回调
 */
public abstract class YodaResultCallback implements YodaCallback<YodaResult> {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * 接口返回的token
     */
    protected String token;

    /**
     * 设置token，空值时保持原值
     * @param token 接口反馈token
     */
    public void setToken(String token) {
        // If PatchProxy takes this call, the redirected code decides what happens to the token and
        // the checks below are skipped.
        if (PatchProxy.isSupport(new Object[]{token}, this, quickRedirect, false, "b637c90056f59f8d71459c75dc9d1c5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{token}, this, quickRedirect, false, "b637c90056f59f8d71459c75dc9d1c5c");
        } else if (TextUtils.isEmpty(token)) {
        } else {
            // Reached only for non-empty input, so setToken("abc") followed by setToken(null) or
            // setToken("") leaves token as "abc".
            this.token = token;
        }
    }

    /**
     * 获取Activity
     * @return Activity
     */
    public abstract FragmentActivity getActivity();
}
