package com.meituan.uuid;

import android.content.Context;

/**
 * Stand-in for the UUID SDK's repository: a UUID that the provider settles on becomes the one that
 * GetUUID hands out in this app.
 */
public final class UuidRepository {
    private static final UuidRepository INSTANCE = new UuidRepository();

    private UuidRepository() {
    }

    public static UuidRepository getInstance() {
        return INSTANCE;
    }

    public void setUuid(Context context, String uuid) {
        UuidStore.prefs(context).edit().putString(UuidStore.KEY_UUID, uuid).commit();
    }
}
