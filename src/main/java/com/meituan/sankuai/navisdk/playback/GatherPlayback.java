/*
 * Records a navigation session for later replay. It covers route calculation and rerouting,
 * location fixes, traffic and RLink data, voice and turn messages, issue screenshots and UI mode
 * changes. Each event is written as a JSON line through PlaybackStorage's record manager under a
 * numeric type code, and most are also added to the in-memory TaskPlayback. The shared instance is
 * driven by callbacks in a set order: onCalcRouteStart creates a GatherCalcRouteDataHolder, the
 * success and route-selection callbacks fill it, onStartNavigation builds the task and opens a
 * scene and case, and onStopNavigation closes the case, may start an upload and writes the whole
 * task to a JSON file. Reroute and traffic requests are matched to their answers through queues.
 * Most callbacks return early when PlaybackConstants reports recording disabled or a replay
 * running.
 */
package com.meituan.sankuai.navisdk.playback;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.adapter.NavigatorInternal;
import com.meituan.sankuai.navisdk.api.inside.model.NaviError;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.api.inside.model.NaviRouteNode;
import com.meituan.sankuai.navisdk.api.inside.model.NaviRouteOptions;
import com.meituan.sankuai.navisdk.infrastructure.report.NaviRaptor;
import com.meituan.sankuai.navisdk.model.BaseCaseExtraInfo;
import com.meituan.sankuai.navisdk.model.BaseCaseModel;
import com.meituan.sankuai.navisdk.model.BaseSceneExtraInfo;
import com.meituan.sankuai.navisdk.model.BaseSceneModel;
import com.meituan.sankuai.navisdk.playback.data.CommonInfoPlayback;
import com.meituan.sankuai.navisdk.playback.data.DarkModePlayback;
import com.meituan.sankuai.navisdk.playback.data.GatherCalcRouteDataHolder;
import com.meituan.sankuai.navisdk.playback.data.IssueReportPlayback;
import com.meituan.sankuai.navisdk.playback.data.LatLngPlayback;
import com.meituan.sankuai.navisdk.playback.data.LocationPlayback;
import com.meituan.sankuai.navisdk.playback.data.MultiPathsPlayBack;
import com.meituan.sankuai.navisdk.playback.data.NaviPathPlayback;
import com.meituan.sankuai.navisdk.playback.data.OverviewPlayback;
import com.meituan.sankuai.navisdk.playback.data.ParallelRoutePlayback;
import com.meituan.sankuai.navisdk.playback.data.PlayNaviManualPlayback;
import com.meituan.sankuai.navisdk.playback.data.RLinkPlayback;
import com.meituan.sankuai.navisdk.playback.data.TTSMsgExtra;
import com.meituan.sankuai.navisdk.playback.data.TaskPlayback;
import com.meituan.sankuai.navisdk.playback.data.TbtMsgExtra;
import com.meituan.sankuai.navisdk.playback.data.TitlePlayback;
import com.meituan.sankuai.navisdk.playback.data.TrafficPlayback;
import com.meituan.sankuai.navisdk.playback.data.WayPointPlayback;
import com.meituan.sankuai.navisdk.playback.upload.PlaybackUploadUtils;
import com.meituan.sankuai.navisdk.playback.upload.screenshot.PicItem;
import com.meituan.sankuai.navisdk.playback.upload.screenshot.PicPostFactory;
import com.meituan.sankuai.navisdk.playback.upload.screenshot.ScreenShotUtils;
import com.meituan.sankuai.navisdk.playback.upload.screenshot.TokenItem;
import com.meituan.sankuai.navisdk.playback.utils.DataConverterUtils;
import com.meituan.sankuai.navisdk.playback.utils.FileStreamUtil;
import com.meituan.sankuai.navisdk.record.LoganGatherInfoReporter;
import com.meituan.sankuai.navisdk.s3.S3UploadHelper;
import com.meituan.sankuai.navisdk.setting.SettingStorage;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;
import com.meituan.sankuai.navisdk.tbt.model.response.NaviRouteResponse;
import com.meituan.sankuai.navisdk.utils.DeviceInfoUtil;
import com.sankuai.andytools.LogUtils;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.MapUtils;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Holds at most one active task in currentTaskPlayback at a time. The scene and case fields track
 * the storage grouping that startRecord and storeCurCase write out.
 */
public class GatherPlayback {

    // 回放数据版本号
    public static final int sPlaybackDataVersion = 8;

    private static final String TAG = "GatherPlayback";

    /**
     * Application context, set by the first init call that passes a non-null context; later init
     * calls leave it unchanged.
     */
    protected Context mContext;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile GatherPlayback uniqueInstance;
    /**
     * 导航动作回调集合
     */
    public volatile TaskPlayback currentTaskPlayback;

    /** 路线方案回调集合 */
    public volatile NaviPathPlayback currentNaviPathPlayback;

    /**
     * Created in onStartNavigation from the task's index info. It is written as a type 6 record at
     * start and written again in onStopNavigation with the stop time and check URL.
     */
    public volatile CommonInfoPlayback commonInfoPlayback;

    /**
     * Created in onStartNavigation and written as a type 7 record. onStopNavigation fills in the
     * end time, issue and location counts and the track distance, then writes it again.
     */
    public volatile TitlePlayback titlePlayback;

    /**
     * A single shared object for the task. onTts overwrites its message, time and position on
     * every call, and onLocation passes this same reference to the task with every fix.
     */
    public volatile TTSMsgExtra ttsMsgExtra;

    /**
     * Staging data for the first route calculation. onCalcRouteStart creates it, and the reroute,
     * failure, success, selection and start-navigation callbacks write into it or read from it
     * directly, so onCalcRouteStart must run before them.
     */
    public volatile GatherCalcRouteDataHolder mGatherCalcRouteDataHolder;

    /**
     * A single Gson instance reused to serialize every record written by this class.
     */
    private Gson gson;

    /**
     * Reroute requests that have not been answered yet. Each entry is removed by
     * pollReCalcRouteStart, which matches on the request id.
     */
    public Queue<NaviPathPlayback> naviPathPlaybackReCalcRouteStartQueue;
    /**
     * Reroute results waiting for a route selection. Filled by putReCalcRouteBack and drained one
     * at a time by onSetRouteSelectedId.
     */
    public Queue<NaviPathPlayback> naviPathPlaybackReCalcRouteBackQueue;

    /**
     * Traffic update requests in arrival order. Each back or failure callback removes the oldest
     * entry.
     */
    public Queue<TrafficPlayback> updateTrafficDataStartQueue;

    /**
     * The single pending RLink request. A second request made before an answer arrives replaces
     * it, and success or failure sets it back to null once recorded.
     */
    private RLinkPlayback mCurrentRLinkPlayback;

    /**
     * Set to true in onStartNavigation and to false in onStopNavigation once the stop time is
     * stamped.
     */
    private boolean isNavigating;
    /**
     * 当前场景
     */
    private BaseSceneModel curScene;
    /**
     * 当前的case
     */
    private BaseCaseModel curCase;

    /**
     * Extra information for the open scene. It is rewritten to storage by startRecord and
     * markSceneEnd, and storeCurCase adds each closed case to it.
     */
    private BaseSceneExtraInfo curSceneExtraInfo;

    /**
     * True when startRecord had to open a scene of its own. In that case storeCurCase also ends
     * the scene when it closes the case, so each case gets its own scene.
     */
    private boolean singleCase;

    //是否开启多路线模式
    private boolean mIsOpenMultiPaths;

    /**
     * Like the multi-path flag above it, this is remembered even when no task exists, so that
     * onStartNavigation can write the current mode into each new task.
     */
    private boolean mIsDarkMode;

    /**
     * Builds a standalone instance with empty queues and all flags off. getInstance shares one
     * instance across callers.
     */
    public GatherPlayback() {
        gson = new Gson();
        naviPathPlaybackReCalcRouteStartQueue = new LinkedList<>();
        naviPathPlaybackReCalcRouteBackQueue = new LinkedList<>();
        updateTrafficDataStartQueue = new LinkedList<>();
        isNavigating = false;
        singleCase = false;
        mIsOpenMultiPaths = false;
        mIsDarkMode = false;
    }

    /**
     * Returns this so calls can be chained. A null context is ignored, and only the first non-null
     * context is kept; PlaybackStorage is initialized with it exactly once from here.
     */
    public GatherPlayback init(Context context) {
        if (context == null) {
            return this;
        }
        if (mContext != null) {
            return this;
        }
        mContext = context.getApplicationContext();
        PlaybackStorage.getInstance(mContext).init(mContext);
        return this;
    }

    /**
     * Double-checked creation of the shared instance. init runs on every call that passes a
     * non-null context, but after the first such call it changes nothing.
     */
    @Nullable
    public static GatherPlayback getInstance(Context context) {
        if (uniqueInstance == null) {
            synchronized (GatherPlayback.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new GatherPlayback();
                }
            }
        }
        if (context != null) {
            uniqueInstance.init(context);
        }
        return uniqueInstance;
    }

    /**
     * Closes any open case first, so calling it again starts a fresh case. If no scene is open it
     * creates one and sets singleCase. It then creates the case under curScene, saves the scene
     * and case ids in storage, turns recording on, and writes both the case extra file and the
     * scene extra file.
     */
    public void startRecord() {
        storeCurCase();

        // When a scene was opened earlier through markSceneStart, the new case joins that scene
        // and singleCase stays false.
        if (curScene == null) {//单个case
            markSceneStart(getRecordingFileName(true, false));
            singleCase = true;
        }

        curCase = new BaseCaseModel(curScene.getSceneId());

        // onStartNavigation sets startNaviPlayback before calling this method, so during
        // navigation the case start time equals the task start time.
        curCase.startTime = currentTaskPlayback != null ? currentTaskPlayback.indexInfo.startNaviPlayback :
                System.currentTimeMillis();

        curCase.caseId = getRecordingFileName(true, false); //权且用文件名命名case

        LogUtils.error(TAG, "startRecord  curScene.sceneId: " + curScene.sceneId + "  curCase.caseId ==  " + curCase.caseId);

        // onStartNavigation reads these stored ids back into the task index info right after this
        // method returns.
        PlaybackStorage.getInstance(mContext).setNaviSceneId(curScene.sceneId);
        PlaybackStorage.getInstance(mContext).setNaviCaseId(curCase.caseId);

        BaseCaseExtraInfo baseCaseExtraInfo = new BaseCaseExtraInfo(curCase);
        // From here on the record manager accepts records. onStopNavigation turns it off again
        // just after storeCurCase closes the case.
        PlaybackStorage.getInstance(mContext).getRecordManager().setShouldRecord(true);

        PlaybackStorage.getInstance(mContext).recordNaviCaseExtraInfo(baseCaseExtraInfo); //生成一份CaseExtra文件

        // storeCurCase later adds a second entry for this case, which carries its stopTime.
        curSceneExtraInfo.addExtraInfoRecord(baseCaseExtraInfo); //将CaseExtra文件放进场景Extra中
        curSceneExtraInfo.naviSceneStartTime = curCase.startTime;

        PlaybackStorage.getInstance(mContext).recordNaviSceneExtraInfo(curSceneExtraInfo); //生成一份SceneExtra文件
    }

    /**
     * Does nothing when no case is open. Otherwise it stamps the stop time, adds the case to the
     * scene model and the scene extra info, writes the case extra file, and clears curCase.
     */
    private void storeCurCase() {
        if (curCase != null) {
            curCase.stopTime = System.currentTimeMillis();
            // curScene is non-null here because startRecord only creates a case after making sure
            // a scene exists.
            curScene.addCase(curCase);
            BaseCaseExtraInfo baseCaseExtraInfo = new BaseCaseExtraInfo(curCase);
            if (curSceneExtraInfo != null) {
                curSceneExtraInfo.addExtraInfoRecord(baseCaseExtraInfo); //将CaseExtra文件放进场景Extra中
            }
            PlaybackStorage.getInstance(mContext).recordNaviCaseExtraInfo(baseCaseExtraInfo); //生成一份CaseExtra文件
            curCase = null;
            //根据单个case还是多个case来标识场景是否结束
            if (singleCase) {
                // A scene that startRecord opened on its own ends together with its only case.
                markSceneEnd();
            }
        }
    }

    /**
     * Ends any scene still open, so only one scene exists at a time. The new scene extra info is
     * stamped with the data version.
     */
    public void markSceneStart(String sceneId) {
        markSceneEnd();
        curScene = new BaseSceneModel(sceneId); //创建新的场景模型
        curSceneExtraInfo = new BaseSceneExtraInfo(curScene);//创建新的场景额外信息
        curSceneExtraInfo.playbackVersion = sPlaybackDataVersion;//初始化场景额外信息版本号
    }

    /**
     * With a scene open, writes its end time to the extra info and saves it. The reset below runs
     * either way, so calling this with no scene open only clears the flags.
     */
    public void markSceneEnd() {
        if (curScene != null) { // 将curScene中的信息更新到curSceneExtraInfo且落盘
            curScene.endTime = System.currentTimeMillis();
            curSceneExtraInfo.naviSceneEndTime = curScene.endTime;
            PlaybackStorage.getInstance(mContext).recordNaviSceneExtraInfo(curSceneExtraInfo);
        }
        curScene = null;
        curSceneExtraInfo = null; //重置标志
        singleCase = false;
    }

    /**
     * Reports whether the horn configuration had arrived, writes out any leftover task, then
     * starts a fresh holder with the request and its start time. Unlike the other callbacks it
     * does not check isEnabled, so the holder exists even when recording is off.
     */
    public void onCalcRouteStart(final List<NaviRouteNode> start, final NaviRouteNode end, final List<NaviRouteNode> wayPoints, final NaviRouteOptions naviRouteOptions) {
        try {
            LogUtils.debug(TAG, "⚠️onCalcRouteStart() called with: start = [" + start + "], end = [" + end + "], naviRouteOptions = [" + naviRouteOptions + "]");

            // The custom metric is 0 when isHornInit is set and 1 when it is not.
            if (PlaybackConstants.isHornInit) {
                LogUtils.debug(TAG, "⚠️ horn result received");
                NaviRaptor.getInstance().reportCustom("mt_navi_playback_with_horn_success", 0.0F);
            } else {
                LogUtils.debug(TAG, "⚠️ horn result not received");
                NaviRaptor.getInstance().reportCustom("mt_navi_playback_with_horn_success", 1.0F);
            }

            if (PlaybackConstants.isIsPlayingBack()) {//正在回放时不采集
                return;
            }
            // A task still in memory from an earlier navigation is written to disk before the new
            // calculation replaces the route state.
            saveAndClear();

            // A new holder per calculation drops the previous result, selected id and route bytes.
            mGatherCalcRouteDataHolder = new GatherCalcRouteDataHolder();
            mGatherCalcRouteDataHolder.start = start;
            mGatherCalcRouteDataHolder.end = end;
            mGatherCalcRouteDataHolder.wayPoints = wayPoints;
            mGatherCalcRouteDataHolder.naviRouteOptions = naviRouteOptions;
            mGatherCalcRouteDataHolder.routeSearchStartTime = System.currentTimeMillis();
        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);
        }
    }

    /**
     * 触发了重新算路的事件(并非算路成功)
     */
    public void onReCalcRouteStart(NaviRouteNode navigator, List<NaviRouteNode> wayPoint, NaviRouteOptions naviRouteOptions) {
        // Points the holder at the new destination, waypoints and options. It then queues a
        // NaviPathPlayback that shares the holder's start time, and the queued entry waits for
        // onReCalcRouteSuccess or onReCalcRouteFailure with the same request id.
        LogUtils.debug(TAG, "⚠onReCalcRouteStart naviRouteOptions == [" + naviRouteOptions + "] wayPoints size == " + wayPoint.size());
        try {
            if (!PlaybackConstants.isEnabled()) {
                return;
            }
            if (PlaybackConstants.isIsPlayingBack()) {
                return;
            }
            mGatherCalcRouteDataHolder.end = navigator;
            mGatherCalcRouteDataHolder.wayPoints = wayPoint;
            mGatherCalcRouteDataHolder.naviRouteOptions = naviRouteOptions;
            mGatherCalcRouteDataHolder.routeSearchStartTime = System.currentTimeMillis();

            NaviPathPlayback naviPathPlayback = new NaviPathPlayback();
            naviPathPlayback.routeSearchStartTime = mGatherCalcRouteDataHolder.routeSearchStartTime;
            naviPathPlayback.naviRouteOptions = naviRouteOptions;
            putReCalcRouteStart(naviPathPlayback);
        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);
        }
    }

    /**
     * Marks the holder failed and writes a type 0 path record with result -1 straight away. Its
     * search start and back times come from the holder. No task exists yet at this point, so the
     * record is not added to one.
     */
    public void onCalcRouteFailure(final NaviRouteOptions naviRouteOptions, final NaviError NaviError) {
        try {
            if (!PlaybackConstants.isEnabled()) {
                return;
            }
            if (PlaybackConstants.isIsPlayingBack()) {
                return;
            }
            mGatherCalcRouteDataHolder.result = -1;
            mGatherCalcRouteDataHolder.error = NaviError;
            mGatherCalcRouteDataHolder.naviRouteOptions = naviRouteOptions;
            mGatherCalcRouteDataHolder.routeSearchBackTime = System.currentTimeMillis();

            currentNaviPathPlayback = new NaviPathPlayback();
            currentNaviPathPlayback.wayPoints = mGatherCalcRouteDataHolder.wayPoints;
            currentNaviPathPlayback.naviRouteOptions = naviRouteOptions;
            currentNaviPathPlayback.result = -1;
            currentNaviPathPlayback.error = NaviError;
            currentNaviPathPlayback.routeSearchBackTime = mGatherCalcRouteDataHolder.routeSearchBackTime;
            currentNaviPathPlayback.routeSearchStartTime = mGatherCalcRouteDataHolder.routeSearchStartTime;

            PlaybackStorage.getInstance(mContext).getRecordManager().recordSafe(gson.toJson(currentNaviPathPlayback, NaviPathPlayback.class), 0);

        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);

        }
    }

    /**
     * Only stages the route bytes, the options and the back time. Nothing is written until
     * onStartNavigation builds the first path record from this data.
     */
    public void onCalcRouteSuccess(final NaviRouteOptions naviRouteOptions, final NaviRouteResponse naviRouteResponse) {
        try {
            if (!PlaybackConstants.isEnabled()) {
                return;
            }
            if (PlaybackConstants.isIsPlayingBack()) {
                return;
            }
            mGatherCalcRouteDataHolder.naviPathByte = naviRouteResponse.data;
            mGatherCalcRouteDataHolder.naviRouteOptions = naviRouteOptions;
            // Waypoints come from Navigator's common data, not from the request that started the
            // calculation.
            mGatherCalcRouteDataHolder.wayPoints = Navigator.getInstance().getCommonData().getWayPoint();
            mGatherCalcRouteDataHolder.routeSearchBackTime = System.currentTimeMillis();
        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);
        }
    }

    /**
     * Chooses between two cases. A waiting reroute result in the back queue is completed with the
     * selected id and time, becomes the current path and is written as type 0. Otherwise the
     * selection is staged in the holder for onStartNavigation.
     */
    public void onSetRouteSelectedId(final NaviRouteMode naviRouteMode, final long selectedId) {

        try {
            LogUtils.debug(TAG, "⚠️onSetRouteSelectedId() called with: naviRouteMode = [" + naviRouteMode + "], selectedId = [" + selectedId + "]");

            if (!PlaybackConstants.isEnabled()) {
                return;
            }
            if (PlaybackConstants.isIsPlayingBack()) {
                return;
            }
            if (!isEmptyReCalcRouteBack()) {
                //如果算路成功，并且列表不为空，则会走这里 （非初次算路成功）
                NaviPathPlayback naviPathPlayback = pollReCalcRouteBack();
                naviPathPlayback.selectedId = selectedId;
                naviPathPlayback.routeSelectTime = System.currentTimeMillis();

                currentNaviPathPlayback = naviPathPlayback;
                PlaybackStorage.getInstance(mContext).getRecordManager().recordSafe(gson.toJson(naviPathPlayback, NaviPathPlayback.class), 0);

            } else {//不用等算路成功，直接设置路
                //初次算路成功会走这里
                mGatherCalcRouteDataHolder.selectedId = selectedId;
                // onStartNavigation copies this selected id into the first path record. The
                // selection time here is not used there, because that method stamps its own
                // routeSelectTime.
                mGatherCalcRouteDataHolder.routeSelectTime = System.currentTimeMillis();
            }
        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);
        }
    }


    /**
     * Builds the task for a new navigation from the holder and Navigator. It adds the first path
     * record, prepares the common and title info, opens a case through startRecord, copies the
     * scene and case ids, records the remembered multi-path and dark modes, and writes the title,
     * common and path records.
     */
    public void onStartNavigation(final NaviRouteMode naviRouteMode, final int naviType) {
        try {
            LogUtils.debug(TAG, "⚠️onStartNavigation() called with: naviRouteMode = [" + naviRouteMode + "], naviType = [" + naviType + "]" + "  " + this);
            LogUtils.debug(TAG, "⚠️ bool: " + PlaybackConstants.isEnabled() + "  " + PlaybackConstants.isIsPlayingBack());

            if (!PlaybackConstants.isEnabled()) {
                return;
            }
            if (PlaybackConstants.isIsPlayingBack()) {
                return;
            }
            // Recording files left by an earlier run that never reached onStopNavigation are moved
            // aside as aborted before new files are started.
            PlaybackStorage.getInstance(mContext).moveAllRecordingToAbortSafe();
            List<? extends NaviPoint> start = mGatherCalcRouteDataHolder.start;
            NaviPoint end = mGatherCalcRouteDataHolder.end;
            currentTaskPlayback = new TaskPlayback();

            isNavigating = true;
            currentTaskPlayback.indexInfo.playbackDataVersion = sPlaybackDataVersion;
            currentTaskPlayback.indexInfo.dataServerVersion = Navigator.getInstance().getDataServerVersion();
            currentTaskPlayback.indexInfo.engineId = Navigator.getInstance().getEngineId();
            currentTaskPlayback.indexInfo.sessionId = Navigator.getInstance().getNaviSessionId();
            currentTaskPlayback.indexInfo.uuid = DeviceInfoUtil.getUUID(mContext);
            // Uses the first start node, so the holder's start list must hold at least one node.
            currentTaskPlayback.setStartLatLng(new LatLngPlayback(start.get(0).getLat(), start.get(0).getLng()));
            currentTaskPlayback.setDestLatLng(new LatLngPlayback(end.getLat(), end.getLng()));
            currentTaskPlayback.indexInfo.naviRouteMode = DataConverterUtils.convertNaviRouteMode(mGatherCalcRouteDataHolder.naviRouteOptions.getNaviRouteMode());
            currentTaskPlayback.indexInfo.naviType = DataConverterUtils.convertNaviType(naviType);
            currentTaskPlayback.indexInfo.packageName = mContext != null ? mContext.getPackageName() : "";

            NaviPathPlayback naviPathPlayback = new NaviPathPlayback();
            currentNaviPathPlayback = naviPathPlayback;
            naviPathPlayback.sessionId = Navigator.getInstance().getNaviSessionId();
            naviPathPlayback.routeSelectTime = System.currentTimeMillis();
            //算路时间在算路态，算路成功时间在算路结束态，所以此处算路成功时间应小于routeSelectTime
            naviPathPlayback.routeSearchBackTime = naviPathPlayback.routeSelectTime - 1000;
            // Synthetic timestamps keep the order search start, search back, selection. For
            // example, a routeSelectTime of 100000 gives a back time of 99000 and a start time of
            // 97700.
            naviPathPlayback.routeSearchStartTime = naviPathPlayback.routeSearchBackTime - 1300;
            naviPathPlayback.naviPathBase64Str = encodeToString(mGatherCalcRouteDataHolder.naviPathByte);
            naviPathPlayback.selectedId = mGatherCalcRouteDataHolder.selectedId;
            naviPathPlayback.pointIndex = 0;
            naviPathPlayback.naviRouteOptions = mGatherCalcRouteDataHolder.naviRouteOptions;
            naviPathPlayback.wayPoints = Navigator.getInstance().getCommonData().getWayPoint();
            currentTaskPlayback.addNaviPathPlaybacks(naviPathPlayback);

            Date startDate = new Date(System.currentTimeMillis());
            // Only set while still 0, so an existing start time is kept.
            if (currentTaskPlayback.indexInfo.startNaviPlayback == 0L) {
                currentTaskPlayback.indexInfo.startNaviPlayback = startDate.getTime();
            }

            // Mirrors the index info field by field. sceneId and caseId are copied only after
            // startRecord has created them.
            commonInfoPlayback = new CommonInfoPlayback();
            commonInfoPlayback.playbackDataVersion = currentTaskPlayback.indexInfo.playbackDataVersion;
            commonInfoPlayback.dataServerVersion = currentTaskPlayback.indexInfo.dataServerVersion;
            commonInfoPlayback.destLatLng = currentTaskPlayback.indexInfo.destLatLng;
            commonInfoPlayback.startLatLng = currentTaskPlayback.indexInfo.startLatLng;
            commonInfoPlayback.uuid = currentTaskPlayback.indexInfo.uuid;
            commonInfoPlayback.sessionId = currentTaskPlayback.indexInfo.sessionId;
            commonInfoPlayback.engineId = currentTaskPlayback.indexInfo.engineId;
            commonInfoPlayback.naviRouteMode = currentTaskPlayback.indexInfo.naviRouteMode;
            commonInfoPlayback.naviType = currentTaskPlayback.indexInfo.naviType;
            commonInfoPlayback.naviRouteStrategy = currentTaskPlayback.indexInfo.naviRouteStrategy;
            commonInfoPlayback.startNaviPlayback = currentTaskPlayback.indexInfo.startNaviPlayback;
            commonInfoPlayback.packageName = currentTaskPlayback.indexInfo.packageName;

            titlePlayback = new TitlePlayback();
            titlePlayback.startTime = currentTaskPlayback.indexInfo.startNaviPlayback;
            titlePlayback.naviType = currentTaskPlayback.indexInfo.naviType;
            titlePlayback.sessionId = currentTaskPlayback.indexInfo.sessionId;
            // Straight-line distance from the first start node to the destination, not the route
            // length.
            titlePlayback.lineDistance = MapUtils.calculateLineDistance(start.get(0).getLatLng(), end.getLatLng());

            ttsMsgExtra = new TTSMsgExtra();

            // Has to come after startNaviPlayback is set, because the case start time is read from
            // it. It also has to come before the id copy below and before the writes at the end,
            // which need recording turned on.
            startRecord();
            // Empty ids when no scene or case is open; otherwise the values startRecord just
            // stored.
            currentTaskPlayback.indexInfo.sceneId = curScene != null ? PlaybackStorage.getInstance(mContext).getNaviSceneId() : "";
            currentTaskPlayback.indexInfo.caseId = curCase != null ? PlaybackStorage.getInstance(mContext).getNaviCaseId() : "";
            commonInfoPlayback.sceneId = currentTaskPlayback.indexInfo.sceneId;
            commonInfoPlayback.caseId = currentTaskPlayback.indexInfo.caseId;

            // Timestamped 1600 ms before the selection, so the mode record sorts ahead of the
            // route. With routeSelectTime 100000 the mode time is 98400, earlier than the
            // synthetic search start of 97700.
            onSetMultiPathsNaviMode(mIsOpenMultiPaths, naviPathPlayback.routeSelectTime - 1600L);

            PlaybackStorage.getInstance(mContext).getRecordManager().recordSafe(gson.toJson(titlePlayback, TitlePlayback.class), 7);
            PlaybackStorage.getInstance(mContext).getRecordManager().recordSafe(gson.toJson(commonInfoPlayback, CommonInfoPlayback.class), 6);
            PlaybackStorage.getInstance(mContext).getRecordManager().recordSafe(gson.toJson(naviPathPlayback, NaviPathPlayback.class), 0);
            onSetDarkMode(mIsDarkMode);

        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);
        }
    }

    public void onStopNavigation() {
        // Bit flags for the upload decision. Each condition below sets bit 1, and any non-zero
        // value starts the upload.
        int uploadFlag = 0;
        try {
            LogUtils.debug(TAG, "⚠️onStopNavigation() called");
            if (!PlaybackConstants.isEnabled()) {
                return;
            }
            if (PlaybackConstants.isIsPlayingBack()) {
                return;
            }
            if (currentTaskPlayback != null) {
                // The task is finalized only while its stop time is still 0, so a repeated stop
                // call skips this block. saveAndClear and the daily cleanup still run.
                if (currentTaskPlayback.indexInfo.stopNaviPlayback == 0L) {
                    isNavigating = false;
                    currentTaskPlayback.indexInfo.stopNaviPlayback = System.currentTimeMillis();
                    commonInfoPlayback.stopNaviPlayback = currentTaskPlayback.indexInfo.stopNaviPlayback;
                    // Uses the literal text "null" as the uuid when there is no context.
                    String uuid = (mContext != null) ? DeviceInfoUtil.getUUID(mContext.getApplicationContext()) : "null";
                    String retrieveUrl = PlaybackConstants.APIConstants.getCheckUrl(uuid,
                            currentTaskPlayback.indexInfo.startNaviPlayback,
                            currentTaskPlayback.indexInfo.stopNaviPlayback);
                    LogUtils.debug(TAG, "回溯任务服务检查：" + retrieveUrl);
                    commonInfoPlayback.checkURL = retrieveUrl;

                    commonInfoPlayback.dataServerVersion = currentTaskPlayback.indexInfo.dataServerVersion;
                    titlePlayback.endTime = currentTaskPlayback.indexInfo.stopNaviPlayback;
                    titlePlayback.naviType = currentTaskPlayback.indexInfo.naviType;
                    // Counts are read from the task's in-memory lists, not from the records
                    // written to storage.
                    titlePlayback.issueSize = currentTaskPlayback.issueReportPlaybacks.size();
                    titlePlayback.locationSize = currentTaskPlayback.locationPlaybacks.size();
                    // Full length of the recorded track, or -1 when there are no fixes.
                    titlePlayback.traceDistance = getPointDistanceToEnd();

                    PlaybackStorage.getInstance(mContext).getRecordManager().recordSafe(gson.toJson(commonInfoPlayback, CommonInfoPlayback.class), 6);
                    PlaybackStorage.getInstance(mContext).getRecordManager().recordSafe(gson.toJson(titlePlayback, TitlePlayback.class), 7);

                    //准备上传最新记录文件
                    try {
                        // Ids are captured before storeCurCase clears curCase and, for a
                        // single-case scene, curScene as well.
                        String oldSceneId = curScene.sceneId;
                        String oldCaseId = curCase.caseId;
                        String updatedFileName = getRecordingFileName(true, false);
                        storeCurCase();
                        // Recording is switched off only after the case is closed, so no later
                        // record lands in the closed case.
                        PlaybackStorage.getInstance(mContext).getRecordManager().setShouldRecord(false);
                        LogUtils.debug(TAG, "⚠️onStopNavigation()  oldSceneId " + oldSceneId + "  updatedFileName  " + updatedFileName);
                        // Path of the closed case's file. It drives the upload decision, and its
                        // parent folder is what gets uploaded.
                        String naviCaseRelativeName = PlaybackStorage.getInstance(mContext).getNaviCaseFileName(oldSceneId, oldCaseId);

                        //开启成功上传的开关，自动上传
                        if (!TextUtils.isEmpty(naviCaseRelativeName) && PlaybackConstants.isUploadWhenFinishEnable()
                                && (titlePlayback.naviType == 1
                                || PlaybackConstants.isHornUploadIgnoreNaviType()
                        )) {
                            // Set when the case file name is known, upload on finish is enabled,
                            // and either naviType is 1 or the horn flag says to ignore the
                            // navigation type.
                            uploadFlag |= 1;
                        }

                        //开启导航发生异常的自动上传开关，自动上传
                        if (((NavigatorInternal) Navigator.getInstance()).getNavigatorPlayback().isHasNaviError() && PlaybackConstants.isUploadErrorNavWhenFinishEnable()) {
                            // A navigation error seen by the navigator's playback component also
                            // triggers the upload when the error upload switch is on.
                            uploadFlag |= 1;
                        }

                        if (uploadFlag != 0) {
                            Log.e("playback_s3", "触发自动上传！！");
                            File targetUploadFile = new File(naviCaseRelativeName);
                            // The whole folder that holds the case file is uploaded, not just the
                            // single file.
                            PlaybackUploadUtils.uploadTaskS3Async(mContext, targetUploadFile.getParentFile());
                        }else {
                            Log.e("TAG", "无需上传");
                            // Without an upload, the scene is moved to the recorded area instead.
                            PlaybackStorage.getInstance(mContext).moveToRecordedSafe(oldSceneId);
                        }
                        if (PlaybackConstants.isUploadWhenFinishEnable()) {
                            // Earlier aborted tasks are uploaded whenever upload on finish is
                            // enabled, whatever uploadFlag says.
                            PlaybackUploadUtils.uploadAbortedTaskToS3Async(mContext);
                        }
                    } catch (Exception e) {
                        // A failure while closing or uploading is logged only, so saving the task
                        // and the cleanup below still run.
                        LogUtils.debugWithThrowable(TAG, "⚠️onStopNavigation() called", e);
                    }
                }
            }
            saveAndClear();
            long curTimeMillis = System.currentTimeMillis();
            long lastClearOldFileTimeMillis = SettingStorage.getLong("sp_key_last_clear_old_file_time", 0L);
            // 86400000 ms is 24 hours. With a last clear at 1000 and the time now at 86401001, the
            // gap of 86400001 passes the check and old files are cleared. A stored value of 0
            // means no clear has happened yet, so the first stop always clears.
            if (lastClearOldFileTimeMillis == 0 || curTimeMillis - lastClearOldFileTimeMillis > 86400000) {
                PlaybackStorage.getInstance(mContext).clearOldPlayBackFile();
                SettingStorage.setLong("sp_key_last_clear_old_file_time", curTimeMillis);
            }
        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);
        }
    }

    /**
     * Returns the same value as the other overloads.
     */
    public String getRecordingFileName() {
        return getRecordingFileName(false, false);
    }

    /**
     * Returns the same value as the other overloads.
     */
    public String getRecordingFileName(boolean fromStartRecording) {
        return getRecordingFileName(fromStartRecording, true);
    }

    /**
     * The name is whatever the upload helper's getCurrentDataFormat returns.
     */
    public String getRecordingFileName(boolean fromStartRecording, boolean addPrefix) {
        return S3UploadHelper.getInstance(mContext).getCurrentDataFormat();
    }

    /**
     * Updates the shared TTS extra with the message and time, then positions it. With five fixes
     * recorded it takes the fifth fix and index 4; with none it uses the task start point and
     * index 0. It is then written as type 8. Without a task the message is still stored on the
     * shared object, but nothing is written.
     */
    public void onTts(String msg) {
        if (!PlaybackConstants.isEnabled()) {
            return;
        }
        if (PlaybackConstants.isIsPlayingBack()) {
            return;
        }
        if (ttsMsgExtra == null) {
            return;
        }
        ttsMsgExtra.msg = msg;
        ttsMsgExtra.time = System.currentTimeMillis();
        if (currentTaskPlayback == null) {
            return;
        }
        if (currentTaskPlayback.locationPlaybacks != null && currentTaskPlayback.locationPlaybacks.size() != 0) {
            int index = currentTaskPlayback.getLocationPlaybacks().size() - 1;
            LocationPlayback locationPlaybackInner = currentTaskPlayback.locationPlaybacks.get(index);
            ttsMsgExtra.lat = locationPlaybackInner.latitude;
            ttsMsgExtra.lng = locationPlaybackInner.longitude;
            ttsMsgExtra.index = index;
        } else {
            ttsMsgExtra.lat = currentTaskPlayback.indexInfo.startLatLng.latitude;
            ttsMsgExtra.lng = currentTaskPlayback.indexInfo.startLatLng.longitude;
            ttsMsgExtra.index = 0;
        }
        PlaybackStorage.getInstance(mContext).getRecordManager().recordSafe(gson.toJson(ttsMsgExtra, TTSMsgExtra.class), 8);
    }

    /**
     * Only one request is tracked. A second request before the answer replaces the first, whose
     * answer then completes the newer record.
     */
    public void onRLinkRequest(final NaviRouteOptions naviRouteOptions) {
        try {
            if (!PlaybackConstants.isEnabled()) {
                return;
            }
            if (PlaybackConstants.isIsPlayingBack()) {
                return;
            }
            mCurrentRLinkPlayback = new RLinkPlayback();
            mCurrentRLinkPlayback.rLinkStartTime = System.currentTimeMillis();
            mCurrentRLinkPlayback.naviRouteOptions = naviRouteOptions;
            LogUtils.debug(TAG, "⚠️onRLinkRequest() called end ！！");
        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);
        }
    }

    /**
     * Completes the pending request with result 0 and the response payload. pointIndex is the
     * number of fixes so far, so the event falls after fix size-1. The record is added to the task
     * only when one exists, but it is written as type 2 in both cases. Clearing the pending
     * request afterwards makes a second answer a no-op.
     */
    public void onRLinkDataSuccess(final byte[] responseData) {
        try {
            LogUtils.debug(TAG, "⚠️onRLinkDataSuccess() called with: rLinkData = [" + responseData + "]");
            if (!PlaybackConstants.isEnabled()) {
                return;
            }
            if (PlaybackConstants.isIsPlayingBack()) {
                return;
            }
            if (mCurrentRLinkPlayback != null) {
                mCurrentRLinkPlayback.result = 0;
                mCurrentRLinkPlayback.rLinkBackTime = System.currentTimeMillis();
                mCurrentRLinkPlayback.rLinkBase64Str = encodeToString(responseData);
                if (currentTaskPlayback != null) {
                    mCurrentRLinkPlayback.pointIndex = currentTaskPlayback.getLocationPlaybacks().size();
                    currentTaskPlayback.addRLinkPlaybacks(mCurrentRLinkPlayback);
                }
                PlaybackStorage.getInstance(mContext).getRecordManager().recordSafe(gson.toJson(mCurrentRLinkPlayback, RLinkPlayback.class), 2);

                LogUtils.debug(TAG, "⚠️onRLinkRequestSuccess() called end ！！");

                mCurrentRLinkPlayback = null;
            }
        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);
        }
    }

    /**
     * Completes the pending request with result -1, the error and the options, adds it to the
     * current task and writes it as type 2. It then clears the pending request.
     */
    public void onRLinkDataFailure(final NaviRouteOptions naviRouteOptions, final NaviError naviError) {
        try {
            LogUtils.debug(TAG, "⚠onRLinkDataFailure() called with: NaviError = [" + naviError + "]");

            if (!PlaybackConstants.isEnabled()) {
                return;
            }
            if (PlaybackConstants.isIsPlayingBack()) {
                return;
            }
            if (mCurrentRLinkPlayback != null) {
                mCurrentRLinkPlayback.result = -1;
                mCurrentRLinkPlayback.error = naviError;
                mCurrentRLinkPlayback.naviRouteOptions = naviRouteOptions;
                mCurrentRLinkPlayback.rLinkBackTime = System.currentTimeMillis();
                mCurrentRLinkPlayback.pointIndex = currentTaskPlayback.getLocationPlaybacks().size();
                currentTaskPlayback.addRLinkPlaybacks(mCurrentRLinkPlayback);
                PlaybackStorage.getInstance(mContext).getRecordManager().recordSafe(gson.toJson(mCurrentRLinkPlayback, RLinkPlayback.class), 2);

                LogUtils.debug(TAG, "⚠onRLinkDataFailure() called end ！！");
                mCurrentRLinkPlayback = null;
            }
        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);

        }
    }

    /**
     * 触发了重新算路的事件(并非算路成功)
     */
    public void onReCalcRouteStart(NaviRouteOptions naviRouteOptions) {
        // Queues a reroute request with its start time, options and Navigator's current waypoints.
        // Unlike the overload that takes route nodes, it leaves the holder untouched.
        LogUtils.debug(TAG, "⚠onReCalcRouteStart naviRouteOptions == [" + naviRouteOptions + "]");
        try {
            if (!PlaybackConstants.isEnabled()) {
                return;
            }
            if (PlaybackConstants.isIsPlayingBack()) {
                return;
            }
            NaviPathPlayback naviPathPlayback = new NaviPathPlayback();
            naviPathPlayback.routeSearchStartTime = System.currentTimeMillis();
            naviPathPlayback.naviRouteOptions = naviRouteOptions;
            naviPathPlayback.wayPoints = Navigator.getInstance().getCommonData().getWayPoint();

            putReCalcRouteStart(naviPathPlayback);
        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);
        }
    }


    /**
     * Takes the matching queued request, or the oldest one if none matches, and completes it with
     * result 0, the route data and the session id. pointIndex is the current fix count. The record
     * is added to the task and written as type 0, and it does not go through the back queue.
     */
    public void onReCalcRouteSuccess(final NaviRouteOptions naviRouteOptions, final NaviRouteResponse naviRouteResponse) {
        try {
            LogUtils.debug(TAG, "⚠️重新算路成功 = [" + naviRouteOptions + "], model = [" + naviRouteResponse + "]");
            if (!PlaybackConstants.isEnabled()) {
                return;
            }
            if (PlaybackConstants.isIsPlayingBack()) {
                return;
            }
            NaviPathPlayback naviPathPlayback = pollReCalcRouteStart(naviRouteOptions);
            naviPathPlayback.result = 0;
            naviPathPlayback.wayPoints = Navigator.getInstance().getCommonData().getWayPoint();
            naviPathPlayback.sessionId = currentTaskPlayback.getSessionId();
            naviPathPlayback.naviPathBase64Str = GatherPlayback.encodeToString(naviRouteResponse.data);
            naviPathPlayback.routeSearchBackTime = System.currentTimeMillis();
            naviPathPlayback.pointIndex = currentTaskPlayback.getLocationPlaybacks().size();
            //选路时间应该大于算路成功时间
            naviPathPlayback.routeSelectTime = naviPathPlayback.routeSearchBackTime + 300;

            currentTaskPlayback.addNaviPathPlaybacks(naviPathPlayback);
            PlaybackStorage.getInstance(mContext).getRecordManager().recordSafe(gson.toJson(naviPathPlayback, NaviPathPlayback.class), 0);
        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);
        }
    }

    /**
     * Completes the queued request with result -1 and the error, in the same way as the success
     * path. Here the record is written before it is added to the task.
     */
    public void onReCalcRouteFailure(NaviRouteOptions naviRouteOptions, NaviError error) {
        try {

            LogUtils.debug(TAG, "⚠onReCalcRouteFailure naviRouteOptions = [" + naviRouteOptions + "], error = [" + error + "]");
            if (!PlaybackConstants.isEnabled()) {
                return;
            }
            if (PlaybackConstants.isIsPlayingBack()) {
                return;
            }
            NaviPathPlayback naviPathPlayback = pollReCalcRouteStart(naviRouteOptions);
            naviPathPlayback.sessionId = currentTaskPlayback.getSessionId();
            naviPathPlayback.routeSearchBackTime = System.currentTimeMillis();
            naviPathPlayback.pointIndex = currentTaskPlayback.getLocationPlaybacks().size();
            //选路时间应该大于算路成功时间
            naviPathPlayback.routeSelectTime = naviPathPlayback.routeSearchBackTime + 300;

            naviPathPlayback.error = error;
            naviPathPlayback.result = -1;
            naviPathPlayback.naviRouteOptions = naviRouteOptions;

            PlaybackStorage.getInstance(mContext).getRecordManager().recordSafe(gson.toJson(naviPathPlayback, NaviPathPlayback.class), 0);

            currentTaskPlayback.addNaviPathPlaybacks(naviPathPlayback);
        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);
        }
    }

    /**
     * Appends each fix to the task together with the shared TTS extra and writes it as type 1.
     * Fixes before onStartNavigation or after onStopNavigation are dropped.
     */
    public void onLocation(NaviLocation naviLocation) {
        try {
            LogUtils.verbose(TAG, "⚠️onLocation() called with: naviLocation = [" + naviLocation + "]");

            if (!PlaybackConstants.isEnabled()) {
                return;
            }
            if (PlaybackConstants.isIsPlayingBack()) {
                return;
            }
            if (currentTaskPlayback == null) {
                return;
            }

            if (!isNavigating) {
                return;
            }

            LocationPlayback locationPlayback = new LocationPlayback(
                    naviLocation.latitude,
                    naviLocation.longitude,
                    naviLocation.altitude,
                    naviLocation.bearing,
                    naviLocation.time,
                    naviLocation.speed,
                    naviLocation.accuracy,
                    naviLocation.gpsQuality,
                    naviLocation.locTypeInfo
            );
            currentTaskPlayback.addLocationPlaybacks(locationPlayback);
            currentTaskPlayback.addTTSExtra(ttsMsgExtra);
            PlaybackStorage.getInstance(mContext).getRecordManager().recordSafe(gson.toJson(locationPlayback, LocationPlayback.class), 1);
        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);
        }
    }

    /**
     * Ties the turn message to the latest fix when at least one exists. Otherwise the index
     * already on the extra is kept. It is then added to the task and written as type 18.
     */
    public void onTbtMsg(TbtMsgExtra extra) {
        try {
            LogUtils.debug(TAG, "onTbtMsg() called with: tbtMsgPlayback = [" + extra + "]");

            if (!PlaybackConstants.isEnabled()) {
                return;
            }
            if (PlaybackConstants.isIsPlayingBack()) {
                return;
            }
            if (currentTaskPlayback == null) {
                return;
            }

            if (!isNavigating) {
                return;
            }
            if (currentTaskPlayback.locationPlaybacks != null && currentTaskPlayback.locationPlaybacks.size() != 0) {
                int index = currentTaskPlayback.locationPlaybacks.size() - 1;
                extra.index = index;
            }
            currentTaskPlayback.addTbtMsgExtra(extra);
            PlaybackStorage.getInstance(mContext).getRecordManager().recordSafe(gson.toJson(extra, TbtMsgExtra.class), 18);

        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);
        }
    }


    /**
     * Takes a map screenshot named after the report time, and once the file is saved adds the
     * issue to the task and tries to upload the image. The image token is cached in
     * PicPostFactory's static fields and requested again only after it expires. A type 5 record is
     * written once the upload answers, with the URL when one comes back.
     */
    public void onReportIssue(MTMap mapView, View view) {
        try {
            LogUtils.debug(TAG, "⚠️onReportIssue() called");
            if (!PlaybackConstants.isEnabled()) {
                return;
            }
            if (PlaybackConstants.isIsPlayingBack()) {
                return;
            }
            Date reportTimeDate = new Date();
            final String filNamePrefix = "截图-";
            final String reportTiem = PlaybackStorage.startDateFormat.format(reportTimeDate);
            // The file name is the fixed prefix followed by the formatted report time. It is saved
            // as .png under the task's playback folder.
            final String shortFileName = filNamePrefix + reportTiem;
            IssueReportPlayback issueReportPlayback = new IssueReportPlayback();
            //用中间变量记录当前任务，供异步回调使用
            final TaskPlayback tmpCurrentTaskPlayback = currentTaskPlayback;
            // Without a task no screenshot is taken and nothing is recorded.
            if(tmpCurrentTaskPlayback==null){
                return;
            }
            issueReportPlayback.sessionId = tmpCurrentTaskPlayback.indexInfo.sessionId;
            issueReportPlayback.reportTime = reportTimeDate.getTime();
            // pointIndex is the number of fixes so far. The issue location is the latest fix, and
            // stays null when there is none.
            issueReportPlayback.pointIndex = tmpCurrentTaskPlayback.getLocationPlaybacks().size();
            if (issueReportPlayback.pointIndex > 0) {
                issueReportPlayback.issuesLocation = tmpCurrentTaskPlayback.getLocationPlaybacks().get(tmpCurrentTaskPlayback.getLocationPlaybacks().size() - 1);
            }

            ScreenShotUtils.getMapScreenShot(mapView, view, getPlaybackSavePath(), shortFileName + ".png", new ScreenShotUtils.IScreenShotBack() {
                @Override
                public void onScreenShot(Bitmap bitmap) {

                }

                @Override
                public void onScreenShotFail(Exception e) {

                }

                @Override
                public void onSaveSuccess(String path, File file) {
                    // Adds the issue to the task captured at report time, not to whatever task is
                    // current when the save finishes.
                    issueReportPlayback.screenShotPath = path;
                    tmpCurrentTaskPlayback.addIssueReportPlaybacks(issueReportPlayback);
                    LogUtils.debug(TAG, "⚠onReportIssue() called success," + "picShot path : " + path);

                    // tokenExpireTime is compared directly with System.currentTimeMillis(). The
                    // initial check also covers the case where no token has been fetched yet, as
                    // long as the stored expiry lies in the past.
                    if(System.currentTimeMillis()>PicPostFactory.tokenExpireTime) {
                        // Stays false until a token response with a body arrives.
                        PicPostFactory.isSuccess = false;
                        PicPostFactory.requestToken().enqueue(new Callback<TokenItem>() {
                            @Override
                            public void onResponse(final Call<TokenItem> tokenCall, final Response<TokenItem> tokenResponse) {
                                if (tokenResponse.body() != null) {
                                    PicPostFactory.isSuccess = true;
                                    // The new token and its expiry are cached, so later reports
                                    // skip the token request until it expires.
                                    PicPostFactory.tokenExpireTime = tokenResponse.body().expireTime;
                                    PicPostFactory.token = tokenResponse.body().token;
                                    PicPostFactory.requestPicPost(tokenResponse.body().token, tokenResponse.body().expireTime, file).enqueue(new Callback<PicItem>() {
                                        @Override
                                        public void onResponse(final Call<PicItem> picCall, final Response<PicItem> picResponse) {
                                            if (picResponse.body() != null && picResponse.body().data != null) {
                                                String picUrl = picResponse.body().data.originalLink;
                                                issueReportPlayback.screenShotUrl = picUrl;
                                                // Written here so the record carries screenShotUrl.
                                                PlaybackStorage.getInstance(mContext).getRecordManager().recordSafe(gson.toJson(issueReportPlayback, IssueReportPlayback.class), 5);
                                            }
                                        }

                                        @Override
                                        public void onFailure(final Call<PicItem> picCall, final Throwable picThrowable) {
                                            // A failed image upload still writes the issue record,
                                            // just without a URL.
                                            PlaybackStorage.getInstance(mContext).getRecordManager().recordSafe(gson.toJson(issueReportPlayback, IssueReportPlayback.class), 5);
                                        }
                                    });
                                } else {
                                    PicPostFactory.isSuccess = false;
                                    // A token response without a body still writes the issue
                                    // record, without a URL.
                                    PlaybackStorage.getInstance(mContext).getRecordManager().recordSafe(gson.toJson(issueReportPlayback, IssueReportPlayback.class), 5);
                                }
                            }

                            @Override
                            public void onFailure(final Call<TokenItem> tokenCall, final Throwable tokenThrowable) {
                                PicPostFactory.isSuccess = false;
                                // A failed token request still writes the issue record, without a
                                // URL.
                                PlaybackStorage.getInstance(mContext).getRecordManager().recordSafe(gson.toJson(issueReportPlayback, IssueReportPlayback.class), 5);
                            }
                        });
                    }
                    else{
                        if(PicPostFactory.isSuccess){
                            // Reuses the cached token while it has not expired.
                            PicPostFactory.requestPicPost(PicPostFactory.token, PicPostFactory.tokenExpireTime, file).enqueue(new Callback<PicItem>() {
                                @Override
                                public void onResponse(final Call<PicItem> picCall, final Response<PicItem> picResponse) {
                                    if(picResponse.body()!=null&&picResponse.body().data!=null){
                                        String picUrl = picResponse.body().data.originalLink;
                                        issueReportPlayback.screenShotUrl = picUrl;
                                        PlaybackStorage.getInstance(mContext).getRecordManager().recordSafe(gson.toJson(issueReportPlayback, IssueReportPlayback.class), 5);
                                    }
                                }

                                @Override
                                public void onFailure(final Call<PicItem> picCall, final Throwable picThrowable) {
                                    PlaybackStorage.getInstance(mContext).getRecordManager().recordSafe(gson.toJson(issueReportPlayback, IssueReportPlayback.class), 5);
                                }
                            });
                        }
                    }

                }

                @Override
                public void onSaveFail(String msg) {
                    LogUtils.debug(TAG, "⚠onReportIssue() called fail : " + msg);
                }
            });
        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);
        }
    }


    /**
     * Adds an overview toggle, with its animation and recover times, to the task. It is written as
     * type 4 only when at least one fix exists to give it a location.
     */
    public void onOverviewOperate(boolean isOverview, int animTime, int recoverTime) {
        try {
            if (!PlaybackConstants.isEnabled()) {
                return;
            }
            if (PlaybackConstants.isIsPlayingBack()) {
                return;
            }

            if (currentTaskPlayback == null) {
                return;
            }
            OverviewPlayback overviewPlayback = new OverviewPlayback();
            overviewPlayback.overview = isOverview;
            overviewPlayback.overviewTime = System.currentTimeMillis();
            overviewPlayback.animTime = animTime;
            overviewPlayback.recoverTime = recoverTime;
            overviewPlayback.pointIndex = currentTaskPlayback.getLocationPlaybacks().size();
            if (overviewPlayback.pointIndex > 0) {
                overviewPlayback.overviewLocation = currentTaskPlayback.getLocationPlaybacks().get(currentTaskPlayback.getLocationPlaybacks().size() - 1);
            }

            currentTaskPlayback.addOverviewPlaybacks(overviewPlayback);
            if (overviewPlayback.overviewLocation != null) {
                PlaybackStorage.getInstance(mContext).getRecordManager().recordSafe(gson.toJson(overviewPlayback, OverviewPlayback.class), 4);
            }
        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);
        }

    }

    /**
     * Adds a manual navigation click and its result to the task. It is written as type 14 only
     * when a latest fix exists.
     */
    public void onPlayNaviManual(boolean isSuccess) {
        try {
            if (!PlaybackConstants.isEnabled()) {
                return;
            }
            if (PlaybackConstants.isIsPlayingBack()) {
                return;
            }

            if (currentTaskPlayback == null) {
                return;
            }
            PlayNaviManualPlayback manualPlayback = new PlayNaviManualPlayback();
            manualPlayback.result = isSuccess;
            manualPlayback.clickTime = System.currentTimeMillis();
            manualPlayback.pointIndex = currentTaskPlayback.getLocationPlaybacks().size();
            if (manualPlayback.pointIndex > 0) {
                manualPlayback.location = currentTaskPlayback.getLocationPlaybacks().get(currentTaskPlayback.getLocationPlaybacks().size() - 1);
            }

            currentTaskPlayback.addPlayNaviManualPlayback(manualPlayback);
            if (manualPlayback.location != null) {
                PlaybackStorage.getInstance(mContext).getRecordManager().recordSafe(gson.toJson(manualPlayback, PlayNaviManualPlayback.class), 14);
            }


        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);
        }

    }

    /**
     * Adds a waypoint state change to the task, including the given waypoint list and name. It is
     * written as type 15 only once a fix exists; with no fix it stays in memory only.
     */
    public void onWayPointStateChanged(int index, String polyLine, int type, List<? extends NaviPoint> mWayPointList) {
        try {
            if (!PlaybackConstants.isEnabled()) {
                return;
            }
            if (PlaybackConstants.isIsPlayingBack()) {
                return;
            }

            if (currentTaskPlayback == null) {
                return;
            }
            WayPointPlayback wayPointPlayback = new WayPointPlayback();
            wayPointPlayback.type = type;
            wayPointPlayback.time = System.currentTimeMillis();
            wayPointPlayback.wayPointIndex = index;
            wayPointPlayback.wayPointName = polyLine;
            wayPointPlayback.mWayPointList = mWayPointList;
            wayPointPlayback.pointIndex = currentTaskPlayback.getLocationPlaybacks().size();
            if (wayPointPlayback.pointIndex > 0) {
                wayPointPlayback.location = currentTaskPlayback.getLocationPlaybacks().get(currentTaskPlayback.getLocationPlaybacks().size() - 1);
            }

            currentTaskPlayback.addWayPointPlayback(wayPointPlayback);
            if (wayPointPlayback.location != null) {
                PlaybackStorage.getInstance(mContext).getRecordManager().recordSafe(gson.toJson(wayPointPlayback, WayPointPlayback.class), 15);
            }
            LogUtils.debug(TAG, "onWayPointStateChanged WayPointPlayback   == " + wayPointPlayback.toJson());

        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);
        }

    }

    /**
     * Queues a traffic request with the caller's start time. Unlike most events it is queued even
     * when no task exists.
     */
    public void onUpdateTrafficStart(final long trafficDataStartTime, NaviRouteOptions naviRouteOptions) {
        try {
            LogUtils.debug(TAG, "⚠onUpdateTrafficStart() called with: startTime = [" + trafficDataStartTime + "]");

            if (!PlaybackConstants.isEnabled()) {
                return;
            }
            if (PlaybackConstants.isIsPlayingBack()) {
                return;
            }
            TrafficPlayback trafficPlayback = new TrafficPlayback();
            trafficPlayback.trafficDataStartTime = trafficDataStartTime;
            trafficPlayback.naviRouteOptions = naviRouteOptions;

            putUpdateTrafficStart(trafficPlayback);
        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);
        }
    }

    /**
     * Pairs the answer with the oldest queued request, first in, first out, with no request-id
     * check. With an empty queue it returns. The record is added to the task and written as type
     * 3.
     */
    public void onUpdateTrafficBack(final byte[] trafficData, final long trafficDataBackTime) {
        try {
            LogUtils.debug(TAG, "onUpdateTrafficBack() called with: trafficData = [" + Arrays.toString(trafficData) + "], backTime = [" + trafficDataBackTime + "]");

            if (!PlaybackConstants.isEnabled()) {
                return;
            }
            if (PlaybackConstants.isIsPlayingBack()) {
                return;
            }

            // With requests A and B queued, the first answer completes A even if it was sent for
            // B.
            TrafficPlayback trafficPlayback = pollTrafficStart();
            if(trafficPlayback==null){
                return;
            }
            trafficPlayback.result = 0;
            trafficPlayback.trafficDataBase64 = encodeToString(trafficData);
            trafficPlayback.trafficDataBackTime = trafficDataBackTime;

            trafficPlayback.pointIndex = currentTaskPlayback.getLocationPlaybacks().size();

            currentTaskPlayback.addTrafficPlaybacks(trafficPlayback);
            PlaybackStorage.getInstance(mContext).getRecordManager().recordSafe(gson.toJson(trafficPlayback, TrafficPlayback.class), 3);

        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);
        }
    }

    /**
     * Takes the oldest queued request and records it only when its request id matches the
     * failure's. On a mismatch the popped request is dropped. For example, with a queue holding
     * request 7 then request 8, a failure for 8 removes 7, records nothing, and leaves 8 queued.
     */
    public void onUpdateTrafficFailure(NaviRouteOptions naviRouteOptions, final NaviError error, final long trafficDataBackTime) {
        try {
            LogUtils.debug(TAG, "onUpdateTrafficFailure() called with: error = [" + error.toJson() + "], backTime = [" + trafficDataBackTime + "]");

            if (!PlaybackConstants.isEnabled()) {
                return;
            }
            if (PlaybackConstants.isIsPlayingBack()) {
                return;
            }
            TrafficPlayback trafficPlayback = pollTrafficStart();
            if (trafficPlayback == null || trafficPlayback.naviRouteOptions == null
                    || trafficPlayback.naviRouteOptions.getReqId() != naviRouteOptions.getReqId()) {
                return;
            }
            trafficPlayback.result = -1;
            trafficPlayback.error = error;
            trafficPlayback.trafficDataBackTime = trafficDataBackTime;
            trafficPlayback.pointIndex = currentTaskPlayback.getLocationPlaybacks().size();

            currentTaskPlayback.addTrafficPlaybacks(trafficPlayback);
            PlaybackStorage.getInstance(mContext).getRecordManager().recordSafe(gson.toJson(trafficPlayback, TrafficPlayback.class), 3);
        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);
        }
    }


    /**
     * Adds a parallel-route event of the given type to the task. It is written as type 10 only
     * when a latest fix exists.
     */
    public void onParallelRouteBack(int type) {
        try {
            if (!PlaybackConstants.isEnabled()) {
                return;
            }
            if (PlaybackConstants.isIsPlayingBack()) {
                return;
            }
            if (currentTaskPlayback == null) {
                return;
            }
            ParallelRoutePlayback parallelRoutePlayback = new ParallelRoutePlayback();
            parallelRoutePlayback.parallelType = type;
            parallelRoutePlayback.pointIndex = currentTaskPlayback.getLocationPlaybacks().size();
            parallelRoutePlayback.parallelTime = System.currentTimeMillis();
            if (parallelRoutePlayback.pointIndex > 0) {
                parallelRoutePlayback.parallelLocation = currentTaskPlayback.getLocationPlaybacks().get(currentTaskPlayback.getLocationPlaybacks().size() - 1);
            }
            currentTaskPlayback.addParallelRoutePlaybacks(parallelRoutePlayback);
            if (parallelRoutePlayback.parallelLocation != null) {
                PlaybackStorage.getInstance(mContext).getRecordManager().recordSafe(gson.toJson(parallelRoutePlayback, ParallelRoutePlayback.class), 10);
            }
        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);

        }
    }


    /**
     * Returns at once when there is no task. Otherwise save writes the task asynchronously, and
     * the task is cleared in the write callbacks, not here.
     */
    public void saveAndClear() {
        if (currentTaskPlayback == null) {
            return;
        }
        save();
    }

    /**
     * Returns the entry it was given, or null if adding it threw.
     */
    private NaviPathPlayback putReCalcRouteStart(NaviPathPlayback naviPathPlayback) {
        try {
            LogUtils.debug(TAG, "⚠️putReCalcRouteStart() called with: 开始触发偏航 naviPathPlayback = [" + naviPathPlayback.toJson() + "]");
            naviPathPlaybackReCalcRouteStartQueue.add(naviPathPlayback);

            return naviPathPlayback;
        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);
            return null;
        }
    }

    /**
     * Looks for the first queued request whose reqId equals the answer's and removes it. With
     * reqIds 3 and 5 queued, an answer for 5 returns that entry and leaves 3. An answer for 9
     * finds no match and takes the head, 3. An empty queue gives null.
     */
    private NaviPathPlayback pollReCalcRouteStart(NaviRouteOptions naviRouteOptions) {
        try {

            for (NaviPathPlayback reCalcRouteStart : naviPathPlaybackReCalcRouteStartQueue) {
                if (reCalcRouteStart.naviRouteOptions.getReqId() == naviRouteOptions.getReqId()) {
                    LogUtils.debug(TAG, "⚠️pollReCalcRouteStart() called 匹配成功 重新算路成功，取出开始偏航的数据 reqid: " + naviRouteOptions.getReqId());
                    // Removing the entry inside the for-each is followed at once by return, so the
                    // iteration never continues over the modified queue.
                    naviPathPlaybackReCalcRouteStartQueue.remove(reCalcRouteStart);
                    return reCalcRouteStart;
                }
            }
            //未匹配成功时取出队首数据
            LogUtils.error(TAG, "⚠️pollReCalcRouteStart() called 重新算路成功，取出开始偏航的数据 reqid" + naviRouteOptions.getReqId());
            // The fallback keeps the queue from growing when request ids do not match.
            return naviPathPlaybackReCalcRouteStartQueue.poll();
        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);
            return null;
        }
    }

    /**
     * Feeds the queue that onSetRouteSelectedId reads.
     */
    private NaviPathPlayback putReCalcRouteBack(NaviPathPlayback naviPathPlayback) {
        try {
            LogUtils.debug(TAG, "⚠️putReCalcRouteBack() called with: 重新算路成功，等待选路 naviPathPlayback = [" + naviPathPlayback.toJson() + "]");
            naviPathPlaybackReCalcRouteBackQueue.add(naviPathPlayback);

            return naviPathPlayback;
        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);
            return null;
        }
    }

    /**
     * Returns the oldest result waiting for a selection, or null when the queue is empty.
     */
    private NaviPathPlayback pollReCalcRouteBack() {
        try {
            LogUtils.debug(TAG, "⚠️pollReCalcRouteBack() called 偏航选路");
            return naviPathPlaybackReCalcRouteBackQueue.poll();
        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);
            return null;
        }
    }

    /**
     * Returns the entry it was given, or null if adding it threw.
     */
    private TrafficPlayback putUpdateTrafficStart(TrafficPlayback trafficPlayback) {
        try {
            LogUtils.debug(TAG, "⚠putUpdateTrafficStart() called with: 开始触发路况更新 trafficPlayback = [" + trafficPlayback + "]");
            updateTrafficDataStartQueue.add(trafficPlayback);
            return trafficPlayback;
        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);
            return null;
        }
    }

    /**
     * Returns the oldest pending traffic request, or null when the queue is empty.
     */
    private TrafficPlayback pollTrafficStart() {
        try {
            LogUtils.debug(TAG, "⚠pollTrafficStart() called 更新路况成功，取出开始更新路况的数据");
            return updateTrafficDataStartQueue.poll();
        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);
            return null;
        }
    }

    /**
     * Reports the queue as empty if the check throws, so onSetRouteSelectedId falls back to
     * staging the id in the holder.
     */
    private boolean isEmptyReCalcRouteBack() {
        try {
            return naviPathPlaybackReCalcRouteBackQueue.isEmpty();
        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);
            return true;
        }
    }

    /**
     * Writes the whole task as JSON on a background write, then clears it in the callbacks. The
     * file sits inside the task folder, and its name holds the start and stop times and the
     * duration in whole seconds.
     */
    private void save() {
        try {
            if (currentTaskPlayback == null) {
                LogUtils.debug(TAG, "⚠️save() currentTaskPlayback is null,return");
                return;
            }
            LogUtils.debug(TAG, "⚠️save() start called");
            if (!PlaybackConstants.isEnabled()) {
                return;
            }
            if (PlaybackConstants.isIsPlayingBack()) {
                return;
            }
            // The duration uses integer division. A start of 1000000 and a stop of 1125500 give
            // 125 s. Before a stop is recorded the stop part of the name is empty.
            String path = getPlaybackSavePath() + File.separator + "回溯任务" + "-" + getStartTimeStr() + "-" + getStopTimeStr() + "-" + "耗时" + "-" + (currentTaskPlayback.indexInfo.stopNaviPlayback - currentTaskPlayback.indexInfo.startNaviPlayback) / 1000 + "s" + ".json";

            LogUtils.debug(TAG, "⚠️save() called " + path);
            // Captured so that the callbacks clear only the task this call wrote. A newer task
            // created in the meantime is kept.
            final TaskPlayback savedTaskPlayback = currentTaskPlayback;
            FileStreamUtil.asyncGsonWrite(currentTaskPlayback, path, new FileStreamUtil.IGsonWriteBack() {
                @Override
                public void onWriteSuccess(String path) {
                    LogUtils.debug(TAG, "⚠️onWriteSuccess() called with: path = [" + path + "]");
                    // The task is cleared only when the asynchronous write finishes, on success or
                    // failure, and only if no newer task has replaced it. Until then
                    // currentTaskPlayback still points at the stopped task.
                    // For that reason onLocation and onTbtMsg also check isNavigating.
                    if (currentTaskPlayback == savedTaskPlayback) {
                        currentTaskPlayback = null;
                        currentNaviPathPlayback = null;
                    }
                    LogUtils.debug(TAG, "⚠saveAndClear() save success , clear success");
                }

                @Override
                public void onWriteFail(String msg) {
                    LogUtils.debug(TAG, "⚠onWriteFail() fail : " + msg);
                    if (currentTaskPlayback == savedTaskPlayback) {
                        currentTaskPlayback = null;
                        currentNaviPathPlayback = null;
                    }

                }
            });
        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);
        }
    }

    /**
     * Builds the task folder from the record manager's playback root, the start time, the
     * debugger's uuid and the task session id. Any exception, such as having no current task,
     * gives an empty string.
     */
    private String getPlaybackSavePath() {
        try {
            String uuid = Navigator.getInstance().getNavigateDebugger().getUUID();
            String sessionId = currentTaskPlayback.getSessionId();
            String path = PlaybackStorage.getInstance(mContext).getRecordManager().getPlayBackPath() + File.separator + "回溯任务" + "-" + getStartTimeStr() + "-" + uuid + "-" + sessionId;
            return path;
        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);
            return "";
        }

    }

    /**
     * Empty when there is no task or it has not been stopped.
     */
    private String getStopTimeStr() {
        if (currentTaskPlayback == null || currentTaskPlayback.indexInfo.stopNaviPlayback == 0L) {
            return "";
        }
        String stopTime = PlaybackStorage.stopDateFormat.format(currentTaskPlayback.indexInfo.stopNaviPlayback);
        return stopTime;
    }

    /**
     * Empty when there is no task; otherwise the start time in startDateFormat.
     */
    private String getStartTimeStr() {
        if (currentTaskPlayback == null) {
            return "";
        }
        String startTimeStr = PlaybackStorage.startDateFormat.format(currentTaskPlayback.indexInfo.startNaviPlayback);
        return startTimeStr;
    }

    /**
     * Callers pass the route, RLink and traffic payloads through here before storing them in
     * records.
     */
    public static String encodeToString(byte[] imgByte) {
        // 按平台默认字符集直接转换为字符串
        return new String(imgByte);
    }

    /**
     * Adds up the distances between consecutive fixes, which is the whole track length. No fixes
     * gives -1 and a single fix gives 0. The task must exist.
     */
    public float getPointDistanceToEnd() {
        if (currentTaskPlayback.locationPlaybacks == null || currentTaskPlayback.locationPlaybacks.size() == 0) {
            return -1;
        }
        float dis = 0;
        // Walks pairs from the end. Three fixes each 100 m apart run i=1 and then i=0, for a total
        // of 200.
        for (int i = currentTaskPlayback.locationPlaybacks.size() - 2; i >= 0; i--) {
            LocationPlayback current = currentTaskPlayback.locationPlaybacks.get(i);
            LocationPlayback next = currentTaskPlayback.locationPlaybacks.get(i + 1);
            dis = dis + MapUtils.calculateLineDistance(
                    new LatLng(current.latitude, current.longitude),
                    new LatLng(next.latitude, next.longitude));
        }

        return dis;
    }

    /**
     * Stores the flag first, so a change made without a task is applied by the next
     * onStartNavigation. With a task it adds a type 1 multi-path record at the given time and
     * writes it as type 16.
     */
    public void onSetMultiPathsNaviMode(boolean isOpen, long time) {
        try {
            if (!PlaybackConstants.isEnabled()) {
                return;
            }
            if (PlaybackConstants.isIsPlayingBack()) {
                return;
            }
            mIsOpenMultiPaths = isOpen;
            if (currentTaskPlayback == null) {
                LogUtils.debug(TAG, "GatherPlayback return onSetMultiPathsNaviMode   :   " + isOpen);
                return;
            }

            MultiPathsPlayBack multiPathsPlayBack = new MultiPathsPlayBack();
            multiPathsPlayBack.time = time;
            multiPathsPlayBack.isOpen = isOpen;
            multiPathsPlayBack.playBackType = 1;
            multiPathsPlayBack.pointIndex = currentTaskPlayback.getLocationPlaybacks().size();
            if (multiPathsPlayBack.pointIndex > 0) {
                multiPathsPlayBack.location = currentTaskPlayback.getLocationPlaybacks().get(currentTaskPlayback.getLocationPlaybacks().size() - 1);
            } else {
                // Before the first fix, the task's start point stands in as the location, so the
                // record is still written.
                multiPathsPlayBack.location = new LocationPlayback(currentTaskPlayback.indexInfo.startLatLng.latitude, currentTaskPlayback.indexInfo.startLatLng.longitude);
            }

            currentTaskPlayback.addMultiPathsPlayBack(multiPathsPlayBack);
            if (multiPathsPlayBack.location != null) {
                LogUtils.debug(TAG, "GatherPlayback  onSetMultiPathsNaviMode   :   " + isOpen);
                PlaybackStorage.getInstance(mContext).getRecordManager().recordSafe(gson.toJson(multiPathsPlayBack, MultiPathsPlayBack.class), 16);
            }

        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);
        }

    }

    /**
     * Records the chosen main path as a type 3 multi-path entry at the current time. There is no
     * start-point fallback, so it is written as type 16 only after the first fix.
     */
    public void onSelectMainPathID(long pathId) {
        try {

            if (!PlaybackConstants.isEnabled()) {
                return;
            }
            if (PlaybackConstants.isIsPlayingBack()) {
                return;
            }
            if (currentTaskPlayback == null) {
                return;
            }

            MultiPathsPlayBack multiPathsPlayBack = new MultiPathsPlayBack();
            multiPathsPlayBack.time = System.currentTimeMillis();
            multiPathsPlayBack.pathId = pathId;
            multiPathsPlayBack.playBackType = 3;
            multiPathsPlayBack.pointIndex = currentTaskPlayback.getLocationPlaybacks().size();
            if (multiPathsPlayBack.pointIndex > 0) {
                multiPathsPlayBack.location = currentTaskPlayback.getLocationPlaybacks().get(currentTaskPlayback.getLocationPlaybacks().size() - 1);
            }

            currentTaskPlayback.addMultiPathsPlayBack(multiPathsPlayBack);
            if (multiPathsPlayBack.location != null) {
                PlaybackStorage.getInstance(mContext).getRecordManager().recordSafe(gson.toJson(multiPathsPlayBack, MultiPathsPlayBack.class), 16);
            }
        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);
        }
    }

    /**
     * Stores the mode even without a task, for the next onStartNavigation. With a task it records
     * the mode at the latest fix or, before any fix, at the start point, and writes it as type 17.
     */
    public void onSetDarkMode(boolean isDarkMode) {
        try {

            if (!PlaybackConstants.isEnabled()) {
                return;
            }
            if (PlaybackConstants.isIsPlayingBack()) {
                return;
            }

            mIsDarkMode = isDarkMode;
            if (currentTaskPlayback == null) {
                LogUtils.debug(TAG, "GatherPlayback return  onSetDarkMode   :   " + isDarkMode);
                return;
            }

            DarkModePlayback darkModePlayback = new DarkModePlayback();
            darkModePlayback.darkModeTime = System.currentTimeMillis();
            darkModePlayback.isDarkMode = isDarkMode;
            darkModePlayback.pointIndex = currentTaskPlayback.getLocationPlaybacks().size();
            if (darkModePlayback.pointIndex > 0) {
                darkModePlayback.location = currentTaskPlayback.getLocationPlaybacks().get(currentTaskPlayback.getLocationPlaybacks().size() - 1);
            } else {
                darkModePlayback.location = new LocationPlayback(currentTaskPlayback.indexInfo.startLatLng.latitude, currentTaskPlayback.indexInfo.startLatLng.longitude);
            }

            currentTaskPlayback.addDarkModePlayBack(darkModePlayback);
            if (darkModePlayback.location != null) {
                LogUtils.debug(TAG, "GatherPlayback   onSetDarkMode   :   " + isDarkMode);

                PlaybackStorage.getInstance(mContext).getRecordManager().recordSafe(gson.toJson(darkModePlayback, DarkModePlayback.class), 17);
            }

        } catch (Throwable e) {
            LoganGatherInfoReporter.reportError(e);
        }
    }
}
