package com.meituan.passport.api;

import com.meituan.passport.utils.ApiClientProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import rx.Observable;

/**
 * Hands the retrieve-password screens the passport server's OpenApi (ApiClientProvider's client
 * for the configured host); as AccountApiFactory, each call's error comes out unwrapped.
 */
public final class OpenApiFactory {

    private static final OpenApiFactory INSTANCE = new OpenApiFactory();

    private OpenApiFactory() {
    }

    public static OpenApiFactory getInstance() {
        return INSTANCE;
    }

    public OpenApi create() {
        OpenApi api = ApiClientProvider.getOpenApi();
        return (OpenApi) Proxy.newProxyInstance(OpenApi.class.getClassLoader(), new Class<?>[]{OpenApi.class},
                (proxy, method, args) -> {
                    Object answer;
                    try {
                        answer = method.invoke(api, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    return answer instanceof Observable
                            ? ((Observable<?>) answer).onErrorResumeNext(error -> Observable.error(AccountApiFactory.unwrap(error)))
                            : answer;
                });
    }
}
