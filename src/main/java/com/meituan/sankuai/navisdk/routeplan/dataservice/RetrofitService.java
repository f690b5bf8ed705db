/*
 * Builds Retrofit service proxies for the navigation route, road-link and traffic endpoints, each
 * returning calls that yield a NaviRouteResponse. The constructor creates five proxies in a fixed
 * order. Each one goes through a create method that calls getRetrofit with either the driving or
 * the riding base URL, so every proxy gets its own Retrofit instance with the same converter,
 * interceptors and call factory. Each interface pairs fixed endpoints with variants whose relative
 * path the caller supplies; the caller also passes the query parameters and a raw request body.
 */
package com.meituan.sankuai.navisdk.routeplan.dataservice;

import com.meituan.sankuai.navisdk.infrastructure.request.DefaultConverterFactory;
import com.meituan.sankuai.navisdk.infrastructure.request.ReportInterceptor;
import com.meituan.sankuai.navisdk.infrastructure.request.URLProvider;
import com.meituan.sankuai.navisdk.playback.upload.LogInterceptor;
import com.meituan.sankuai.navisdk.tbt.model.response.NaviRouteResponse;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NVNetworkCallFactory;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class RetrofitService {
    public RouteApi DRIVING_ROUTE_API;
    public RLinkApi DRIVING_R_LINK_API;
    public TrafficApi TRAFFIC_API;
    public RouteApi RIDE_ROUTE_API;
    public RLinkApi RIDE_R_LINK_API;

    /**
     * Driving route, driving road-link and traffic proxies all use URLProvider.NAVI_URL, while the
     * two riding proxies use URLProvider.NAVI_RIDE_URL; RouteApi and RLinkApi are each built
     * twice, once per base URL.
     */
    public RetrofitService() {
        DRIVING_ROUTE_API = createDriving(RouteApi.class);
        DRIVING_R_LINK_API = createRLinkDriving(RLinkApi.class);
        TRAFFIC_API = createTraffic(TrafficApi.class);
        RIDE_ROUTE_API = createRiding(RouteApi.class);
        RIDE_R_LINK_API = createRLinkRiding(RLinkApi.class);
    }

    @NotNull
    private Retrofit getRetrofit(@NotNull String baseUrl) {
        // A new builder is made on every call, so each proxy gets its own interceptor instances
        // rather than sharing one Retrofit.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(DefaultConverterFactory.create());
        // Interceptors are registered in this order, report first and logging second; the logging
        // one is tagged "NAVI_NETWORK" with its flag set to true.
        builder.addInterceptor(new ReportInterceptor());
        builder.addInterceptor(new LogInterceptor("NAVI_NETWORK", true));
        // The call factory is fetched again for each Retrofit built, so transport goes through the
        // NV network service held by NvNetworkServiceSingleton.
        return builder.callFactory(getCallFactory()).build();
    }


    /**
     * Static, so it needs no RetrofitService instance; it wraps whatever service the singleton
     * returns at the moment of the call.
     */
    public static RawCall.Factory getCallFactory() {
        return NVNetworkCallFactory.create(NvNetworkServiceSingleton.getInstance().getNVServiceInstance());
    }

    /**
     * 驾车：create retrofit request for driving route
     *
     * @param tClass tClass
     * @return RetrofitV2 service create result
     */
    public <T> T createDriving(@NotNull Class<T> tClass) {
        // Any interface type may be passed; its relative endpoints resolve against the driving
        // base URL.
        return getRetrofit(URLProvider.NAVI_URL).create(tClass);
    }

    /**
     * 骑行：create retrofit request for riding route
     *
     * @param tClass tClass
     * @return RetrofitV2 service create result
     */
    public <T> T createRiding(@NotNull Class<T> tClass) {
        // Behaves like createDriving except that requests resolve against the riding base URL;
        // createRLinkRiding below behaves the same way.
        return getRetrofit(URLProvider.NAVI_RIDE_URL).create(tClass);
    }

    /**
     * 驾车：create retrofit request for driving roadlink
     *
     * @param tClass tClass
     * @return RetrofitV2 service create result
     */
    public <T> T createRLinkDriving(@NotNull Class<T> tClass) {
        return getRetrofit(URLProvider.NAVI_URL).create(tClass);
    }

    /**
     * 骑行：create retrofit request for riding roadlink
     *
     * @param tClass tClass
     * @return RetrofitV2 service create result
     */
    public <T> T createRLinkRiding(@NotNull Class<T> tClass) {
        return getRetrofit(URLProvider.NAVI_RIDE_URL).create(tClass);
    }

    /**
     * 路况：create retrofit request for driving traffic
     *
     * @param tClass tClass
     * @return RetrofitV2 service create result
     */
    public <T> T createTraffic(@NotNull Class<T> tClass) {
        return getRetrofit(URLProvider.NAVI_URL).create(tClass);
    }

    /**
     * Each fixed-path method has a WithPath twin; because the path is marked encoded, the caller's
     * string is inserted as given, so a value such as "direction/driving/v2" keeps its slashes and
     * resolves against the proxy's base URL.
     */
    interface RouteApi {
        @POST("direction/driving/v1")
        Call<NaviRouteResponse> drivingRoute(@QueryMap Map<String, Object> baseUrl, @Body RequestBody requestBody);

        @POST("{path}")
        Call<NaviRouteResponse> drivingRouteWithPath(
                @Path(value = "path",encoded = true) String path,
                @QueryMap Map<String, Object> queryMap, @Body RequestBody requestBody);

        /**
         * Each RouteApi proxy exposes both the driving and the riding methods; the host comes from
         * the base URL the proxy was created with, not from the method called.
         */
        @POST("direction/riding/navi_riding")
        Call<NaviRouteResponse> ridingRoute(@QueryMap Map<String, Object> baseUrl, @Body RequestBody requestBody);

        @POST("{path}")
        Call<NaviRouteResponse> ridingRouteWithPath(
                @Path(value = "path",encoded = true) String path,
                @QueryMap Map<String, Object> queryMap, @Body RequestBody requestBody);
    }

    /**
     * Road-network counterpart of RouteApi, with the same pairing of fixed and caller-supplied
     * paths.
     */
    interface RLinkApi {
        @POST("direction/roadnetwork/v1")
        Call<NaviRouteResponse> drivingRLinkRoute(@QueryMap Map<String, Object> baseUrl, @Body RequestBody requestBody);

        @POST("{path}")
        Call<NaviRouteResponse> drivingRLinkRouteWithPath(
                @Path(value = "path",encoded = true) String path,
                @QueryMap Map<String, Object> queryMap, @Body RequestBody requestBody);

        @POST("direction/riding/navi_riding_roadnet")
        Call<NaviRouteResponse> ridingRLinkRoute(@QueryMap Map<String, Object> baseUrl, @Body RequestBody requestBody);

        @POST("{path}")
        Call<NaviRouteResponse> ridingRLinkRouteWithPath(
                @Path(value = "path",encoded = true) String path,
                @QueryMap Map<String, Object> queryMap, @Body RequestBody requestBody);
    }


    /**
     * Unlike the other two interfaces, this one is public; its single proxy is built on the
     * driving base URL.
     */
    public interface TrafficApi {
        @POST("direction/eta_traffic/v1")
        Call<NaviRouteResponse> getRouteCondition(@QueryMap Map<String, Object> baseUrl, @Body RequestBody requestBody);

        @POST("{path}")
        Call<NaviRouteResponse> getRouteConditionWithPath(
                @Path(value = "path",encoded = true) String path,
                @QueryMap Map<String, Object> queryMap, @Body RequestBody requestBody);
    }
}
