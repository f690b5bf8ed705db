package com.meituan.qcs.r.module.login.passport.interceptor;

import android.text.TextUtils;

import com.meituan.qcs.r.module.toolkit.PackageUtils;
import com.meituan.qcs.r.module.toolkit.UuidProvider;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/**
 * 公参拦截器: adds the app's common parameters (the device uuid and the app's version code) as
 * headers to the passport's requests (see DriverRestAdapterHookImpl, debug mode only).
 */
public class CommonInfoInterceptor implements Interceptor {

    private static final CommonInfoInterceptor INSTANCE = new CommonInfoInterceptor();

    public static CommonInfoInterceptor getInstance() {
        return INSTANCE;
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String uuid = UuidProvider.getUuid();
        if (!TextUtils.isEmpty(uuid)) {
            builder.header("uuid", uuid);
        }
        builder.header("versionCode", String.valueOf(PackageUtils.getVersionCode()));
        return chain.proceed(builder.build());
    }
}
