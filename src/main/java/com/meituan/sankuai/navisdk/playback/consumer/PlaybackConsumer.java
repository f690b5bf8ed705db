/*
 * Replays recorded navigation data into the live SDK. Recorded route, path, traffic and rlink
 * payloads go to the turn-by-turn engine through setNetworkCallbackForPlayback, as if they were
 * network responses. Each carries a JSON envelope built by optionsToExtraData and the fixed status
 * set in the constructor. Recorded locations are converted, re-timestamped and pushed into
 * Navigator. The task stored by load is read by calculateRoute and published to PlaybackConstants
 * by startNavigation; stopNavigation clears it, and setRLinkData checks its version against that
 * published copy.
 */
package com.meituan.sankuai.navisdk.playback.consumer;

import android.text.TextUtils;

import com.meituan.sankuai.map.navi.naviengine.model.NaviPoint;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.adapter.NavigatorInternal;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.api.inside.model.NaviRouteNode;
import com.meituan.sankuai.navisdk.api.inside.model.NaviRouteOptions;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.CallManager;
import com.meituan.sankuai.navisdk.location.CoordinateType;
import com.meituan.sankuai.navisdk.playback.PlaybackConstants;
import com.meituan.sankuai.navisdk.playback.data.LocationPlayback;
import com.meituan.sankuai.navisdk.playback.data.NaviPathPlayback;
import com.meituan.sankuai.navisdk.playback.data.OverviewPlayback;
import com.meituan.sankuai.navisdk.playback.data.PlayNaviManualPlayback;
import com.meituan.sankuai.navisdk.playback.data.RLinkPlayback;
import com.meituan.sankuai.navisdk.playback.data.TaskPlayback;
import com.meituan.sankuai.navisdk.playback.data.TrafficPlayback;
import com.meituan.sankuai.navisdk.playback.utils.DataConverterUtils;
import com.meituan.sankuai.navisdk.routeplan.IRoutePlanManager;
import com.meituan.sankuai.navisdk.tbt.interfaces.INaviTbt;
import com.meituan.sankuai.navisdk.utils.ConvertUtils;
import com.sankuai.andytools.LogUtils;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaybackConsumer implements IPlaybackConsumer {
    /**
     * Supplies the INaviTbt and IRoutePlanManager instances that every engine call goes through.
     */
    @NotNull private CallManager mCallManager;
    private NavigatorInternal navigatorInternal;
    private static final String TAG = "PlaybackConsumer";
    /**
     * Holds the last converted location that updateLocation pushed into Navigator.
     */
    private NaviLocation mCurrentNaviLocation;
    private OnOverviewListener mOnOverviewListener;
    /**
     * Receives replayed overview events: the show flag, the animation time and a delay taken from
     * the recording's recoverTime.
     */
    public interface OnOverviewListener {
        void overview(boolean show, int animTime, int delayTime);
    }

    /**
     * Fixes status at 200 (HTTP OK), so every payload replayed to the engine is reported as a
     * successful network response.
     */
    public PlaybackConsumer(@NotNull CallManager callManager, NavigatorInternal navigatorInternal) {
        status = 200;
        mCallManager = callManager;
        this.navigatorInternal = navigatorInternal;
    }

    /**
     * Set by load; calculateRoute dereferences its indexInfo, so calling it before load throws a
     * NullPointerException.
     */
    private TaskPlayback mTaskPlaybackToConsume;

    @Override
    public void load(TaskPlayback taskPlayback) {
        mTaskPlaybackToConsume = taskPlayback;
    }

    /**
     * Stores the options on Navigator and asks the engine to route from the recorded start to the
     * recorded destination, with no waypoints. It then delivers the recorded path as the response,
     * using the same engine mode.
     */
    @Override
    public void calculateRoute(NaviRouteOptions options, NaviPathPlayback naviPathPlayback) {
        Navigator.getInstance().setNaviRouteOptions(options);

        NaviRouteNode start = new NaviRouteNode(
                mTaskPlaybackToConsume.indexInfo.startLatLng.latitude,
                mTaskPlaybackToConsume.indexInfo.startLatLng.longitude);
        NaviRouteNode dest = new NaviRouteNode(mTaskPlaybackToConsume.indexInfo.destLatLng.latitude,
                mTaskPlaybackToConsume.indexInfo.destLatLng.longitude);
        // Recorded selected id is published globally before the empty check, so it is set even
        // when no route request is sent.
        PlaybackConstants.selectId = naviPathPlayback.selectedId;
        NaviPoint startTbtNode = ConvertUtils.naviPointSdkToTbt(start);
        // With an empty or null path string, no route request is issued at all; the call only
        // logs.
        if (!TextUtils.isEmpty(naviPathPlayback.naviPathBase64Str)) {
            NaviPoint destTbtNode = ConvertUtils.naviPointSdkToTbt(dest);
            mCallManager.get(INaviTbt.class).calculateRoute(options.getEngineMode(), new NaviPoint[] { startTbtNode },
                    destTbtNode, null, options.getStrategy());
            mCallManager.get(INaviTbt.class).setNetworkCallbackForPlayback(options.getEngineMode(),
                    optionsToExtraData(options).toString().getBytes(), status, naviPathPlayback.naviPathBase64Str.getBytes());
        } else {
            LogUtils.error(TAG, "calculateRoute INaviTbt.setNetworkCallbackForPlayback failure: naviPathBase64Str == null");
        }
    }

    /**
     * Feeds a further recorded path response to the engine without issuing a new route request,
     * using the same envelope and status as calculateRoute.
     */
    @Override
    public void setPathData(NaviRouteOptions options, NaviPathPlayback naviPathPlayback) {
        LogUtils.debug(TAG, (CharSequence) ("⚠setPathData() called with: naviPathPlayback = [" + naviPathPlayback.toJson() + "]"));
        if(!TextUtils.isEmpty(naviPathPlayback.naviPathBase64Str)) {
            mCallManager.get(INaviTbt.class).setNetworkCallbackForPlayback(options.getEngineMode(),
                    optionsToExtraData(options).toString().getBytes(), status, naviPathPlayback.naviPathBase64Str.getBytes());
        } else {
            LogUtils.error(TAG, "setPathData INaviTbt.setNetworkCallbackForPlayback failure: naviPathBase64Str == null");
        }
    }

    /**
     * First refreshes the navigating path from the engine, then selects the recorded route and
     * reapplies road conditions to the current route. naviMode is only logged.
     */
    @Override
    public void onSetRouteSelectedId(int naviMode, NaviPathPlayback naviPathPlayback) {
        if (naviPathPlayback == null) {
            return;
        }
        LogUtils.debug(TAG, (CharSequence) ("onSetRouteSelectedId() called with: naviRouteMode = [" + naviMode
                + "], naviPathPlayback = [" + naviPathPlayback + "]"));
        mCallManager.get(IRoutePlanManager.class).updateNavigatingPathFromTbt();
        // An id of 0 is mapped to 1 and any other id passes through; for example 0 becomes 1 and 3
        // stays 3.
        navigatorInternal.setRouteSelectedId(naviPathPlayback.selectedId == 0? 1: naviPathPlayback.selectedId);
        navigatorInternal.updateRoadConditionToRoute(navigatorInternal.getCurrentRoute());
    }

    @Override
    public void onSetMultiPathsNaviMode(boolean drivingNaviMode) {
        LogUtils.debug(TAG, (CharSequence) ("multiPath PlaybackConsumer   onSetMultiPathsNaviMode:   " + drivingNaviMode));
        mCallManager.get(INaviTbt.class).setMultiPathsNaviMode(drivingNaviMode);
    }

    @Override
    public void onSelectMainPathID(long pathID) {
        LogUtils.debug(TAG, (CharSequence) ("multiPath PlaybackConsumer   onSelectMainPathID:   " + pathID));
        mCallManager.get(INaviTbt.class).changeNaviPathToMainPath(pathID);
    }

    @Override
    public void cleanContext() {

    }

    /**
     * The task is published to the shared constant before navigation starts, so the rlink version
     * check sees it during the session.
     */
    @Override
    public void startNavigation(int naviType) {
        PlaybackConstants.sTaskPlaybackToConsume = mTaskPlaybackToConsume;
        Navigator.getInstance()
                .startNavigation(DataConverterUtils.convertNaviTypeFromPlayback(naviType), false);
    }

    /**
     * Clearing the first-path flag makes the next session handle its first path data afresh. The
     * shared task is cleared only after stopping, so setRLinkData then checks against null.
     */
    @Override
    public void stopNavigation() {
        PlaybackConstants.handledFirstNaviPathData = false;
        Navigator.getInstance().stopNavigation(true);
        PlaybackConstants.sTaskPlaybackToConsume = null;
    }

    /**
     * The recorded timestamp is replaced with the current wall-clock time before the location is
     * pushed, and the coordinates are treated as GCJ.
     */
    @Override
    public void updateLocation(LocationPlayback location) {
        NaviLocation naviLocation = DataConverterUtils.convertNaviLocation(location);
        naviLocation.time = System.currentTimeMillis();
        mCurrentNaviLocation = naviLocation;
        Navigator.getInstance().updateLocation(naviLocation, CoordinateType.GCJ);
    }

    /**
     * Skipped when the payload or its Base64 string is missing. It is forwarded only when the
     * recorded data version matches the task published by startNavigation, using the rlink
     * record's own route options for the engine mode and envelope.
     */
    @Override
    public void setRLinkData(RLinkPlayback rLinkPlayback) {
        if(rLinkPlayback == null || rLinkPlayback.rLinkBase64Str == null) {
            return;
        }
        boolean versionMatch = PlaybackConstants.isPlayBackDataVersionMatch(PlaybackConstants.sTaskPlaybackToConsume);
        if(versionMatch) {
            LogUtils.debug(TAG, (CharSequence) "⚠️setRLinkData() called with: versionMatch");
            mCallManager.get(INaviTbt.class).setNetworkCallbackForPlayback(
                    rLinkPlayback.naviRouteOptions.getEngineMode(),
                    optionsToExtraData(rLinkPlayback.naviRouteOptions).toString().getBytes(), status,
                    rLinkPlayback.rLinkBase64Str.getBytes());
        }
    }

    /**
     * Nothing happens without a listener. A null record sends zero animation and delay times, and
     * recoverTime is passed as the delay.
     */
    @Override
    public void overview(boolean isInOverviewView, OverviewPlayback overviewPlayback) {
        if(mOnOverviewListener != null) {
            int animTime = 0;
            int recoverTime = 0;
            if(overviewPlayback != null) {
                animTime = overviewPlayback.animTime;
                recoverTime = overviewPlayback.recoverTime;
            }
            mOnOverviewListener.overview(isInOverviewView, animTime, recoverTime);
        }
    }


    /**
     * The isInPlayNaviManual flag is not read; data only gates the call and is logged.
     */
    @Override
    public void playNaviManual(boolean isInPlayNaviManual, PlayNaviManualPlayback data) {
        if(data == null) {
            return;
        }
        LogUtils.debug(TAG, (CharSequence) ("⚠playNaviManual() called with: playback = [" + data.toJson() + "]"));
        mCallManager.get(INaviTbt.class).playNaviManual();
    }

    @Override
    public void setOnOverviewListener(OnOverviewListener listener) {
        mOnOverviewListener = listener;
    }

    // 回放数据回调给引擎时使用的网络状态码
    private int status;

    /**
     * Skipped when the record or its Base64 text is null. Otherwise the traffic text is delivered
     * as a network response, with the engine mode and envelope taken from the record's own route
     * options.
     */
    @Override
    public void updateTraffic(TrafficPlayback trafficPlayback) {
        if(trafficPlayback == null || trafficPlayback.trafficDataBase64 == null) {
            return;
        }
        byte[] rawData = trafficPlayback.trafficDataBase64.getBytes();
        mCallManager.get(INaviTbt.class).setNetworkCallbackForPlayback(
                trafficPlayback.naviRouteOptions.getEngineMode(), optionsToExtraData(trafficPlayback.naviRouteOptions).toString().getBytes(),
                status, rawData);
    }

    @Override
    public void switchParallelRoad(int parallelIndex) {
        // The engine lookup is null-checked here, so a missing engine makes this call a no-op.
        INaviTbt tbt = mCallManager.get(INaviTbt.class);
        if(tbt!=null) {
            tbt.switchParallelRoad(parallelIndex);
        }
    }

    /**
     * Builds the envelope {"type":"network","content":{...}} holding url, body, serverType, an
     * optional routeType and reqId. serverType, routeType and reqId are stored as strings. Null
     * options give an empty object. If a JSONException occurs, it is printed and the partly filled
     * object is returned.
     */
    public JSONObject optionsToExtraData(NaviRouteOptions options) {
        if(options == null ) {
            LogUtils.error(TAG, "⚠️OptionsToExtraData() called with: options = null");
            return new JSONObject();
        }
        JSONObject object = new JSONObject();
        LogUtils.debug(TAG, (CharSequence) ("⚠️OptionsToExtraData() called with: options = [" + options.getRequestParams()+"]"));
        LogUtils.debug(TAG, (CharSequence) ("⚠️OptionsToExtraData() called with: options = [" + options.getServerType()+"]"));
        LogUtils.debug(TAG, (CharSequence) ("⚠️OptionsToExtraData() called with: options = [" + options.getReqId()+"]"));
        Double routeType = null;

        try {
            if (options.getKvSdkParams() != null) {
                // RouteType is read from the SDK key-value params as a Double and written as its
                // integer string; for example 2.0 becomes "2". The key is omitted when the params
                // or the value are absent.
                routeType = (Double)options.getKvSdkParams().get("RouteType");
            }
            JSONObject content = new JSONObject();
            content.put("url", options.getRequestParams());
            content.put("body", options.getPostBody());
            content.put("serverType", String.valueOf(options.getServerType()));
            if(routeType != null) {
                content.put("routeType", String.valueOf(routeType.intValue()));
                LogUtils.debug(TAG, (CharSequence) ("⚠️OptionsToExtraData() called with: options = [" + routeType.intValue() +"]"));
            }
            content.put("reqId", String.valueOf(options.getReqId()));
            object.put("type", "network");
            object.put("content", content);
        } catch(JSONException exception) {
            exception.printStackTrace();
        }

        LogUtils.debug(TAG, (CharSequence) ("⚠️OptionsToExtraData() called with: " + object));
        return object;
    }
}
