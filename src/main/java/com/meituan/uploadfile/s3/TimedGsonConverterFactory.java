/*
 * Builds Gson request and response converters for Retrofit, sharing one Gson instance. Creating a
 * request converter stamps the current elapsed-realtime clock into a field. Each response
 * converter created afterwards receives that value when it is built.
 */
package com.meituan.uploadfile.s3;

import android.os.SystemClock;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * A Gson converter factory that records the time of the last request body conversion
 * and hands it to the response converters it creates.
 */
public class TimedGsonConverterFactory extends Converter.Factory {
    private Gson gson;
    /**
     * A single field shared by every converter this factory creates, so it holds only the latest
     * request-converter creation time, and a response converter gets whatever value is current
     * when it is built.
     */
    private long requestTime;

    public static TimedGsonConverterFactory createDefault() {
        return create(new Gson());
    }

    public static TimedGsonConverterFactory create(Gson gson) {
        return new TimedGsonConverterFactory(gson);
    }

    public TimedGsonConverterFactory(Gson gson) {
        // Fails fast at construction instead of at the first conversion.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter, requestTime);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotations, Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // Uses elapsedRealtime, which counts from boot and is unaffected by changes to the wall
        // clock.
        requestTime = SystemClock.elapsedRealtime();
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
