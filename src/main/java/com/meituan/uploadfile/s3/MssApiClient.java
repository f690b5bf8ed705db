package com.meituan.uploadfile.s3;

import android.content.Context;

import com.meituan.android.mss.MssClient;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.schedulers.Schedulers;

public class MssApiClient {
    private Retrofit retrofit;
    private static Context appContext;
    private String currentHost;

    public static final int ENV_DEV = 0;
    private static String devUrl = "http://api.dev.example/";

    public static final int ENV_TEST = 1;
    private static String testUrl = "http://10.48.132.130:8080/";

    public static final int ENV_ST = 2;
    private static String stUrl = "http://api.st.example/";

    public static final int ENV_ONLINE = 3;
    private static String onlineUrl = "https://api.example/";

    private static String baseUrl = onlineUrl;

    /**
     * Points the signing host of every environment at baseUrl (a test server, say); the next
     * getInstance builds a client, and its Retrofit, on it.
     */
    public static void setBaseUrl(String baseUrl) {
        devUrl = testUrl = stUrl = onlineUrl = MssApiClient.baseUrl = baseUrl;
        instance = null;
    }

    /**
     * Only the first getInstance call (the first after setBaseUrl) stores its context, as passed;
     * later calls ignore theirs.
     */
    private static volatile MssApiClient instance;

    /**
     * environment and baseUrl change together only through setEnvironment (setBaseUrl points the
     * URL of every environment); before it runs, environment is ENV_ST while baseUrl is the online
     * URL.
     */
    public static int environment = ENV_ST;

    public static MssApiClient getInstance(Context context) {
        if (instance == null) {
            synchronized (MssApiClient.class) {
                if (instance == null) {
                    appContext = context;
                    instance = new MssApiClient();
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public void initRetrofit() {
        RxJavaCallAdapterFactory adapterFactory = RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io());

        TimedGsonConverterFactory factory = TimedGsonConverterFactory.createDefault();
        // baseUrl and appContext are read here. Changing the environment after Retrofit is built
        // does not affect it.
        retrofit = new Retrofit.Builder()
                .callFactory(UploadCallFactory.getCallFactory())
                .baseUrl(baseUrl)
                .addCallAdapterFactory(adapterFactory)
                .addConverterFactory(factory)
                .addInterceptor(new CandyInterceptor(appContext))
                .build();
    }

    public static void setEnvironment(int env) {
        environment = env;
        // ENV_DEV and ENV_TEST both select testUrl; any higher value selects onlineUrl.
        if (env <= ENV_TEST) {
            MssClient.setDebugEnabled(false);
            baseUrl = testUrl;
        } else {
            MssClient.setDebugEnabled(true);
            baseUrl = onlineUrl;
        }
    }

    /**
     * Retrofit is built lazily on the first create call, using the settings current at that
     * moment.
     */
    public <T> T create(final Class<T> service) {
        if (retrofit == null) {
            initRetrofit();
        }
        return retrofit.create(service);
    }
}
