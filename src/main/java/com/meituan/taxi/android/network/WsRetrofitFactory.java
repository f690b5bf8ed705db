package com.meituan.taxi.android.network;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.network.retrofitfactory.QcsRetrofitFactory;

/**
 * Builds the APIs that the app sends through its long-link gateway (upload, driver rest) on the
 * gateway's HTTP host; setBaseUrl points it elsewhere.
 */
public class WsRetrofitFactory extends QcsRetrofitFactory {

    private static volatile String sBaseUrl = "https://gateway.example/";

    public static void setBaseUrl(String baseUrl) {
        if (baseUrl == null) {
            throw new IllegalArgumentException();
        }
        sBaseUrl = baseUrl;
    }

    public WsRetrofitFactory(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public String getBaseUrl() {
        return sBaseUrl;
    }
}
