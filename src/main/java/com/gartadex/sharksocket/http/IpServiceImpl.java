/*
 * Queries a route service over HTTP for IP addresses. Each call builds a request carrying a fixed
 * Host header, runs it synchronously on one shared OkHttpClient and parses a JSON array from the
 * body. Single-address calls keep only the first element and only if it is a dotted IPv4 address,
 * while the list call returns every element as given. Any exception is logged and becomes a null
 * result, so every caller must handle null.
 */
package com.gartadex.sharksocket.http;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;

/**
 * 获取域名/线路下的IP列表
 *
 */
public class IpServiceImpl implements IpService {
    /**
     * IP Service的实例
     */
    public static final IpService INSTANCE = new IpServiceImpl();

    private static final Pattern IP_PATTERN = Pattern
            .compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");
    /**
     * Http Client
     */
    private OkHttpClient client;

    private IpServiceImpl() {
        client = new OkHttpClient();
    }

    @Override
    public List<String> requestIpList(final String url, final String host) {
        String reqUrl = String.format("http://route-service.example/api/dns?domain=%s", host);
        try {
            HttpUrl httpUrl = HttpUrl.parse(reqUrl)
                    .newBuilder()
                    .host(url)
                    .build();
            Request request = new Request.Builder().url(httpUrl).header("host", "route-service.example").build();
            Call call = client.newCall(request);
            // Blocks the calling thread until the response arrives or the call fails.
            Response response = call.execute();
            return parseIpList(response);
        } catch (Exception e) {
            Log.e("SHARK_SOCKET", String.format("requestIpList failed: %s", host), e);
        }
        // Reached only after an exception, including the NullPointerException when HttpUrl.parse
        // gives null.
        return null;
    }

    @Override
    public String requestRouteIpByRouteDomain(String routeHost) {
        Log.i("SHARK_SOCKET", String.format("requestRouteIpByRouteDomain: %s", routeHost));
        String url = String.format("http://%s/api/serviceIp", routeHost);
        return requestSingleIp(url);
    }

    @Override
    public String requestRouteIpByIp(String Ip) {
        Log.i("SHARK_SOCKET", String.format("requestRouteIpByIp: %s", Ip));
        String url =  String.format("http://%s/api/serviceIp", Ip);
        return requestSingleIp(url);
    }

    /**
     * 响应报文中解析出ip
     */
    private String parseFirstIp(Response response) throws Exception {
        String json = response.body().string();
        // An empty array makes getString(0) throw, which requestSingleIp catches and turns into
        // null.
        String serviceIp = new JSONArray(json).getString(0);
        return !isValidIp(serviceIp) ? null : serviceIp;
    }

    /**
     * 验证是否合理的ip地址
     */
    private boolean isValidIp(String ip) {
        Matcher mc = IP_PATTERN.matcher(ip);
        return mc.matches();
    }

    private List<String> parseIpList(Response response) throws Exception {
        // The status code is not checked; a body that is not a JSON array throws and the caller
        // returns null.
        String json = response.body().string();
        JSONArray serviceIp = new JSONArray(json);
        List<String> ipList = new ArrayList<>();
        for (int i = 0; i < serviceIp.length(); i++) {
            ipList.add(serviceIp.getString(i));
        }
        return ipList;
    }

    /**
     * Shared by both single-address lookups; url must be an absolute http URL for the request
     * builder to accept it.
     */
    private String requestSingleIp(String url) {
        String routeIp = null;
        try {

            Request request = new Request.Builder().url(url).header("host", "route-service.example").build();
            Call call = client.newCall(request);
            Response response = call.execute();
            routeIp = parseFirstIp(response);
        }
        catch (Exception e) {
            Log.e("SHARK_SOCKET", String.format("requestSingleIp failed: %s", url), e);
        }
        return routeIp;
    }
}
