/*
 * Rewrites each OkHttp request for mock testing by putting a configurable prefix in front of its
 * full URL. The prefix is read once from the app's default preferences store at construction. This
 * object also registers itself as a storage listener, so later changes to that key update the
 * prefix without rebuilding the client. While the stored value is empty, requests pass through
 * untouched.
 */
package com.sankuai.meituan.common.net.okhttp3;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.base.analyse.AnalyseEnv;
import com.meituan.android.cipstorage.StorageCenter;
import com.meituan.android.cipstorage.StorageFactory;
import com.meituan.android.cipstorage.StorageListener;
import com.meituan.android.cipstorage.StorageStrategy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用于在运行时修改当前请求的URL，便于Mock测试
 */
public class MockUrlInterceptor implements StorageListener, Interceptor {
    public static final String DEBUG_MOCK_URL_KEY = "ADB_DEBUG_MOCK_URL";
    /**
     * Prefix placed before every request URL; empty means mocking is off. It is written by the
     * storage callback and read in intercept.
     */
    private String mockUrl ;
    public static ChangeQuickRedirect changeQuickRedirect;
    public MockUrlInterceptor(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0f1cc26f1020318a23d793d7316d9749",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0f1cc26f1020318a23d793d7316d9749");
            return;
        }

        // Name of the app's default preferences file, the package name plus "_preferences", from
        // which the initial value is read.
        String defaultcache = AnalyseEnv.getContext().getPackageName()+"_preferences";
        StorageCenter cipStorageCenter = StorageCenter.getDefault(AnalyseEnv.getContext());
        cipStorageCenter.registerListener(MockUrlInterceptor.this);
        StorageFactory cipFactory = StorageFactory.from(cipStorageCenter);
        cipFactory.prepare(defaultcache);
        // Falls back to an empty string when the key is unset, leaving mocking off.
        mockUrl = cipFactory.getString(DEBUG_MOCK_URL_KEY,"",defaultcache);
    }

    @Override
    public void onStorageChanged(String type, StorageStrategy strategyType, String key) {
        if(PatchProxy.isSupport(new Object[]{type,strategyType,key}, this, changeQuickRedirect, false, "64df14b26776b9590908adc587757d11",
                4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{type, strategyType, key}, this, changeQuickRedirect, false, "64df14b26776b9590908adc587757d11");
            return ;
        }
        StorageCenter cipStorageCenter = StorageCenter.getInstance(AnalyseEnv.getContext(),type);
        // Changes to other keys are ignored; for this key the value is read again from the store
        // named by type.
        if(DEBUG_MOCK_URL_KEY.equals(key)){
            mockUrl = cipStorageCenter.getString(DEBUG_MOCK_URL_KEY,"");
        }
    }


    @Override
    public void onAllRemoved(String type, StorageStrategy strategyType) {

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "2f1442c3aaf06813d38af4a501ec971d",
                4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "2f1442c3aaf06813d38af4a501ec971d");
        }
        Request request = chain.request();
        if (!TextUtils.isEmpty(mockUrl)) {
            String originUrl = request.url().url().toString();
            // The prefix is joined with no separator, so prefix P and URL U give the string PU; P
            // has to end in whatever the mock server expects right before the real URL.
            request = request.newBuilder().url(mockUrl + originUrl).build();
        }
        return chain.proceed(request);
    }
}
