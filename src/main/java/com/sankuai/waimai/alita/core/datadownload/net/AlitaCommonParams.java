/*
 * Builds the map of app, SDK, OS and device identifiers that goes with Alita API requests, reading
 * most values from the AlitaPlatformConfig singleton each time it is called. The public constants
 * are the key names under which each value is stored.
 */
package com.sankuai.waimai.alita.core.datadownload.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.alita.core.common.AlitaCommonConstants;
import com.sankuai.waimai.alita.platform.init.AlitaPlatformConfig;

import java.util.HashMap;
import java.util.Map;

public final class AlitaCommonParams {

    /**
     * Static redirect hook read by buildCommonParams; when PatchProxy accepts it, the method
     * returns the dispatched result instead of building the map below.
     */
    public static ChangeQuickRedirect quickRedirect;
    public static final String APP_NAME = "alita_app_name";
    public static final String APP_VERSION = "alita_app_version";
    public static final String SDK_VERSION = "alita_sdk_version";
    public static final String DEVICE_TYPE = "alita_device_type";
    public static final String OS_NAME = "alita_os_name";
    public static final String OS_VERSION = "alita_os_version";
    public static final String UUID = "alita_uuid";
    public static final String DPID = "alita_dpid";
    public static final String UNION_ID = "alita_union_id";

    /**
     * 获取Alita Api的通用参数
     * @return 通用参数
     */
    public static Map<String, String> buildCommonParams() {
        Object[] patchArgs = new Object[0];
        ChangeQuickRedirect fpChangeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(patchArgs, null, fpChangeQuickRedirect, true, "3e4b955eb2eafa8759bedea77c901f14", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(patchArgs, null, fpChangeQuickRedirect, true, "3e4b955eb2eafa8759bedea77c901f14");
        }
        // A new HashMap is made on every call, so values reflect the config at that moment and
        // callers may add to it; a null getter result is kept as a null value.
        Map<String, String> queries = new HashMap<>();
        queries.put(APP_NAME, AlitaPlatformConfig.getInstance().getAppName());
        queries.put(APP_VERSION, AlitaPlatformConfig.getInstance().getAppVersion());
        queries.put(SDK_VERSION, AlitaCommonConstants.SDK_VERSION);
        queries.put(DEVICE_TYPE, AlitaPlatformConfig.DEVICE_TYPE);
        // The OS name is a fixed literal, unlike the OS version, which comes from config.
        queries.put(OS_NAME, "android");
        queries.put(OS_VERSION, AlitaPlatformConfig.getInstance().getOsVersion());
        queries.put(UUID, AlitaPlatformConfig.getInstance().getUuid());
        queries.put(DPID, AlitaPlatformConfig.getInstance().getDpid());
        queries.put(UNION_ID, AlitaPlatformConfig.getInstance().getUnionId());
        return queries;
    }
}
