package com.meituan.qcs.fingerprint;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;

/**
 * What the app tells the fingerprint SDK about itself and the device: its ids and channel, the
 * push token, the location, the crypto of the reports and the security checks' results.
 */
public interface FingerprintConfig {
    @NonNull
    String getAppId();

    @NonNull
    Context getContext();

    @NonNull
    String getPushToken();

    @NonNull
    Location getLocation();

    @NonNull
    String getChannel();

    @NonNull
    String getUuid();

    String encrypt(String str);

    String decrypt(String str);

    @Nullable
    Gson getGson();

    /** 1 on an emulator, else 0. */
    int getEmulatorFlag();

    /** The security checks' results as a bit mask. */
    int getRiskFlags();

    /** 1 when a network proxy is set, else 0. */
    int getProxyFlag();

    String getSignature();

    /** 1 when the camera is hooked, else 0. */
    int getCameraHackFlag();
}
