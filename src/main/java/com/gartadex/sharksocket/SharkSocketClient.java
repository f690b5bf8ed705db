/*
 * Opens web sockets through one of two OkHttp clients. One connects by the request's host, and the
 * other resolves names with a RouteDnsResolver. newWebSocket checks that SharkSocketGlobal is
 * initialized, speed-tests the host using the plain client's connect timeout, and asks the router
 * for an IP. With no IP it connects by host. Otherwise it blocks in WebSocketConnector on the DNS
 * client and, if that fails, retries by host. The getters report the plain client's settings, and
 * Builder wraps an OkHttpClient.Builder.
 */
package com.gartadex.sharksocket;

import android.util.Log;

import java.net.Proxy;
import java.net.ProxySelector;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import com.gartadex.sharksocket.dns.RouteDnsResolver;
import com.gartadex.sharksocket.route.HostRouter;
import com.gartadex.sharksocket.route.RouteStrategy;
import com.gartadex.sharksocket.route.impl.RouteServiceImpl;
import com.gartadex.sharksocket.route.impl.SpeedTestServiceImpl;
import com.meituan.metrics.traffic.reflection.OkHttpReflection;

import okhttp3.Authenticator;
import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.CertificatePinner;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class SharkSocketClient {
    /**
     * Both services are singletons shared by every client instance.
     */
    private static final HostRouter router = RouteServiceImpl.INSTANCE;
    private static final RouteStrategy routeStrategy = SpeedTestServiceImpl.INSTANCE;

    //按原始 host 连接时使用的客户端
    private OkHttpClient client;
    //用于连接IP 的DNS 设置 一定使用IP域名解析器
    private OkHttpClient dnsClient;

    /**
     * Here the two clients come from separate builders, so the plain client and the DNS client do
     * not share configuration.
     */
    public SharkSocketClient() {
        this.client = new OkHttpClient();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Only the DNS client's builder goes through OkHttpReflection.instrument in this
        // constructor; the plain client is created directly.
        OkHttpReflection.instrument(builder);
        dnsClient = builder.dns(new RouteDnsResolver()).build();
    }

    /**
     * Used by Builder.build(). The DNS client is copied from the given client through
     * newBuilder(), so it keeps every builder setting and only its DNS differs.
     */
    private SharkSocketClient(final OkHttpClient client) {
        this.client = client;
        dnsClient = client.newBuilder().dns(new RouteDnsResolver()).build();
    }

    public WebSocket newWebSocket(Request request, WebSocketListener listener) {
        // Throws before any network work if SharkSocketGlobal.init has not run.
        SharkSocketGlobal.checkInitialized();
        String host = request.url().host();
        //以连接超时时间对 host 的 IP 测速
        routeStrategy.speedTest(host, client.connectTimeoutMillis());
        // A null result means no route IP is known for this host.
        String hostIp = router.getRouteIp(host);
        if (!hasResolvedHost(hostIp)) {
            Log.i(SharkSocketGlobal.LOG_TAG, String.format("connect with original host[%s]", host));
            return client.newWebSocket(request, listener);
        }
        // connect() waits without a timeout until the gated listener reports open or failure.
        WebSocketConnector ticket = new WebSocketConnector(dnsClient, request, listener);
        if (ticket.connect()) {
            Log.i(SharkSocketGlobal.LOG_TAG, String.format("connect with ip[%s] success", hostIp));
            return ticket.getWebSocket();
        } else {
            Log.i(SharkSocketGlobal.LOG_TAG, String.format("connect with ip[%s] failed, try connect with original host[%s]", hostIp, host));
            // The same caller listener is reused for a fresh socket by host. The gated listener
            // sent the earlier pre-open failure only to the connector, so the caller sees just
            // this second attempt.
            return client.newWebSocket(request, listener);
        }

    }


    /**
     * This getter and all the others below read the plain client, never dnsClient.
     */
    public int getConnectTimeoutMillis() {
        return client.connectTimeoutMillis();
    }


    public int getReadTimeoutMillis() {
        return client.readTimeoutMillis();
    }

    public int getWriteTimeoutMillis() {
        return client.writeTimeoutMillis();
    }


    public int getPingIntervalMillis() {
        return client.pingIntervalMillis();
    }


    public Proxy getProxy() {
        return client.proxy();
    }


    public ProxySelector getProxySelector() {
        return client.proxySelector();
    }


    public CookieJar getCookieJar() {
        return client.cookieJar();
    }


    public Cache getCache() {
        return client.cache();
    }


    /**
     * Returns the plain client's DNS, not the RouteDnsResolver used for route IP connections.
     */
    public Dns getDns() {
        return client.dns();
    }


    public SocketFactory getSocketFactory() {
        return client.socketFactory();
    }


    public SSLSocketFactory getSslSocketFactory() {
        return client.sslSocketFactory();
    }


    public HostnameVerifier getHostnameVerifier() {
        return client.hostnameVerifier();
    }


    public CertificatePinner getCertificatePinner() {
        return client.certificatePinner();
    }


    public Authenticator getAuthenticator() {
        return client.authenticator();
    }


    public Authenticator getProxyAuthenticator() {
        return client.proxyAuthenticator();
    }


    public ConnectionPool getConnectionPool() {
        return client.connectionPool();
    }


    public boolean isFollowSslRedirects() {
        return client.followSslRedirects();
    }


    public boolean isFollowRedirects() {
        return client.followRedirects();
    }


    public boolean isRetryOnConnectionFailure() {
        return client.retryOnConnectionFailure();
    }


    public Dispatcher getDispatcher() {
        return client.dispatcher();
    }


    public List<Protocol> getProtocols() {
        return client.protocols();
    }


    public List<ConnectionSpec> getConnectionSpecs() {
        return client.connectionSpecs();
    }


    /**
     * Returns the application interceptors of the underlying client.
     */
    public List<Interceptor> getInterceptors() {
        return client.interceptors();
    }

    /**
     * Returns the network interceptors of the underlying client.
     */
    public List<Interceptor> getNetworkInterceptors() {
        return client.networkInterceptors();
    }

    /**
     * Plain calls skip the routing path entirely and always go through the host client.
     */
    public Call newCall(Request request) {
        return client.newCall(request);
    }

    /**
     * The returned Builder starts from a copy of the plain client's settings, and the DNS client
     * is derived again at build().
     */
    public Builder newBuilder() {
        return new SharkSocketClient.Builder(this);
    }

    /**
     * Any non-null value is treated as a route IP.
     */
    private boolean hasResolvedHost(String hostIp) {
        return hostIp != null;
    }

    /**
     * Each setter that returns Builder forwards to the wrapped OkHttpClient.Builder and returns
     * this for chaining.
     */
    public static final class Builder {
        private OkHttpClient.Builder builder;

        /**
         * Starts from OkHttp defaults, instrumented through OkHttpReflection.
         */
        public Builder() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            OkHttpReflection.instrument(builder);
            this.builder = builder;
        }

        private Builder(final OkHttpClient.Builder builder) {
            this.builder = builder;
        }

        /**
         * Copies only the given client's plain client; dnsClient is not carried over but rebuilt
         * from the copy.
         */
        public Builder(final SharkSocketClient httpClient) {
            this(httpClient.client.newBuilder());
        }

        /**
         * Each call makes a new plain client, and the private constructor derives a matching DNS
         * client from it.
         */
        public SharkSocketClient build() {
            final OkHttpClient client = builder.build();
            return new SharkSocketClient(client);
        }


        /**
         * This value also sets how long newWebSocket's speed test may take, since it passes the
         * plain client's connectTimeoutMillis.
         */
        public Builder connectTimeout(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }


        public Builder readTimeout(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }


        public Builder writeTimeout(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }


        public Builder pingInterval(long interval, TimeUnit unit) {
            builder.pingInterval(interval, unit);
            return this;
        }


        public Builder proxy(Proxy proxy) {
            builder.proxy(proxy);
            return this;
        }


        public Builder proxySelector(ProxySelector proxySelector) {
            builder.proxySelector(proxySelector);
            return this;
        }


        public Builder cookieJar(CookieJar cookieJar) {
            builder.cookieJar(cookieJar);
            return this;
        }

        public Builder cache(Cache cache) {
            builder.cache(cache);
            return this;
        }

        /**
         * Affects only the plain client. The DNS client built from it overrides this with a
         * RouteDnsResolver.
         */
        public Builder dns(Dns dns) {
            builder.dns(dns);
            return this;
        }

        /**
         * Sets the socket factory used to create connections.
         */
        public Builder socketFactory(SocketFactory socketFactory) {
            builder.socketFactory(socketFactory);
            return this;
        }

        /**
         * Sets the socket factory used to secure HTTPS connections.
         */
        public Builder sslSocketFactory(SSLSocketFactory sslSocketFactory) {
            builder.sslSocketFactory(sslSocketFactory);
            return this;
        }

        public Builder sslSocketFactoryWithTrustManager(SSLSocketFactory sslSocketFactory,
                                                        X509TrustManager trustManager) {
            builder.sslSocketFactory(sslSocketFactory, trustManager);
            return this;
        }


        public Builder hostnameVerifier(HostnameVerifier hostnameVerifier) {
            builder.hostnameVerifier(hostnameVerifier);
            return this;
        }


        public OkHttpClient.Builder certificatePinner(CertificatePinner certificatePinner) {
            return builder.certificatePinner(certificatePinner);
        }


        public Builder authenticator(Authenticator authenticator) {
            builder.authenticator(authenticator);
            return this;
        }


        public Builder proxyAuthenticator(Authenticator proxyAuthenticator) {
            builder.proxyAuthenticator(proxyAuthenticator);
            return this;
        }


        public Builder connectionPool(ConnectionPool connectionPool) {
            builder.connectionPool(connectionPool);
            return this;
        }


        public Builder followSslRedirects(boolean followProtocolRedirects) {
            builder.followSslRedirects(followProtocolRedirects);
            return this;
        }


        public Builder followRedirects(boolean followRedirects) {
            builder.followRedirects(followRedirects);
            return this;
        }


        public Builder retryOnConnectionFailure(boolean retryOnConnectionFailure) {
            builder.retryOnConnectionFailure(retryOnConnectionFailure);
            return this;
        }


        public Builder dispatcher(Dispatcher dispatcher) {
            builder.dispatcher(dispatcher);
            return this;
        }


        public Builder protocols(List<Protocol> protocols) {
            builder.protocols(protocols);
            return this;
        }


        public Builder connectionSpecs(List<ConnectionSpec> connectionSpecs) {
            builder.connectionSpecs(connectionSpecs);
            return this;
        }

        /**
         * Returns the wrapped builder's interceptor list, which OkHttp's builder exposes as
         * modifiable, so edits here reach the next build().
         */
        public List<Interceptor> getInterceptors() {
            return builder.interceptors();
        }

        /**
         * Adds an application interceptor to the underlying builder.
         */
        public Builder addInterceptor(Interceptor interceptor) {
            builder.addInterceptor(interceptor);
            return this;
        }

        /**
         * Same as getInterceptors, but for the network interceptor list.
         */
        public List<Interceptor> getNetworkInterceptors() {
            return builder.networkInterceptors();
        }

        /**
         * Adds a network interceptor to the underlying builder.
         */
        public Builder addNetworkInterceptor(Interceptor interceptor) {
            builder.addNetworkInterceptor(interceptor);
            return this;
        }
    }

}
