/*
 * Runs the tunnel's downloads and uploads over one OkHttpClient built from a TunnelConfig.
 * setConfig must run first: it builds the client with an optional disk cache, timeouts, a
 * connection pool, a per-call event listener, optional CDN recovery interceptors and a DNS
 * resolver that can use HTTP DNS and put IPv4 addresses first. download turns a task into a GET
 * request and records the call in pendingCalls so cancel can abort it from another thread. It then
 * executes the call synchronously and copies status, headers, cache origin and the body stream
 * into a DownloadResponse. sendRequest runs POST or PUT uploads the same way, but it returns the
 * raw Response and keeps no record for cancel.
 */
package com.sankuai.statictunnel.Tunnel.OkHttpTunnel;

import com.meituan.android.httpdns.k;
import com.meituan.android.httpdns.y;
import com.meituan.metrics.traffic.reflection.c_2;
import com.meituan.phoenix.core.d;
import com.sankuai.statictunnel.LogAndMonitor.TunnelLog;
import com.sankuai.statictunnel.StaticTunnel;
import com.sankuai.statictunnel.Tunnel.TunnelClient;
import com.sankuai.statictunnel.Tunnel.TunnelConfig;
import com.sankuai.statictunnel.common.RequestParams;
import com.sankuai.statictunnel.download.DownloadResponse;
import com.sankuai.statictunnel.download.DownloadTask;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 与OkHttp进行交互，发送请求&返回结果。
 */
public class OkHttpTunnel implements TunnelClient {
    /**
     * Null until setConfig runs, so download and sendRequest need setConfig to have been called
     * first; a later setConfig replaces it for new calls only.
     */
    private OkHttpClient client;//OkHttp 客户端
    private static final String logTag = "OkClient";
    /**
     * Maps each running download task to its call; entries stay after download returns until
     * cancel or remove is called for the task, and ConcurrentHashMap rejects a null task.
     */
    private Map<DownloadTask, Call> pendingCalls;
    /**
     * Last value written by download; the event listener factory reads it while newCall creates
     * the call.
     */
    private String baseUrl;

    public OkHttpTunnel() {
        pendingCalls = new ConcurrentHashMap<>();
    }


    @Override
    public void setConfig(TunnelConfig config) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        c_2.a(builder);

        // A size of 0 or less, as set by disableCache, builds the client with no disk cache.
        if (config.getCacheSizeKB() > 0) {
            File cacheDir;
            if ("".equals(config.getCachePath())) {
                //获得Context的getCacheDir()，相当于Context下的cache文件夹
                if (StaticTunnel.getAppContext() != null) {
                    cacheDir = new File(StaticTunnel.getAppContext().getCacheDir(), "static_tunnel_ok_cache");//获得一个叫static_tunnel_ok_cache的子目录
                } else {
                    // With no app context this is a path relative to the process working
                    // directory.
                    cacheDir = new File("static_tunnel_ok_cache");
                }
            } else {
                cacheDir = new File(config.getCachePath());
            }
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // Size is converted to bytes, e.g. the default 102400 KB becomes 104857600 bytes.
            Cache cache = new Cache(cacheDir, config.getCacheSizeKB() * 1024);
            builder.cache(cache);
        }

        builder.connectTimeout(config.getConnectTimeout(), TunnelConfig.timeUnit);
        builder.readTimeout(config.getReadTimeout(), TunnelConfig.timeUnit);
        builder.writeTimeout(config.getWriteTimeout(), TunnelConfig.timeUnit);
        // Idle connections and keep-alive use the same timeUnit as the timeouts; the defaults give
        // 8 idle connections kept for 300000 ms.
        builder.connectionPool(new ConnectionPool(config.getMaxIdleConnections(), config.getKeepAliveDuration(), TunnelConfig.timeUnit));
        //call超时时间,默认0不超时
        builder.callTimeout(config.getCallTimeout(), TunnelConfig.timeUnit);

        //Monitor
        builder.eventListenerFactory(new EventListener.Factory() {
            @Override
            public EventListener create(Call call) {
                // OkHttp calls this once per call inside newCall; the listener gets bizId when y.a
                // returns true for the current baseUrl, otherwise the baseUrl itself.
                return new OkEventListener(call, y.a(getBaseUrl(OkHttpTunnel.this)) ? config.getBizId() : getBaseUrl(OkHttpTunnel.this));
            }
        });

        if (config.getUseCDNRecovery()) {
            //Recovery
            addInterceptors(builder, config.getCdnRecoveryKeyList());
        }

        //DNS: 可选 IPv4 优先
        configureDns(builder, config.getUseHttpDNS(), config.getIpv4First());

        client = builder.build();
    }

    /**
     * Static accessor the anonymous listener factory uses to read the latest baseUrl of this
     * instance.
     */
    public static String getBaseUrl(OkHttpTunnel okHttpTunnel) {
        return okHttpTunnel.baseUrl;
    }

    private void configureDns(OkHttpClient.Builder builder, final boolean useHttpDns, final boolean ipv4First) {
        // Built once per setConfig and shared by every lookup of this client, whatever useHttpDns
        // is.
        final k httpDnsClient = new k.a()
                .a(new TunnelLog.HttpDnsLogger()).a(StaticTunnel.getAppContext());

        //是否启用 http dns
        builder.dns(new Dns() {
            @Override
            public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                try {
                    List<InetAddress> ipList;
                    if (useHttpDns) {
                        //Http DNS
                        TunnelLog.logFormatted(logTag, "http dns");
                        ipList = httpDnsClient.b(hostname);
                    } else {
                        TunnelLog.logFormatted(logTag, "local dns");
                        //local dns
                        ipList = Arrays.asList(InetAddress.getAllByName(hostname));
                    }
                    // Sorting by raw address length puts 4-byte IPv4 before 16-byte IPv6; the sort
                    // is stable, so [v6a, v4a, v6b, v4b] becomes [v4a, v4b, v6a, v6b], and a null
                    // entry counts as length 0 and goes first.
                    if (ipv4First && (ipList != null && ipList.size() > 1)) {
                        //Collections排序
                        Collections.sort(ipList, new Comparator() {
                            //IPv4长度4，IPv6长度16
                            public int compareAddresses(InetAddress a, InetAddress b) {
                                final int aLen = a == null || a.getAddress() == null ? 0 : a.getAddress().length;
                                final int bLen = b == null || b.getAddress() == null ? 0 : b.getAddress().length;

                                return aLen - bLen;
                            }

                            @Override
                            public int compare(Object object, Object object2) {
                                return compareAddresses((InetAddress) object, (InetAddress) object2);
                            }
                        });
                    }
                    TunnelLog.logFormatted(logTag, "dns ip list:" + ipList);
                    return ipList;
                } catch (NullPointerException e) {
                    // A NullPointerException from either lookup is rethrown as the
                    // UnknownHostException that Dns.lookup declares, with the original exception
                    // as its cause.
                    UnknownHostException unknownHostException =
                            new UnknownHostException("Broken system behaviour for dns lookup of " + hostname);
                    unknownHostException.initCause(e);
                    throw unknownHostException;
                }
            }
        });
    }


    private void addInterceptors(OkHttpClient.Builder builder, List<String> keyList) {
        // A null or empty key list adds no interceptor.
        if (keyList == null || keyList.size() == 0) {
            return;
        }
        // One interceptor per key, added in list order, which is the order OkHttp runs application
        // interceptors.
        for (String key : keyList) {
            //添加 interceptor
            builder.addInterceptor((Interceptor) com.meituan.phoenix.c_2.a(key).a(new d()));
        }
    }

    @Override
    public DownloadResponse download(DownloadTask task, RequestParams requestParams) throws IOException {
        Call call;
        // Writing baseUrl and creating the call under one lock keeps concurrent downloads from
        // giving a call the listener tag of another task.
        synchronized (this) {
            baseUrl = task.h();
            Request request = buildDownloadRequest(task, requestParams);
            call = client.newCall(request);
        }
        TunnelLog.info("task:" + task.hashCode() + ";client:" + this.hashCode() + " begin execute download, url:" + task.a());
        // The call is registered before execute runs. From then on, cancel can abort it while
        // connecting, waiting for headers or reading the body stream.
        pendingCalls.put(task, call);
        // Blocks until headers arrive; a failure or a cancel from another thread surfaces as
        // IOException.
        Response response = call.execute();
        return toDownloadResponse(response);
    }

    @Override
    public Response sendRequest(RequestParams params, RequestBody body) throws IOException {
        // Not put in pendingCalls, so cancel cannot reach this call; the returned Response is left
        // open for the caller.
        Call call = client.newCall(buildUploadRequest(params, body));
        return call.execute();
    }

    private DownloadResponse toDownloadResponse(Response response) {
        DownloadResponse.ResponseBuilder builder = new DownloadResponse.ResponseBuilder();

        builder.setStatusCode(response.code());
        builder.setContentType(response.header("Content-Type"));
        // True only for a pure cache hit; a conditional request that also went to the network
        // counts as not from cache.
        builder.setFromCache(response.cacheResponse() != null && response.networkResponse() == null);

        if (response.body() != null) {
            // The response is not closed here, so the stream stays open for whoever reads the
            // DownloadResponse body; contentLength is -1 when the length is unknown.
            builder.setBody(response.body().byteStream());
            builder.setContentLength(response.body().contentLength());
        }

        // Each name is visited once and all its values are copied as one list, so repeated headers
        // keep every value.
        for (String headerKey : response.headers().names()) {
            List<String> values = response.headers(headerKey);
            if (values.size() <= 0) {
                continue;
            }
            builder.addHeader(headerKey, values);
        }
        return builder.build();
    }

    @Override
    public void cancel(DownloadTask task) {  // 取消请求
        // Removing first means a second cancel for the same task finds nothing and does nothing.
        Call call = pendingCalls.remove(task);
        if (call != null) {
            TunnelLog.logFormatted(logTag, "okclient cancel");
            call.cancel();
        }
    }

    @Override
    public void remove(DownloadTask task) {
        // Drops the record without aborting the call.
        pendingCalls.remove(task);
    }

    private Request buildDownloadRequest(DownloadTask task, RequestParams requestParams) {
        Request.Builder builder = new Request.Builder();
        builder.url(task.a());
        builder.tag(task.a());
        //将 header 写入 request中
        for (String headerKey : requestParams.headers.keySet()) {
            builder.addHeader(headerKey, requestParams.headers.get(headerKey));
        }
        return builder.build();
    }

    private Request buildUploadRequest(RequestParams requestParams, RequestBody body) {
        Request.Builder builder = new Request.Builder();
        // Case-insensitive "POST" selects POST; any other value, null included, sends PUT.
        if ("POST".equalsIgnoreCase(requestParams.body)) {
            builder.post(body);
        } else {
            builder.put(body);
        }
        builder.url(requestParams.url);
        //将 header 写入 request中
        for (String headerKey : requestParams.headers.keySet()) {
            builder.addHeader(headerKey, requestParams.headers.get(headerKey));
        }
        return builder.build();
    }
}
