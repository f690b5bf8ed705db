/*
 * Collects a snapshot of app and device environment values and sends it once, during construction,
 * to the Flutter side as envConfigUpdate. It resolves the dev-config and base-URL services first,
 * then pushEnvData rebuilds the map and sends it. Nothing here sends again, so the values reflect
 * the moment the object was built.
 */
package com.meituan.qcs.driver.plugins.data.impl;

import android.os.Build;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.dev.api.IDevConfig;
import com.meituan.qcs.r.module.homepage.api.IBaseWebUrl;
import com.meituan.qcs.r.plugins.data.DataTransportManager;
import com.meituan.qcs.r.plugins.data.PluginData;
import com.meituan.qcs.r.plugins.data.impl.utils.ConvertUtils;
import com.meituan.qcs.r.plugins.init.PluginsInitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 环境数据
 */
public class FlutterEnvData extends PluginData {

    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "flutter-QcsrEnvData";
    private Map<String, Object> values;
    private IBaseWebUrl webUrlService;
    private IDevConfig devConfigService;

    public FlutterEnvData() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3fd5b6d8bce84537d74c12e85a291113", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3fd5b6d8bce84537d74c12e85a291113");
        } else {
            values = new HashMap<>();
            webUrlService = ServiceLocator.getDefaultService(IBaseWebUrl.class);
            // Both lookups must finish before pushEnvData, which reads these fields to decide the
            // optional keys.
            devConfigService = ServiceLocator.getDefaultService(IDevConfig.class);
            pushEnvData();
        }
    }


    private void pushEnvData() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "25ee9514b982b6ae361e35e91f450638", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "25ee9514b982b6ae361e35e91f450638");
        } else {

            // Cleared first so a rebuild never carries keys left over from an earlier snapshot.
            values.clear();
            values.put("appType", ConvertUtils.getAppTypeByBusinessType(PluginsInitor.getCallback().getBusinessType()));
            values.put("buildConfig", PluginsInitor.getCallback().getAppBuildType());
            values.put("versionName", PluginsInitor.getCallback().getVersionName());
            // The platform API level is stored as an integer, not a string, e.g. 29 on Android 10.
            values.put("osVersion", Build.VERSION.SDK_INT);
            values.put("brand", Build.MANUFACTURER);

            // swimlane and WebBaseURL are present only when their service was found, so receivers
            // must cope with either key missing.
            if (devConfigService != null) {
                values.put("swimlane", devConfigService.getSwimLane());
            }
            if (webUrlService != null)
                values.put("WebBaseURL", webUrlService.getBaseUrl());

            DataTransportManager.getInstance().sendData(FlutterEnvData.this);
        }
    }


    public Map<String, Object> getValues() {
        return values;
    }

    @Override
    public String getMethodName() {
        return "envConfigUpdate";
    }


    @Override
    public Object getArguments() {
        return getValues();
    }

}
