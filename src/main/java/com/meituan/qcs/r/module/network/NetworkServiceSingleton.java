/*
 * Hands out Retrofit service implementations and picks, for each service interface, which
 * BaseRetrofitFactory subclass builds them. init stores the application context, initializes
 * NetworkServiceProvider and sets the default factory class. registerFactory maps a service class
 * to a factory class. create looks up that mapping, falls back to the default, and then reuses or
 * reflectively builds one factory instance per factory class. New factories receive the stored
 * context, so init has to run before the first create that builds one, and toObservable turns a
 * Call into an Observable of the response body.
 */
package com.meituan.qcs.r.module.network;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.network.api.BaseRetrofitFactory;
import com.meituan.qcs.r.module.network.api.NetworkApi;
import com.meituan.qcs.r.module.network.callapapter.CallOnSubscribe;
import com.meituan.qcs.r.module.network.callapapter.ResponseBodyOnSubscribe;
import com.meituan.qcs.r.module.network.realcall.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.retrofitfactory.QcsRetrofitFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class NetworkServiceSingleton implements NetworkApi {
    /**
     * Read at the top of every method here: when PatchProxy.isSupport accepts it, the call goes to
     * PatchProxy.accessDispatch and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "NetworkServiceSingleton";
    private Context context;
    /**
     * Set to QcsRetrofitFactory by the constructor and replaced by init or setDefaultFactoryClass;
     * create uses it for any service class that has no registration.
     */
    @NonNull
    private Class<? extends BaseRetrofitFactory> defaultFactoryClass;

    /**
     * Keys are service interfaces passed to create, values the factory class to build them with;
     * plain HashMap, so registrations are expected during startup rather than concurrently with
     * create.
     */
    private Map<Class, Class<? extends BaseRetrofitFactory>> factoryClassMap;

    /**
     * One factory instance per factory class, shared by every service class that resolves to that
     * class, so each such factory's Retrofit is built only once until clearCache.
     */
    private Map<Class, BaseRetrofitFactory> factoryCache;

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, which happens
     * on the first getInstance call, and JVM class initialization makes that happen exactly once.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static NetworkServiceSingleton INSTANCE;

        static  {
            INSTANCE = new NetworkServiceSingleton();
        }

        public SingletonHolder() {
        }

        public static NetworkServiceSingleton getInstance() {
            return INSTANCE;
        }
    }

    private NetworkServiceSingleton() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false,
                "903b6938cd1217f7d53fe1276613c196", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "903b6938cd1217f7d53fe1276613c196");
            return;
        }
        // Gives create a usable default even if only setDefaultFactoryClass is used instead of
        // init.
        defaultFactoryClass = QcsRetrofitFactory.class;
        factoryClassMap = new HashMap<>();
        factoryCache = new HashMap<>();
    }

    @NonNull
    public static NetworkServiceSingleton getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true,
                "d88520b6c8de563fe156899aa5506fe4", 4611686018427387904L)) {
            return (NetworkServiceSingleton) PatchProxy.accessDispatch(args, null, redirect, true,
                    "d88520b6c8de563fe156899aa5506fe4");
        } else {
            return SingletonHolder.getInstance();
        }
    }

    @Override
    public void init(@NonNull Context context) {
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false,
                "7415e7427ba634fce49c1f002af74166", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7415e7427ba634fce49c1f002af74166");
            return;
        }
        // Same as calling the two-argument init with QcsRetrofitFactory as the default.
        init(context, QcsRetrofitFactory.class);
    }

    @Override
    public void init(@NonNull Context context, @NonNull Class<? extends BaseRetrofitFactory> defaultFactoryClass) {
        Object[] args = new Object[]{context, defaultFactoryClass};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false,
                "eaf15fb704041bd51ba4de0bd743bbe8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "eaf15fb704041bd51ba4de0bd743bbe8");
            return;
        }
        // Keeps the application context rather than the caller's, because it is handed to every
        // factory cached in factoryCache for the life of the singleton.
        this.context = context.getApplicationContext();
        NetworkServiceProvider.getInstance().init(this.context);

        // The check comes after the context and NetworkServiceProvider are set up, so a null class
        // throws IllegalArgumentException with those steps already done and the old default left
        // in place.
        if (defaultFactoryClass == null) {
            throw new IllegalArgumentException();
        }
        this.defaultFactoryClass = defaultFactoryClass;
    }

    /**
     * No null check and no patch hook here; factories already cached for the previous default stay
     * in factoryCache and keep serving the services mapped to them.
     */
    public void setDefaultFactoryClass(@NonNull Class<? extends BaseRetrofitFactory> defaultFactoryClass) {
        this.defaultFactoryClass = defaultFactoryClass;
    }

    @Override
    public void registerFactory(@NonNull Class key, @NonNull Class<? extends BaseRetrofitFactory> factoryClass) {
        Object[] args = new Object[]{key, factoryClass};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false,
                "df19db1bc0136101dceb22701d210656", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "df19db1bc0136101dceb22701d210656");
            return;
        }
        // Registering the same key twice keeps only the later factory class; a factory already
        // cached for the old class is not removed.
        factoryClassMap.put(key, factoryClass);
    }

    @Override
    public <T> T create(@NonNull Class<T> serviceClass) {
        Object[] args = new Object[]{serviceClass};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false,
                "a4abf7173a0775e281f308748122e4d4", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(args, this, redirect, false, "a4abf7173a0775e281f308748122e4d4");
        }
        // Example: create(FooService.class) with no registration for FooService finds null here
        // and resolves to defaultFactoryClass, QcsRetrofitFactory after init(context).
        Class<? extends BaseRetrofitFactory> factoryClass = factoryClassMap.get(serviceClass);
        if (factoryClass == null) {
            factoryClass = defaultFactoryClass;
        }
        BaseRetrofitFactory factory = getOrCreateFactory(factoryClass);
        // Each call builds a new service proxy from the factory's single Retrofit; only the
        // factory is cached, not the service object.
        return factory.create(serviceClass);
    }

    private BaseRetrofitFactory getOrCreateFactory(@NonNull Class<? extends BaseRetrofitFactory> factoryClass) {
        Object[] args = new Object[]{factoryClass};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false,
                "3af5e0cc1f1d65fdf9467446e8814ae6", 4611686018427387904L)) {
            return (BaseRetrofitFactory) PatchProxy.accessDispatch(args, this, redirect, false,
                    "3af5e0cc1f1d65fdf9467446e8814ae6");
        }

        // A cached instance is returned as is, so a factory class built once keeps its Retrofit
        // until clearCache.
        BaseRetrofitFactory factory = factoryCache.get(factoryClass);
        if (factory != null) {
            return factory;
        }
        try {
            Logger.debug(TAG, "crate new retrofit factory: " + factoryClass.getName());
            // The factory class must declare a constructor taking exactly a Context; a missing,
            // inaccessible or throwing constructor ends in the RuntimeException below.
            Constructor<? extends BaseRetrofitFactory> constructor = factoryClass.getDeclaredConstructor(Context.class);
            // If init has not run, context is null here and BaseRetrofitFactory's constructor
            // fails on getApplicationContext, which also surfaces as the RuntimeException.
            factory = constructor.newInstance(context);
            // Only a successfully built factory is cached, so a failed build is retried on the
            // next create.
            factoryCache.put(factoryClass, factory);
        } catch (Exception e) {
            throw new RuntimeException("Failed to create Retrofit object!", e);
        }
        return factory;
    }

    /**
     * 清除缓存的RetrofitFactory对象
     */
    @Override
    public void clearCache() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false,
                "8a8dbf597b679a26496adf7b2324d511", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8a8dbf597b679a26496adf7b2324d511");
            return;
        }
        // Drops only factory instances; registrations and the default remain. The next create()
        // builds new factories, while services created earlier keep their old Retrofit.
        factoryCache.clear();
    }

    @Override
    public <R> Observable<R> toObservable(Call<R> call) {
        Object[] args = new Object[]{call};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false,
                "b7833daacfb3c7b6c9d944e2d18c6dd9", 4611686018427387904L)) {
            return (Observable<R>) PatchProxy.accessDispatch(args, this, redirect, false,
                    "b7833daacfb3c7b6c9d944e2d18c6dd9");
        }
        // CallOnSubscribe clones the call per subscription, so the returned Observable can be
        // subscribed many times while the passed call itself is never executed.
        CallOnSubscribe<R> subscribe = new CallOnSubscribe<>(call);
        // ResponseBodyOnSubscribe unwraps each Response to its body and turns unsuccessful
        // responses into HttpException errors.
        return Observable.create(new ResponseBodyOnSubscribe<>(subscribe));
    }
}
