package com.meituan.passport.api;

import com.meituan.passport.utils.ApiClientProvider;

/**
 * Hands the account screens the passport server's AccountApi (the one client that
 * ApiClientProvider builds for the configured host).
 */
public final class AccountApiFactory {

    private static final AccountApiFactory INSTANCE = new AccountApiFactory();

    private AccountApiFactory() {
    }

    public static AccountApiFactory getInstance() {
        return INSTANCE;
    }

    public AccountApi create() {
        return ApiClientProvider.getApiService();
    }
}
