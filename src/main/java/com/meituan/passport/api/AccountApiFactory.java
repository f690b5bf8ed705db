package com.meituan.passport.api;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.utils.ApiClientProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import rx.Observable;

/**
 * Hands the account screens the passport server's AccountApi (the client that ApiClientProvider
 * builds for the configured host). The screens test a failed call for ApiException, which the
 * client's converter can only throw wrapped: each call's error comes out unwrapped here.
 */
public final class AccountApiFactory {

    private static final AccountApiFactory INSTANCE = new AccountApiFactory();

    private AccountApiFactory() {
    }

    public static AccountApiFactory getInstance() {
        return INSTANCE;
    }

    public AccountApi create() {
        return unwrapping(AccountApi.class, ApiClientProvider.getApiService());
    }

    /** The api with each call's error unwrapped to the ApiException inside it, if any. */
    static <T> T unwrapping(Class<T> type, T api) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    Object answer;
                    try {
                        answer = method.invoke(api, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    return answer instanceof Observable
                            ? ((Observable<?>) answer).onErrorResumeNext(error -> Observable.error(unwrap(error)))
                            : answer;
                }));
    }

    static Throwable unwrap(Throwable error) {
        for (Throwable cause = error; cause != null; cause = cause.getCause()) {
            if (cause instanceof ApiException) {
                return cause;
            }
        }
        return error;
    }
}
