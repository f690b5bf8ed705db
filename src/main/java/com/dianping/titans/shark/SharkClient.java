/*
 * Hands out one shared Retrofit that is built over the host's call factory and kept until
 * SharkManager reports a different provider. Its own converter turns a String body into UTF-8
 * text/plain and a JSONObject body into its JSON text as UTF-8 application/json, so the two doPost
 * overloads of SharkApi send their data unchanged.
 */
package com.dianping.titans.shark;

import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Retrofit;

import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * The shark bridge's HTTP client: a Retrofit over the call factory that the host gives
 * {@link SharkManager}; pages name absolute URLs, and text and JSON bodies go out as they are.
 */
public final class SharkClient {

    private static final SharkClient INSTANCE = new SharkClient();

    private Retrofit retrofit;

    private SharkManager.RawCallFactoryProvider builtFor;

    private SharkClient() {
    }

    public static SharkClient getInstance() {
        return INSTANCE;
    }

    public synchronized Retrofit getRetrofit() {
        SharkManager.RawCallFactoryProvider provider = SharkManager.getProvider();
        // The provider is compared by identity: setting another provider, or clearing it to null,
        // rebuilds on the next call, while the same provider reuses the cached Retrofit. The
        // method is synchronized, so two threads cannot build at once.
        if (retrofit == null || builtFor != provider) {
            Retrofit.Builder builder = new Retrofit.Builder().addConverterFactory(new BodyConverterFactory());
            // With no provider the Retrofit is still built, just without the host's factory, and
            // builtFor records null so a later provider forces a rebuild.
            if (provider != null) {
                builder.callFactory(provider.getCallFactory());
            }
            retrofit = builder.build();
            builtFor = provider;
        }
        return retrofit;
    }

    private static final class BodyConverterFactory extends Converter.Factory {
        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                               Annotation[] methodAnnotations, Retrofit retrofit) {
            if (type == String.class) {
                return new Converter<String, RequestBody>() {
                    @Override
                    public RequestBody convert(String value) throws java.io.IOException {
                        // A null body goes out as an empty body, not as the text "null".
                        return RequestBodyBuilder.build(value == null ? new byte[0] : value.getBytes("UTF-8"),
                                "text/plain; charset=UTF-8");
                    }
                };
            }
            if (type == JSONObject.class) {
                return new Converter<JSONObject, RequestBody>() {
                    @Override
                    public RequestBody convert(JSONObject value) throws java.io.IOException {
                        return RequestBodyBuilder.build(value == null ? new byte[0] : value.toString().getBytes("UTF-8"),
                                "application/json; charset=UTF-8");
                    }
                };
            }
            // Returning null declines any other body type, since this factory only handles String
            // and JSONObject.
            return null;
        }
    }
}
