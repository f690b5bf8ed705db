package com.meituan.taxi.android.network.interceptors;

import android.text.TextUtils;

import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.utils.Constants;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/**
 * Only in the TEST environment does this read the swim lane from the debug preferences and send it
 * as a header. Other environments never touch those preferences.
 */
public class SwimLaneTestEnvInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SwimLaneTestEnvInterceptor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2a11b4ecc31c7cbff7644c7a87bed4bc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2a11b4ecc31c7cbff7644c7a87bed4bc", new Class[0], Void.TYPE);
        }
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "41390c062c65afb3799a37ef6b8fc73b", 4611686018427387904L, new Class[]{Chain.class}, RawResponse.class)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "41390c062c65afb3799a37ef6b8fc73b", new Class[]{Chain.class}, RawResponse.class);
        }
        // A new builder and request are made for every call, even when no header gets added.
        Request.Builder builder = chain.request().newBuilder();
        if (Constants.Environment.current() == Constants.Environment.TEST) {
            PreferenceStore sp = PreferenceStore.getInstance("com.meituan.taxi.android.debug");
            String swimLane = sp.getString("swim_lane", "");
            // Both the "" default and an empty stored value mean no lane, and the header is
            // skipped.
            if (!TextUtils.isEmpty(swimLane)) {
                builder.addHeader("swimlane", swimLane);
            }
        }
        return chain.proceed(builder.build());
    }

}
