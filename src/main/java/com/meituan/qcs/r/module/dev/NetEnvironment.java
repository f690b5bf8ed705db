package com.meituan.qcs.r.module.dev;

/**
 * The server environment the app talks to. The order is the one of the dev screen's radio buttons
 * and of the URL tables in EnvironmentUrls; other modules map across by ordinal.
 */
public enum NetEnvironment {
    RELEASE, STAGE, TEST, DEV;

    /**
     * An ordinal outside the enum gives RELEASE.
     */
    public static NetEnvironment fromOrdinal(int ordinal) {
        NetEnvironment[] values = values();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : RELEASE;
    }
}
