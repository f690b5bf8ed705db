package com.meituan.qcs.fingerprint;

import android.content.Context;
import android.location.Location;

import com.google.gson.Gson;

/**
 * What the app gives the fingerprint collector: its context, the values only the app knows, and
 * the encryption of the collected JSON.
 */
public interface FingerprintHook {
    Context getContext();

    Gson getGson();

    /**
     * @return the text that is sent in place of the plain fingerprint JSON.
     */
    String encrypt(String json);

    /** 1 when running on an emulator, else 0. */
    int isSimulator();

    /** 1 when a network proxy is set, else 0. */
    int isProxy();

    String getUserIdentification();

    /** 1 when the camera is hooked, else 0. */
    int isCameraHacked();

    String getUuid();

    String getDtkToken();

    Location getLocation();
}
