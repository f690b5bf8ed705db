/*
 * Debug interceptor that prefixes every request URL with a mock address stored under
 * ADB_DEBUG_MOCK_URL in storage. The constructor registers the object as a storage listener and
 * reads the initial value from the app's default preferences scene; onStorageChanged refreshes it
 * when that key changes, and intercept reads the current value on each request. An empty value
 * leaves requests untouched.
 */
package com.sankuai.meituan.common.net.nvnetwork;

import android.text.TextUtils;

import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.base.analyse.AnalyseEnv;
import com.meituan.android.cipstorage.StorageAccessor;
import com.meituan.android.cipstorage.StorageCenter;
import com.meituan.android.cipstorage.StorageListener;
import com.meituan.android.cipstorage.StorageType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public class MockUrlInterceptor implements RxInterceptor, StorageListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Empty string means mocking is off; it starts from the stored value and is replaced by later
     * storage callbacks.
     */
    private String mockUrl;

    public MockUrlInterceptor() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7947d5d2188636cdcd6a5bf84e4aceb9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7947d5d2188636cdcd6a5bf84e4aceb9");
            return;
        }
        // For a package named "com.example.app" the scene is "com.example.app_preferences".
        String sceneName = AnalyseEnv.getApplication().getPackageName() + "_preferences";
        StorageCenter storage = StorageCenter.defaultInstance(AnalyseEnv.getApplication());
        // The listener is registered before the initial read, so a change made after registration
        // reaches onStorageChanged.
        storage.registerListener(this);
        StorageAccessor accessor = StorageAccessor.of(storage);
        accessor.prepare(sceneName);
        this.mockUrl = accessor.getString("ADB_DEBUG_MOCK_URL", "", sceneName);
    }

    @Override
    public void onStorageChanged(String cipScene, StorageType cipType, String key) {
        Object[] args = {cipScene, cipType, key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "dc5cec848c51270e2d679da056719d64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "dc5cec848c51270e2d679da056719d64");
            return;
        }
        // Reads from the scene that reported the change, and only a change to ADB_DEBUG_MOCK_URL
        // updates the field.
        StorageCenter storage = StorageCenter.instance(AnalyseEnv.getApplication(), cipScene);
        if ("ADB_DEBUG_MOCK_URL".equals(key)) {
            this.mockUrl = storage.getString("ADB_DEBUG_MOCK_URL", "");
        }
    }

    /**
     * Clearing a scene leaves mockUrl at its last value.
     */
    @Override
    public void onAllRemoved(String cipScene, StorageType cipType) {
    }

    @Override
    public Observable<NetworkResponse> intercept(RxInterceptor.Chain chain) {
        Object[] args = {chain};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "bf276c7bcf4548adb5e7e399bb649f73", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "bf276c7bcf4548adb5e7e399bb649f73");
        }
        Request request = chain.request();
        if (!TextUtils.isEmpty(this.mockUrl)) {
            // Prefix the original URL with the configured mock address
            String url = request.url();
            // Plain concatenation with no separator: a mock value ending in "/" followed by the
            // full original URL, scheme included, becomes the new URL.
            request = request.newBuilder().url(this.mockUrl + url).build();
        }
        return chain.proceed(request);
    }
}
