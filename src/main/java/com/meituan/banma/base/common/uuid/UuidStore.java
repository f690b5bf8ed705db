package com.meituan.banma.base.common.uuid;

/** Where the app keeps the device's uuid between runs. */
public interface UuidStore {
    void save(String uuid);

    String load();
}
