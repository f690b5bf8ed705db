/*
 * Builds CaptchaApi clients whose every response body is decoded into a Bitmap. create assembles a
 * fresh Retrofit with the base URL read from ApiClientProvider at that moment, an OkHttp call
 * factory, the bitmap converter and the RxJava adapter, so each call yields an Observable of the
 * image.
 */
package com.meituan.passport.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meituan.passport.utils.ApiClientProvider;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;

/**
 * Builds the CaptchaApi client for the passport server's address: its answers are images, decoded
 * into bitmaps. The backup client calls the same server.
 */
public final class CaptchaApiFactory {

    private static final CaptchaApiFactory INSTANCE = new CaptchaApiFactory();

    private CaptchaApiFactory() {
    }

    public static CaptchaApiFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Each call makes a new Retrofit and OkHttpClient, so a kept client keeps the base URL read
     * when it was made.
     */
    public CaptchaApi create() {
        return new Retrofit.Builder()
                .baseUrl(ApiClientProvider.getBaseUrl())
                .callFactory(OkHttp3CallFactory.create(new OkHttpClient()))
                .addConverterFactory(new BitmapConverterFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(CaptchaApi.class);
    }

    public CaptchaApi createBackUp() {
        return create();
    }

    private static final class BitmapConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // The requested type is not checked, so this converter answers every response of the
            // client; both CaptchaApi methods return Bitmap.
            return body -> {
                byte[] bytes = body.bytes();
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // decodeByteArray returns null for bytes that are no image, and the IOException
                // makes that an error of the Observable instead of a null result.
                if (bitmap == null) {
                    throw new IOException("not an image");
                }
                return bitmap;
            };
        }
    }
}
