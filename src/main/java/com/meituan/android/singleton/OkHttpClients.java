/*
 * Builds and caches one OkHttpClient per string key, each in its own holder class so it is created
 * on first request, with the JVM's class-initialization rules making that creation thread-safe.
 * The default client sets timeouts, cookies and a socket factory. The statistics, analyser and
 * uuid clients copy it through newBuilder, and the api client copies the uuid client, so one
 * request can build several clients. getClient maps a key to its holder, and a null key yields the
 * api client.
 */
package com.meituan.android.singleton;

import android.app.Application;

import com.meituan.android.base.analyse.AnalyseEnvironment;
import com.meituan.android.common.candy.Ok3CandyInterceptor;
import com.meituan.metrics.traffic.reflection.TrafficOkHttp3Hook;
import com.sankuai.meituan.common.net.CookieStorage;
import com.sankuai.meituan.common.net.SocketFactoryWrapper;
import com.sankuai.meituan.common.net.httpDns.HttpDnsHelper;
import com.sankuai.meituan.common.net.okhttp3.ApiNetworkInterceptor;
import com.sankuai.meituan.common.net.okhttp3.CommonInterceptor;
import com.sankuai.meituan.common.net.okhttp3.ContextHeaderInterceptor;
import com.sankuai.meituan.common.net.okhttp3.ContextNetworkInterceptor;
import com.sankuai.meituan.common.net.okhttp3.ContextParamsInterceptor;
import com.sankuai.meituan.common.net.okhttp3.ContextQueryInterceptor;
import com.sankuai.meituan.common.net.okhttp3.ContextRequestInterceptor;
import com.sankuai.meituan.common.net.okhttp3.CookieJarAdapter;
import com.sankuai.meituan.common.net.okhttp3.MonitorNetworkInterceptor;
import com.sankuai.meituan.common.net.okhttp3.NetworkLogInterceptor;
import com.sankuai.meituan.common.net.okhttp3.PrimaryRequestInterceptor;
import com.sankuai.meituan.common.net.okhttp3.SecondaryRequestInterceptor;
import com.sankuai.meituan.common.net.okhttp3.StatisticsInterceptor;
import com.sankuai.meituan.common.net.okhttp3.TailInterceptor;
import com.sankuai.meituan.common.net.okhttp3.UuidNetworkInterceptor;
import com.sankuai.meituan.common.net.okhttp3.UuidRequestInterceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class OkHttpClients {

    /**
     * Keys accepted by getClient; any other non-null string makes it throw
     * IllegalArgumentException.
     */
    public static final String DEFAULT_KEY = "okdefault";
    public static final String STATISTICS_KEY = "statistics";
    public static final String ANALYSER_KEY = "analyser";
    public static final String UUID_KEY = "uuid";
    public static final String API_KEY = "api";

    /**
     * Replaces the builder's protocol list in place and returns the same builder, so it can be
     * nested inside other builder calls.
     */
    public static OkHttpClient.Builder applyProtocols(final OkHttpClient.Builder builder) {
        return setProtocols(builder);
    }

    private static OkHttpClient.Builder setProtocols(OkHttpClient.Builder builder) {
        List<Protocol> list = new ArrayList<>();
        list.add(Protocol.HTTP_1_1);
        list.add(Protocol.SPDY_3);
        builder.protocols(list);
        return builder;
    }

    private static OkHttpClient.Builder pinCertificates(OkHttpClient.Builder builder) {
        String keyPin = "sha1/tFVQFINFH+6MoKEM9a/eOkxeEVk=";
        builder.certificatePinner(new CertificatePinner.Builder()
                .add("api.service.example", keyPin)
                .build());
        return builder;
    }

    public static OkHttpClient getApiClient() {
        return ApiClientHolder.getInstance();
    }

    /**
     * String switch compares with equals, so keys must match exactly, including case. Example: the
     * first getClient("statistics") builds the default client, then the statistics client; later
     * calls return that same instance.
     */
    public static OkHttpClient getClient(String key) {
        // Needed because switching on a null String throws NullPointerException.
        if (key == null) {
            return getApiClient();
        }

        switch(key) {
            case DEFAULT_KEY:
                return DefaultClientHolder.getInstance();
            case STATISTICS_KEY:
                return StatisticsClientHolder.getInstance();
            case ANALYSER_KEY:
                return AnalyserClientHolder.getInstance();
            case UUID_KEY:
                return UuidClientHolder.getInstance();
            case API_KEY:
                return ApiClientHolder.getInstance();
            default:
                throw new IllegalArgumentException("key: " + key + "not supported");
        }
    }

    /**
     * Root of every other holder: each copies this client, directly or through the uuid client, so
     * these 60-second timeouts, cookie jar and socket factory reach all clients.
     */
    private static class DefaultClientHolder {
        //default
        private static OkHttpClient client = createClient();

        public static OkHttpClient getInstance() {
            return client;
        }

        private static OkHttpClient createClient() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            TrafficOkHttp3Hook.install(builder);
            builder.connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .cookieJar(new CookieJarAdapter(new CookieStorage()))
                    .socketFactory(new SocketFactoryWrapper());
            return builder.build();
        }
    }

    private static class StatisticsClientHolder {
        //统计
        private static OkHttpClient client = createClient();

        public static OkHttpClient getInstance() {
            return client;
        }

        private static OkHttpClient createClient() {
            // newBuilder copies the default configuration and shares its connection pool and
            // dispatcher, so this client differs only by the interceptor added next.
            OkHttpClient.Builder builder = DefaultClientHolder.getInstance().newBuilder();
            builder.interceptors().add(new StatisticsInterceptor());
            return builder.build();
        }
    }

    /**
     * Shares the uuid client's front, context-request, common and tail interceptors and its
     * monitor and log network interceptors, but keeps the default protocols and ends its network
     * list with Ok3CandyInterceptor.
     */
    private static class AnalyserClientHolder {
        private static OkHttpClient client = createClient();

        public static OkHttpClient getInstance() {
            return client;
        }

        private static OkHttpClient createClient() {
            // Fetched once while the holder initializes and passed into the interceptors below,
            // which the cached client keeps for its lifetime.
            Application application = AnalyseEnvironment.getApplication();
            OkHttpClient.Builder builder = HttpDnsHelper.setup(DefaultClientHolder.getInstance().newBuilder(), application);
            // Inserting at indexes 0 and 1 puts these ahead of any application interceptors the
            // copied builder already holds, so they see each request first, in this order.
            builder.interceptors().add(0, new PrimaryRequestInterceptor());
            builder.interceptors().add(1, new SecondaryRequestInterceptor());

            builder.addInterceptor(new ContextRequestInterceptor(application));
            builder.addInterceptor(new CommonInterceptor());

            // Network interceptors run in the order added, after a connection is chosen, so
            // monitoring sees each request before logging does.
            builder.addNetworkInterceptor(new MonitorNetworkInterceptor(MonitorSingleton.getInstance(), AnalyseEnvironment.getMonitorConfig()));
            builder.addNetworkInterceptor(new NetworkLogInterceptor());
            builder.addNetworkInterceptor(new Ok3CandyInterceptor(application));

            // Added last, so it is the innermost application interceptor and sees the response
            // first on the way back.
            builder.addInterceptor(new TailInterceptor());
            return builder.build();
        }
    }

    private static class ApiClientHolder {
        //api接口
        private static OkHttpClient client = createClient();

        public static OkHttpClient getInstance() {
            return client;
        }

        private static OkHttpClient createClient() {
            // Initializing this holder forces the uuid and default holders to initialize first;
            // the copy inherits the whole uuid configuration.
            OkHttpClient.Builder builder = UuidClientHolder.getInstance().newBuilder();
            int size = builder.networkInterceptors().size();
            // place the api network interceptor in front of the uuid network interceptor
            for (int i = 0; i < size; i++) {
                if (builder.networkInterceptors().get(i) instanceof UuidNetworkInterceptor) {
                    builder.networkInterceptors().add(i, new ApiNetworkInterceptor());
                }
            }
            return builder.build();
        }
    }

    /**
     * ApiClientHolder copies this client, so interceptors added or reordered here also change the
     * api client.
     */
    private static class UuidClientHolder {
        private static OkHttpClient client = createClient();

        public static OkHttpClient getInstance() {
            return client;
        }

        private static OkHttpClient createClient() {
            Application application = AnalyseEnvironment.getApplication();
            // Protocols are set on the copied builder before HttpDnsHelper.setup, and the builder
            // setup returns is the one configured below.
            OkHttpClient.Builder builder = HttpDnsHelper.setup(applyProtocols(DefaultClientHolder.getInstance().newBuilder()), application);
            builder.interceptors().add(0, new PrimaryRequestInterceptor());
            builder.interceptors().add(1, new SecondaryRequestInterceptor());
            builder.addInterceptor(new UuidRequestInterceptor());
            builder.addInterceptor(new ContextRequestInterceptor(application));
            builder.addInterceptor(new ContextParamsInterceptor(application));
            builder.addInterceptor(new ContextHeaderInterceptor(application));
            builder.addInterceptor(new ContextQueryInterceptor(application));

            builder.addInterceptor(new StatisticsInterceptor());
            builder.addInterceptor(new CommonInterceptor());

            // UuidNetworkInterceptor ends the network list; ApiClientHolder finds it by type to
            // place its own interceptor in front.
            builder.addNetworkInterceptor(new MonitorNetworkInterceptor(MonitorSingleton.getInstance(), AnalyseEnvironment.getMonitorConfig()))
                    .addNetworkInterceptor(new NetworkLogInterceptor())
                    .addNetworkInterceptor(new ContextNetworkInterceptor(application))
                    .addNetworkInterceptor(new UuidNetworkInterceptor(application));

            // Although added after the network interceptors, it is an application interceptor, so
            // it still runs before all of them.
            builder.addInterceptor(new TailInterceptor());
            return builder.build();
        }
    }
    
}
