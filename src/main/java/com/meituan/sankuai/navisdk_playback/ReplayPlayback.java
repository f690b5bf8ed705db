/*
 * Replays a recorded navigation task through the navigation SDK and marks on the map what happened
 * during the recording. load() stops any live navigation, builds a PlaybackIntentManager for the
 * task and hands the task to the playback consumer. play() then subscribes to the manager's stream
 * of indexed intents, reports progress to listeners, and on the main thread routes each intent
 * through handleIntent to the consumer and the position marker. While a NaviView is bound,
 * drawMarker() puts one labelled marker per recorded event and the track polyline on its map, and
 * an end marker is added when the stream completes. The instance from getUniqueInstance holds the
 * shared state (current task, map, marker lists, running subscription), so load() must come before
 * play(), and bindNaviView() is needed for any marker to appear.
 */
package com.meituan.sankuai.navisdk_playback;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.infrastructure.report.NaviRaptor;
import com.meituan.sankuai.navisdk.playback.PlaybackConstants;
import com.meituan.sankuai.navisdk.playback.consumer.IPlaybackConsumer;
import com.meituan.sankuai.navisdk.playback.consumer.PlaybackConsumer;
import com.meituan.sankuai.navisdk.playback.data.DarkModePlayback;
import com.meituan.sankuai.navisdk.playback.data.IssueReportPlayback;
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
import com.meituan.sankuai.navisdk.playback.data.TrafficPlayback;
import com.meituan.sankuai.navisdk.playback.data.WayPointPlayback;
import com.meituan.sankuai.navisdk.playback.utils.DataConverterUtils;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk_playback.data.MapWithIndex;
import com.meituan.sankuai.navisdk_playback.data.PlayBackIntent;
import com.meituan.sankuai.navisdk_playback.data.PlaybackIntentManager;
import com.meituan.sankuai.navisdk_playback.ui.FloatPlaybackUIBinder;
import com.meituan.sankuai.navisdk_playback.ui.FloatingWindowController;
import com.meituan.sankuai.navisdk_ui.NaviView;
import com.meituan.sankuai.navisdk_ui.option.NaviViewOptions;
import com.meituan.sankuai.navisdk_ui.skin.MapStyle;
import com.meituan.sankuai.navisdk_ui.utils.PhoneUtils;
import com.meituan.sankuai.navisdk_ui.utils.ToastUtil;
import com.meituan.sankuai.navisdk_ui.utils.UiConstants;
import com.sankuai.andyutil.floating.BaseFloatingWindowController;
import com.sankuai.andytools.LogUtils;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.MapView;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptorFactory;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public class ReplayPlayback {

    private static final String TAG = "ReplayPlayback";
    /**
     * JSON keys read by checkResponse when it turns a recorded response string into a marker
     * label.
     */
    private static final String STATUS = "status";
    private static final String MESSAGE = "message";
    /**
     * Static copy of getTaskTotalTime(), refreshed by play() whenever a manager exists. It stays
     * "" until the first play(), and holds the not-loaded text if play() runs with a manager but
     * no current task.
     */
    public static String mTaskTotalTime = "";
    /**
     * Task being played. load() sets it; stop() and the completion of the playback stream set it
     * to null, so play() after a finished run returns early until load() is called again. Every
     * draw and handle method returns early while it is null.
     */
    public TaskPlayback currentTaskPlayback;
    /**
     * Route last handed to the consumer by a type 0 or type 12 intent; a type 13 intent passes
     * this same object along with the route mode.
     */
    public NaviPathPlayback currentNaviPathPlayback;
    public NaviPathPlayback reCalNaviPathPlayback;//重算的数据
    /**
     * View set by bindNaviView and cleared by unbindNaviView; the overview listener, drawMarker
     * and type 17 intents do nothing without it.
     */
    private NaviView mNaviView;
    // volatile 保证有序性，引入单例模式
    private volatile static ReplayPlayback uniqueInstance;
    /**
     * 任务分发管理
     */
    private PlaybackIntentManager playbackIntentManager;
    /**
     * 时间差存储池，最终分析时使用
     */
    private List<Long> diffIntentTimeList = new ArrayList<>();
    /**
     * Subscription of the running playback; play() treats a non-null, undisposed value as already
     * playing and returns.
     */
    private Disposable mLastPlay;
    /**
     * Map taken from the bound view in drawMarker and nulled in unbindNaviView. Because it is only
     * set while a view is bound, a non-null map also means mNaviView is non-null.
     */
    private MTMap mtMap;
    /**
     * Live position marker, created by the first location intent after each clearMarker and only
     * moved afterwards.
     */
    private Marker mCurrentLocMarker;
    /**
     * One list per recorded event type. Each list is filled by its draw method from a single
     * addMarkerList batch and emptied by clearMarker; the public getters hand out these same list
     * objects, not copies.
     */
    private List<Marker> issueMarkerList = new ArrayList<>();
    private List<Marker> rLinkMarkerList = new ArrayList<>();
    private List<Marker> overviewMarkerList = new ArrayList<>();
    private List<Marker> naviPathMarkerList = new ArrayList<>();
    private List<Marker> playNaviManualMarkerList = new ArrayList<>();
    private List<Marker> wayPointMarkerList = new ArrayList<>();
    private List<Marker> parallelMarkerList = new ArrayList<>();
    private List<Marker> ttsMarkerList = new ArrayList<>();
    private List<Marker> tbtMsgMarkerList = new ArrayList<>();
    private List<Marker> updateTrafficMarkerList = new ArrayList<>();
    private List<Marker> multiPathsMarkerList = new ArrayList<>();
    private List<Marker> darkModeMarkerList = new ArrayList<>();
    /**
     * Marker at the last recorded location, added when the stream completes; it is kept apart from
     * the lists and removed by clearMarker.
     */
    private Marker endMarker;
    /**
     * Recorded track drawn by drawTrackPolyline and removed by clearMarker.
     */
    private Polyline mTrackPolyline;
    /**
     * Progress listeners in registration order. It is an ArrayList, so registering one listener
     * twice makes it hear every callback twice.
     */
    private ArrayList<IPlaybackProgress> iPlaybackProgress = new ArrayList<>();
    /**
     * Task load listeners. Being a HashSet, a second registration of the same listener is ignored
     * and it is told once per load.
     */
    public HashSet<ITaskLoadListener> taskLoadListeners = new HashSet<>();

    /**
     * Handed to the consumer by bindNaviView so recorded overview intents move the bound view's
     * camera: true shows the whole route with the given padding and offset, false returns to the
     * partial view. After unbindNaviView the view is null and calls are ignored.
     */
    private PlaybackConsumer.OnOverviewListener overviewListener = new PlaybackConsumer.OnOverviewListener() {
        @Override
        public void overview(boolean isOverview, int padding, int offset) {
            if (mNaviView == null) {
                return;
            }
            if (isOverview) {
                mNaviView.overView(true, padding, offset);
            } else {
                mNaviView.partView();
            }
        }
    };

    public ReplayPlayback() {
    }

    /**
     * Double-checked locking on the class: the unsynchronized first check skips the lock once the
     * instance exists, and the second check inside the lock stops two threads that both saw null
     * from each creating an instance.
     */
    public static ReplayPlayback getUniqueInstance() {
        // 使用双重检测锁创建单例
        if (uniqueInstance == null) {
            synchronized (ReplayPlayback.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new ReplayPlayback();
                }
            }
        }
        return uniqueInstance;
    }

    /**
     * Shows the playback floating window for the activity reported by BaseFloatingWindowController
     * and does nothing when it reports none. The controller is initialised with the application
     * context on every call, the window is shown only if hidden, and it is unfolded in both cases.
     */
    public static void floatWindow() {
        Activity activity = BaseFloatingWindowController.getActivity();
        if (activity != null) {
            FloatingWindowController.getIns().init(activity.getApplicationContext());
            if (FloatingWindowController.getIns().isShowing()) {
                FloatingWindowController.getIns().unfoldFloatView();
            } else {
                FloatingWindowController.getIns().showFloatingWindow();
                FloatingWindowController.getIns().unfoldFloatView();
            }
        }
    }

    public List<Marker> getTTSMarkerList() {
        return ttsMarkerList;
    }

    public List<Marker> getTbtMsgMarkerList() {
        return tbtMsgMarkerList;
    }

    public TaskPlayback getCurrentTaskPlayback() {
        return currentTaskPlayback;
    }

    public Polyline getPolyline() {
        return mTrackPolyline;
    }

    public List<Marker> getIssueMarkerList() {
        return issueMarkerList;
    }

    public List<Marker> getrLinkMarkerList() {
        return rLinkMarkerList;
    }

    public List<Marker> getOverviewMarkerList() {
        return overviewMarkerList;
    }

    public List<Marker> getNaviPathMarkerList() {
        return naviPathMarkerList;
    }

    public List<Marker> getPlayNaviManualMarkerList() {
        return playNaviManualMarkerList;
    }

    public List<Marker> getWayPointMarkerList() {
        return wayPointMarkerList;
    }

    public List<Marker> getRoadConditionMarkerList() {
        return updateTrafficMarkerList;
    }

    public List<Marker> getParallelMarkerList() {
        return parallelMarkerList;
    }

    public List<Marker> getMultiPathMarkerList() {
        return multiPathsMarkerList;
    }

    public List<Marker> getDarkModeMarkerList() {
        return darkModeMarkerList;
    }

    /**
     * Fetched from the Navigator on every call rather than cached, so each intent goes to whatever
     * consumer the navigator holds at that moment.
     */
    public IPlaybackConsumer getPlaybackConsumer() {
        return Navigator.getInstance().getNavigatorPlayback().getPlaybackConsumer();
    }

    /**
     * Called from play()'s doOnNext for every intent, just before the intent is handled, with the
     * manager's current progress pair.
     */
    private void notifyProgress(Long indexTime, Long totalTime, PlayBackIntent playBackIntent) {

        if (iPlaybackProgress != null) {
            for (IPlaybackProgress tempIPlaybackProgress : iPlaybackProgress) {
                tempIPlaybackProgress.onProgress(indexTime, totalTime, playBackIntent);
            }
        }
    }

    /**
     * Removes the first equal entry only, so a listener added twice keeps one registration; null
     * is ignored.
     */
    public void removeProgressListener(IPlaybackProgress iPlaybackProgress) {
        if (this.iPlaybackProgress != null && iPlaybackProgress != null) {
            this.iPlaybackProgress.remove(iPlaybackProgress);
        }
    }

    public void registerProgressListener(IPlaybackProgress iPlaybackProgress) {
        if (this.iPlaybackProgress != null && iPlaybackProgress != null) {
            this.iPlaybackProgress.add(iPlaybackProgress);
        }
    }

    /**
     * Returns the manager's pair, which play() forwards as indexTime and totalTime; null before
     * the first load().
     */
    @Nullable
    public Pair<Long, Long> progress() {

        PlaybackIntentManager playbackIntentManager = getPlaybackIntentManager();
        if (playbackIntentManager != null) {

            return playbackIntentManager.progress();
        }
        return null;

    }

    public PlaybackIntentManager getPlaybackIntentManager() {
        return playbackIntentManager;
    }

    /**
     * Replaces the current task. Live navigation is stopped first with failures only logged, and a
     * running playback is disposed so its intents cannot reach the new task. A new manager is
     * built and loaded and its result returned, but the task, the consumer and the load listeners
     * are updated even when that result is false; only a successful load is reported through
     * NaviRaptor. Playback does not start here, play() must follow. A null task returns false and
     * changes nothing.
     */
    public boolean load(TaskPlayback taskPlayback) {
        LogUtils.debug(TAG, "⚠️load() called with: taskPlayback = [" + taskPlayback + "]");
        if (taskPlayback == null) {
            return false;
        }
        try {
            Navigator.getInstance().stopNavigation();
        } catch (Exception e) {
            LogUtils.debugWithArgs(TAG, "load() ", e);
        }
        disposePlaybackLooper();
        playbackIntentManager = new PlaybackIntentManager(taskPlayback);
        boolean load = playbackIntentManager.load(taskPlayback);
        currentTaskPlayback = taskPlayback;
        getPlaybackConsumer().load(taskPlayback);
        if (load) {
            NaviRaptor.getInstance().reportCustom("mt_navi_key_playback_load", NaviRaptor.getInstance().getPackageNameTagHashMap(), "");
        }
        notifyTaskLoad(taskPlayback);
        return load;
    }

    /**
     * Called at the end of load(), after the consumer has received the task, with that same task
     * object.
     */
    private void notifyTaskLoad(TaskPlayback taskPlayback) {
        for (ITaskLoadListener taskLoadListener : taskLoadListeners) {
            taskLoadListener.onTaskLoad(taskPlayback);
        }
    }

    /**
     * Returns true only when the listener was not already in the set; null is rejected with false.
     */
    public boolean registerTaskLoadListener(ITaskLoadListener taskLoadListener) {
        if (taskLoadListener != null) {
            return taskLoadListeners.add(taskLoadListener);
        }
        return false;
    }

    /**
     * A null argument clears every listener and returns true; otherwise the result tells whether
     * the listener was present.
     */
    public boolean unregisterTaskLoadListener(ITaskLoadListener taskLoadListener) {
        if (taskLoadListener == null) {
            taskLoadListeners.clear();
            return true;
        }
        return taskLoadListeners.remove(taskLoadListener);
    }

    /**
     * Starts the loaded task. It returns at once while a playback subscription is still live, or
     * when load() has not supplied both a manager and a task. Otherwise it raises the playing
     * flag, resets the timing list, destroys the previous end marker and subscribes to the
     * manager's intent stream. Markers are redrawn and onPlay is sent only after the subscription
     * is in place.
     */
    public void play() {
        LogUtils.infoWithStack(TAG, "⚠️play() called");
        FloatPlaybackUIBinder.bindPlaybackControl(null);
        if (mLastPlay != null && !mLastPlay.isDisposed()) {
            return;
        }
        // Runs before the null checks below, so the total time text is refreshed even when play()
        // then returns early.
        if (getUniqueInstance().getPlaybackIntentManager() != null) {
            mTaskTotalTime = getUniqueInstance().getTaskTotalTime();
        }
        if (playbackIntentManager == null || currentTaskPlayback == null) {
            return;
        }
        // Raised before subscribing; doFinally clears it on completion, error or disposal, and
        // stop() clears it too.
        PlaybackConstants.setIsPlayingBack(true);
        // Each play() measures only its own intents, so the statistics logged at completion cover
        // a single run.
        diffIntentTimeList.clear();
        if (endMarker != null) {
            endMarker.destroy();
        }
        disposePlaybackLooper();
        // Uses the manager created by the latest load(). Each indexed intent first reports
        // progress to the listeners and is then applied by handleIntent. Throwables are logged and
        // stop the playback. When the sequence completes, the end marker is drawn, the task is
        // released, the listeners hear a stop and the timing statistics are logged.
        mLastPlay = playbackIntentManager.play()
                .doOnNext(new Consumer<MapWithIndex.Indexed<PlayBackIntent>>() {
                    @Override
                    public void accept(MapWithIndex.Indexed<PlayBackIntent> playBackIntentIndexed) throws Exception {
                        Pair<Long, Long> progress = progress();
                        if (progress != null) {
                            notifyProgress(progress.first, progress.second, playBackIntentIndexed.value());
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Clears the playing flag when the sequence ends; the markers stay on the map.
                        PlaybackConstants.setIsPlayingBack(false);
                    }
                })
                .subscribe(new Consumer<MapWithIndex.Indexed<PlayBackIntent>>() {
                    @Override
                    public void accept(MapWithIndex.Indexed<PlayBackIntent> playBackIntentIndexed) {
                        // An exception thrown here, such as an out-of-range list index inside
                        // handleIntent, is passed by RxJava to the error consumer below, which
                        // ends the playback.
                        handleIntent(playBackIntentIndexed.value());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.debugWithThrowable(TAG, "⚠⚠️handleIntent() throwable ⚠⚠" + throwable.getMessage(), throwable);
                        // stop() also unbinds the view, so after an error the markers and the
                        // track are removed, unlike after completion.
                        ReplayPlayback.getUniqueInstance().stop();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Must run before currentTaskPlayback is nulled, because drawTaskEndMarker
                        // returns early without a task.
                        drawTaskEndMarker();
                        // The playback ends as in stop(), but the view stays bound, so the end
                        // marker and the track stay on the map.
                        currentTaskPlayback = null;
                        for (IPlaybackProgress listener : iPlaybackProgress) {
                            listener.onStop();
                        }

                        LogUtils.debug(TAG, "⚠⚠️handleIntent() 导航数据回溯完成⚠⚠");
                        // Logs statistics of the per-intent lag collected in handleIntent: the
                        // sum, the mean, each deviation from the mean, the variance over n and its
                        // square root. Example: lags of 10, 20 and 30 ms give a sum of 60, a mean
                        // of 20, squared deviations 100, 0 and 100, a variance of 66.7 and a root
                        // of about 8.2. With no handled intents both divisions are 0/0 and log
                        // NaN.
                        long totalDiff = 0;
                        for (Long aLong : diffIntentTimeList) {
                            totalDiff += aLong;
                        }
                        LogUtils.debug(TAG, "⚠总diff时间：" + totalDiff);
                        double avgDiff = totalDiff * 1.0 / diffIntentTimeList.size();
                        LogUtils.debug(TAG, "⚠平均diff值：" + avgDiff);
                        double pingfangCha = 0;
                        for (Long aLong : diffIntentTimeList) {
                            double diff = aLong - avgDiff;
                            LogUtils.debug(TAG, "⚠均值差：" + (diff));
                            pingfangCha += Math.pow(diff, 2);
                        }
                        double fangcha = pingfangCha / diffIntentTimeList.size();
                        LogUtils.debug(TAG, "⚠️方差：" + fangcha + " 均方差：" + Math.pow(fangcha, 0.5));
                    }
                });
       // Runs after subscribe returns, rebuilding every annotation for the task just started;
       // drawMarker also refreshes mtMap, which location intents and the end marker need.
       drawMarker();
        for (IPlaybackProgress listener : iPlaybackProgress) {
            listener.onPlay();
        }
    }

    /**
     * Rebuilds every annotation on the bound view's map. It returns without touching anything
     * unless a task, a view, a MapView and a map all exist. Otherwise it stores the map, clears
     * all old markers and the track, draws each event category, the track, the TTS and the TBT
     * markers, and installs the click listener. Each category's visibility comes from its flag in
     * Constants.
     */
    public void drawMarker() {
        if (currentTaskPlayback == null) {
            return;
        }
        if (mNaviView == null) {
            return;
        }
        final MapView mMapView = mNaviView.getMapView();
        if (mMapView == null) {
            return;
        }
        mtMap = mMapView.getMap();
        if (mtMap == null) {
            return;
        }
        clearMarker();
        Context context = mNaviView.getContext();
        LogUtils.debug(TAG, "drawMarker() called");
        drawIssuesMarker(context);
        drawRLinkMarker(context);
        drawOverViewMarker(context);
        drawNaviPathMarker(context);
        drawPlayNaviManualMarker(context);
        drawWayPointMarker(context);
        drawTrafficMarkerMarker(context);
        drawTrackPolyline();
        drawTTSMarkers();
        drawTbtMsgMarkers();
        drawParallelRouteMarker();
        drawMultiPathMarker(context);
        drawDarkModeMarker(context);
        setupMarkerClickListener();
    }

    /**
     * Tapping a marker whose tag is a TBT message calls fastForwardToLoc with the message index
     * minus 10, so index 25 asks for 15, and returns the manager's boolean to the map as the click
     * result. Any other marker, or a tap before any load(), returns false. Setting the listener
     * replaces one set earlier on the same map.
     */
    private void setupMarkerClickListener() {
        mtMap.setOnMarkerClickListener(marker -> {
            if (marker.getTag() != null && marker.getTag() instanceof TbtMsgExtra) {
                int index = ((TbtMsgExtra) marker.getTag()).index;
                if (ReplayPlayback.getUniqueInstance().getPlaybackIntentManager() != null) {
                    return ReplayPlayback.getUniqueInstance().getPlaybackIntentManager()
                            .fastForwardToLoc(index - 10);
                }
            }
            return false;
        });
    }

    /**
     * Removes all playback drawings from the map and drops their references. With no map, or a
     * destroyed one, it returns before the lists are cleared, so they keep their entries until a
     * later call with a live map.
     */
    public void clearMarker() {
        if (mtMap == null || mtMap.isMapDestroyed()) {
            return;
        }
        // Removals sit in one try block. If any remove throws, the lists are still cleared below,
        // so the references are dropped either way. TTS and TBT markers are removed here too.
        try {
            if (mCurrentLocMarker != null) {
                mCurrentLocMarker.remove();
            }
            for (Marker marker : issueMarkerList) {
                marker.remove();
            }
            for (Marker marker : rLinkMarkerList) {
                marker.remove();
            }
            for (Marker marker : overviewMarkerList) {
                marker.remove();
            }
            for (Marker marker : naviPathMarkerList) {
                marker.remove();
            }
            for (Marker marker : playNaviManualMarkerList) {
                marker.remove();
            }
            for (Marker marker : wayPointMarkerList) {
                marker.remove();
            }
            for (Marker marker : parallelMarkerList) {
                marker.remove();
            }
            for (Marker marker : updateTrafficMarkerList) {
                marker.remove();
            }
            for (Marker marker : multiPathsMarkerList) {
                marker.remove();
            }
            for (Marker marker : darkModeMarkerList) {
                marker.remove();
            }
            for (Marker marker : ttsMarkerList) {
                marker.remove();
            }
            for (Marker marker : tbtMsgMarkerList) {
                marker.remove();
            }
            if (mTrackPolyline != null) {
                mTrackPolyline.remove();
            }
            if (endMarker != null) {
                endMarker.remove();
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, "clearMarker() called");
        }

        // Cleared after the try so the next drawMarker starts from empty lists and the next
        // location intent creates a new position marker.
        mCurrentLocMarker = null;
        issueMarkerList.clear();
        rLinkMarkerList.clear();
        overviewMarkerList.clear();
        naviPathMarkerList.clear();
        playNaviManualMarkerList.clear();
        wayPointMarkerList.clear();
        parallelMarkerList.clear();
        updateTrafficMarkerList.clear();
        multiPathsMarkerList.clear();
        darkModeMarkerList.clear();
        ttsMarkerList.clear();
        tbtMsgMarkerList.clear();
        mTrackPolyline = null;
        endMarker = null;
    }

    /**
     * Pauses the manager's stream and tells listeners; does nothing before the first load(). The
     * subscription stays live, so play() during a pause returns early.
     */
    public void pause() {
        LogUtils.debug(TAG, "⚠️pause() called");
        if (playbackIntentManager == null) {
            return;
        }
        playbackIntentManager.pause();
        for (IPlaybackProgress listener : iPlaybackProgress) {
            listener.onPause();
        }
    }

    /**
     * Resumes the manager only; unlike pause(), no listener callback is sent.
     */
    public void resume() {
        LogUtils.debug(TAG, "⚠️resume() called");
        if (playbackIntentManager == null) {
            return;
        }
        playbackIntentManager.resume();
    }

    public void fastForward() {
        LogUtils.debug(TAG, "⚠️fastForward() called");
    }

    /**
     * Ends playback from any state. Live navigation is stopped with failures logged, both playback
     * flags are reset, the subscription is disposed so no further intents arrive, and the view is
     * unbound, which removes the markers and the track from the map.
     */
    public void stop() {
        LogUtils.debug(TAG, "⚠️stop() called");
        try {
            Navigator.getInstance().stopNavigation();
        } catch (Exception e) {
            LogUtils.debugWithArgs(TAG, "stop() called", e);
        }
        PlaybackConstants.setIsPlayingBack(false);
        PlaybackConstants.setHandledFirstNaviPathData(false);
        disposePlaybackLooper();
        // The listeners hear a stop only when a task was being played back.
        boolean stoppedTask = currentTaskPlayback != null;
        currentTaskPlayback = null;
        unbindNaviView();
        if (stoppedTask) {
            for (IPlaybackProgress listener : iPlaybackProgress) {
                listener.onStop();
            }
        }
    }

    // 根据定位更新当前位置标记
    private void updateLocationMarker(LocationPlayback locationPlayback) {
        if (currentTaskPlayback == null) {
            return;
        }
        if (mtMap == null) {
            return;
        }
        // The marker is created once, flat, without an info window and 50000 above the vehicle
        // z-index so it draws over the vehicle; later location intents only move it.
        if (mCurrentLocMarker == null) {
            MarkerOptions locationMarkerOptions = new MarkerOptions();
            locationMarkerOptions.position(locationPlayback.getLatLng())
                    .anchor(0.5f, 0.87f)
                    .zIndex(UiConstants.MarkerIndex.VEHICLE_Z_INDEX + 50000)
                    .useSharedLayer(false)
                    .infoWindowEnable(false)
                    .setFlat(true);
            mCurrentLocMarker = mtMap.addMarker(locationMarkerOptions);
        } else {
            mCurrentLocMarker.setPosition(locationPlayback.getLatLng());
        }
    }

    private void drawIssuesMarker(Context context) {
        if (currentTaskPlayback == null) {
            return;
        }
        if (mtMap == null) {
            return;
        }
        ArrayList<IssueReportPlayback> issuePlaybacks = currentTaskPlayback.getIssueReportPlaybacks();
        if (issuePlaybacks == null || issuePlaybacks.isEmpty()) {
            return;
        }
        for (Marker m : issueMarkerList) {
            if (m != null) {
                m.remove();
                m.destroy();
            }
        }
        issueMarkerList.clear();
        // Options are collected first and added in one batch; entries without a position are left
        // out, so marker positions in the list need not match issue numbers.
        List<MarkerOptions> markerOptions = new ArrayList<>();
        for (int i = 0; i < issuePlaybacks.size(); i++) {
            IssueReportPlayback issueReportPlayback = issuePlaybacks.get(i);
            // 1. 如果 IssueReportPlayback 中有直接获取到 issue 对应的点位信息
            LocationPlayback issueLoc = issueReportPlayback.issuesLocation;
            // 2. 如果没有，从当前 currentTaskPlayback 的 locationPlaybacks 列表中找到对应位置索引的 loc
            if (issueLoc == null) {
                issueLoc = ListUtils.getItem(currentTaskPlayback.getLocationPlaybacks(), issueReportPlayback.pointIndex);
            }
            if (issueLoc != null) {
                LatLng latLng = issueLoc.getLatLng();
                // Uses the LatLng overload because the position is already resolved; the other
                // categories pass a point index instead.
                MarkerOptions options = drawMarkerOptions(context, "第" + (i + 1) + "个问题：" + latLng.toString(), Constants.isIssueVisible, latLng);
                if (options != null) {
                    markerOptions.add(options);
                }
                LogUtils.debug(TAG, "⚠drawIssuesMarker：" + latLng);
            }
        }
        // One batch call; a null or empty result leaves the list empty after the clear above.
        List<Marker> markers = mtMap.addMarkerList(markerOptions);
        if (markers == null || markers.isEmpty()) {
            return;
        }
        issueMarkerList.addAll(markers);
    }

    /**
     * Labels each RLink event with its 1-based number; checkResponse appends the status and
     * message when the recorded response reports a non-zero status. Events whose pointIndex has no
     * location point are dropped.
     */
    private void drawRLinkMarker(Context context) {
        if (currentTaskPlayback == null) {
            return;
        }
        if (mtMap == null) {
            return;
        }
        ArrayList<RLinkPlayback> rLinkPlaybacks = currentTaskPlayback.getrLinkPlaybacks();
        if (rLinkPlaybacks == null || rLinkPlaybacks.isEmpty()) {
            return;
        }
        for (Marker m : rLinkMarkerList) {
            if (m != null) {
                m.remove();
                m.destroy();
            }
        }
        rLinkMarkerList.clear();
        List<MarkerOptions> markerOptions = new ArrayList<>();
        for (int i = 0; i < rLinkPlaybacks.size(); i++) {
            RLinkPlayback rLinkPlayback = rLinkPlaybacks.get(i);
            MarkerOptions options = drawMarkerOptions(context, checkResponse("第" + (i + 1) + "次RLink：", rLinkPlayback.rLinkBase64Str), Constants.isRLinkVisible, rLinkPlayback.pointIndex);
            if (options != null) {
                markerOptions.add(options);
            }
        }
        List<Marker> markers = mtMap.addMarkerList(markerOptions);
        if (markers == null || markers.isEmpty()) {
            return;
        }
        rLinkMarkerList.addAll(markers);
    }

    /**
     * Appends error details to a label by parsing the recorded string directly as a JSON object. A
     * status of 0 leaves the label as it is; any other status, including -1 when the key is
     * absent, appends "status:" and the value, then ":" and the message if one exists. Example:
     * status 3 with message x turns "第1次RLink：" into "第1次RLink：status:3:x". A string that is not
     * JSON is logged and the label returned unchanged.
     */
    private String checkResponse(String preTitle, String base64Str) {
        try {
            JSONObject jsonObject = new JSONObject(base64Str);
            int status = -1;
            if (jsonObject.has(STATUS)) {
                status = jsonObject.getInt(STATUS);
            }
            if (status != 0) {
                preTitle += "status:" + status;
                if (jsonObject.has(MESSAGE)) {
                    preTitle += ":" + jsonObject.getString(MESSAGE);
                }
            }
        } catch (Exception e) {
            LogUtils.debugWithArgs(TAG, "checkResponse() called with: hint = [" + preTitle + "], responseStr = [" + base64Str + "]", e);
        }

        return preTitle;
    }

    /**
     * One marker per recorded overview change, labelled as entering or leaving overview according
     * to its boolean.
     */
    private void drawOverViewMarker(Context context) {
        if (currentTaskPlayback == null) {
            return;
        }
        if (mtMap == null) {
            return;
        }
        ArrayList<OverviewPlayback> overviewPlaybacks = currentTaskPlayback.getOverviewPlaybacks();
        if (overviewPlaybacks == null || overviewPlaybacks.isEmpty()) {
            return;
        }
        for (Marker m : overviewMarkerList) {
            if (m != null) {
                m.remove();
                m.destroy();
            }
        }
        overviewMarkerList.clear();
        List<MarkerOptions> markerOptions = new ArrayList<>();
        for (int i = 0; i < overviewPlaybacks.size(); i++) {
            OverviewPlayback overviewPlayback = overviewPlaybacks.get(i);
            MarkerOptions options = drawMarkerOptions(context, overviewPlayback.overview ? "进入全览" : "解除全览", Constants.isOverViewVisible, overviewPlayback.pointIndex);
            if (options != null) {
                markerOptions.add(options);
            }
        }
        List<Marker> markers = mtMap.addMarkerList(markerOptions);
        if (markers == null || markers.isEmpty()) {
            return;
        }
        overviewMarkerList.addAll(markers);
    }

    /**
     * Labels each route request with its number. An empty recorded response is labelled as a
     * failure and any other goes through checkResponse; the names of local waypoints are appended
     * when the request carried a waypoint list.
     */
    public void drawNaviPathMarker(Context context) {
        if (currentTaskPlayback == null) {
            return;
        }
        if (mtMap == null) {
            return;
        }
        ArrayList<NaviPathPlayback> naviPathPlaybacks = currentTaskPlayback.getNaviPathPlaybacks();
        if (naviPathPlaybacks == null || naviPathPlaybacks.isEmpty()) {
            return;
        }
        for (Marker m : naviPathMarkerList) {
            if (m != null) {
                m.remove();
                m.destroy();
            }
        }
        naviPathMarkerList.clear();
        List<MarkerOptions> markerOptions = new ArrayList<>();
        for (int i = 0; i < naviPathPlaybacks.size(); i++) {
            NaviPathPlayback naviPathPlayback = naviPathPlaybacks.get(i);

            // For the third request the label starts "第3次算路: " and continues with the status
            // suffix, or with " 失败! " when no response was recorded.
            String preTitle = "第" + (i + 1) + "次算路: ";
            String content;
            if (TextUtils.isEmpty(naviPathPlayback.naviPathBase64Str)) {
                content = preTitle + " 失败! ";
            } else {
                content = checkResponse(preTitle, naviPathPlayback.naviPathBase64Str);
            }
            if (naviPathPlayback.wayPoints != null) {
                content += " 本地算路途经点有：" + naviPathPlayback.getWayPointName();
            }
            MarkerOptions options = drawMarkerOptions(context, content, Constants.isNaviPathVisible, naviPathPlayback.pointIndex);
            if (options != null) {
                markerOptions.add(options);
            }
        }
        List<Marker> markers = mtMap.addMarkerList(markerOptions);
        if (markers == null || markers.isEmpty()) {
            return;
        }
        naviPathMarkerList.addAll(markers);
    }

    /**
     * One fixed label per manual voice broadcast tap; taps whose pointIndex has no location point
     * are skipped.
     */
    private void drawPlayNaviManualMarker(Context context) {
        if (currentTaskPlayback == null) {
            return;
        }
        if (mtMap == null) {
            return;
        }
        ArrayList<PlayNaviManualPlayback> playNaviManualPlaybacks = currentTaskPlayback.getPlayNaviManualPlaybacks();
        if (playNaviManualPlaybacks == null || playNaviManualPlaybacks.isEmpty()) {
            return;
        }
        for (Marker m : playNaviManualMarkerList) {
            if (m != null) {
                m.remove();
                m.destroy();
            }
        }
        playNaviManualMarkerList.clear();
        List<MarkerOptions> markerOptions = new ArrayList<>();
        for (int i = 0; i < playNaviManualPlaybacks.size(); i++) {
            PlayNaviManualPlayback playNaviManualPlayback = playNaviManualPlaybacks.get(i);
            LocationPlayback locationPlayback = ListUtils.getItem(currentTaskPlayback.getLocationPlaybacks(), playNaviManualPlayback.pointIndex);
            if (locationPlayback == null) {
                continue;
            }

            MarkerOptions options = drawMarkerOptions(context, "点击语音播报", Constants.isPlayNaviManualVisible, playNaviManualPlayback.pointIndex);
            if (options != null) {
                markerOptions.add(options);
            }
        }
        List<Marker> markers = mtMap.addMarkerList(markerOptions);
        if (markers == null || markers.isEmpty()) {
            return;
        }
        playNaviManualMarkerList.addAll(markers);
    }

    /**
     * Labels each waypoint change with its number and, for types 1, 2 and 3, the same three words
     * handleIntent logs for type 15 intents; other types get only the prefix and the waypoint
     * name.
     */
    public void drawWayPointMarker(Context context) {
        if (currentTaskPlayback == null) {
            return;
        }
        if (mtMap == null) {
            return;
        }
        ArrayList<WayPointPlayback> wayPointPlaybacks = currentTaskPlayback.getWayPointPlaybacks();
        if (wayPointPlaybacks == null || wayPointPlaybacks.isEmpty()) {
            return;
        }
        for (Marker m : wayPointMarkerList) {
            if (m != null) {
                m.remove();
                m.destroy();
            }
        }
        wayPointMarkerList.clear();
        List<MarkerOptions> markerOptions = new ArrayList<>();
        for (int i = 0; i < wayPointPlaybacks.size(); i++) {
            WayPointPlayback wayPointPlayback = wayPointPlaybacks.get(i);
            String preTitle = "第" + (i + 1) + "次变动途经点：";
            if (wayPointPlayback.type == 1) {
                preTitle += " 到达";
            } else if (wayPointPlayback.type == 2) {
                preTitle += " 删除";
            } else if (wayPointPlayback.type == 3) {
                preTitle += " 追加";
            }

            MarkerOptions options = drawMarkerOptions(context, preTitle + wayPointPlayback.wayPointName,
                    Constants.isWayPointVisible, wayPointPlayback.pointIndex);
            if (options != null) {
                markerOptions.add(options);
            }

        }
        List<Marker> markers = mtMap.addMarkerList(markerOptions);
        if (markers == null || markers.isEmpty()) {
            return;
        }
        wayPointMarkerList.addAll(markers);
    }

    /**
     * Labels each traffic update with its number and any non-zero status that checkResponse finds
     * in the recorded traffic data.
     */
    private void drawTrafficMarkerMarker(Context context) {
        if (currentTaskPlayback == null) {
            return;
        }
        if (mtMap == null) {
            return;
        }
        ArrayList<TrafficPlayback> trafficPlaybacks = currentTaskPlayback.getTrafficPlaybacks();
        if (trafficPlaybacks == null || trafficPlaybacks.isEmpty()) {
            return;
        }
        for (Marker m : updateTrafficMarkerList) {
            if (m != null) {
                m.remove();
                m.destroy();
            }
        }
        updateTrafficMarkerList.clear();
        List<MarkerOptions> markerOptions = new ArrayList<>();
        for (int i = 0; i < trafficPlaybacks.size(); i++) {
            TrafficPlayback trafficPlayback = trafficPlaybacks.get(i);
            MarkerOptions options = drawMarkerOptions(context, checkResponse("第" + (i + 1) + "次更新路况", trafficPlayback.trafficDataBase64), Constants.isRoadConditionVisible, trafficPlayback.pointIndex);
            if (options != null) {
                markerOptions.add(options);
            }
        }
        List<Marker> markers = mtMap.addMarkerList(markerOptions);
        if (markers == null || markers.isEmpty()) {
            return;
        }
        updateTrafficMarkerList.addAll(markers);

    }

    /**
     * Labels multi-route events: type 1 shows the switch value and type 3 the selected path id,
     * the same two types handleIntent forwards for type 16 intents; other types keep only the
     * numbered prefix.
     */
    private void drawMultiPathMarker(Context context) {
        if (currentTaskPlayback == null) {
            return;
        }
        if (mtMap == null) {
            return;
        }

        ArrayList<MultiPathsPlayBack> multiPathPlaybacks = currentTaskPlayback.getMultiPathPlaybacks();
        if (multiPathPlaybacks == null || multiPathPlaybacks.isEmpty()) {
            return;
        }
        for (Marker m : multiPathsMarkerList) {
            if (m != null) {
                m.remove();
                m.destroy();
            }
        }
        multiPathsMarkerList.clear();
        List<MarkerOptions> markerOptions = new ArrayList<>();
        for (int i = 0; i < multiPathPlaybacks.size(); i++) {
            MultiPathsPlayBack multiPathsPlayBack = multiPathPlaybacks.get(i);
            String preTitle = "第" + (i + 1) + "次更新多备选路线";
            if (multiPathsPlayBack.playBackType == 1) {
                preTitle += "设置开关：" + multiPathsPlayBack.isOpen;
            } else if (multiPathsPlayBack.playBackType == 3) {
                preTitle += "切换路线：" + multiPathsPlayBack.pathId;
            }
            MarkerOptions options = drawMarkerOptions(context, preTitle, Constants.isMultiPathVisible, multiPathsPlayBack.pointIndex);
            if (options != null) {
                markerOptions.add(options);
            }
        }
        List<Marker> markers = mtMap.addMarkerList(markerOptions);
        if (markers == null || markers.isEmpty()) {
            return;
        }
        multiPathsMarkerList.addAll(markers);
    }

    /**
     * Labels each recorded map style switch as entering or leaving night mode.
     */
    private void drawDarkModeMarker(Context context) {
        if (currentTaskPlayback == null) {
            return;
        }
        if (mtMap == null) {
            return;
        }

        ArrayList<DarkModePlayback> darkModePlaybacks = currentTaskPlayback.getDarkModePlaybacks();
        if (darkModePlaybacks == null || darkModePlaybacks.isEmpty()) {
            return;
        }
        for (Marker m : darkModeMarkerList) {
            if (m != null) {
                m.remove();
                m.destroy();
            }
        }
        darkModeMarkerList.clear();
        List<MarkerOptions> markerOptions = new ArrayList<>();
        for (int i = 0; i < darkModePlaybacks.size(); i++) {
            DarkModePlayback darkModePlayback = darkModePlaybacks.get(i);
            MarkerOptions options = drawMarkerOptions(context, darkModePlayback.isDarkMode ? "进入夜间模式" : "退出夜间模式", Constants.isDarkModeVisible, darkModePlayback.pointIndex);
            if (options != null) {
                markerOptions.add(options);
            }
        }
        List<Marker> markers = mtMap.addMarkerList(markerOptions);
        if (markers == null || markers.isEmpty()) {
            return;
        }
        darkModeMarkerList.addAll(markers);
    }

    /**
     * Resolves a point index to the recorded location at that index and returns null when none is
     * found, so callers drop the entry. Needs currentTaskPlayback to be non-null, which every
     * caller checks first.
     */
    private MarkerOptions drawMarkerOptions(Context context, String title, boolean visible, int index) {
        LocationPlayback locationPlayback = ListUtils.getItem(currentTaskPlayback.getLocationPlaybacks(), index);
        if (locationPlayback == null) {
            return null;
        }
        LatLng position = locationPlayback.getLatLng();
        return drawMarkerOptions(context, title, visible, position);
    }

    /**
     * Builds one text marker: the layout is inflated, the title written into it and the view
     * rendered into the icon, so each marker costs one inflation. The title also becomes the
     * snippet, all playback markers share one z-index, and visibility follows the caller's flag,
     * so hidden markers still exist on the map and can be shown later.
     */
    private MarkerOptions drawMarkerOptions(Context context, String title, boolean visible, LatLng position) {
        MarkerOptions options = new MarkerOptions();
        View contentView = View.inflate(context, R.layout.mtnv_layout_bitmap_marker, null);
        TextView markerTextView = contentView.findViewById(R.id.mtnv_tv_marker_text);
        markerTextView.setText(title);
        options.icon(BitmapDescriptorFactory.fromView(contentView));
        options.snippet(title);
        options.position(position);
        options.zIndex(UiConstants.MarkerIndex.RE_PLAYBACK_R_LINK_Z_INDEX);
        options.visible(visible);
        return options;
    }


    /**
     * Adds a marker at the last recorded location once the stream completes.
     * mNaviView.getContext() is reached only after the map check, and the map is only set while a
     * view is bound. play() destroys the previous end marker and clearMarker removes it.
     */
    private void drawTaskEndMarker() {
        if (currentTaskPlayback == null) {
            return;
        }
        if (mtMap == null) {
            return;
        }
        if (currentTaskPlayback.getLocationPlaybacks() == null || currentTaskPlayback.getLocationPlaybacks().isEmpty()) {
            return;
        }
        LatLng endLatlng = ListUtils.getItem(currentTaskPlayback.getLocationPlaybacks(), currentTaskPlayback.getLocationPlaybacks().size() - 1).getLatLng();
        final MarkerOptions endMarkerOptions = new MarkerOptions();
        View contentView = View.inflate(mNaviView.getContext(), R.layout.mtnv_layout_bitmap_marker, null);
        TextView markerTextView = contentView.findViewById(R.id.mtnv_tv_marker_text);
        markerTextView.setText("回溯任务结束");
        endMarkerOptions.icon(BitmapDescriptorFactory.fromView(contentView));
        endMarkerOptions.snippet("回溯任务结束");
        endMarkerOptions.position(endLatlng);
        endMarkerOptions.zIndex(UiConstants.MarkerIndex.RE_PLAYBACK_R_LINK_Z_INDEX);
        endMarker = mtMap.addMarker(endMarkerOptions);
    }


    /**
     * Draws the recorded track as one polyline from every location point in order. With no task,
     * or fewer than two points, it shows a toast, logs an error and draws nothing. The old
     * polyline is removed first, and failures inside addPolyline are logged.
     */
    private void drawTrackPolyline() {
        if (mTrackPolyline != null) {
            mTrackPolyline.remove();
        }
        if (currentTaskPlayback == null) {
            ToastUtil.toast("回溯任务为空！");
            LogUtils.error(TAG, "drawTrackPolyline return:  回溯任务currentTaskPlayback为空！");
            return;
        }
        if (currentTaskPlayback.getLocationPlaybacks() == null || currentTaskPlayback.getLocationPlaybacks().size() < 2) {
            ToastUtil.toast("回溯任务轨迹点为空！");
            LogUtils.error(TAG, "drawTrackPolyline return:  回溯任务轨迹点为空！");
            return;
        }
        if (mtMap == null) {
            return;
        }

        // Width is 20 dp converted to pixels, so the line looks the same on screens of different
        // density.
        float drawWidth = PhoneUtils.dp2px(20);
        ArrayList<LatLng> pointList = new ArrayList<>();
        for (LocationPlayback locationPlayback : currentTaskPlayback.getLocationPlaybacks()) {
            // Built from the raw latitude and longitude fields rather than getLatLng().
            pointList.add(new LatLng(locationPlayback.latitude, locationPlayback.longitude));
        }

        try {
            mTrackPolyline = mtMap.addPolyline(new PolylineOptions()
                    .addAll(pointList)
                    .width(drawWidth)
                    .zIndex(UiConstants.MarkerIndex.RE_PLAYBACK_R_LINK_Z_INDEX)
                    .visible(Constants.isPolylineVisible)
                    .pattern(new PolylineOptions.SingleColorPattern().color(-2086918224)));
        } catch (Exception e) {
            LogUtils.debugWithArgs(TAG, "drawTrackPolyline() called", e);
        }
    }

    /**
     * One marker per recorded TTS message at its own recorded coordinates, labelled "TTS:" plus
     * the text, with the message object stored as the marker tag.
     */
    private void drawTTSMarkers() {
        if (currentTaskPlayback == null) {
            return;
        }
        if (mtMap == null) {
            return;
        }
        // TTS entries come from the task's extra messages and carry their own coordinates, so no
        // location lookup is needed.
        if (currentTaskPlayback.extraMsg.extraTTS == null ||
                currentTaskPlayback.extraMsg.extraTTS.isEmpty()) {
            return;
        }
        for (Marker marker : ttsMarkerList) {
            if (marker != null) {
                marker.remove();
                marker.destroy();
            }
        }
        ttsMarkerList.clear();
        List<MarkerOptions> optionsList = new ArrayList<>();
        for (TTSMsgExtra tts : currentTaskPlayback.extraMsg.extraTTS) {
            LatLng newPosition = new LatLng(tts.lat, tts.lng);
            MarkerOptions options = new MarkerOptions();

            View contentView = View.inflate(mNaviView.getContext(), R.layout.mtnv_layout_bitmap_marker, null);
            TextView markerTextView = contentView.findViewById(R.id.mtnv_tv_marker_text);
            String title = "TTS:" + tts.msg;
            markerTextView.setText(title);

            options.icon(BitmapDescriptorFactory.fromView(contentView));
            options.snippet(title);
            options.position(newPosition);
            options.tag(tts);
            options.zIndex(UiConstants.MarkerIndex.RE_PLAYBACK_R_LINK_Z_INDEX);
            options.visible(Constants.isTTSVisible);
            optionsList.add(options);

        }
        List<Marker> markers = mtMap.addMarkerList(optionsList);
        if (markers == null || markers.isEmpty()) {
            return;
        }
        ttsMarkerList.addAll(markers);
    }

    /**
     * One marker per recorded TBT message, always created hidden; the tag holds the message, which
     * the click listener reads to fast-forward the playback.
     */
    private void drawTbtMsgMarkers() {
        if (currentTaskPlayback == null) {
            return;
        }
        if (mtMap == null) {
            return;
        }
        if (currentTaskPlayback.extraMsg.extraTBTMsg == null ||
                currentTaskPlayback.extraMsg.extraTBTMsg.isEmpty()) {
            return;
        }
        for (Marker marker : tbtMsgMarkerList) {
            if (marker != null) {
                marker.remove();
                marker.destroy();
            }
        }
        tbtMsgMarkerList.clear();
        List<MarkerOptions> optionsList = new ArrayList<>();
        for (TbtMsgExtra tbt : currentTaskPlayback.extraMsg.extraTBTMsg) {
            // A latitude of exactly 0 is treated as missing: the position is taken from the
            // location point at the message index and written back into the message, so later
            // redraws skip this lookup. Messages whose index has no location point are skipped;
            // when the location list is null the stored coordinates are used as they are.
            if (tbt.lat == 0 && currentTaskPlayback.locationPlaybacks != null) {
                LocationPlayback loc = ListUtils.getItem(currentTaskPlayback.getLocationPlaybacks(), tbt.index);
                if (loc != null) {
                    tbt.lat = loc.latitude;
                    tbt.lng = loc.longitude;
                } else {
                    continue;
                }
            }
            LatLng newPosition = new LatLng(tbt.lat, tbt.lng);
            MarkerOptions options = new MarkerOptions();
            View contentView = View.inflate(mNaviView.getContext(), R.layout.mtnv_layout_bitmap_marker, null);
            TextView markerTextView = contentView.findViewById(R.id.mtnv_tv_marker_text);
            String title = tbt.msg;
            markerTextView.setText(title);
            options.icon(BitmapDescriptorFactory.fromView(contentView));

            options.snippet(title);
            options.position(newPosition);
            options.tag(tbt);
            options.zIndex(UiConstants.MarkerIndex.RE_PLAYBACK_R_LINK_Z_INDEX);
            options.visible(false);
            optionsList.add(options);
        }
        List<Marker> markers = mtMap.addMarkerList(optionsList);
        if (markers == null || markers.isEmpty()) {
            return;
        }
        tbtMsgMarkerList.addAll(markers);
    }


    /**
     * Labels each parallel road switch at its recorded location point; type 1 gets the main and
     * side road label and any other type the elevated road label. Entries whose pointIndex has no
     * location point are skipped.
     */
    private void drawParallelRouteMarker() {
        if (currentTaskPlayback == null) {
            return;
        }
        if (mtMap == null) {
            return;
        }
        ArrayList<ParallelRoutePlayback> parallelRoutePlaybacks = currentTaskPlayback.getParallelRoutePlaybacks();
        if (parallelRoutePlaybacks == null || parallelRoutePlaybacks.isEmpty()) {
            return;
        }
        for (Marker m : parallelMarkerList) {
            if (m != null) {
                m.remove();
                m.destroy();
            }
        }
        parallelMarkerList.clear();
        List<MarkerOptions> markerOptions = new ArrayList<>();
        for (int i = 0; i < parallelRoutePlaybacks.size(); i++) {
            ParallelRoutePlayback parallelRoutePlayback = parallelRoutePlaybacks.get(i);

            LocationPlayback locationPlayback = ListUtils.getItem(currentTaskPlayback.getLocationPlaybacks(), parallelRoutePlayback.pointIndex);

            if (locationPlayback == null) {
                continue;
            }
            LatLng newPosition = locationPlayback.getLatLng();

            MarkerOptions options = new MarkerOptions();

            View contentView = View.inflate(mNaviView.getContext(), R.layout.mtnv_layout_bitmap_marker, null);
            TextView markerTextView = contentView.findViewById(R.id.mtnv_tv_marker_text);
            String title = parallelRoutePlayback.parallelType == 1 ? "主辅路切换" : "高架切换";
            markerTextView.setText(title);

            options.icon(BitmapDescriptorFactory.fromView(contentView));

            options.snippet(title);
            options.position(newPosition);
            options.zIndex(UiConstants.MarkerIndex.RE_PLAYBACK_R_LINK_Z_INDEX);
            options.visible(Constants.isParallelVisible);
            markerOptions.add(options);
        }
        List<Marker> markers = mtMap.addMarkerList(markerOptions);
        if (markers == null || markers.isEmpty()) {
            return;
        }
        parallelMarkerList.addAll(markers);
    }

    /**
     * Disposing the live subscription also runs play()'s doFinally, which clears the playing flag.
     * A subscription that is already disposed keeps its reference, and play() treats it as not
     * running.
     */
    private void disposePlaybackLooper() {
        if (mLastPlay != null && !mLastPlay.isDisposed()) {
            mLastPlay.dispose();
            mLastPlay = null;
        }
    }

    /**
     * Applies one recorded intent, chosen by its numeric type, to the playback consumer or the
     * view. It first records the lag between now and the intent's recorded time for the completion
     * statistics; an intent stamped 5000 ms before it is handled adds 5000. Most cases take their
     * entry by intentIndex from the list matching the type without a bounds check, so an index out
     * of range throws and ends the playback through play()'s error consumer.
     */
    private void handleIntent(PlayBackIntent playBackIntent) {
        if (currentTaskPlayback == null) {
            return;
        }
        if (playBackIntent == null) {
            LogUtils.debug(TAG, "⚠⚠️handleIntent() playBackIntent is NULL⚠⚠");
            return;
        }
        long intentTime = playBackIntent.time;
        long diff = System.currentTimeMillis() - intentTime;
        diffIntentTimeList.add(diff);
        String title = "⚠️handleIntent() =" + playBackIntent.pointIndex + " [" + playBackIntent.getPlayBackIntentStr() + "]" + "，time：" + DataConverterUtils.getTimeText(playBackIntent.time) + "，△time：" + diff;
        LogUtils.debug(TAG, title);
        switch (playBackIntent.playBackIntent) {
            // Types -3 and 5 are accepted with no action, so they are neither sent anywhere nor
            // logged as unparsable.
            case -3:
            case 5:
                break;
            case -2://startNavigation
                // Starts navigation with the recorded navigation type, then returns the bound view
                // to the partial view.
                getPlaybackConsumer().startNavigation(currentTaskPlayback.indexInfo.naviType);
                if (mNaviView != null) {
                    mNaviView.partView();
                }
                LogUtils.debug(TAG, title + "-事件下发完成");
                break;
            case -1://清理上下文
                getPlaybackConsumer().cleanContext();
                LogUtils.debug(TAG, title + "-事件下发完成");
                break;
            case 0://导航数据
                // Stored so that a later type 13 intent can pass the same route when setting the
                // selected id.
                currentNaviPathPlayback = currentTaskPlayback.naviPathPlaybacks.get(playBackIntent.intentIndex);

                getPlaybackConsumer().setPathData(currentNaviPathPlayback.naviRouteOptions, currentNaviPathPlayback);
                LogUtils.debug(TAG, title + "-事件下发完成" + " selectedId : " + currentNaviPathPlayback.selectedId);
                break;
            case 1://定位
                int pointIndex = playBackIntent.pointIndex;
                // Location intents index by pointIndex, not intentIndex; the same point moves both
                // the consumer and the on-map position marker.
                LocationPlayback locationPlayback = currentTaskPlayback.locationPlaybacks.get(pointIndex);
                getPlaybackConsumer().updateLocation(locationPlayback);
                updateLocationMarker(locationPlayback);
                LogUtils.debug(TAG, title + "-事件下发完成");
                break;
            case 2://RLink
                LogUtils.debug(TAG, "⚠️handleIntent() called with: playBackIntent = [" + title + "]");
                // intent对应的是 rLink的触发时间，应该使用 rLinkBackTime找到
                for (RLinkPlayback rLinkPlayback : currentTaskPlayback.rLinkPlaybacks) {
                    // Matched by exact time equality and only the first match is sent; with no
                    // match nothing reaches the consumer, though the completion line is still
                    // logged.
                    if (rLinkPlayback.rLinkBackTime == playBackIntent.time) {
                        getPlaybackConsumer().setRLinkData(rLinkPlayback);
                        break;
                    }
                }
                LogUtils.debug(TAG, title + "-事件下发完成");
                break;
            case 3://路况
                int trafIndex = playBackIntent.intentIndex;
                TrafficPlayback trafficPlayback = currentTaskPlayback.trafficPlaybacks.get(trafIndex);
                getPlaybackConsumer().updateTraffic(trafficPlayback);
                LogUtils.debug(TAG, title + "-事件下发完成");
                break;
            case 4://overView true
                int overviewTrueIndex = playBackIntent.intentIndex;
                OverviewPlayback overviewPlaybackTrue = currentTaskPlayback.overviewPlaybacks.get(overviewTrueIndex);
                getPlaybackConsumer().overview(true, overviewPlaybackTrue);
                LogUtils.debug(TAG, title + "-事件下发完成");
                break;
            case 9://停止导航
                getPlaybackConsumer().stopNavigation();
                LogUtils.debug(TAG, title + "-事件下发完成");
                break;
            case 10://主辅路切换\高架切换
                int parallelIndex = playBackIntent.intentIndex;
                ParallelRoutePlayback parallelRoutePlayback = currentTaskPlayback.parallelRoutePlaybacks.get(parallelIndex);
                getPlaybackConsumer().switchParallelRoad(parallelRoutePlayback.parallelType);
                LogUtils.debug(TAG, title + "-事件下发完成");
                break;
            case 11://overView False
                int overviewFalsetIndex = playBackIntent.intentIndex;
                OverviewPlayback overviewPlaybackFalse = currentTaskPlayback.overviewPlaybacks.get(overviewFalsetIndex);
                getPlaybackConsumer().overview(false, overviewPlaybackFalse);
                LogUtils.debug(TAG, title + "-事件下发完成");
                break;
            case 12:
                // Type 12 always recalculates from the first recorded route, whatever its
                // intentIndex, and makes that route the current one.
                currentNaviPathPlayback = currentTaskPlayback.naviPathPlaybacks.get(0);
                getPlaybackConsumer().calculateRoute(currentNaviPathPlayback.naviRouteOptions, currentNaviPathPlayback);
                LogUtils.debug(TAG, title + "-事件下发完成");
                break;
            case 13:
                // Uses the route stored last by a type 0 or type 12 intent.
                getPlaybackConsumer().onSetRouteSelectedId(currentTaskPlayback.indexInfo.naviRouteMode, currentNaviPathPlayback);
                LogUtils.debug(TAG, title + "-事件下发完成");
                break;
            case 14:
                int intentIndex14 = playBackIntent.intentIndex;
                // Types 14, 15 and 16 compare the index with the list size and skip entries past
                // the end instead of throwing.
                if (currentTaskPlayback.playNaviManualPlaybacks.size() > intentIndex14) {
                    PlayNaviManualPlayback playNaviManualPlayback = currentTaskPlayback.playNaviManualPlaybacks.get(intentIndex14);
                    getPlaybackConsumer().playNaviManual(true, playNaviManualPlayback);
                    LogUtils.debug(TAG, title + "-点击导航面板语音播报 事件下发完成");
                }
                break;
            case 15:
                int intentIndex15 = playBackIntent.intentIndex;
                if (intentIndex15 >= 0 && currentTaskPlayback.wayPointPlaybacks.size() > intentIndex15) {
                    WayPointPlayback wayPointPlayback = currentTaskPlayback.wayPointPlaybacks.get(intentIndex15);
                    // Waypoint changes are only logged; nothing is sent to the consumer.
                    if (wayPointPlayback.type == 1) {
                        LogUtils.debug(TAG, title + "-到达途经点 事件下发完成");
                    } else if (wayPointPlayback.type == 2) {
                        LogUtils.debug(TAG, title + "-删除途经点 事件下发完成");
                    } else if (wayPointPlayback.type == 3) {
                        LogUtils.debug(TAG, title + "-追加途经点 事件下发完成");
                    }
                }
                break;
            case 16:
                int intentIndex16 = playBackIntent.intentIndex;
                if (intentIndex16 >= 0 && currentTaskPlayback.multiPathsPlayBacks.size() > intentIndex16) {
                    MultiPathsPlayBack multiPathsPlayBack = currentTaskPlayback.multiPathsPlayBacks.get(intentIndex16);
                    // Type 1 toggles multi-route mode and type 3 selects the main path; other
                    // types send nothing but are still logged.
                    if (multiPathsPlayBack.playBackType == 1) {
                        getPlaybackConsumer().onSetMultiPathsNaviMode(multiPathsPlayBack.isOpen);
                    } else if (multiPathsPlayBack.playBackType == 3) {
                        getPlaybackConsumer().onSelectMainPathID(multiPathsPlayBack.pathId);
                    }
                    LogUtils.debug(TAG, title + "-事件下发完成");
                }
                break;
            case 17:
                // Returns instead of breaking, so without a view the style change is dropped and
                // the completion line is not logged.
                if (mNaviView == null) {
                    LogUtils.debug(TAG, "mNaviView = null");
                    return;
                }
                int index = playBackIntent.intentIndex;
                DarkModePlayback darkModePlayback = currentTaskPlayback.darkModePlayBacks.get(index);
                LogUtils.debug(TAG, "ReplayPlayback   onHandleIntent  isDarkMode :   " + darkModePlayback.isDarkMode);

                // The view's current options get the night or day style and are set back on the
                // view, which restyles the map.
                NaviViewOptions naviViewOptions = mNaviView.getViewOptions().setMapStyle(darkModePlayback.isDarkMode ? MapStyle.NIGHT : MapStyle.DAY);
                mNaviView.setViewOptions(naviViewOptions);
                LogUtils.debug(TAG, title + "-事件下发完成");
                break;
            default:
                LogUtils.debug(TAG, title + "-无法解析");
                break;
        }
    }

    /**
     * Binds the view whose map receives the markers: the overview listener goes to the consumer
     * and drawMarker runs at once, which draws nothing until a task is loaded. play() redraws the
     * markers as well.
     */
    public void bindNaviView(NaviView naviView) {
        mNaviView = naviView;
        getPlaybackConsumer().setOnOverviewListener(overviewListener);
        drawMarker();
    }

    /**
     * Markers are cleared before the map reference is dropped, because clearMarker needs the map
     * to remove them.
     */
    public void unbindNaviView() {
        clearMarker();
        getPlaybackConsumer().setOnOverviewListener(null);
        mNaviView = null;
        mtMap = null;
    }

    /**
     * Formats the recorded start-to-stop span with two-digit fields, leaving out the hour field
     * when it is 0 and the minute field when it is 0. Example: 3725000 ms is 3725 s, giving 05
     * seconds, 62 minutes whose remainder is 02, and 1 hour, so the result is "01时02分05秒"; 45000
     * ms gives "45秒" and 3605000 ms gives "01时05秒".
     */
    public String getTaskTotalTime() {
        if (currentTaskPlayback == null) {
            return "还未加载任务";
        }
        // The span is in milliseconds and integer division drops the remainder, so 59999 ms counts
        // as 59 seconds.
        long totalSecond = (currentTaskPlayback.indexInfo.stopNaviPlayback - currentTaskPlayback.indexInfo.startNaviPlayback) / 1000;
        long second = totalSecond % 60;
        String secondStr = (second >= 10 ? "" : "0") + second;
        long minute = totalSecond / 60;
        long minuteMod = minute % 60;
        String minuteStr = (minuteMod >= 10 ? "" : "0") + minuteMod;
        long hour = minute / 60;

        long hourMod = hour % 60;
        String hourStr = (hourMod >= 10 ? "" : "0") + hourMod;
        String totalTimeStr = "";

        if (hourMod > 0) {
            totalTimeStr += hourStr + "时";
        }
        if (minuteMod > 0) {
            totalTimeStr += minuteStr + "分";
        }
        totalTimeStr += secondStr + "秒";
        return totalTimeStr;
    }

    /**
     * Number of recorded location points, or 0 when no task or no location list is loaded.
     */
    public int getTaskLocationSize() {
        return currentTaskPlayback != null && currentTaskPlayback.locationPlaybacks != null ? currentTaskPlayback.locationPlaybacks.size() : 0;
    }

    /**
     * Callbacks for playback state: onProgress once per intent before it is handled, onPlay after
     * play() subscribes, onPause from pause() and onStop from stop() or when the stream completes.
     * The last three default to no-ops, so a listener implements only the ones it needs.
     */
    public interface IPlaybackProgress {

        void onProgress(Long indexTime, Long totalTime, PlayBackIntent playBackIntent);

        default void onPlay() {
        }

        default void onPause() {
        }

        default void onStop() {
        }
    }
}
