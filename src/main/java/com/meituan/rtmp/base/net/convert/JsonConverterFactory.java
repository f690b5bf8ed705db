/*
 * Supplies Retrofit with Gson-backed converters: for each body type it fetches the TypeAdapter
 * from the shared Gson and wraps it in a request or response converter. Creating a request
 * converter stamps requestStartTime with SystemClock.elapsedRealtime. Each response converter
 * copies whatever value the field holds when it is built, so the value it gets depends on which
 * request converter was created last.
 */
package com.meituan.rtmp.base.net.convert;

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

public class JsonConverterFactory extends Converter.Factory {
    private Gson gson;
    private long requestStartTime;

    /**
     * Uses Gson's default configuration.
     */
    public static JsonConverterFactory createDefault() {
        return create(new Gson());
    }

    public static JsonConverterFactory create(Gson gson) {
        return new JsonConverterFactory(gson);
    }


    public JsonConverterFactory(Gson gson) {
        // Fails at construction rather than on the first adapter lookup.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new ApiResponseBodyConverter<>(gson, adapter, requestStartTime);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        requestStartTime = SystemClock.elapsedRealtime();
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
