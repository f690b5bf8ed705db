package com.meituan.android.cipstorage;

/** Which area of a {@link CipsStorage} a value goes to; {@link #DEFAULT} is the app's private one. */
public final class CipsStorageConfig {
    public static final CipsStorageConfig DEFAULT = new CipsStorageConfig(u.e);

    final u area;

    private CipsStorageConfig(u area) {
        this.area = area;
    }
}
