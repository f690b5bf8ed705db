package com.meituan.taxi.android.network;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.network.retrofitfactory.QcsRetrofitFactory;

/**
 * Builds the web bridge's image upload API on the image host; setBaseUrl points it elsewhere.
 */
public class ImageRetrofitFactory extends QcsRetrofitFactory {

    private static volatile String sBaseUrl = "https://img.example/";

    public static void setBaseUrl(String baseUrl) {
        if (baseUrl == null) {
            throw new IllegalArgumentException();
        }
        sBaseUrl = baseUrl;
    }

    public ImageRetrofitFactory(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public String getBaseUrl() {
        return sBaseUrl;
    }
}
