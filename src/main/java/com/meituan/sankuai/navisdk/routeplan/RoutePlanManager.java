/*
 * Plans routes by passing requests to a RequestManager and giving each network reply to the
 * INaviTbt engine through setNetworkCallback; on failure it sends an empty payload instead. init
 * must run before requests, because it installs the reply listener and pushes app and device
 * parameters to INaviTbt, once at once and again when the uuid arrives. Paths read back from
 * INaviTbt are mapped and stored in CommonData, and each main path's start, end and way points are
 * saved as the current nodes. A real change of route mode clears mode-specific data, resyncs
 * multi-path switching, reapplies the voice broadcast mode and notifies the navigation listener.
 */
package com.meituan.sankuai.navisdk.routeplan;

import android.text.TextUtils;

import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.adapter.CommonData;
import com.meituan.sankuai.navisdk.api.inside.adapter.NaviConfig;
import com.meituan.sankuai.navisdk.api.inside.adapter.NavigationListenerImpl;
import com.meituan.sankuai.navisdk.api.inside.interfaces.ICommonData;
import com.meituan.sankuai.navisdk.api.inside.model.NaviError;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.api.inside.model.NaviWayPoint;
import com.meituan.sankuai.navisdk.api.inside.model.NaviRouteOptions;
import com.meituan.sankuai.navisdk.infrastructure.ICommonCallback;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.CallManager;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticEntity;
import com.meituan.sankuai.navisdk.infrastructure.report.NaviCallbackRaptor;
import com.meituan.sankuai.navisdk.infrastructure.report.NaviRaptor;
import com.meituan.sankuai.navisdk.init.InitManager;
import com.meituan.sankuai.navisdk.routeguide.IRouteGuideManager;
import com.meituan.sankuai.navisdk.routeplan.dataservice.INaviRouteListener;
import com.meituan.sankuai.navisdk.routeplan.dataservice.RequestManager;
import com.meituan.sankuai.navisdk.setting.SettingStorage;
import com.meituan.sankuai.navisdk.tbt.NaviPathPointMapHelper;
import com.meituan.sankuai.navisdk.tbt.interfaces.INaviTbt;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;
import com.meituan.sankuai.navisdk.tbt.model.response.NaviRouteResponse;
import com.meituan.sankuai.navisdk.utils.ConvertUtils;
import com.meituan.sankuai.navisdk.utils.DeviceInfoUtil;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.NaviLog;
import com.sankuai.meituan.retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 规划
 *
 */
public class RoutePlanManager implements IRoutePlanManager {
    /**
     * Starts as Unknown, so the first other mode passed to updateNaviRouteMode counts as a change
     * and fires onRouteModeChanged.
     */
    private NaviRouteMode mNaviRouteMode;
    @NotNull
    private RequestManager mRequestManager;
    /**
     * True when the uuid sent in the last updateSdkRequestParams call was non-empty;
     * raptorAppInfoUuidStatus reports it on each request.
     */
    private boolean mIsLastAppInfoUuidValid;
    @NotNull
    private CallManager mCallManager;
    /**
     * Starts as a default-built instance; setNaviRouteOptions replaces it and setNaviRouteMode
     * sets it to null.
     */
    private NaviRouteOptions mNaviRouteOption;

    public RoutePlanManager(@NotNull CallManager callManager) {
        mNaviRouteOption = new NaviRouteOptions.Builder().build();
        mNaviRouteMode = NaviRouteMode.Unknown;
        mIsLastAppInfoUuidValid = false;
        mCallManager = callManager;
        mRequestManager = new RequestManager(mCallManager);
    }

    private void setNaviRouteListener(INaviRouteListener naviRouteListener) {
        mRequestManager.setNaviRouteListener(naviRouteListener);
    }

    @Override
    public void init() {
        // RequestManager is initialised first, then given the listener below, which is the only
        // path by which replies reach INaviTbt here.
        mRequestManager.init();
        setNaviRouteListener(new INaviRouteListener() {
            @Override
            public void onNaviRouteSuccess(int type, Response<NaviRouteResponse> response, NaviRouteOptions option) {
                if (response == null || response.body().data == null) {
                    // Uses the HTTP code when a response exists and -1 when there is none; that
                    // code is then passed on to INaviTbt.
                    int code = response == null ? -1 : response.code();
                    NaviCallbackRaptor.checkCalculateRouteFailure(11102, -1, code);
                    onNaviRouteError(type, new NaviError(11102), option, code);
                    return;
                }
                //把回包数据传给tbt
                mCallManager.get(INaviTbt.class).setNetworkCallback(option.getEngineMode(), option.getReqId(), response.code(), response.body().data);
            }

            @Override
            public void onNaviRouteError(int type, NaviError error, NaviRouteOptions option, int code) {
                // The route_calculate_error statistic collects the uuid, the start and end
                // coordinates when CommonData has them, the request type, and the error code and
                // message when an error object is given.
                StatisticEntity statisticEntity = Statistic
                        .param("uuid", DeviceInfoUtil.getUUID(mCallManager.get(InitManager.class).getContext()));
                if (mCallManager.get(ICommonData.class).getStartNode() != null) {
                    NaviPoint startNode = mCallManager.get(ICommonData.class).getStartNode();
                    if (startNode != null) {
                        statisticEntity.param("start", startNode.toStringLatLng());
                    }
                }
                if (mCallManager.get(ICommonData.class).getEndNode() != null) {
                    statisticEntity.param("end", mCallManager.get(ICommonData.class).getEndNode().toStringLatLng());
                }
                statisticEntity.param("type", type);
                if (error != null) {
                    statisticEntity.param("code", error.errorCode);
                    statisticEntity.param("message", error.message);
                }
                statisticEntity.key("route_calculate_error");
                // 以空数据通知tbt本次请求失败
                if (type != 2) {
                    // Type 2 is left out. For every other type the payload is empty and the code
                    // is either the reply code or -1 from onNaviRouteSuccess, keyed by the
                    // option's engine mode and request id.
                    mCallManager.get(INaviTbt.class).setNetworkCallback(option.getEngineMode(), option.getReqId(), code, new byte[0]);
                }
            }
        });

        // Running before the uuid is known gives INaviTbt env and app parameters at once; the uuid
        // is whatever InitManager holds at this moment, possibly empty.
        updateSdkRequestParams(); // 先设置 appinfo，uuid 获取后再更新
        // The callback ignores its uuid argument and rebuilds every parameter, reading the uuid
        // again from InitManager.
        mCallManager.get(InitManager.class).getUuid(new ICommonCallback<String, Void>() {
            @Override
            public Void run(String uuid) {
                updateSdkRequestParams();
                return null;
            }
        });
    }

    @Override
    public void request(NaviRouteOptions option) {
        // The uuid status is reported once per call, after the hand-off, using the flag from the
        // most recent updateSdkRequestParams.
        mRequestManager.request(option);
        raptorAppInfoUuidStatus();
    }

    private void raptorAppInfoUuidStatus() {
        Map<String, String> params = new HashMap<>();
        // statusCode is 0 when the last uuid sent was non-empty and 1 otherwise.
        params.put("statusCode", String.valueOf(mIsLastAppInfoUuidValid ? 0 : 1));
        NaviRaptor.getInstance().reportCustom("mt_navi_uuid_request", params, "");
    }

    @Override
    public void cancelRequest(int requestId) {
        mRequestManager.cancelRequest(requestId);
    }

    /**
     * 更新导航路线
     */
    @Override
    public void updateNavigatingPath(List<NaviPath> list) {
        // Logging only: lists each path's id and priority, labelled by whether CommonData says
        // navigation is in progress.
        if (NaviLog.ON()) {
            ICommonData commonData = Navigator.getInstance().getCommonData();
            NaviLog.d("NAVI_PATH", "************* " + (commonData.isNavigating() ? "导航中" : "规划中") + " 去tbt拿最新路线 开始*************");
            for (int i = 0; i < ListUtils.getCount(list); i++) {
                NaviPath naviPath = ListUtils.getItem(list, i);
                if (naviPath != null) {
                    NaviLog.d("NAVI_PATH", "tbt-requestData" + " - id : " + naviPath.pathID + " priority : " + naviPath.priority);
                }
            }
            NaviLog.d("NAVI_PATH", "************* " + (commonData.isNavigating() ? "导航中" : "规划中") + " 去tbt拿最新路线 结束*************\n");
        }

        // A null list leaves the stored path list and nodes untouched; only clearNavigatingPath
        // stores null.
        if (list == null) {
            return;
        }

        // Paths are mapped through NaviPathPointMapHelper with INaviTbt first, so the saved nodes
        // and the stored list both come from mapped paths.
        List<NaviPath> navigatingNaviPathList = getNaviMappingPathList(list);

        // Each main path has its nodes saved in turn, so if several are flagged main, the last
        // one's nodes remain.
        for (NaviPath path : navigatingNaviPathList) {
            if (path.isMainNaviPath()) {
                saveNaviPoint(path);
            }
        }
        mCallManager.get(CommonData.CommonDataEditor.class).setNavigatingNaviPathList(navigatingNaviPathList);
    }

    @Override
    public void updateNavigatingPathFromTbt() {
        // Reads INaviTbt's current paths, converts them with ConvertUtils, then goes through the
        // same mapping and storage as updateNavigatingPath.
        updateNavigatingPath(getNaviPathsFromTbt());
    }

    private void saveNaviPoint(NaviPath navigatingNaviPath) {
        if (navigatingNaviPath == null) {
            return;
        }
        CommonData.CommonDataEditor editor = mCallManager.get(CommonData.CommonDataEditor.class);
        if (editor == null) {
            return;
        }
        editor.setStartNodes(navigatingNaviPath.startPoint);
        editor.setEndNode(navigatingNaviPath.endPoint);
        // Copying into a new ArrayList gives the editor its own list, apart from the path's way
        // point collection.
        ArrayList<NaviWayPoint> wayNodes = new ArrayList<>(navigatingNaviPath.wayPoints);
        editor.setWayNodes(wayNodes);
    }

    /**
     * 清除导航路线
     */
    @Override
    public void clearNavigatingPath() {
        // Only the path list is reset; the route mode and the saved start, end and way nodes are
        // kept.
        mCallManager.get(CommonData.CommonDataEditor.class).setNavigatingNaviPathList(null);
    }

    @Override
    public NaviRouteOptions getNaviRouteOption() {
        return this.mNaviRouteOption;
    }

    @Override
    public void setNaviRouteOptions(NaviRouteOptions mNaviRouteOption) {
        this.mNaviRouteOption = mNaviRouteOption;
        // The mode comes from the new options, so replacing options can start the mode-change
        // chain.
        updateNaviRouteMode(mNaviRouteOption.getNaviRouteMode());
    }

    @Override
    public void setNaviRouteMode(NaviRouteMode naviRouteMode) {
        // After this, getNaviRouteOption returns null until setNaviRouteOptions is called again.
        this.mNaviRouteOption = null;
        updateNaviRouteMode(naviRouteMode);
    }

    private void updateNaviRouteMode(NaviRouteMode naviRouteMode) {
        NaviRouteMode oldEngineType = mNaviRouteMode;
        this.mNaviRouteMode = naviRouteMode;
        // Setting the mode it already has does nothing. Unknown to any other mode fires
        // onRouteModeChanged with the new mode first and the old mode second.
        if (mNaviRouteMode != oldEngineType) {
            onRouteModeChanged(mNaviRouteMode, oldEngineType);
        }
    }

    private void onRouteModeChanged(NaviRouteMode newEngineType, NaviRouteMode oldEngineType) {
        // Mode-specific CommonData is cleared before multi-path switching is resynced and the
        // broadcast mode reapplied; the listener is told last, once engine state is updated.
        mCallManager.get(CommonData.CommonDataEditor.class).clearByModeSwitch();
        mCallManager.get(IRouteGuideManager.class).syncMultiPathSwitch4Tbt();
        initBroadCastMode();
        notifyRouteModeChanged(newEngineType, oldEngineType);
    }

    /**
     * 引擎切换时需要重新初始化广播方式
     */
    private void initBroadCastMode() {
        // The setting key is NAVI_VOICE_MODE followed by the text of the mode Navigator reports;
        // when that key has no stored value, 2 is used.
        int broadMode = SettingStorage.getInteger("NAVI_VOICE_MODE" + NaviRouteMode.getText(Navigator.getInstance().getNaviRouteMode()), 2);
        INaviTbt tbtWrapper = mCallManager.get(INaviTbt.class);
        if (tbtWrapper != null) {
            tbtWrapper.setBroadcastMode(broadMode);
        }
    }


    /**
     * 通知导航引擎类型更改
     */
    private void notifyRouteModeChanged(NaviRouteMode newEngineType, NaviRouteMode oldEngineType) {
        if (NaviLog.ON()) {
            // Logs the old and new engine types before the listener is notified; runs only when
            // NaviLog is on.
            NaviLog.d("engineType", "updateEngineType  oldEngineType == " + oldEngineType + " new engineType == " + newEngineType);
        }

        NavigationListenerImpl navigationListener = mCallManager.get(NavigationListenerImpl.class);
        if (navigationListener != null) {
            navigationListener.onEngineTypeChange(newEngineType, oldEngineType);
        }
    }

    @Override
    public NaviRouteMode getNaviRouteMode() {
        return mNaviRouteMode;
    }

    private List<NaviPath> getNaviMappingPathList(List<NaviPath> list) {
        return NaviPathPointMapHelper.mapNaviPathList(list, mCallManager.get(INaviTbt.class));
    }

    private List<NaviPath> getNaviPathsFromTbt() {
        return ConvertUtils.convertFromTBTNaviPath(mCallManager.get(INaviTbt.class).getNaviPath());
    }


    private void updateSdkRequestParams() {
        InitManager initManager = mCallManager.get(InitManager.class);
        if (initManager == null) {
            return;
        }

        InitManager.InfoProvider infoProvider = initManager.getInfoProvider();
        if (infoProvider == null) {
            return;
        }

        // When the change_server setting is on, env comes from the stored server_base_env, empty
        // if unset, instead of NaviConfig.
        boolean isUseProblemBaseUrl = SettingStorage.get("change_server", false);
        String naviEnv = mCallManager.get(NaviConfig.class).getEnv();
        if (isUseProblemBaseUrl) {
            naviEnv = SettingStorage.get("server_base_env", "");
        }

        // All values go to INaviTbt in one map; appid is turned into a string, while the other
        // values are passed as returned.
        HashMap<String, Object> params = new HashMap<>();
        params.put("env", naviEnv);
        params.put("userid", infoProvider.getUserId());
        params.put("appinfo", infoProvider.getAppInfo());
        params.put("appid", String.valueOf(infoProvider.getAppId()));
        params.put("appversion", infoProvider.getAppVersion());
        String uuid = initManager.getUuid();
        params.put("uuid", uuid);
        // Stored here so that each later request reports whether this uuid was empty.
        mIsLastAppInfoUuidValid = !TextUtils.isEmpty(uuid);
        params.put("naviversion", infoProvider.getNaviVersion());
        params.put("flowsource", infoProvider.getFlowSource());
        params.put("osplatform", "android");
        mCallManager.get(INaviTbt.class).setAppInfo(params);

    }

}
