/*
 * Turns one recorded navigation task into a single time-ordered schedule of replay actions and
 * hands that schedule to a producer that emits them. load empties both maps and then runs one
 * handler per kind of recorded record. Each handler builds PlayBackIntent objects holding a
 * numeric action code, a time, a point index and usually an index into its source list, and files
 * them through putPlaybackIntent into a TreeMap keyed by time. Issue reports are also kept in a
 * second map. A new PlayBackIntentProducer is then built from both maps, and the playback and seek
 * calls are forwarded to it, so load has to run before play, pause or resume.
 */
package com.meituan.sankuai.navisdk_playback.data;

import android.support.annotation.Nullable;
import android.util.Pair;

import com.meituan.sankuai.navisdk.playback.data.DarkModePlayback;
import com.meituan.sankuai.navisdk.playback.data.IssueReportPlayback;
import com.meituan.sankuai.navisdk.playback.data.LocationPlayback;
import com.meituan.sankuai.navisdk.playback.data.MultiPathsPlayBack;
import com.meituan.sankuai.navisdk.playback.data.NaviPathPlayback;
import com.meituan.sankuai.navisdk.playback.data.OverviewPlayback;
import com.meituan.sankuai.navisdk.playback.data.ParallelRoutePlayback;
import com.meituan.sankuai.navisdk.playback.data.PlayNaviManualPlayback;
import com.meituan.sankuai.navisdk.playback.data.RLinkPlayback;
import com.meituan.sankuai.navisdk.playback.data.TaskPlayback;
import com.meituan.sankuai.navisdk.playback.data.TrafficPlayback;
import com.meituan.sankuai.navisdk_ui.utils.ToastUtil;
import com.sankuai.andytools.LogUtils;

import io.reactivex.Observable;

import java.util.Collection;
import java.util.TreeMap;

/**
 * Keeps the schedule in public TreeMaps, so reading the values yields intents in ascending time
 * order whatever order the handlers inserted them in.
 */
public class PlaybackIntentManager {
    /**
     * Milliseconds added after the last location time when the task records no stop time, and used
     * nowhere else in this class.
     */
    public static final int PLAYBACK_ALERT_TIME = 5 * 1000;
    private static final String TAG = "PlaybackIntentManager";

    /**
     * Set once by the constructor; load works on the task passed to it, not on this field.
     */
    private TaskPlayback mTaskPlayback;
    /**
     * Null until the first load; the guarded API methods below do nothing, or return false or
     * null, while it is null.
     */
    private PlayBackIntentProducer mPlayBackIntentProducer;

    /**
     * Creates both maps empty, so getPlayBackIntents works before load and returns an empty
     * collection.
     */
    public PlaybackIntentManager(TaskPlayback taskPlayback) {
        this.playbackIntentTreeMap = new TreeMap<>();
        issueIntentTreeMap = new TreeMap<>();
        this.mTaskPlayback = taskPlayback;
    }

    /**
     * 歸并所有数据并处理，创建操作集合
     *
     * @return 是否存在回放意图
     */
    public boolean load(TaskPlayback taskPlayback) {
        // Both maps are cleared first so that entries from a previously loaded task cannot mix
        // into the new schedule.
        playbackIntentTreeMap.clear();
        issueIntentTreeMap.clear();

        // Handler order decides who wins on equal times: an intent inserted earlier keeps its
        // exact time and a later one is shifted by putPlaybackIntent, so moving a handler can
        // change which intent plays first at a shared millisecond.
        handleNaviTimes(taskPlayback);

        handleLocations(taskPlayback);

        handleFirstNaviPathPlaybacks(taskPlayback);

        handleNaviPathPlaybacks(taskPlayback);

        handleRLinkData(taskPlayback);

        handleIssuePlaybacks(taskPlayback);

        handleOverviewPlaybacks(taskPlayback);

        handlePlayNaviManualPlaybacks(taskPlayback);

        handleTrafficPlaybacks(taskPlayback);

        handleParallelPlaybacks(taskPlayback);

        handleMultiPathsPlayBacks(taskPlayback);

        handleDarkModePlayBacks(taskPlayback);

        // The old producer is cleared before being replaced. The intent maps are emptied at the
        // start of load, so loading again holds only the entries of this task.
        if (mPlayBackIntentProducer != null) {
            mPlayBackIntentProducer.clear();
            mPlayBackIntentProducer = null;
        }
        // The producer receives the full schedule plus the issue-only map, which it uses for
        // quickSeekIssue.
        mPlayBackIntentProducer = new PlayBackIntentProducer(getPlayBackIntents(), issueIntentTreeMap);

        // The toast is shown on every load, even when nothing was scheduled.
        ToastUtil.toast("\u52a0\u8f7d\u4efb\u52a1\u5b8c\u6210");

        // True when at least one intent got a positive time, since putPlaybackIntent drops intents
        // whose time is zero or less.
        return playbackIntentTreeMap.size() > 0;
    }

    /**
     * Values come back sorted by their time key, and the collection is backed by the map that load
     * refills.
     */
    public Collection<PlayBackIntent> getPlayBackIntents() {
        return playbackIntentTreeMap.values();
    }

    /************************
     * API
     **************************************************************************************************************/
    public Observable<MapWithIndex.Indexed<PlayBackIntent>> play() {
        // Dereferences the producer with no null check, so it needs a prior load; the emitted
        // items pair each intent with an index.
        return mPlayBackIntentProducer.getProducer();
    }

    public void pause() {
        // Like resume, this has no null guard and depends on load having built the producer.
        mPlayBackIntentProducer.pause();
    }

    public void resume() {
        mPlayBackIntentProducer.resume();
    }

    public void quickSeekIssue() {
        // Before any load this is a no-op, unlike pause and resume.
        if (mPlayBackIntentProducer != null) {
            mPlayBackIntentProducer.quickSeekIssue();
        }
    }

    public void fastForward(int seconds) {
        if (mPlayBackIntentProducer != null) {
            mPlayBackIntentProducer.fastForward(seconds);
        }
    }

    public boolean fastForwardToLoc(int index) {
        // Returns false both before any load and whenever the producer reports it could not seek
        // to that location index.
        if (mPlayBackIntentProducer != null) {
            return mPlayBackIntentProducer.fastForwardToLoc(index);
        }
        return false;
    }

    /**
     * 返回播放进度
     */
    @Nullable
    public Pair<Long, Long> progress() {
        // Returns null until load has built a producer, which is why the method is marked
        // Nullable.
        if (mPlayBackIntentProducer != null) {
            return mPlayBackIntentProducer.progress();
        }
        return null;
    }

    /************************
     * 行程分类管理
     **************************************************************************************************************/

    /**
     * 出行结束意图
     * <p>
     * 出行结束时间 = indexInfo.stopNaviPlayback，为 0 时取最后一个定位点时间+5S
     */
    private void handleNaviTimes(TaskPlayback taskPlayback) {
        // With no locations, no end intent is created, because the fallback time would need a last
        // location point.
        if (taskPlayback.locationPlaybacks == null || taskPlayback.locationPlaybacks.size() <= 0) {
            return;
        }
        PlayBackIntent startNaviIntent = new PlayBackIntent();
        startNaviIntent.playBackIntent = 9;
        int lastIndex = taskPlayback.locationPlaybacks.size() - 1;
        // A recorded stop time is used when it is non-zero; otherwise the last location time plus
        // 5000 ms, so a final fix at 120000 gives an end at 125000.
        startNaviIntent.time = (taskPlayback.indexInfo.stopNaviPlayback == 0) ? (taskPlayback.locationPlaybacks.get(lastIndex).time + PLAYBACK_ALERT_TIME) : taskPlayback.indexInfo.stopNaviPlayback;
        startNaviIntent.pointIndex = lastIndex;
        // Inserted before all locations, so a location sharing this exact time is the one pushed 1
        // ms later.
        putPlaybackIntent(startNaviIntent.time, startNaviIntent);
    }

    /**
     * 移动至定位数据
     */
    private void handleLocations(TaskPlayback playback) {
        // One code-1 intent per fix; pointIndex and intentIndex are both the list position, so
        // each intent can find its own fix.
        for (int i = 0; i < playback.locationPlaybacks.size(); i++) {
            LocationPlayback locationPlayback = playback.locationPlaybacks.get(i);
            PlayBackIntent locationIntent = new PlayBackIntent();
            locationIntent.playBackIntent = 1;
            locationIntent.time = locationPlayback.time;
            locationIntent.pointIndex = i;
            locationIntent.intentIndex = i;
            putPlaybackIntent(locationPlayback.time, locationIntent);
        }
    }

    /**
     * Uses only the first recorded route and gives it three intents spaced before its route-select
     * time, e.g. a select time of 20000 yields codes 12, 13 and -2 at 19000, 19500 and 20000.
     */
    private void handleFirstNaviPathPlaybacks(final TaskPlayback taskPlayback) {
        if (taskPlayback == null || taskPlayback.getNaviPathPlaybacks() == null
                || taskPlayback.getNaviPathPlaybacks().size() == 0) {
            return;
        }
        NaviPathPlayback naviPathPlayback1 = taskPlayback.getNaviPathPlaybacks().get(0);

        // 选路前 1000 ms
        PlayBackIntent setFreshStateIntent = new PlayBackIntent();
        setFreshStateIntent.playBackIntent = 12;
        // This intent sets no pointIndex, and when routeSelectTime is 1000 or less its time is not
        // positive, so putPlaybackIntent drops it.
        setFreshStateIntent.time = naviPathPlayback1.routeSelectTime - 1000;
        putPlaybackIntent(setFreshStateIntent.time, setFreshStateIntent);

        // 选路前 500 ms
        PlayBackIntent setHandleRPathIntent = new PlayBackIntent();
        setHandleRPathIntent.playBackIntent = 13;
        setHandleRPathIntent.time = naviPathPlayback1.routeSelectTime - 500;
        setHandleRPathIntent.pointIndex = naviPathPlayback1.pointIndex;
        putPlaybackIntent(setHandleRPathIntent.time, setHandleRPathIntent);

        PlayBackIntent pathSelectIntent = new PlayBackIntent();
        pathSelectIntent.playBackIntent = -2;
        pathSelectIntent.time = naviPathPlayback1.routeSelectTime;
        pathSelectIntent.pointIndex = naviPathPlayback1.pointIndex;
        putPlaybackIntent(pathSelectIntent.time, pathSelectIntent);
    }

    /**
     * 算路结果意图
     * <p>
     * 算路数据时间 = naviPathPlayback.routeSearchBackTime
     */
    private void handleNaviPathPlaybacks(TaskPlayback taskPlayback) {
        // 第一条已作为首轮算路处理
        for (int i = 1; i < taskPlayback.naviPathPlaybacks.size(); i++) {
            // Later routes are timed by routeSearchBackTime rather than the select time used for
            // the first one, and intentIndex keeps the position in the full list, starting at 1.
            NaviPathPlayback naviPathPlayback = taskPlayback.naviPathPlaybacks.get(i);
            PlayBackIntent pathSearchIntent = new PlayBackIntent();
            pathSearchIntent.playBackIntent = 0;
            pathSearchIntent.time = naviPathPlayback.routeSearchBackTime;
            pathSearchIntent.pointIndex = naviPathPlayback.pointIndex;
            pathSearchIntent.intentIndex = i;
            putPlaybackIntent(pathSearchIntent.time, pathSearchIntent);
        }
    }

    private void handleRLinkData(TaskPlayback taskPlayback) {
        for (int i = 0; i < taskPlayback.rLinkPlaybacks.size(); i++) {
            RLinkPlayback rLinkPlayback = taskPlayback.rLinkPlaybacks.get(i);
            PlayBackIntent pathSearchIntent = new PlayBackIntent();
            // Code 2 intents are timed at rLinkBackTime, with intentIndex pointing back into
            // rLinkPlaybacks.
            pathSearchIntent.playBackIntent = 2;
            pathSearchIntent.time = rLinkPlayback.rLinkBackTime;
            pathSearchIntent.pointIndex = rLinkPlayback.pointIndex;
            pathSearchIntent.intentIndex = i;
            putPlaybackIntent(pathSearchIntent.time, pathSearchIntent);
        }
    }

    /**
     * 上报 issue 的意图，同时记入 issueIntentTreeMap
     */
    private void handleIssuePlaybacks(TaskPlayback playback) {
        // Each report gets a code-5 intent in the main schedule and also a copy in the issue map.
        for (int i = 0; i < playback.issueReportPlaybacks.size(); i++) {
            IssueReportPlayback issueReportPlayback = playback.issueReportPlaybacks.get(i);
            PlayBackIntent issueReportIntent = new PlayBackIntent();
            issueReportIntent.playBackIntent = 5;
            issueReportIntent.time = issueReportPlayback.reportTime;
            issueReportIntent.pointIndex = issueReportPlayback.pointIndex;
            issueReportIntent.intentIndex = i;
            putPlaybackIntent(issueReportIntent.time, issueReportIntent);
            // The issue map is keyed by the unshifted report time with no positive-time check or
            // collision shift, so two reports with equal times leave only the later one here.
            issueIntentTreeMap.put(issueReportIntent.time, issueReportIntent);
        }
    }

    private void handleOverviewPlaybacks(TaskPlayback playback) {
        for (int i = 0; i < playback.overviewPlaybacks.size(); i++) {
            OverviewPlayback overviewPlayback = playback.overviewPlaybacks.get(i);
            PlayBackIntent overviewIntent = new PlayBackIntent();
            // One flag picks between two codes: 4 when overview is true, 11 otherwise, both timed
            // at overviewTime.
            overviewIntent.playBackIntent = overviewPlayback.overview ? 4 : 11;
            overviewIntent.time = overviewPlayback.overviewTime;
            overviewIntent.pointIndex = overviewPlayback.pointIndex;
            overviewIntent.intentIndex = i;
            putPlaybackIntent(overviewIntent.time, overviewIntent);
        }

    }

    /**
     * 播放模拟导航
     */
    private void handlePlayNaviManualPlaybacks(TaskPlayback playback) {
        // Code 14 intents are timed at the recorded click time.
        for (int i = 0; i < playback.playNaviManualPlaybacks.size(); i++) {
            PlayNaviManualPlayback naviManualPlayback = playback.playNaviManualPlaybacks.get(i);
            PlayBackIntent manualNaviIntent = new PlayBackIntent();
            manualNaviIntent.playBackIntent = 14;
            manualNaviIntent.time = naviManualPlayback.clickTime;
            manualNaviIntent.pointIndex = naviManualPlayback.pointIndex;
            manualNaviIntent.intentIndex = i;
            putPlaybackIntent(manualNaviIntent.time, manualNaviIntent);
        }
    }

    private void handleTrafficPlaybacks(TaskPlayback taskPlayback) {
        // Code 3 intents are timed at trafficDataBackTime.
        for (int j = 0; j < taskPlayback.trafficPlaybacks.size(); j++) {
            TrafficPlayback trafficPlayback = taskPlayback.trafficPlaybacks.get(j);
            PlayBackIntent trafficIntent = new PlayBackIntent();
            trafficIntent.playBackIntent = 3;
            trafficIntent.time = trafficPlayback.trafficDataBackTime;
            trafficIntent.pointIndex = trafficPlayback.pointIndex;
            trafficIntent.intentIndex = j;
            putPlaybackIntent(trafficIntent.time, trafficIntent);
        }

    }

    private void handleParallelPlaybacks(TaskPlayback taskPlayback) {
        // Code 10 intents are timed at parallelTime.
        for (int i = 0; i < taskPlayback.parallelRoutePlaybacks.size(); i++) {
            ParallelRoutePlayback parallelRoutePlayback = taskPlayback.parallelRoutePlaybacks.get(i);
            PlayBackIntent parallelRouteIntent = new PlayBackIntent();
            parallelRouteIntent.playBackIntent = 10;
            parallelRouteIntent.time = parallelRoutePlayback.parallelTime;
            parallelRouteIntent.pointIndex = parallelRoutePlayback.pointIndex;
            parallelRouteIntent.intentIndex = i;
            putPlaybackIntent(parallelRouteIntent.time, parallelRouteIntent);
        }
    }

    private void handleMultiPathsPlayBacks(TaskPlayback taskPlayback) {
        // Code 16 intents use the record's own time field.
        for (int i = 0; i < taskPlayback.multiPathsPlayBacks.size(); i++) {
            MultiPathsPlayBack multiPathsPlayBack = taskPlayback.multiPathsPlayBacks.get(i);
            PlayBackIntent setPathsIntent = new PlayBackIntent();
            setPathsIntent.playBackIntent = 16;
            setPathsIntent.time = multiPathsPlayBack.time;
            setPathsIntent.pointIndex = multiPathsPlayBack.pointIndex;
            setPathsIntent.intentIndex = i;
            putPlaybackIntent(setPathsIntent.time, setPathsIntent);
        }
    }

    private void handleDarkModePlayBacks(TaskPlayback taskPlayback) {
        // Code 17 intents are timed at darkModeTime.
        for (int i = 0; i < taskPlayback.darkModePlayBacks.size(); i++) {
            DarkModePlayback darkModePlayback = taskPlayback.darkModePlayBacks.get(i);
            PlayBackIntent darkModeIntent = new PlayBackIntent();
            darkModeIntent.playBackIntent = 17;
            darkModeIntent.time = darkModePlayback.darkModeTime;
            darkModeIntent.pointIndex = darkModePlayback.pointIndex;
            darkModeIntent.intentIndex = i;
            putPlaybackIntent(darkModeIntent.time, darkModeIntent);
        }
    }

    /**
     * 插入数据
     *
     * @param time 时间
     */
    private PlayBackIntent putPlaybackIntent(long time, PlayBackIntent startNaviIntent) {
        // A zero or negative time is reported by toast and log and the intent is left out of the
        // schedule; the time check runs before the null check.
        if (time <= 0) {
            String err = "\u5b58\u5728\u6570\u636e\u5f02\u5e38" + startNaviIntent;
            ToastUtil.toast(err);
            LogUtils.e(TAG, "\u26a0\ufe0f" + err);
            return startNaviIntent;
        }
        // A null intent is reported the same way and nothing is stored.
        if (startNaviIntent == null) {
            ToastUtil.toast("\u5b58\u5728\u6570\u636e\u5f02\u5e38 null");
            LogUtils.e(TAG, "\u26a0\ufe0f" + "\u5b58\u5728\u6570\u636e\u5f02\u5e38 null");
            return null;
        }

        // 时间已被占用时顺延 1ms
        while (playbackIntentTreeMap.containsKey(time)) {
            // Each occupied key moves the time up by 1 ms until a free key is found, so with 1000
            // and 1001 taken an intent at 1000 is stored under 1002, while its own time field
            // stays 1000.
            LogUtils.e(TAG, "putPlaybackIntent() \u78b0\u649e\u89c4\u907f: startNaviPlayback = [" + time + "], startNaviIntent = [" + startNaviIntent + "]");
            time += 1;
        }

        // The loop guarantees the key was free, so put returns null here; the callers ignore the
        // result.
        return playbackIntentTreeMap.put(time, startNaviIntent);
    }


    /****TreeMap********************************************************************************************************/
    public TreeMap<Long, PlayBackIntent> playbackIntentTreeMap;

    /**
     * Holds only issue-report intents keyed by report time; load clears it and hands it to the
     * producer.
     */
    public TreeMap<Long, PlayBackIntent> issueIntentTreeMap;


}
