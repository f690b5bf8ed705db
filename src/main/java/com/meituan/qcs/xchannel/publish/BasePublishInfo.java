/*
 * Abstract ChannelInfo that supplies default values. These are a fixed server URL, protocol
 * version, push path, QoS, client type and app name, plus device fields read from Build and the
 * network type read through the stored application context. Subclasses must provide the user id,
 * token, platform code, device id and app version, and may override any default.
 */
package com.meituan.qcs.xchannel.publish;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.xchannel.util.NetworkUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 基本注册信息，需要继承并实现其中的抽象方法
 */

public abstract class BasePublishInfo implements ChannelInfo {
    public static ChangeQuickRedirect patchRedirect;

    /* 接口使用的Context */
    private Context appContext;

    // channel server
    public static final String DEV_WS_URL = "ws://ws-dev.example";
    public static final String TEST_WS_URL = "ws://ws-test.example";
    public static final String ST_WS_URL = "ws://ws-st.example";
    public static final String PROD_WSS_URL = "wss://ws.example";

    /**
     * Each channel URL is its base URL with "/c" appended.
     */
    public static final String DEV_WS_CHANNEL_URL = DEV_WS_URL + "/c";
    public static final String TEST_WS_CHANNEL_URL = TEST_WS_URL + "/c";
    public static final String ST_WS_CHANNEL_URL = ST_WS_URL + "/c";
    public static final String PROD_WSS_CHANNEL_URL = PROD_WSS_URL + "/c";

    public static final int PRIORITY_LOW = 1;
    public static final int PRIORITY_MID = 2;
    public static final int PRIORITY_HIGH = 3;

    public BasePublishInfo(@NonNull Context context) {
        /* 兼容 Robust 热修 开关*/
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false,
                "c801189895e95dd22a789b965ceebd0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false,
                    "c801189895e95dd22a789b965ceebd0c");
            return;
        }
        // Keeps the application context rather than the passed one, so the instance doesn't hold a
        // shorter-lived context such as an Activity.
        appContext = context.getApplicationContext();
    }

    @NonNull
    @Override
    public String getBaseUrl() {
        // Returns the dev server unless a subclass overrides this method.
        return DEV_WS_URL;
    }

    @NonNull
    @Override
    public int getQos() {
        return 1;
    }

    @NonNull
    @Override
    public String getProtocolVersion() {
        return "4";
    }

    @NonNull
    @Override
    public String getPushPath() {
        return "/notify/push";
    }

    @NonNull
    @Override
    public String getBrand() {
        String brand = Build.BRAND;
        // A null Build value is mapped to an empty string to keep the @NonNull contract. getModel
        // and getManufacturer do the same.
        return brand == null ? "" : brand;
    }

    @NonNull
    @Override
    public String getModel() {
        String model = Build.MODEL;
        return model == null ? "" : model;
    }

    @NonNull
    @Override
    public String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer == null ? "" : manufacturer;
    }

    @NonNull
    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @NonNull
    @Override
    public String getClientType() {
        return "APP";
    }

    @NonNull
    @Override
    public String getNetworkType() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a5939ef8877de49ca59928677f382196",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "a5939ef8877de49ca59928677f382196");
        }
        // appContext stays null when the constructor's patch path replaced its body, and in that
        // case "NONE" is reported.
        if (appContext != null) {
            return NetworkUtil.getNetworkType(appContext);
        }
        return "NONE";
    }

    @NonNull
    @Override
    public String getAppName() {
        return "QCS";
    }

    @Nullable
    @Override
    public abstract String getUserId();

    @Nullable
    @Override
    public abstract String getUserToken();

    @Override
    public abstract int getPlatformCode();

    @NonNull
    @Override
    public abstract String getDeviceId();

    @NonNull
    @Override
    public abstract String getAppVersion();
}
