package com.meituan.passport.service;

import com.meituan.passport.api.AccountApi;
import com.meituan.passport.api.AccountApiFactory;

/**
 * Hands the account screens the passport's services: the server's API (AccountApiFactory's
 * client for the configured host) and the sign-in's repository of device values.
 */
public final class ServiceLocator {

    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private final ApiFactory apiFactory = new ApiFactory();
    private final LoginRepository loginRepository = new LoginRepository();
    private final AppSession session = new AppSession();
    private final UuidSource uuidProvider = new UuidSource();

    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public ApiFactory getApiFactory() {
        return apiFactory;
    }

    public LoginRepository getLoginRepository() {
        return loginRepository;
    }

    public AppSession getSession() {
        return session;
    }

    public UuidSource getUuidProvider() {
        return uuidProvider;
    }

    /** The passport server's API interfaces. */
    public static final class ApiFactory {

        private ApiFactory() {
        }

        public <T> T create(Class<T> api) {
            return api.cast(api == AccountApi.class ? AccountApiFactory.getInstance().create() : null);
        }
    }
}
