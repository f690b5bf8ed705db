package com.meituan.taxi.android.network;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.network.retrofitfactory.QcsRetrofitFactory;

/**
 * Builds the map search API on the map service's host; setBaseUrl points it elsewhere (a test
 * environment, or a stand-in server).
 */
public class MapRetrofitFactory extends QcsRetrofitFactory {

    private static volatile String sBaseUrl = "https://maps.example/";

    public static void setBaseUrl(String baseUrl) {
        if (baseUrl == null) {
            throw new IllegalArgumentException();
        }
        sBaseUrl = baseUrl;
    }

    public MapRetrofitFactory(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public String getBaseUrl() {
        return sBaseUrl;
    }
}
