/*
 * Holds one mutable environment name that starts as "test".
 */
package com.meituan.sankuai.navisdk.api.inside.adapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NaviConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mEnv;

    public NaviConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b9063ba7892fae288d40958288d197bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b9063ba7892fae288d40958288d197bc");
        } else {
            // Default kept until setEnv is called.
            mEnv = "test";
        }
    }

    public String getEnv() {
        return mEnv;
    }

    /**
     * Unlike the constructor, it has no patch check and stores any string, null included.
     */
    public void setEnv(String env) {
        this.mEnv = env;
    }
}
