/*
 * Builds Retrofit clients for a given base URL that send JSONObject request bodies as UTF-8 JSON
 * and hand other types to a shared Gson converter. The call factory and the Gson converter factory
 * are static fields. They are created on the first call and reused by later ones. The JSONObject
 * converter factory is added before the Gson one. It returns null for any other type, which leaves
 * that type to Gson.
 */
package com.sankuai.titans;

import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Retrofit创建
 */
public final class RetrofitFactory {
    private static RawCall.Factory callFactory;

    private static GsonConverterFactory gsonConverterFactory;

    public static Retrofit createRetrofit(String baseUrl) {
        if (callFactory == null) {
            callFactory = UrlConnectionCallFactory.create();
        }
        initGsonConverterFactory();
        Retrofit retrofit = (new Retrofit.Builder()).baseUrl(baseUrl)
                .callFactory(callFactory)
                .callFactory(UrlConnectionCallFactory.create())
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<JSONObject, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
                        // Only the exact JSONObject class matches, so a subclass or any other type
                        // falls through to the null return.
                        if (type == JSONObject.class) {
                            return new Converter<JSONObject, RequestBody>() {

                                @Override
                                public RequestBody convert(JSONObject value) throws IOException {
                                    return buildBody(value);
                                }

                                public RequestBody buildBody(JSONObject data) throws IOException {
                                    return RequestBodyBuilder
                                            .build((data == null ?
                                                    new byte[]{} : data.toString().getBytes("UTF-8")), "application/json; charset=UTF-8");
                                }

                            };
                        }
                        return null;
                    }
                })
                .addConverterFactory(gsonConverterFactory)
                .build();
        return retrofit;
    }

    /**
     * Wraps the Gson from GsonProvider. Only the first call creates the factory, so every Retrofit
     * built here shares it.
     */
    private static void initGsonConverterFactory() {
        if (gsonConverterFactory == null) {
            gsonConverterFactory = GsonConverterFactory.create(GsonProvider.getInstance().getGson());
        }
    }
}
