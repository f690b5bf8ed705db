/*
 * Hands out the account and open API clients, built lazily over one base address and cached under
 * the class lock. setBaseUrl normalizes the address and drops both cached clients, so the next
 * getter rebuilds them against the new host. Every response body passes through the envelope
 * converter, which either parses "data" into the call's type or throws the server's refusal.
 */
package com.meituan.passport.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.passport.api.AccountApi;
import com.meituan.passport.api.OpenApi;
import com.meituan.passport.exception.ApiException;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;

/**
 * Hands out the passport server's API. The server answers {"code", "msg", "data"}: code 0 gives
 * data, any other code an ApiException with that code and message.
 */
public final class ApiClientProvider {
    /** The passport server; setBaseUrl points the app at another one. */
    private static String baseUrl = "https://passport.example/";
    private static AccountApi accountApi;
    private static OpenApi openApi;

    private ApiClientProvider() {
    }

    public static synchronized void setBaseUrl(String url) {
        // A missing trailing slash is appended so relative endpoint paths join onto the address; a
        // null url throws NullPointerException here.
        baseUrl = url.endsWith("/") ? url : url + "/";
        // Clearing the cache makes the next getter build against the new address; client objects
        // that callers already hold keep the old one.
        accountApi = null;
        openApi = null;
    }

    /** The passport server's address that the account and captcha clients call. */
    public static synchronized String getBaseUrl() {
        return baseUrl;
    }

    public static synchronized AccountApi getApiService() {
        // Each getter builds its own Retrofit instance the first time, so the two clients share no
        // OkHttpClient.
        if (accountApi == null) {
            accountApi = retrofit().create(AccountApi.class);
        }
        return accountApi;
    }

    /** The retrieve-password page's calls, on the same server. */
    public static synchronized OpenApi getOpenApi() {
        if (openApi == null) {
            openApi = retrofit().create(OpenApi.class);
        }
        return openApi;
    }

    /**
     * Reads baseUrl without its own lock; it is only called from the synchronized getters.
     */
    private static Retrofit retrofit() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callFactory(OkHttp3CallFactory.create(new OkHttpClient()))
                .addConverterFactory(new EnvelopeConverterFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    private static final class EnvelopeConverterFactory extends Converter.Factory {
        private final Gson gson = new Gson();

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return body -> {
                JsonObject envelope = JsonParser.parseString(body.string()).getAsJsonObject();
                // A body with no "code" counts as success, the same as code 0.
                int code = envelope.has("code") ? envelope.get("code").getAsInt() : 0;
                if (code != 0) {
                    JsonElement msg = envelope.get("msg");
                    // Example: {"code":101,"msg":"bad","data":{"requestCode":"r1"}} gives an
                    // ApiException with code 101, message "bad", data as its JSON text and
                    // requestCode "r1"; a missing or null msg becomes "".
                    ApiException error = new ApiException(code, msg == null || msg.isJsonNull() ? "" : msg.getAsString());
                    JsonElement data = envelope.get("data");
                    if (data != null && data.isJsonObject()) {
                        error.data = data.toString();
                        if (data.getAsJsonObject().has("requestCode")) {
                            error.requestCode = data.getAsJsonObject().get("requestCode").getAsString();
                        }
                    }
                    // The ApiException travels as the cause of a RuntimeException, so error
                    // subscribers find it by unwrapping.
                    throw new RuntimeException(error);
                }
                // A missing "data" makes Gson return null for the result.
                return gson.fromJson(envelope.get("data"), type);
            };
        }
    }
}
