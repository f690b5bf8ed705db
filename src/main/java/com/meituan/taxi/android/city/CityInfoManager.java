package com.meituan.taxi.android.city;

import com.meituan.taxi.android.model.location.LocationCity;

/**
 * The city that the driver is in, as the server's city check last answered for a fix (null
 * before the first answer): the main screen sets it, the account status page reads whether the
 * service is open there.
 */
public final class CityInfoManager {
    private static final CityInfoManager INSTANCE = new CityInfoManager();

    public volatile LocationCity currentCity;

    private CityInfoManager() {
    }

    public static CityInfoManager getInstance() {
        return INSTANCE;
    }
}
