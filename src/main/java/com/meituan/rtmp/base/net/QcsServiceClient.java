/*
 * Process-wide Retrofit client factory for the service API. Callers pick a base URL with
 * setEnvironment or setBaseUrl, call init with a context, optionally set token and app name, then
 * call create, which builds and caches the Retrofit instance on first use. The single
 * TokenInterceptor is shared between the setters and the built client, so token changes made after
 * building still reach outgoing requests.
 */
package com.meituan.rtmp.base.net;

import android.content.Context;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.rtmp.base.net.convert.JsonConverterFactory;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import java.util.List;

public class QcsServiceClient {
    private Context context;
    private Retrofit retrofit;
    private TokenInterceptor tokenInterceptor;
    private String token;
    public static final int ENV_DEV = 0;
    public static final int ENV_TEST = 1;
    public static final int ENV_ST = 2;
    public static final int ENV_PROD = 3;

    /**
     * Not final: setBaseUrl overwrites all four.
     */
    private static String DEV_URL = "http://inf.dev.example/";
    private static String TEST_URL = "http://inf.test.example/";
    private static String ST_URL = "http://inf.st.example/";
    private static String PROD_URL = "https://api.example/";

    private static volatile QcsServiceClient instance;

    private String baseUrl;

    /** Points every environment at one voice service host; the client is built anew on next use. */
    public static void setBaseUrl(String baseUrl) {
        if (baseUrl == null) {
            throw new IllegalArgumentException();
        }
        DEV_URL = TEST_URL = ST_URL = PROD_URL = baseUrl;
        // The next getInstance creates a client whose constructor reads the new PROD_URL;
        // references already held keep their old baseUrl and Retrofit.
        instance = null;
    }

    public QcsServiceClient() {
        // Defaults to production until setEnvironment changes it.
        baseUrl = PROD_URL;
    }

    public static QcsServiceClient getInstance() {
        if (instance == null) {
            synchronized (QcsServiceClient.class) {
                if (instance == null) {
                    instance = new QcsServiceClient();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before the first create, since CandyInterceptor reads this context and
     * CallFactoryProvider needs NetworkManager initialized.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        NetworkManager.getInstance().init(context);
    }

    public void buildRetrofit() {
        ensureTokenInterceptor();
        Retrofit.Builder builder = new Retrofit.Builder();
        // Built-in interceptors are added first, followed by any registered through
        // ServiceLocator.
        builder.callFactory(CallFactoryProvider.getRawCallFactory())
                .baseUrl(baseUrl)
                .addCallAdapterFactory(
                        RxJavaCallAdapterFactory.createWithScheduler(rx.schedulers.Schedulers.io()))
                .addConverterFactory(JsonConverterFactory.createDefault())
                .addInterceptor(tokenInterceptor)
                .addInterceptor(new CandyInterceptor(context))
                .addInterceptor(new TrafficInterceptor());
        List<Interceptor> list = ServiceLocator.getServices(Interceptor.class);
        if (list != null && !list.isEmpty()) {
            builder.addInterceptors(list);
        }
        retrofit = builder.build();

    }

    public void setToken(String token) {
        // Stored before ensureTokenInterceptor so a newly created interceptor already starts with
        // this token.
        this.token = token;
        ensureTokenInterceptor();
        tokenInterceptor.setToken(token);
    }

    public void setAppName(String appName) {
        ensureTokenInterceptor();
        tokenInterceptor.setAppName(appName);
    }

    private void ensureTokenInterceptor() {
        if (tokenInterceptor == null) {
            tokenInterceptor = new TokenInterceptor(token);
        }
    }

    /**
     * Only affects a Retrofit built afterwards; an unknown value leaves baseUrl as it was. For
     * example, setEnvironment(ENV_TEST) before the first create makes requests go to TEST_URL.
     */
    public void setEnvironment(int env) {
        switch (env) {
            case ENV_DEV:
                baseUrl = DEV_URL;
                break;
            case ENV_ST:
                baseUrl = ST_URL;
                break;
            case ENV_TEST:
                baseUrl = TEST_URL;
                break;
            case ENV_PROD:
                baseUrl = PROD_URL;
                break;
        }
    }

    /**
     * The first call builds with the current baseUrl and interceptors; later calls reuse that
     * instance.
     */
    public <T> T create(Class<T> clazz) {
        if (retrofit == null) {
            buildRetrofit();
        }
        return retrofit.create(clazz);
    }
}
