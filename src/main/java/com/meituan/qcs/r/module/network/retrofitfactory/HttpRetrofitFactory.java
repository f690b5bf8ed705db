package com.meituan.qcs.r.module.network.retrofitfactory;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Builds the upload API that goes over plain HTTP rather than the long link, on the upload
 * host; setBaseUrl points it elsewhere.
 */
public class HttpRetrofitFactory extends QcsRetrofitFactory {

    private static volatile String sBaseUrl = "https://upload.example/";

    public static void setBaseUrl(String baseUrl) {
        if (baseUrl == null) {
            throw new IllegalArgumentException();
        }
        sBaseUrl = baseUrl;
    }

    public HttpRetrofitFactory(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public String getBaseUrl() {
        return sBaseUrl;
    }
}
