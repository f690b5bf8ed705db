package com.tencent.tencentmap.mapsdk.maps;

/**
 * The map SDK's privacy consent, set by the app before any map is created.
 */
public class TencentMapInitializer {
    private static volatile boolean agreePrivacy;

    public static void setAgreePrivacy(boolean agreed) {
        agreePrivacy = agreed;
    }
}
