/*
 * Supplies settings through the x.a interface: a through j forward to the KnbConfig held by
 * KnbConfigHolder, k gives the device id, and l and m return the key and value passed to the
 * constructor. The remaining methods return null or false.
 */
package com.meituan.qcs.r.module.knb;

import com.meituan.qcs.r.module.toolkit.DeviceUtils;
import com.sankuai.meituan.android.knb.x;

import java.util.Map;

/**
 * 通过该类，给KNB提供所需的配置
 */
public class KnbProvider implements x.a {
    private String configKey;

    private String configValue;

    public KnbProvider(String configKey, String configValue) {
        this.configKey = configKey;
        this.configValue = configValue;
    }

    /**
     * The config is read on every call, so a later setConfig is seen here; each of a through j
     * throws IllegalStateException if no config has been set yet.
     */
    @Override
    public String a() {
        return KnbConfigHolder.getInstance().getConfig().getUploadUrl();
    }

    @Override
    public String b() {
        return KnbConfigHolder.getInstance().getConfig().getImageUrl();
    }

    @Override
    public String c() {
        return KnbConfigHolder.getInstance().getConfig().getLogUrl();
    }

    @Override
    public String d() {
        return KnbConfigHolder.getInstance().getConfig().getWebUrl();
    }

    @Override
    public String e() {
        return KnbConfigHolder.getInstance().getConfig().getEnvironmentName();
    }

    @Override
    public String f() {
        return KnbConfigHolder.getInstance().getConfig().getCityId();
    }

    @Override
    public String g() {
        return KnbConfigHolder.getInstance().getConfig().getCarrierUrl();
    }

    @Override
    public String h() {
        return KnbConfigHolder.getInstance().getConfig().getFeedbackUrl();
    }

    @Override
    public String i() {
        return KnbConfigHolder.getInstance().getConfig().getAppHost();
    }

    @Override
    public String j() {
        return KnbConfigHolder.getInstance().getConfig().getBaseUrl();
    }

    /**
     * Unlike the config getters, this does not depend on KnbConfigHolder having been set up.
     */
    @Override
    public String k() {
        return DeviceUtils.getDeviceId();
    }

    @Override
    public String l() {
        return configKey;
    }

    @Override
    public String m() {
        return configValue;
    }

    /**
     * Returns null rather than an empty map.
     */
    @Override
    public Map<String, String> n() {
        return null;
    }

    @Override
    public boolean r() {
        return false;
    }

    @Override
    public String o() {
        return null;
    }

    @Override
    public String p() {
        return null;
    }

    @Override
    public String q() {
        return null;
    }

}
