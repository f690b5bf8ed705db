package com.sankuai.meituan.retrofit2.callfactory.xchannel;

import android.content.Context;

import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the maker's Retrofit fork's XChannel call factory: the maker's long connection
 * can't be had here, so each call is carried as a plain HTTP request by an OkHttp 3 client.
 */
public class XChannelCallFactory implements RawCall.Factory {
    private final RawCall.Factory delegate = OkHttp3CallFactory.create(new OkHttpClient());

    public static XChannelCallFactory create(Context context) {
        return new XChannelCallFactory();
    }

    @Override
    public RawCall get(Request request) {
        return delegate.get(request);
    }
}
