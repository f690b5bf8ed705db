/*
 * Sends route, road-link and traffic requests through a RetrofitService and reports each result to
 * one INaviRouteListener. Callers construct it, call init, set the listener, then call request;
 * cancelRequest reaches in-flight calls through a map keyed by request id. The server type in the
 * options chooses both the API in getCall and the GatherPlayback hooks: 1 for routes, 2 for road
 * links, 3 for traffic. A request is also reported to playback when it is sent (route requests
 * only when they are recalculations) and again when it succeeds or fails. Requests are skipped
 * while playback is replaying.
 */
package com.meituan.sankuai.navisdk.routeplan.dataservice;

import android.text.TextUtils;

import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.model.NaviError;
import com.meituan.sankuai.navisdk.api.inside.model.NaviRouteOptions;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.CallManager;
import com.meituan.sankuai.navisdk.infrastructure.request.URLProvider;
import com.meituan.sankuai.navisdk.init.InitManager;
import com.meituan.sankuai.navisdk.init.NaviInit;
import com.meituan.sankuai.navisdk.playback.GatherPlayback;
import com.meituan.sankuai.navisdk.playback.PlaybackConstants;
import com.meituan.sankuai.navisdk.setting.SettingStorage;
import com.meituan.sankuai.navisdk.tbt.model.response.NaviRouteResponse;
import com.meituan.sankuai.navisdk.utils.MapUtils;
import com.meituan.sankuai.navisdk.utils.NaviLog;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class RequestManager {
    /**
     * Keys given to URLProvider to pick a test-server path: getCall uses ROUTE for server type 1,
     * RLINK for 2 and TRAFFIC for 3.
     */
    public static final String ROUTE = "route";

    public static final String RLINK = "rlink";

    public static final String TRAFFIC = "traffic";


    private static final String TAG = "NaviRouteManager";
    private RetrofitService mRetrofitService;

    /**
     * Maps a request id to its enqueued call. requestInternal adds entries, either callback
     * removes them and cancelRequest reads them. A repeated id replaces the earlier entry.
     */
    private Map<Integer, Call<NaviRouteResponse>> mNetworkRequestMap;

    /**
     * Called directly from both callbacks with no null check, so it must be set before any
     * response arrives.
     */
    private INaviRouteListener mRouteListener;

    @NotNull
    private URLProvider mURLProvider = new URLProvider();
    @NotNull
    private CallManager mCallManager;

    /**
     * The RetrofitService stays null until init runs.
     */
    public RequestManager(@NotNull CallManager callManager) {
        this.mNetworkRequestMap = new HashMap();
        this.mCallManager = callManager;
    }

    /**
     * Must run before request: until mRetrofitService exists, requestInternal returns without
     * sending anything. initServerUrl runs first, so its settings are already stored when
     * mURLProvider.init() runs.
     */
    public void init() {
        initServerUrl();
        mURLProvider.init();
        mRetrofitService = new RetrofitService();
    }

    /**
     * Acts only when an info provider exists and reports a cloud test. It then stores settings
     * that enable a test server with a fixed base URL and per-service paths; 'change_server' is
     * the flag requestInternal later reads as useTestServer. Otherwise the stored settings are
     * left unchanged.
     */
    private void initServerUrl() {
        InitManager.InfoProvider infoProvider = Navigator.getInstance().getInfoProvider();
        if (infoProvider != null && infoProvider.isCloudTest()) {
            SettingStorage.save("change_server", true);
            SettingStorage.save("server_base_url","https://openapi.test.example/");
            SettingStorage.save("server_path","{\"rlink\":\"/api/new/roadnetwork/default\",\"route\":\"/api/new/driving_navi/default\",\"traffic\":\"/api/new/eta_traffic/default\"}");
            SettingStorage.save("server_base_env","");
        }
    }

    public void setNaviRouteListener(INaviRouteListener naviRouteListener) {
        this.mRouteListener = naviRouteListener;
    }

    public void request(final NaviRouteOptions naviRouteOptions) {
        requestInternal(naviRouteOptions, mRetrofitService);
    }

    /**
     * Returns early, sending nothing and calling no listener, in three cases: no service, playback
     * replaying, or an unknown server type.
     */
    private void requestInternal(final NaviRouteOptions naviRouteOptions, RetrofitService retrofitService) {
        if (retrofitService == null) {
            return;
        }
        if (PlaybackConstants.isEnabled() && PlaybackConstants.isIsPlayingBack()) {
            return;
        }
        if (NaviLog.ON()) {
            NaviLog.e("request", "ServerType:" + naviRouteOptions.getServerType());
        }
        switch (naviRouteOptions.getServerType()) {
            case 1:
                // Route and road-link requests are also dropped when the playback data version
                // matches the task queued for consumption; traffic requests have no such check.
                if (PlaybackConstants.isPlayBackDataVersionMatch(PlaybackConstants.sTaskPlaybackToConsume)){
                    return;
                }
                // RouteType 0 marks an initial calculation, which playback logs only when its
                // result arrives. Any other value marks a recalculation, which is also logged here
                // at start. The value is cast straight to int, so the key must be present.
                if ((int) naviRouteOptions.getKvSdkParams().get("RouteType") != 0) {
                    GatherPlayback.getInstance(NaviInit.getContext()).onReCalcRouteStart(naviRouteOptions);
                }
                break;
            case 2:
                if (PlaybackConstants.isPlayBackDataVersionMatch(PlaybackConstants.sTaskPlaybackToConsume)){
                    return;
                }
                GatherPlayback.getInstance(NaviInit.getContext()).onRLinkRequest(naviRouteOptions);
                break;
            case 3:
                GatherPlayback.getInstance(NaviInit.getContext()).onUpdateTrafficStart(System.currentTimeMillis(), naviRouteOptions);
                break;
        }

        // Defaults to false, so the normal endpoints are used unless initServerUrl or another
        // writer has set the flag.
        boolean useTestServer = SettingStorage.get("change_server", false);

        Call<NaviRouteResponse> call = getCall(naviRouteOptions, useTestServer, retrofitService);
        // getCall returns null for server types other than 1 to 3; nothing is then stored in the
        // map.
        if (call == null) {
            return;
        }
        final int reqId = naviRouteOptions.getReqId();
        // Stored before enqueue, so the callback's removal always comes after this put.
        mNetworkRequestMap.put(Integer.valueOf(reqId), call);
        call.enqueue(new Callback<NaviRouteResponse>() {
            // Removing the entry first means cancelRequest ignores this id from here on.
            public void onResponse(Call<NaviRouteResponse> call, Response<NaviRouteResponse> response) {
                mNetworkRequestMap.remove(Integer.valueOf(reqId));
                // Any status other than 200 becomes error 10100 with the status in both the
                // message and httpCode. For example, a 404 gives "network code 404" and httpCode
                // 404, and the failure is then logged to playback.
                if (response == null || response.code() != 200) {
                    NaviError error = new NaviError(10100, "network code " + response.code());
                    mRouteListener.onNaviRouteError(naviRouteOptions.getServerType(), error, naviRouteOptions, response.code());
                    logPlaybackResponseFailure(error, naviRouteOptions);
                    return;
                }

                // A 200 response with a null body is dropped: no listener call and no playback
                // record.
                if (response.body() == null) {
                    return;
                }
                // Playback records the success before the listener is told.
                logPlaybackResponse(response, naviRouteOptions);
                mRouteListener.onNaviRouteSuccess(naviRouteOptions.getServerType(), response, naviRouteOptions);
            }


            // Transport failures use the same error code 10100, with the throwable's message and
            // httpCode -1 to set them apart from HTTP errors.
            public void onFailure(Call<NaviRouteResponse> call, Throwable t) {
                mNetworkRequestMap.remove(Integer.valueOf(reqId));
                NaviError error = new NaviError(10100, t.getMessage());
                mRouteListener.onNaviRouteError(naviRouteOptions.getServerType(), error, naviRouteOptions, -1);
                logPlaybackResponseFailure(error, naviRouteOptions);
            }
        });
        // Logs the final URL only after enqueue, and only when debug logging is on.
        if (NaviLog.ON()) {
            Request request = call.request();
            NaviLog.d("RequestManager", "Url:" + (request == null ? "null" : request.url()));
        }
    }

    /**
     * Cancels the call still held for reqId and ignores unknown or finished ids. The map entry is
     * not removed here; only the callbacks remove it.
     */
    public void cancelRequest(int reqId) {
        Call call = MapUtils.get(mNetworkRequestMap, reqId);
        if (call == null) {
            return;
        }
        call.cancel();
    }

    /**
     * Mirrors logPlaybackResponse for failures. For server type 1, only Driving, Riding and
     * Walking are recorded, split into initial calculation or recalculation by RouteType; other
     * modes record nothing.
     */
    private void logPlaybackResponseFailure(NaviError error, final NaviRouteOptions naviRouteOptions) {
        switch (naviRouteOptions.getServerType()) {
            case 1:
                switch (naviRouteOptions.getNaviRouteMode()) {
                    case Driving:
                    case Riding:
                    case Walking:
                        if ((int) naviRouteOptions.getKvSdkParams().get("RouteType") == 0) {
                            GatherPlayback.getInstance(NaviInit.getContext()).onCalcRouteFailure(naviRouteOptions, error);
                        } else {
                            GatherPlayback.getInstance(NaviInit.getContext()).onReCalcRouteFailure(naviRouteOptions, error);
                        }
                        break;
                }
                break;
            case 2:
                GatherPlayback.getInstance(NaviInit.getContext()).onRLinkDataFailure(naviRouteOptions, error);
                break;
            case 3:
                GatherPlayback.getInstance(NaviInit.getContext()).onUpdateTrafficFailure(naviRouteOptions, error, System.currentTimeMillis());
                break;
        }
    }

    /**
     * Road-link and traffic successes pass only the body's data to playback; route successes pass
     * the whole body. Traffic results are stamped with the current time on arrival.
     */
    private void logPlaybackResponse(Response<NaviRouteResponse> response, final NaviRouteOptions naviRouteOptions) {
        switch (naviRouteOptions.getServerType()) {
            case 1:
                switch (naviRouteOptions.getNaviRouteMode()) {
                    case Driving:
                    case Walking:
                    case Riding:
                        if ((int) naviRouteOptions.getKvSdkParams().get("RouteType") == 0) {
                            GatherPlayback.getInstance(NaviInit.getContext()).onCalcRouteSuccess(naviRouteOptions, response.body());
                        } else {
                            GatherPlayback.getInstance(NaviInit.getContext()).onReCalcRouteSuccess(naviRouteOptions, response.body());
                        }
                        break;
                }
                break;
            case 2:
                GatherPlayback.getInstance(NaviInit.getContext()).onRLinkDataSuccess(response.body().data);
                break;
            case 3:
                GatherPlayback.getInstance(NaviInit.getContext()).onUpdateTrafficBack(response.body().data, System.currentTimeMillis());
                break;
        }
    }


    /**
     * Chooses the API by server type and route mode. It uses the test-server path variant only
     * when useTestServer is true and URLProvider gives a non-empty path for that service;
     * otherwise it uses the default endpoint.
     */
    private Call<NaviRouteResponse> getCall(NaviRouteOptions naviRouteOptions, boolean useTestServer, @NotNull RetrofitService retrofitService) {
        switch (naviRouteOptions.getServerType()) {
            case 1:
                switch (naviRouteOptions.getNaviRouteMode()) {
                    // Default sits with Driving, so any mode other than Riding or Walking goes to
                    // the driving API. Each branch returns, so control never falls through into
                    // case 2.
                    default:
                    case Driving: {
                        if (useTestServer && !TextUtils.isEmpty(mURLProvider.getDriveTestServerPath(ROUTE))) {
                            return retrofitService.DRIVING_ROUTE_API.drivingRouteWithPath(mURLProvider.getDriveTestServerPath(ROUTE), naviRouteOptions.getKvParams(), getRouteRequestBody(naviRouteOptions.getPostBody()));
                        } else {
                            return retrofitService.DRIVING_ROUTE_API.drivingRoute(naviRouteOptions.getKvParams(), getRouteRequestBody(naviRouteOptions.getPostBody()));
                        }
                    }

                    case Riding:
                    case Walking: {
                        if (useTestServer && !TextUtils.isEmpty(mURLProvider.getRideTestServerPath(ROUTE))) {
                            return retrofitService.RIDE_ROUTE_API.ridingRouteWithPath(mURLProvider.getRideTestServerPath(ROUTE), naviRouteOptions.getKvParams(), getRouteRequestBody(naviRouteOptions.getPostBody()));
                        } else {
                            return retrofitService.RIDE_ROUTE_API.ridingRoute(naviRouteOptions.getKvParams(), getRouteRequestBody(naviRouteOptions.getPostBody()));
                        }
                    }
                }
            case 2:
                switch (naviRouteOptions.getNaviRouteMode()) {
                    default:
                    case Driving: {
                        if (useTestServer && !TextUtils.isEmpty(mURLProvider.getDriveTestServerPath(RLINK))) {
                            return retrofitService.DRIVING_R_LINK_API.drivingRLinkRouteWithPath(mURLProvider.getDriveTestServerPath(RLINK), naviRouteOptions.getKvParams(), getRouteRequestBody(naviRouteOptions.getPostBody()));
                        } else {
                            return retrofitService.DRIVING_R_LINK_API.drivingRLinkRoute(naviRouteOptions.getKvParams(), getRouteRequestBody(naviRouteOptions.getPostBody()));
                        }
                    }
                    // Walking shares the ride APIs and the ride test-server path with Riding.
                    case Riding:
                    case Walking: {
                        if (useTestServer && !TextUtils.isEmpty(mURLProvider.getRideTestServerPath(RLINK))) {
                            return retrofitService.RIDE_R_LINK_API.ridingRLinkRouteWithPath(mURLProvider.getRideTestServerPath(RLINK), naviRouteOptions.getKvParams(), getRouteRequestBody(naviRouteOptions.getPostBody()));
                        } else {
                            return retrofitService.RIDE_R_LINK_API.ridingRLinkRoute(naviRouteOptions.getKvParams(), getRouteRequestBody(naviRouteOptions.getPostBody()));
                        }
                    }

                }

            // Traffic ignores the route mode and always looks up the drive test-server path.
            case 3: {
                if (useTestServer && !TextUtils.isEmpty(mURLProvider.getDriveTestServerPath(TRAFFIC))) {
                    return retrofitService.TRAFFIC_API.getRouteConditionWithPath(mURLProvider.getDriveTestServerPath(TRAFFIC), naviRouteOptions.getKvParams(), getRouteRequestBody(naviRouteOptions.getPostBody()));
                } else {
                    return retrofitService.TRAFFIC_API.getRouteCondition(naviRouteOptions.getKvParams(), getRouteRequestBody(naviRouteOptions.getPostBody()));
                }
            }

        }
        return null;
    }

    /**
     * A null or empty postBody still produces a zero-length JSON body, so every request is sent
     * with a body.
     */
    private RequestBody getRouteRequestBody(String postBody) {
        if (TextUtils.isEmpty(postBody)) {
            return RequestBodyBuilder.build(("").getBytes(StandardCharsets.UTF_8), "application/json");
        } else
            return RequestBodyBuilder.build(postBody.getBytes(StandardCharsets.UTF_8), "application/json");
    }
}
