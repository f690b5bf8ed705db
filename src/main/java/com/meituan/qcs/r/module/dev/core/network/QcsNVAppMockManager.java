/*
 * Lazily created singleton that manages network mocking. It persists an enabled flag and the last
 * registration address in the "debug" preference store. Registering sends a GET to that address.
 * Success turns on the Statistics mock, clears the network cache and sets the mock URI. The base
 * URL derived from the address is then exposed through getMockUrl for the request interceptor,
 * alongside isMockEnabled.
 */
package com.meituan.qcs.r.module.dev.core.network;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.Request;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.network.api.NetworkApi;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.uicomponents.widgets.toast.ToastHelper;

@Keep
public class QcsNVAppMockManager {

    private static final String TAG = "QcsNVAppMockManager";
    private static final String MOCK_URL = "https://appmock.example/";

    private static volatile QcsNVAppMockManager instance;

    /**
     * Double-checked locking. The volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static QcsNVAppMockManager getIns() {
        if (instance == null) {
            synchronized (QcsNVAppMockManager.class) {
                if (instance == null) {
                    instance = new QcsNVAppMockManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts as MOCK_URL and is replaced by the scheme and authority of each registration address
     * before that request is sent, whether or not the request succeeds.
     */
    private String mRegisterMockUrl = MOCK_URL;

    /**
     * Runs only when the flag is already stored as on. It then re-registers silently from the
     * saved address, or turns mock off if no address was saved.
     */
    public void init() {
        if (isMockEnabled()) {
            String registerInfo = PreferenceStore.getInstance("debug").getString("Mock_register_info", null);
            if (!TextUtils.isEmpty(registerInfo)) {
                registerMock(registerInfo, null);
            } else {
                enableMock(false);
            }
        }
    }

    public void enableMock(boolean enable) {
        // Enabling also clears the NetworkApi cache when the service is present, so earlier real
        // responses are not served. The flag is persisted in both branches.
        if (enable) {
            Statistics.enableMock();
            NetworkApi service = ServiceLocator.getDefaultService(NetworkApi.class);
            if (service != null) {
                service.clearCache();
            }
        } else {
            Statistics.disableMock();
        }
        PreferenceStore.getInstance("debug").putBoolean("enable_mock", enable);
    }

    public boolean isMockEnabled() {
        return PreferenceStore.getInstance("debug").getBoolean("enable_mock", false);
    }

    public String getMockUrl() {
        return mRegisterMockUrl;
    }

    /**
     * 扫码注册，并使用Mock数据
     *
     * @param registerInfo 注册地址
     */
    public void scanCodeRegisterMock(String registerInfo, Activity activity) {
        // The address is saved before the request. Because enable_mock is set only on success,
        // init re-registers at the next start only after a successful registration.
        if (TextUtils.isEmpty(registerInfo)) return;

        // 保存registerInfo
        PreferenceStore.getInstance("debug").putString("Mock_register_info", registerInfo);
        registerMock(registerInfo, activity);

    }

    private void registerMock(String registerInfo, @Nullable Activity activity) {
        if (TextUtils.isEmpty(registerInfo)) return;
        Uri mock = Uri.parse(registerInfo);
        mRegisterMockUrl = mock.getScheme() + "://" + mock.getEncodedAuthority();
        Request request = new Request.Builder().url(registerInfo)
                .addHeaders("", NVGlobal.k())
                .get();
        // The GET runs on the io scheduler and the result is handled on the main thread. A failed
        // response or an error leaves the current flag unchanged and shows a toast only when an
        // activity was given.
        new com.dianping.nvnetwork.NVDefaultNetworkService.Builder(NVGlobal.b()).build().exec(request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(networkResponse -> {
                            if (networkResponse.isSuccess()) {
                                enableMock(true);
                                Statistics.setMockUri(mock);
                                if (activity != null) ToastHelper.showSuccess(activity, "");
                            } else {
                                if (activity != null) ToastHelper.showFail(activity, "");
                            }
                        }
                        , throwable -> {
                            Logger.error(TAG, null, throwable);
                            if (activity != null)
                                ToastHelper.showFail(activity, throwable.getMessage());
                        });
    }
}
