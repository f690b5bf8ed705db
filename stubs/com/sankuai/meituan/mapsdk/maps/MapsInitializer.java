package com.sankuai.meituan.mapsdk.maps;

import android.content.Context;

import com.sankuai.meituan.mapsdk.maps.model.MTMapEnv;

/**
 * Stand-in for the maker's map SDK: its one-time set-up. It keeps what it is given (context,
 * environment, app id, uuid, privacy consent); there is no map service behind it.
 */
public final class MapsInitializer {
    private static volatile Context sContext;
    private static volatile MTMapEnv sEnv = MTMapEnv.RELEASE;
    private static volatile int sMapType;
    private static volatile int sAppId;
    private static volatile String sUuid;
    private static volatile boolean sAgreePrivacy;

    private MapsInitializer() {
    }

    public static void initMapSDK(Context context, int mapType, int appId, String uuid, Object extra) {
        sContext = context == null ? null : context.getApplicationContext();
        sMapType = mapType;
        sAppId = appId;
        sUuid = uuid;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setMTMapEnv(MTMapEnv env) {
        sEnv = env;
    }

    public static MTMapEnv getMTMapEnv() {
        return sEnv;
    }

    public static void setAgreePrivacy(boolean agree) {
        sAgreePrivacy = agree;
    }
}
