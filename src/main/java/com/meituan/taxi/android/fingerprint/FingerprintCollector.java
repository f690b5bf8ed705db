package com.meituan.taxi.android.fingerprint;

import android.content.Context;
import android.location.Location;

import com.google.gson.Gson;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.fingerprint.FingerprintHook;
import com.meituan.qcs.r.android.fingerprint.AndroidFingerprintProvider;
import com.meituan.qcs.r.module.toolkit.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.taxi.android.authorization.AuthorizationManager;

/**
 * The legacy shell's hook for the fingerprint collector. The device values come from the app's
 * fingerprint provider, the user from the sign-in; while an activity is in front,
 * FingerprintCollector$1 keeps the latest accelerometer reading here.
 */
public class FingerprintCollector implements FingerprintHook {
    public static ChangeQuickRedirect quickRedirect;

    /** The latest accelerometer values (x, y, z), null before the first reading. */
    public volatile float[] acceleration;
    private AndroidFingerprintProvider provider;

    private synchronized AndroidFingerprintProvider provider() {
        if (this.provider == null) {
            this.provider = new AndroidFingerprintProvider(AppContextHolder.getContext());
        }
        return this.provider;
    }

    @Override
    public Context getContext() {
        return provider().getContext();
    }

    @Override
    public Gson getGson() {
        return provider().getGson();
    }

    @Override
    public String encrypt(String json) {
        return provider().encrypt(json);
    }

    @Override
    public int isSimulator() {
        return provider().getEmulatorFlag();
    }

    @Override
    public int isProxy() {
        return provider().getProxyFlag();
    }

    /** The signed-in user's id, "" when nobody is signed in. */
    @Override
    public String getUserIdentification() {
        User user = AuthorizationManager.getInstance().getUser(getContext());
        return user == null ? "" : String.valueOf(user.id);
    }

    @Override
    public int isCameraHacked() {
        return provider().getCameraHackFlag();
    }

    @Override
    public String getUuid() {
        return provider().getUuid();
    }

    @Override
    public String getDtkToken() {
        return provider().getPushToken();
    }

    @Override
    public Location getLocation() {
        return provider().getLocation();
    }
}
