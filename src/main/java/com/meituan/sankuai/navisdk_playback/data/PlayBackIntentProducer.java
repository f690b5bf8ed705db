/*
 * Replays a recorded, time-ordered list of playback intents as an RxJava stream that ticks every
 * 100 ms on the Android main thread. Emissions are paced so the gap between them roughly follows
 * the recorded time gaps. Each emission reads shared cursor state: it first takes the head of a
 * high-priority queue and only otherwise advances mProgressIndex through the normal list. Seeks
 * (fastForward, fastForwardToLoc, quickSeekIssue, seekToDestTime) pause the tick gate, move the
 * cursor and the consumed-time clock, and put the intermediate intents to be replayed into that
 * queue. A time-sorted map of issue points lets quickSeekIssue jump to 8 seconds before the next
 * issue.
 */
package com.meituan.sankuai.navisdk_playback.data;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.playback.PlaybackConstants;
import com.meituan.sankuai.navisdk.playback.utils.DataConverterUtils;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk_playback.Constants;
import com.meituan.sankuai.navisdk_ui.utils.ToastUtil;
import com.sankuai.andytools.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps all playback state in plain fields that the stream's callbacks and the public seek methods
 * both mutate. Only the two fastSeek methods are synchronized, so the stream's main-thread
 * scheduler is what keeps the other accesses ordered.
 */
public class PlayBackIntentProducer {

    private static final String TAG = "PlayBackIntentProducer";
    /**
     * Wherever a method starts with a PatchProxy.isSupport check and it succeeds, that method
     * returns whatever PatchProxy.accessDispatch produces and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 普通播放模式最大误差
     */
    public static final int NormalModeMaxTimeDiff = 1000;

    /**
     * 快速播放模式最大误差
     */
    public static final int FastModeMaxTimeDiff = 300;
    /**
     * Serves both as the interval period and as the amount added to mPlaybackTimeConsumed per
     * unpaused tick, so the simulated clock runs at wall-clock speed while not paused.
     */
    private static final Long PERIOD_UNIT = 100L;

    /**
     * 定位问题点时指针会提前ISSUE_PRE_SEEK_TIME_MS
     */
    public static final int ISSUE_PRE_SEEK_TIME_MS = 8000;
    /**
     * Set to mCurrentPlayBackIntent's time on each emission, including emissions that come from
     * the high-priority queue.
     */
    private Long mNotifiedPlaybackTime;
    /**
     * Read through checkState by the first filter in getProducer. While it is true the ticks still
     * fire but are dropped before the clock is incremented, so paused time is not counted.
     */
    private boolean mPause;
    /**
     * Recorded sequence indexed by mProgressIndex. The seek searches stop at the first element
     * whose time reaches the target, so they treat the list as ascending in time.
     */
    private ArrayList<PlayBackIntent> playBackIntents;
    /**
     * Filled by the fastSeek methods from a TreeMap's values, so it is in ascending time order.
     * The stream drains it one head per emission. While it is non-empty, takeWhile keeps the
     * stream alive and shouldNotifyCurrent returns true on every tick.
     */
    private ArrayList<PlayBackIntent> highPriorityPlayBackIntents;
    /**
     * Element at mProgressIndex after the last normal advance. Emissions from the queue leave it
     * unchanged, and the seek methods use its time as "now".
     */
    private PlayBackIntent mCurrentPlayBackIntent;
    /**
     * Non-null only while the latest emission came from the high-priority queue. getProgressIntent
     * and getProgressIndex prefer it over the normal cursor.
     */
    private PlayBackIntent mP0PlayBackIntent;
    /**
     * List position of the queued intent, found with indexOf. Its value therefore depends on how
     * PlayBackIntent defines equality.
     */
    private Long mP0ProgressIndex;
    /**
     * Keyed by issue time. The ascending key order lets getNextIssuePreTime take the first key
     * after "now" as the next issue.
     */
    private TreeMap<Long, PlayBackIntent> issueIntentTreeMap;
    /**
     * Starts at -1, meaning nothing has been emitted yet. getCurrentIntent increments it before
     * reading, so the first normal emission uses index 0.
     */
    private Long mProgressIndex;
    private Long mPlayBackCount;
    /**
     * Recording span. Example: with the first intent at 1000 and the last at 61000, it is 60000.
     */
    private Long mPlaybackTimeConsumedMax;
    private Long mFirstPlaybackTime;
    private Long mLastPlaybackTime;
    /**
     * Simulated milliseconds elapsed since the first intent. It grows by 100 per unpaused tick,
     * and the fastSeek methods reset it to the target intent's time minus mFirstPlaybackTime.
     */
    private Long mPlaybackTimeConsumed;
    /**
     * Wall-clock time of the last cursor advance or queue pop. shouldNotifyCurrent compares the
     * time elapsed since then against the recorded gap to the next intent.
     */
    private long intentUpdateTime = 0L;

    /**
     * Copies both inputs into the producer's own containers, so the caller adding or removing
     * entries afterwards does not change the replay. All counters start at zero before the cursor
     * is set to -1 below.
     */
    public PlayBackIntentProducer(Collection<PlayBackIntent> intentCollection,
                                  TreeMap<Long, PlayBackIntent> issueIntentTreeMap) {
        if (PatchProxy.isSupport(new Object[]{intentCollection, issueIntentTreeMap}, this,
                changeQuickRedirect, false, "2d38f43a830e2e8f925193dd0ea4bd30",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intentCollection, issueIntentTreeMap}, this,
                    changeQuickRedirect, false, "2d38f43a830e2e8f925193dd0ea4bd30");
            return;
        }
        playBackIntents = new ArrayList<>();
        highPriorityPlayBackIntents = new ArrayList<>();
        this.issueIntentTreeMap = new TreeMap<>();
        mPause = false;
        mProgressIndex = 0L;
        mPlaybackTimeConsumed = 0L;
        mP0ProgressIndex = 0L;
        mFirstPlaybackTime = 0L;
        mPlayBackCount = 0L;
        mLastPlaybackTime = 0L;
        mPlaybackTimeConsumedMax = 0L;
        mNotifiedPlaybackTime = 0L;
        intentUpdateTime = 0L;

        playBackIntents.addAll(intentCollection);
        this.issueIntentTreeMap.putAll(issueIntentTreeMap);
        // -1 is the "not started" cursor. Both shouldNotifyCurrent's initial case and progress()
        // see this value until the first emission.
        mProgressIndex = -1L;
        mPlayBackCount = (long) getPlayBackIntentSize();


        // With an empty collection the first, last and max times all stay 0.
        if (mPlayBackCount > 0L) {
            this.mFirstPlaybackTime = playBackIntents.get(0).time;
            // intentCollection.size() equals the list's size here because the list was just filled
            // from that collection alone.
            this.mLastPlaybackTime = playBackIntents.get(intentCollection.size() - 1).time;
            this.mPlaybackTimeConsumedMax = mLastPlaybackTime - mFirstPlaybackTime;
        }
    }

    /**
     * Builds a cold stream, so each subscription starts its own interval while sharing this
     * instance's cursor state. The stages are: pause gate, end check, clock increment, pacing
     * gate, cursor advance, null guard, indexing, logging. The order matters: the clock only
     * advances on unpaused ticks, and the cursor only moves when the pacing gate lets a tick
     * through.
     */
    public Observable<MapWithIndex.Indexed<PlayBackIntent>> getProducer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "3497f3fdf3373cd91549cd070af19b0b", 4611686018427387904L)) {
            return (Observable<MapWithIndex.Indexed<PlayBackIntent>>) PatchProxy.accessDispatch(
                    new Object[0], this, changeQuickRedirect, false,
                    "3497f3fdf3373cd91549cd070af19b0b");
        }
        // First tick arrives after 1000 ms, then every PERIOD_UNIT (100 ms), delivered on the main
        // thread.
        return Observable.interval(1000L, PERIOD_UNIT, TimeUnit.MILLISECONDS,
                AndroidSchedulers.mainThread()).filter(new Predicate<Long>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean test(Long aLong) throws Exception {
                if (PatchProxy.isSupport(new Object[]{aLong}, this, changeQuickRedirect, false,
                        "ebd388f08a65397e308f0b0b3e7554de", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{aLong}, this,
                            changeQuickRedirect, false, "ebd388f08a65397e308f0b0b3e7554de");
                }
                // The pause gate sits ahead of the clock map, so while paused neither
                // mPlaybackTimeConsumed nor the cursor changes.
                return checkState();
            }
        }).takeWhile(new Predicate<Long>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean test(@NotNull Long aLong) throws Exception {
                if (PatchProxy.isSupport(new Object[]{aLong}, this, changeQuickRedirect, false,
                        "1f0f2153e283fbd13393e08f75f9baf8", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{aLong}, this,
                            changeQuickRedirect, false, "1f0f2153e283fbd13393e08f75f9baf8");
                }
                // Once the last index has been emitted and no high-priority intent is queued the
                // sequence completes. With an empty list nothing is emitted before it completes.
                return (mProgressIndex + 1) >= mPlayBackCount && highPriorityPlayBackIntents.isEmpty() ? false : true;
            }
        }).map(new Function<Long, Long>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Long apply(@NotNull Long aLong) throws Exception {
                if (PatchProxy.isSupport(new Object[]{aLong}, this, changeQuickRedirect, false,
                        "8e2a04e3ebad4cd5c8e2f1e77aebbd56", 4611686018427387904L)) {
                    return (Long) PatchProxy.accessDispatch(new Object[]{aLong}, this,
                            changeQuickRedirect, false, "8e2a04e3ebad4cd5c8e2f1e77aebbd56");
                }
                // Example: after 25 unpaused ticks with no seek, the consumed time is 2500.
                mPlaybackTimeConsumed += PERIOD_UNIT;
                return mPlaybackTimeConsumed;
            }
        }).filter(new Predicate<Long>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean test(@NotNull Long aLong) throws Exception {
                if (PatchProxy.isSupport(new Object[]{aLong}, this, changeQuickRedirect, false,
                        "330a7f92a43d5bf9e2412d68c3b4a22c", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{aLong}, this,
                            changeQuickRedirect, false, "330a7f92a43d5bf9e2412d68c3b4a22c");
                }
                // Most ticks are dropped here. Only ticks that shouldNotifyCurrent accepts move
                // the cursor.
                return shouldNotifyCurrent();
            }
        }).map(new Function<Long, PlayBackIntent>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public PlayBackIntent apply(@NotNull Long t) throws Exception {
                if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false,
                        "b9eaefbfcc043c0cef2cfc8af535f435", 4611686018427387904L)) {
                    return (PlayBackIntent) PatchProxy.accessDispatch(new Object[]{t}, this,
                            changeQuickRedirect, false, "b9eaefbfcc043c0cef2cfc8af535f435");
                }
                // Must run before getProgressIntent: it either pops the queue head into
                // mP0PlayBackIntent or advances the normal cursor, and getProgressIntent reads
                // whichever was set.
                getCurrentIntent();
                final PlayBackIntent progressIntent = getProgressIntent();
                if (progressIntent == null) {
                    return null;
                }
                Long progressIndex = getProgressIndex();
                // Intents of type 1 are logged at warn level and all other types at debug level.
                if (progressIntent.playBackIntent == 1) {
                    Logger.warn(TAG, "⚠️ 当前发送intent的索引 ： " + progressIndex);
                } else {
                    Logger.debug(TAG, (CharSequence) ("⚠️ 当前发送intent的索引 ： " + progressIndex));
                }
                if (mCurrentPlayBackIntent != null) {
                    // Records the normal cursor's time even when the emitted intent came from the
                    // high-priority queue.
                    mNotifiedPlaybackTime = mCurrentPlayBackIntent.time;
                }
                return progressIntent;
            }
        }).filter(new Predicate<PlayBackIntent>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean test(@NotNull PlayBackIntent playBackIntent) throws Exception {
                if (PatchProxy.isSupport(new Object[]{playBackIntent}, this, changeQuickRedirect,
                        false, "5d27c6569f6ef1fa4948da29127a2b76",
                        4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{playBackIntent}, this,
                            changeQuickRedirect, false, "5d27c6569f6ef1fa4948da29127a2b76");
                }

                // Drops a missing intent after logging it, and shows a toast when SHOW_TOAST is
                // set.
                boolean success = playBackIntent != null;
                if (!success) {
                    if (PlaybackConstants.SHOW_TOAST) {
                        ToastUtil.toast("playBackIntent==null");
                    }
                    Logger.error(TAG, "⚠️test() called with: playBackIntent = [" + playBackIntent + "]");
                }
                return success;
            }
        }).compose(MapWithIndex.<PlayBackIntent>instance()).observeOn(AndroidSchedulers.mainThread()).doOnDispose
                (new Action() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() throws Exception {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                                "8facd828eb83cd2462e3552c4de03578",
                                4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                                    false, "8facd828eb83cd2462e3552c4de03578");
                            return;
                        }

                        Logger.debug(TAG, (CharSequence) "⚠️ 任务取消");
                    }
                }).doOnNext((Consumer<MapWithIndex.Indexed<PlayBackIntent>>) indexed -> {
            if (PatchProxy.isSupport(new Object[]{indexed}, null, changeQuickRedirect, true,
                    "0c98e72e71ae5eec1aee9eaa7ee29cff", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{indexed}, null, changeQuickRedirect,
                        true, "0c98e72e71ae5eec1aee9eaa7ee29cff");
                return;
            }
            PlayBackIntent playBackIntent = indexed.value();
            long timeStamp = playBackIntent.time;
            long currentTimeStamp = System.currentTimeMillis();
            // deltaTime is the current wall-clock time minus the recorded timestamp, that is, how
            // long ago the replayed event was recorded.
            long deltaTime = currentTimeStamp - timeStamp;
            String msg = "Intent() = [" + playBackIntent.getPlayBackIntentStr() + "]，time：" +
                    DataConverterUtils.getTimeText(playBackIntent
                            .time) + "，△time：" + deltaTime;

            Logger.debug(TAG, (CharSequence) ("回溯原始事件: Index: " + indexed.index() + " " + msg));
        }).doOnSubscribe(new Consumer<Disposable>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void accept(Disposable disposable) throws Exception {
                if (PatchProxy.isSupport(new Object[]{disposable}, this, changeQuickRedirect, false,
                        "58b08431f8ab6bd21142bde4437adbe1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{disposable}, this, changeQuickRedirect, false,
                            "58b08431f8ab6bd21142bde4437adbe1");
                    return;
                }

                Logger.debug(TAG, (CharSequence) "⚠️ 任务开始");
            }
        }).doOnComplete(new Action() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() throws Exception {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                        "a4ae788c43f493f5bdd2bdf9713bd786", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            "a4ae788c43f493f5bdd2bdf9713bd786");
                    return;
                }

                Logger.debug(TAG, (CharSequence) "⚠️ 任务结束");
            }
        }).doOnError(new Consumer<Throwable>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void accept(Throwable throwable) throws Exception {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false,
                        "e2d3441bffcda30d4e39bc497291d29d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect,
                            false, "e2d3441bffcda30d4e39bc497291d29d");
                    return;
                }

                // Errors are only printed and logged here. They still reach the subscriber, which
                // ends the stream.
                throwable.printStackTrace();
                Logger.debug(TAG, (CharSequence) ("⚠️ 任务异常 " + throwable + "]"));
            }
        });
    }

    /**
     * A queued priority intent takes precedence over the normal cursor's intent.
     */
    private PlayBackIntent getProgressIntent() {
        return mP0PlayBackIntent == null ? mCurrentPlayBackIntent : mP0PlayBackIntent;
    }

    /**
     * Mirrors getProgressIntent: it returns the queue item's list position while one is active,
     * and mProgressIndex otherwise.
     */
    private Long getProgressIndex() {
        return mP0PlayBackIntent == null ? mProgressIndex : mP0ProgressIndex;
    }

    /**
     * Peeks without removing anything. It returns the queue head if there is one, otherwise the
     * element after the cursor, and null once the cursor is on the last element.
     */
    @Nullable
    private PlayBackIntent getNextIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "53cff1c4bfb89358ae8c905f410a0a83", 4611686018427387904L)) {
            return (PlayBackIntent) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, "53cff1c4bfb89358ae8c905f410a0a83");
        }
        if (!highPriorityPlayBackIntents.isEmpty()) {
            return highPriorityPlayBackIntents.get(0);
        } else {
            int nextIndex = (int) (mProgressIndex + 1);
            if (nextIndex < mPlayBackCount) {
                return ListUtils.getItem(playBackIntents, nextIndex);
            } else {
                return null;
            }
        }
    }

    /**
     * 获取待发射的事件
     */
    private void getCurrentIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "14cc2f193f39150d8b8dbd82a1ba2301", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "14cc2f193f39150d8b8dbd82a1ba2301");
            return;
        }
        if (!highPriorityPlayBackIntents.isEmpty()) {
            PlayBackIntent currentPlayBackIntent = highPriorityPlayBackIntents.get(0);
            mP0ProgressIndex = (long) playBackIntents.indexOf(currentPlayBackIntent);
            mP0PlayBackIntent = currentPlayBackIntent;
            Logger.debug(TAG, (CharSequence) ("⚠️getCurrentIntent() called " + mP0ProgressIndex + "  / " + mPlayBackCount));
            // Removes the head, since it is the first element equal to itself.
            highPriorityPlayBackIntents.remove(currentPlayBackIntent);
            intentUpdateTime = System.currentTimeMillis();
        } else {
            mP0ProgressIndex = 0L;
            mP0PlayBackIntent = null;
            mProgressIndex += 1;
            Logger.debug(TAG, (CharSequence) ("⚠️getCurrentIntent() called " + mProgressIndex + "  / " +
                    mPlayBackCount));
            // The range check stops the cursor from reading past the list. For example, with a
            // count of 10, an advance to index 10 leaves the current intent and the update time
            // unchanged.
            if (mProgressIndex < mPlayBackCount) {
                mCurrentPlayBackIntent = ListUtils.getItem(playBackIntents,
                        mProgressIndex.intValue());
                intentUpdateTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * 返回是否需要通知当前事件
     * 通知的逻辑
     * 1. 马上通知：存在P0事件时
     * 2. 按照间隔通知
     */
    private boolean shouldNotifyCurrent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "f6871c7e3842aed04cf01dc67cc9ca7f", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, "f6871c7e3842aed04cf01dc67cc9ca7f");
        }
        PlayBackIntent nowIntent = getProgressIntent();
        if (nowIntent == null) {
            // 初始化的时候
            return mProgressIndex == -1L;
        }
        // The gap to the next intent is measured from the intent that was emitted last, whether it
        // came from the queue or the list.
        PlayBackIntent nextIntent = getNextIntent();
        long intentDelta = nextIntent.time - nowIntent.time;
        long intentDeltaCurrent = System.currentTimeMillis() - intentUpdateTime;

        // 如果含有p0消息，需要马上执行
        if (!highPriorityPlayBackIntents.isEmpty()) {
            return true;
        }

        /** 回溯时间加快了需要慢一点 */
        boolean speedFactor;
        // speedFactor is false only while the current intent's recorded offset has not yet been
        // overtaken by the consumed clock and at most 1000 ms of wall time have passed since the
        // last advance. Once either limit is passed, it allows an advance.
        if ((nowIntent.time - mFirstPlaybackTime) >= mPlaybackTimeConsumed && intentDeltaCurrent <= 1000) {
            speedFactor = false;
        } else {
            speedFactor = true;
        }
        boolean currentTimeFactor;
        // True once the wall time since the last advance exceeds the recorded gap, or exceeds 300
        // ms. Example: with a recorded gap of 400 ms, 350 ms elapsed already satisfies the 300 ms
        // condition.
        if (intentDeltaCurrent > intentDelta || intentDeltaCurrent > 300) {
            // 事件的时间间隔小于当前时间差可以通知一下
            currentTimeFactor = true;
        } else {
            currentTimeFactor = false;
        }
        // Fast mode advances when either factor holds, which caps the spacing between emissions at
        // about 300 ms. Normal mode needs both factors, so it also waits for the consumed clock.
        if (Constants.isFastMode) {
            return currentTimeFactor | speedFactor;
        } else {
            return currentTimeFactor & speedFactor;
        }
    }

    private int getPlayBackIntentSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "7d9d3ab85a7f16830f916465164edac3", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "7d9d3ab85a7f16830f916465164edac3");
        }
        // A null list counts as empty.
        return playBackIntents != null ? playBackIntents.size() : 0;
    }

    /**
     * Only sets the flag. The interval keeps running and the pause gate in getProducer discards
     * its ticks.
     */
    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "ae8608aa171fcceb8348e23558c454bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "ae8608aa171fcceb8348e23558c454bc");
            return;
        }

        Logger.info(TAG, "任务暂停");
        mPause = true;
    }

    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "4316c55d9c9384b189d5706e28d85100", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "4316c55d9c9384b189d5706e28d85100");
            return;
        }

        Logger.info(TAG, "任务恢复");
        mPause = false;
    }

    /**
     * Used as the first filter predicate. A tick passes only while not paused.
     */
    public boolean checkState() {
        return !mPause;
    }

    /**
     * Returns the normal cursor, not the position of a queued priority intent.
     */
    public Long getSeekProgress() {
        return mProgressIndex;
    }

    /**
     * Example: now is 30000. If the next issue is at 36000, the pre-time is 28000, which is <=
     * 30000, so no seek happens. If the next issue is at 45000, it seeks forward to the first
     * intent at or after 37000. Does nothing before the first normal emission, because there is no
     * current intent yet.
     */
    public void quickSeekIssue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "720651ab7aba04146e18905a26a3ad41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "720651ab7aba04146e18905a26a3ad41");
            return;
        }
        if (mCurrentPlayBackIntent == null) {
            Logger.debug(TAG, (CharSequence) "⚠️ 任务还未开始");
            return;
        }
        // Pauses around the seek so that no tick advances the cursor while it is being moved.
        // Every path below reaches the final resume.
        pause();
        long btnNowTime = mCurrentPlayBackIntent.time;
        int nowSeekIndex = mProgressIndex.intValue();
        Long nextIssueTime = getNextIssuePreTime(btnNowTime);
        if (nextIssueTime != null) {
            if (nextIssueTime <= btnNowTime) {
                // 提示距离点太近
                Logger.error(TAG, "⚠️ 当前点距离问题点过近，无需seek");
            } else {
                boolean seekSuccess = seekToDestTime(nowSeekIndex, nextIssueTime);
                if (!seekSuccess) {
                    // 提示距离点太近
                    Logger.error(TAG, "⚠️ 当前点距离问题点过近，无需seek");
                }
            }
        } else {
            // 提示无更多问题
            Logger.error(TAG, "⚠️ 没有问题可seek了");
        }
        resume();
    }

    /**
     * Pair of (normal cursor, total count). Before playback starts, the first value is -1.
     */
    public Pair<Long, Long> progress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "f0123ef3770fd59c81a94290954ed95d", 4611686018427387904L)) {
            return (Pair<Long, Long>) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, "f0123ef3770fd59c81a94290954ed95d");
        }

        return new Pair<>(mProgressIndex, mPlayBackCount);
    }

    /**
     * 快进
     */
    public void fastForward(int timeOffset) {
        if (PatchProxy.isSupport(new Object[]{timeOffset}, this, changeQuickRedirect, false,
                "409c8f88a51443b1d28bd64cf9178c26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{timeOffset}, this, changeQuickRedirect, false,
                    "409c8f88a51443b1d28bd64cf9178c26");
            return;
        }

        pause();
        // Bails out before the first normal emission or with an empty list, resuming the paused
        // ticks so playback is not left stuck.
        if (mCurrentPlayBackIntent == null || mProgressIndex == null ||
                playBackIntents.size() == 0) {
            if (PlaybackConstants.SHOW_TOAST) {
                ToastUtil.toast("现在无法seek，请先开始播放任务");
            }
            resume();
            return;
        }
        long btnNowTime = mCurrentPlayBackIntent.time;
        int nowSeekIndex = mProgressIndex.intValue();

        boolean seekSuccess = seekToDestTime(nowSeekIndex, btnNowTime + timeOffset);
        if (!seekSuccess && PlaybackConstants.SHOW_TOAST) {
            ToastUtil.toast("剩余时间不够快进" + timeOffset / 1000 + "秒了");
        }
        resume();
    }

    /**
     * Seeks to the locIndex-th (0-based) intent of type 1 and reports whether it moved. If
     * locIndex is not less than the number of type-1 intents, the loop ends on the list's last
     * element, so the target becomes the last intent's time.
     */
    public boolean fastForwardToLoc(int locIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(locIndex)}, this, changeQuickRedirect,
                false, "ce1accfa110f45daa5d4674fc55807ef", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{locIndex}, this,
                    changeQuickRedirect, false, "ce1accfa110f45daa5d4674fc55807ef");
        }

        pause();
        if (mCurrentPlayBackIntent == null || mProgressIndex == null ||
                playBackIntents.size() == 0) {
            if (PlaybackConstants.SHOW_TOAST) {
                ToastUtil.toast("现在无法seek，请先开始播放任务");
            }
            resume();
            return false;
        }
        long btnNowTime = mCurrentPlayBackIntent.time;
        int nowSeekIndex = mProgressIndex.intValue();

        int index = 0;
        PlayBackIntent intent = null;
        // index counts only type-1 intents. Example: for types [0,1,2,1] and locIndex 1, the loop
        // breaks at position 3.
        for (int i = 0; i < playBackIntents.size(); i++) {
            intent = playBackIntents.get(i);
            if (intent.playBackIntent == 1) {
                if (locIndex == index) {
                    break;
                } else {
                    ++index;
                }
            }
        }

        if (intent != null) {
            // The search starts at the current cursor, so a target at or before the current intent
            // resolves to the cursor itself. fastSeekToIndex2 then returns fromIndex, and the
            // result is false with the "不支持" toast.
            boolean success = seekToDestTime(nowSeekIndex, intent.time);
            if (success) {
                resume();
                return true;
            } else {
                if (PlaybackConstants.SHOW_TOAST) {
                    ToastUtil.toast("不支持");
                }
            }
        }

        resume();
        return false;
    }

    /**
     * 返回下一个问题点的前置时间
     */
    @Nullable
    private Long getNextIssuePreTime(long btnNowTime) {
        if (PatchProxy.isSupport(new Object[]{btnNowTime}, this, changeQuickRedirect, false,
                "7930e9ed3c391beeab978b3ca88d9c01", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{btnNowTime}, this,
                    changeQuickRedirect, false, "7930e9ed3c391beeab978b3ca88d9c01");
        }

        long nextIssueTime = 0L;
        Set<Long> issueTimeSet = issueIntentTreeMap.keySet();
        for (Long keyTime : issueTimeSet) {
            if (keyTime > btnNowTime) {
                nextIssueTime = keyTime;
                Logger.debug(TAG, (CharSequence) ("⚠️ 下一个问题点时间 ： " + DataConverterUtils.getTimeText(nextIssueTime)));
                break;
            }
        }
        if (nextIssueTime == 0L) {
            return null;
        } else {
            long preIssueTime = nextIssueTime -
                    PlayBackIntentProducer.ISSUE_PRE_SEEK_TIME_MS;
            Logger.debug(TAG, (CharSequence) ("⚠️ 前置回溯前置时间 ： " + DataConverterUtils.getTimeText(preIssueTime)));
            return preIssueTime;
        }
    }

    /**
     * 从fromIndex开始找到时间不早于destTime的位置并seek过去，返回是否seek成功
     */
    public boolean seekToDestTime(int fromIndex, long destTime) {
        if (PatchProxy.isSupport(new Object[]{new Integer(fromIndex), new Long(destTime)}, this
                , changeQuickRedirect, false, "43b7b0804443a364a0d4dbaf66fca6cc",
                4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{fromIndex, destTime}, this,
                    changeQuickRedirect, false, "43b7b0804443a364a0d4dbaf66fca6cc");
        }

        pause();
        int toIndex = 0;
        for (int i = fromIndex; i < playBackIntents.size(); i++) {
            PlayBackIntent eventI = playBackIntents.get(i);
            if (eventI.time >= destTime) {
                toIndex = i;
                break;
            }
        }
        // 0 is both the not-found value and a match at index 0, and both cases return false.
        if (toIndex == 0) {
            return false;
        }
        int ret = fastSeekToIndex2(fromIndex, toIndex);
        resume();
        return ret != fromIndex;
    }

    /**
     * 快速seek到toIndex所在的位置
     *
     * @return 能处理就返回原始的toIndex，不存在可以seek的就可以返回fromIndex
     */
    public synchronized int fastSeekToIndex(int fromIndex, int toIndex) {

        if (PatchProxy.isSupport(new Object[]{new Integer(fromIndex), new Integer(toIndex)}, this
                , changeQuickRedirect, false, "80bbbd44baa0e5cf4b96f30e8a862193",
                4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{fromIndex, toIndex}, this,
                    changeQuickRedirect, false, "80bbbd44baa0e5cf4b96f30e8a862193");
        }

        if (fromIndex > toIndex) {
            return fromIndex;
        }

        TreeMap<Long, PlayBackIntent> treeMap = new TreeMap<>();
        // 从toIndex往回找，遇到类型13的指令时把它作为新的起点
        int boundaryIndex = 0;
        for (int i = toIndex; i >= fromIndex; i--) {
            int intentType = playBackIntents.get(i).playBackIntent;
            if (intentType == 13) {
                copyIntentToTreeMap(treeMap, i);
                boundaryIndex = i;
                break;
            }
            if (intentType == 0) {
                PlayBackIntent hasIntent = getIntent(i);
                long time = mCurrentPlayBackIntent.time;
                if (hasIntent.time >= time) {
                    copyIntentToTreeMap(treeMap, i);
                }
                break;
            }
        }
        // A type-13 found at index 0 leaves boundaryIndex at 0, and the start is then not moved.
        if (boundaryIndex != 0) {
            fromIndex = boundaryIndex;
        }

        boolean hasAddClearIntent = false;
        boolean hasAddCopyIntent = false;
        // Scans backwards so that the first type 2 and type 3 found are the latest ones. It stops
        // once both have been taken.
        for (int i = toIndex; i >= fromIndex; i--) {
            PlayBackIntent eventI = playBackIntents.get(i);
            switch (eventI.playBackIntent) {
                case 2:
                    if (!hasAddClearIntent) {
                        hasAddClearIntent = true;
                        addClearIntentToTreeMap(treeMap, i);
                        copyIntentToTreeMap(treeMap, i);
                    }
                    break;
                case 3:
                    if (!hasAddCopyIntent) {
                        hasAddCopyIntent = true;
                        copyIntentToTreeMap(treeMap, i);
                    }
                    break;
            }

            if (hasAddClearIntent && hasAddCopyIntent) {
                break;
            }
        }
        // Example: first intent at 1000 and target intent at 22000, so consumed becomes 21000 and
        // the pacing matches the new position.
        mPlaybackTimeConsumed = playBackIntents.get(toIndex).time - mFirstPlaybackTime;
        mProgressIndex = (long) toIndex;
        // The queue is replaced rather than extended, so a second seek discards intents still
        // queued from the first one.
        highPriorityPlayBackIntents.clear();
        highPriorityPlayBackIntents.addAll(treeMap.values());

        StringBuilder desc = new StringBuilder();
        for (PlayBackIntent playBackIntent : highPriorityPlayBackIntents) {
            String intentStr = PlayBackIntent.intentToString(playBackIntent.playBackIntent);
            desc.append("[");
            desc.append(intentStr);
            desc.append(" ");
            desc.append("pointIndex:");
            desc.append(playBackIntent.pointIndex);
            desc.append("] ");
        }
        Logger.error(TAG, "⚠fastSeekToIndex() seek发生时，高优先级的队列结果：" + desc.toString() +
                "mProgressIndex：" + mProgressIndex);
        return toIndex;
    }

    /**
     * 快速seek到toIndex所在的位置
     * 从fromIndex到toIndex需要优先执行的数据放入高优先级队列(队列尾部数据是比较新）
     *
     * @return 能处理就返回原始的toIndex，不存在可以seek的就可以返回fromIndex
     */
    public synchronized int fastSeekToIndex2(int fromIndex, int toIndex) {

        if (PatchProxy.isSupport(new Object[]{fromIndex, toIndex}, this
                , changeQuickRedirect, false, "293d64e0d7223c0d6887525834114df6",
                4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{fromIndex, toIndex}, this,
                    changeQuickRedirect, false, "293d64e0d7223c0d6887525834114df6");
        }

        // Returns fromIndex unchanged for a backward range, an empty list or an out-of-range
        // target, and seekToDestTime reads that as failure.
        if ((fromIndex > toIndex) || ListUtils.isEmpty(playBackIntents) || toIndex >= playBackIntents.size()) {
            return fromIndex;
        }
        long time = mCurrentPlayBackIntent.time;
        TreeMap<Long, PlayBackIntent> treeMap = new TreeMap<>();
        boolean hasPoint = false;
        // The range excludes toIndex. The target itself is emitted by the normal cursor once the
        // queue has drained.
        for (int i = fromIndex; i < toIndex; i++) {
            PlayBackIntent eventI = playBackIntents.get(i);
            switch (eventI.playBackIntent) {
                case 0:
                case 2:
                case 3:
                case 13:
                    copyIntentToTreeMap(treeMap, i);
                    hasPoint = true;
                    break;
                case 1:
                    /**
                     * 只保留紧跟在其他指令之后的第一个Point
                     */
                    if (hasPoint) {
                        copyIntentToTreeMap(treeMap, i);
                    }
                    hasPoint = false;
                    break;
                default:
                    break;
            }
        }
        mPlaybackTimeConsumed = playBackIntents.get(toIndex).time - mFirstPlaybackTime;
        // Sets the cursor one before the target so that the next normal advance lands exactly on
        // toIndex. Example: a seek from 5 to 40 sets it to 39. When fromIndex equals toIndex, it
        // is set to toIndex.
        mProgressIndex = (long) (toIndex > fromIndex ? toIndex - 1 : toIndex);
        highPriorityPlayBackIntents.clear();
        // TreeMap values come out in ascending time order, so the queue replays the skipped
        // intents oldest first.
        highPriorityPlayBackIntents.addAll(treeMap.values());

        StringBuilder desc = new StringBuilder();
        for (PlayBackIntent playBackIntent : highPriorityPlayBackIntents) {
            String intentStr = PlayBackIntent.intentToString(playBackIntent.playBackIntent);
            desc.append("[");
            desc.append(intentStr);
            desc.append(" ");
            desc.append("pointIndex:");
            desc.append(playBackIntent.pointIndex);
            desc.append("] ");
        }
        Logger.error(TAG, "⚠fastSeekToIndex() seek发生时，高优先级的队列结果：" + desc.toString() +
                "mProgressIndex：" + mProgressIndex);
        return toIndex;
    }

    /**
     * 把清空的命令加到指定的位置
     */
    public void addClearIntentToTreeMap(TreeMap<Long, PlayBackIntent> treeMap, int index) {
        if (PatchProxy.isSupport(new Object[]{treeMap, new Integer(index)}, this,
                changeQuickRedirect, false, "b5bead3a1f22668826906bf2399d9f97",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{treeMap, index}, this, changeQuickRedirect,
                    false, "b5bead3a1f22668826906bf2399d9f97");
            return;
        }

        if (index < 0 || index >= playBackIntents.size()) {
            return;
        }
        PlayBackIntent copy = playBackIntents.get(index).copy();
        copy.playBackIntent = -1;
        copy.time -= 10L;
        putPlayBackIntentToMap(treeMap, copy.time, copy);
    }

    /**
     * 获取指定Index的事件
     */
    private PlayBackIntent getIntent(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect,
                false, "e792f06ddced790a27c18695d5d89bf2", 4611686018427387904L)) {
            return (PlayBackIntent) PatchProxy.accessDispatch(new Object[]{index}, this,
                    changeQuickRedirect, false, "e792f06ddced790a27c18695d5d89bf2");
        }


        if (index < 0 || index >= playBackIntents.size()) {
            return null;
        }
        return playBackIntents.get(index);
    }

    /**
     * 把指定位置的指令添加到treeMap
     */
    private void copyIntentToTreeMap(TreeMap<Long, PlayBackIntent> treeMap, int index) {
        if (PatchProxy.isSupport(new Object[]{treeMap, new Integer(index)}, this,
                changeQuickRedirect, false, "5efc303aa0bc100d04b2ed7455be4647",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{treeMap, index}, this, changeQuickRedirect,
                    false, "5efc303aa0bc100d04b2ed7455be4647");
            return;
        }

        if (index < 0 || index >= playBackIntents.size()) {
            return;
        }
        putPlayBackIntentToMap(treeMap, playBackIntents.get(index).time, playBackIntents.get(index));
    }

    /**
     * The first intent stored under a time is kept. A later intent with the same time, or a null
     * intent, is not stored but logged, with a toast when SHOW_TOAST is set.
     */
    private void putPlayBackIntentToMap(TreeMap<Long, PlayBackIntent> issuePlayBackIntentMap,
                                        Long key, PlayBackIntent playBackIntent) {
        if (PatchProxy.isSupport(new Object[]{issuePlayBackIntentMap, key, playBackIntent}, this,
                changeQuickRedirect, false, "f54706be084f1e899bc1e9d16be708d6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{issuePlayBackIntentMap, key, playBackIntent},
                    this, changeQuickRedirect, false, "f54706be084f1e899bc1e9d16be708d6");
            return;
        }


        if (!issuePlayBackIntentMap.containsKey(key)) {
            if (playBackIntent != null) {
                issuePlayBackIntentMap.put(key, playBackIntent);
            } else {
                if (PlaybackConstants.SHOW_TOAST) {
                    ToastUtil.toast("数据异常 playBackIntent == null");
                }
                Logger.error(TAG, "⚠️putPlayBackIntentToMap() 数据异常 called with: " +
                        "issuePlayBackIntentMap = [" + issuePlayBackIntentMap.size() + "], " +
                        "key = [" + key + "], playBackIntent = [" + null + "]");
            }
        } else {
            if (PlaybackConstants.SHOW_TOAST) {
                ToastUtil.toast("数据异常 issuePlayBackIntentMap.containsKey(key)");
            }
            Logger.error(TAG, "⚠️putPlayBackIntentToMap() 数据异常 called with: " +
                    "issuePlayBackIntentMap = [" + issuePlayBackIntentMap.size() + "], " +
                    "key = [" + key + "], playBackIntent = [" + playBackIntent + "]");
        }

    }

    /**
     * True once the normal cursor has reached the last index. Example: with 10 intents it turns
     * true at index 9. With an empty list it is already true at the start, since -1 >= -1.
     */
    public boolean completed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "7563781c93d4bbc89b7afc68e913b570", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, "7563781c93d4bbc89b7afc68e913b570");
        }

        return mProgressIndex >= (mPlayBackCount - 1);
    }

    /**
     * Empties both containers and drops the current intent. The cursor, count, clock and
     * high-priority queue keep their values.
     */
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "681e01901a3c64b06e396c65791a7f9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "681e01901a3c64b06e396c65791a7f9f");
            return;
        }

        if (playBackIntents != null) {
            playBackIntents.clear();
        }
        if (issueIntentTreeMap != null) {
            issueIntentTreeMap.clear();
        }
        mCurrentPlayBackIntent = null;
    }
}
