/*
 * Delegates each retrofit request to an AopInterceptor from AopHolder, created with the aopOpen
 * flag from config. The constructor builds one from the current config, then subscribes to the
 * config stream and replaces it on every emission, so later requests use the newest one. A null
 * config is treated as aopOpen false.
 */
package com.meituan.qcs.r.android.network.interceptors;

import com.meituan.qcs.android.aop.AopHolder;
import com.meituan.qcs.android.aop.AopInterceptor;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.r.module.config.model.GlobalConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class QcsAopInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Written by config updates on the stream's thread and read in intercept.
     */
    private AopInterceptor aopInterceptor;

    public QcsAopInterceptor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4c5de2dca8fa1e28202e999303a7680d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4c5de2dca8fa1e28202e999303a7680d");
            return;
        }
        // The boolean passed to createInterceptor is just aopOpen, and both branches create an
        // interceptor.
        if(HornConfigManager.getInstance().getHornConfig().aopOpen) {
            aopInterceptor = AopHolder.getInstance().createInterceptor(true);
        } else {
            aopInterceptor = AopHolder.getInstance().createInterceptor(false);
        }
        HornConfigManager.getInstance().observeConfig().subscribe(this::updateAopInterceptor);
    }

    private void updateAopInterceptor(GlobalConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "8da9e919b251e6a121179d7995c44c35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "8da9e919b251e6a121179d7995c44c35");
            return;
        }
        if(config != null) {
            if(config.aopOpen) {
                this.aopInterceptor = AopHolder.getInstance().createInterceptor(true);
            } else {
                this.aopInterceptor = AopHolder.getInstance().createInterceptor(false);
            }
        } else {
            // A null config still replaces the current interceptor, using the false setting.
            this.aopInterceptor = AopHolder.getInstance().createInterceptor(false);
        }
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "fd016e081ca5f99c6c5f636eb41adad3", 4611686018427387904L)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "fd016e081ca5f99c6c5f636eb41adad3");
        }
        // If the field is null, the request passes through unchanged.
        if(this.aopInterceptor != null) {
            return this.aopInterceptor.intercept(chain);
        }
        return chain.proceed(chain.request());
    }
}
