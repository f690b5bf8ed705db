/*
 * Pushes the driver configuration to the plugin side whenever it updates. The constructor
 * subscribes to RemoteConfigFetcher's config observable and receives each DriverConfig on the main
 * thread. Each config is converted to a map that replaces the payload, and this object is sent
 * through DataTransportManager with method name "appConfigUpdate". getArguments returns whichever
 * map is current.
 */
package com.meituan.qcs.driver.plugins.data.impl;

import com.meituan.qcs.rider.module.config.RemoteConfigFetcher;
import com.meituan.qcs.r.module.config.model.DriverConfig;
import com.meituan.qcs.r.plugins.data.DataTransportManager;
import com.meituan.qcs.r.plugins.data.PluginData;
import com.meituan.qcs.r.plugins.jsonconvert.JsonConverter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

/**
 * 应用配置 Data
 */
public class ConfigFlutterData extends PluginData {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Starts empty and is replaced wholesale on each update, so a read before the first config
     * returns an empty map.
     */
    private Map<String, Object> data;
    private static final String flutterTag = "Flutter-QcsrConfigFlutterData";

    @Override
    public String getMethodName() {
        return "appConfigUpdate";
    }

    public ConfigFlutterData() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "7cf9bbbad35c7e63cb9aed6b670b415d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "7cf9bbbad35c7e63cb9aed6b670b415d");
            return;
        }
        data = new HashMap<>();

        // No subscribeOn is set, so upstream work runs on whatever thread the observable itself
        // uses; only delivery moves to the main thread.
        RemoteConfigFetcher.getInstance().getConfigObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DriverConfig>() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(DriverConfig driverConfig) {
                onConfigUpdate(driverConfig);
            }

            public void onConfigUpdate(DriverConfig driverConfig) {
                if (PatchProxy.isSupport(new Object[]{driverConfig}, this, changeRedirect, false, "67cb6c566aa15ae57737ff4cef813411", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{driverConfig}, this, changeRedirect, false, "67cb6c566aa15ae57737ff4cef813411");
                    return;
                }
                // A new map is assigned rather than merged into the old one, so keys missing from
                // the new config disappear from the payload.
                data = JsonConverter.toMap(driverConfig);
                DataTransportManager.getInstance().sendData(ConfigFlutterData.this);
            }
        });

    }

    @Override
    public Object getArguments() {
        return getData();
    }

    public Map<String, Object> getData() {
        return data;
    }
}
