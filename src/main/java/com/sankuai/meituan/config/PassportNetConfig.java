/*
 * Network settings for passport. It holds an environment value that starts at 1 and can be changed
 * with setNetEnv. It also returns a call factory looked up by the name "oknv" from the singleton
 * network config each time one is requested.
 */
package com.sankuai.meituan.config;

import com.meituan.passport.plugins.NetworkConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public class PassportNetConfig extends NetworkConfig
{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Returned by getNetEnv; stays 1 unless setNetEnv is called or the constructor is patched.
     */
    private int netEnv;

    public PassportNetConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "92ed479e13b49335b6ef6407afdbf8d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "92ed479e13b49335b6ef6407afdbf8d3");
            return;
        }
        this.netEnv = 1;
    }

    @Override
    public int getNetEnv() {
        return this.netEnv;
    }

    public void setNetEnv(int netEnv) {
        this.netEnv = netEnv;
    }

    @Override
    public RawCall.Factory getCallFactory() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "e5bd44a3267063348b27f15263c58f88", 4611686018427387904L)) {
            return (RawCall.Factory) PatchProxy.accessDispatch(objArr, this, redirect, false, "e5bd44a3267063348b27f15263c58f88");
        }
        // The fully qualified name is needed because this class's superclass is also called
        // NetworkConfig; the factory is looked up on every call and not cached here.
        return com.meituan.android.singleton.NetworkConfig.getFactory("oknv");
    }
}
