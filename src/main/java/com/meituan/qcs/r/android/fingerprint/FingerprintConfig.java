package com.meituan.qcs.r.android.fingerprint;

import android.content.Context;
import android.location.Location;

import com.google.gson.Gson;
import com.meituan.qcs.driver.user.UserManager;
import com.meituan.qcs.fingerprint.FingerprintHook;

/**
 * The app's hook for the fingerprint collector: the values come from the app's fingerprint
 * provider (context, crypto, security checks, uuid, location, push token) and the signed-in
 * driver.
 */
public class FingerprintConfig implements FingerprintHook {

    private AndroidFingerprintProvider provider;

    /** Must run before the collector reads any value. */
    public void init(Context context) {
        provider = new AndroidFingerprintProvider(context);
    }

    @Override
    public Context getContext() {
        return provider.getContext();
    }

    @Override
    public Gson getGson() {
        return provider.getGson();
    }

    @Override
    public String encrypt(String json) {
        return provider.encrypt(json);
    }

    @Override
    public int isSimulator() {
        return provider.getEmulatorFlag();
    }

    @Override
    public int isProxy() {
        return provider.getProxyFlag();
    }

    @Override
    public String getUserIdentification() {
        return UserManager.getInstance().getUserInfo().getDriverId();
    }

    @Override
    public int isCameraHacked() {
        return provider.getCameraHackFlag();
    }

    @Override
    public String getUuid() {
        return provider.getUuid();
    }

    @Override
    public String getDtkToken() {
        return provider.getPushToken();
    }

    @Override
    public Location getLocation() {
        return provider.getLocation();
    }
}
