package com.meituan.qcs.r.module.update;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.network.retrofitfactory.QcsRetrofitFactory;

/**
 * Builds the update check API on the update service's host; setBaseUrl points it elsewhere (a test
 * environment, or a stand-in server).
 */
public class UpdateRetrofitFactory extends QcsRetrofitFactory {

    private static volatile String sBaseUrl = "https://update.example/";

    public static void setBaseUrl(String baseUrl) {
        if (baseUrl == null) {
            throw new IllegalArgumentException();
        }
        sBaseUrl = baseUrl;
    }

    /** The update service's host, which the upgrade SDK asks too. */
    public static String updateBaseUrl() {
        return sBaseUrl;
    }

    public UpdateRetrofitFactory(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public String getBaseUrl() {
        return sBaseUrl;
    }
}
