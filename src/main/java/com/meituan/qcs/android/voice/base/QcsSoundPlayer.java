/*
 * Plays queued sound sources one at a time and decides what happens to each new one. A new source
 * is started at once, interrupts the current one after a short delay, joins a priority queue, or
 * is discarded, according to the strategy that SoundPlayStrategyUtil gives for the playing and
 * incoming priorities. A source whose display text is set is first downloaded to a local file
 * named by its MD5 and then submitted again as a local sound. Two main-looper timers run during
 * playback: one ends a playback that runs too long, and one reports a playback whose audio never
 * starts. The finish, error and stop callbacks from SoundPlayer release playingSource and the
 * timers, notify the source, then pull the next queued source. initialize must run before playing
 * so the context and handlers exist.
 */
package com.meituan.qcs.android.voice.base;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.qcs.android.voice.base.business.switchmeituan.DefaultErrorReporter;
import com.meituan.qcs.android.voice.base.business.switchmeituan.ErrorReporter;
import com.meituan.qcs.android.voice.base.log.VoiceLog;
import com.meituan.qcs.android.voice.base.player.PlayerProvider;
import com.meituan.qcs.android.voice.base.report.ReportManager;
import com.meituan.qcs.android.voice.base.report.ReportRecorder;
import com.meituan.qcs.android.voice.base.sound.SoundInfo;
import com.meituan.qcs.android.voice.base.sound.SoundSource;
import com.meituan.qcs.android.voice.base.sound.SoundUtils;
import com.meituan.qcs.android.voice.base.strategy.SoundPlayStrategyUtil;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.rider.module.config.ConfigStore;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.r.module.toolkit.DateUtils;
import com.meituan.qcs.r.module.toolkit.FileDownloader;
import com.meituan.qcs.r.module.toolkit.Md5Utils;
import com.meituan.qcs.r.module.toolkit.statics.StatisticsHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves both as the public entry point and as the SoundListener passed to SoundPlayer.playSource,
 * so playback events for the current source come back into this object.
 */
public class QcsSoundPlayer implements SoundListener {
    /**
     * When a redirect object is installed, each guarded method passes its arguments to PatchProxy
     * and returns that result early instead of running the body below it.
     */
    public static ChangeQuickRedirect quickRedirect;
    // 模块tag
    private static final String TAG = "QcsSound";

    /**
     * Event subtype logged when enqueueIfBusy or playOrQueue drops a source because nothing is
     * playing or queued.
     */
    private static final String SUBTYPE_LOSS = "subtype_loss";

    /**
     * Application context set in initContext. While it is null, downloadThenPlay returns without
     * doing anything, and calcTimeout passes it to the duration estimate.
     */
    private Context context;
    /**
     * Main-looper handler for the play-timeout task and the 100 ms delayed interrupts. initContext
     * clears everything pending on it.
     */
    private Handler mainHandler;
    /**
     * Handler used only for the begin-play timeout. cancelBeginPlayTimer removes every callback on
     * it, so sharing mainHandler would also cancel the play timeout and any delayed interrupts.
     */
    private Handler beginPlayHandler;
    // 优先级队列，保证队列有序
    @NonNull
    private PriorityQueue<SoundSource> sourceQueue = new PriorityQueue<>(8, new SourcePriorityComparator());
    /**
     * Receives begin, stop and error signals and the per-item events. It is set through configure
     * and may remain null, so every use checks it first.
     */
    private PlaybackCallback listener;
    // 默认超时时间
    private float defaultDelay = 30;
    // 播放起始超时时间
    private float beginPlayTimeout = 2;
    // 优先级比较单位
    private int compareUnit = 100;
    // 播放超时定时器状态
    private volatile boolean playTimeoutRunning = false;
    // 当前播放
    private volatile SoundSource playingSource;

    /**
     * Receives a text event for each discard, removal, error, finish and cancel, keyed by TAG and
     * an event name.
     */
    private ErrorReporter reporter = new DefaultErrorReporter();

    // 连续丢弃的播放次数
    private AtomicInteger dumpCount = new AtomicInteger(0);
    // 连续丢弃上限，-1表示不限制
    private int maxDiscardCount = -1;

    /**
     * With the holder idiom, INSTANCE is created only when getInstance first touches this class.
     * Class initialization is thread-safe, so no locking is needed.
     */
    private static class SingletonHolder {
        private static QcsSoundPlayer INSTANCE = new QcsSoundPlayer();

        public static QcsSoundPlayer getInstance() {
            return INSTANCE;
        }
    }

    public static QcsSoundPlayer getInstance() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "1a4406d466ec010ee62012688408ff51", 4611686018427387904L)) {
            return (QcsSoundPlayer) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "1a4406d466ec010ee62012688408ff51");
        }
        return SingletonHolder.getInstance();
    }

    /**
     * The constructor is public, so other instances can exist beside the shared one. Each has its
     * own queue and timers but drives the same SoundPlayer singleton.
     */
    public QcsSoundPlayer() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "b1f2c0e61733f99098b370cee2e9a7fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "b1f2c0e61733f99098b370cee2e9a7fb");
            return;
        }
    }

    /**
     * 初始化上下文、Handler及配置
     *
     * @param context
     */
    private void initContext(@NonNull Context context) {
        // Brings this object to an idle state. It stores the application context so no Activity is
        // held, initializes SoundPlayer, creates both main-looper handlers on first use, drops
        // pending timers and delayed interrupts, and forgets the current source without stopping
        // SoundPlayer. The queue is kept as it is.
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "629e66c3d522362072ed741ef492c05d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "629e66c3d522362072ed741ef492c05d");
            return;
        }
        this.context = context.getApplicationContext();
        SoundPlayer.getInstance().initialize(this.context, null);

        if (this.context != null && mainHandler == null) {
            mainHandler = new Handler(this.context.getMainLooper());
        }
        // Removes stale play-timeout and delayed-interrupt tasks so none of them runs
        // onSourceFinish or pendingStopAndPlay against the reset state.
        mainHandler.removeCallbacksAndMessages(null);

        if (this.context != null && beginPlayHandler == null) {
            beginPlayHandler = new Handler(this.context.getMainLooper());
        }
        cancelBeginPlayTimer();

        // Once this reference is cleared, a late callback for the old source no longer matches
        // playingSource in releasePlaying, so it cannot clear a newer source.
        if (playingSource != null) {
            playingSource = null;
        }
        // The consecutive-discard limit comes from the statistics config. -1, the default when the
        // key is missing, turns the limit off. When the config object is null, the earlier value
        // stays.
        ConfigStore instance2 = HornConfigManager.getInstance().getStatisticsInstance();
        if (instance2 != null) {
            maxDiscardCount = instance2.getInt("ttsMaxContinueDiscardCount", -1);
        }
    }

    public void setPlayerProvider(PlayerProvider playerProvider) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{playerProvider}, this, quickRedirect, false, "5c602be381caa9d2585cb77d669875ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{playerProvider}, this, quickRedirect, false, "5c602be381caa9d2585cb77d669875ed");
            return;
        }
        // initialize calls this after initContext, so the provider is handed over once SoundPlayer
        // has been initialized.
        SoundPlayer.getInstance().setPlayerTypeProvider(playerProvider);
    }

    // 初始化上下文与播放器
    public void initialize(Context context, PlayerProvider playerProvider) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{context, playerProvider}, this, quickRedirect, false, "1dc61e4dfab11197521c94976af2e55c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, playerProvider}, this, quickRedirect, false, "1dc61e4dfab11197521c94976af2e55c");
            return;
        }
        initContext(context);
        setPlayerProvider(playerProvider);
    }

    /**
     * 配置超时时间，系统回调等
     *
     * @param timeout
     * @param defaultDelay
     * @param listener
     */
    public void configure(float timeout, float defaultDelay, PlaybackCallback listener) {
        // Both timeouts are in seconds and are multiplied by 1000 when posted. New values apply
        // from the next startPlaying, not to timers already pending. A defaultDelay within 0.001
        // of zero is later replaced by 30.
        this.listener = listener;
        this.beginPlayTimeout = timeout;
        this.defaultDelay = defaultDelay;
    }

    public void setCompareUnit(int compareUnit) {
        // Bucket size used by stopCurrentByPriority and removeInQueueWithUnit. With 0, both log an
        // error and do nothing.
        this.compareUnit = compareUnit;
    }


    /**
     * 播放音频源
     */
    public void play(SoundSource soundSource) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{soundSource}, this, quickRedirect, false, "8b30b0ea6b83ff9b78046db0c859809d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{soundSource}, this, quickRedirect, false, "8b30b0ea6b83ff9b78046db0c859809d");
            return;
        }
        // Always counts as a new request, so it is reported here once. Internal resubmissions go
        // through playWithReport with false so the same request is not reported again.
        playWithReport(soundSource, true);
    }

    /**
     * 播放音频源
     *
     * @param soundSource 音频源头
     * @param isFirstPlay 为true时上报播放请求
     */
    public void playWithReport(SoundSource soundSource, boolean isFirstPlay) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{soundSource, Byte.valueOf(isFirstPlay ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "1500b195a5ec95e258fcae94f144253b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{soundSource, Byte.valueOf(isFirstPlay ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "1500b195a5ec95e258fcae94f144253b");
            return;
        }
        // The request is reported before the null check, so a null source is still counted, with
        // empty bus id and priority.
        if (isFirstPlay) {
            ReportManager.getInstance().report("tts_adapter_play", "", soundSource == null ? "" : soundSource.getBusId(), soundSource == null ? "" : String.valueOf(soundSource.getPriority()));
        }

        if (soundSource == null) {
            VoiceLog.error("play source is null");
            reporter.report(TAG, "play", "play source is null");
            return;
        }
        // A source with display text that is not yet paused takes the download path.
        // onDownloadSuccess marks it paused, so the resubmission skips this branch and plays the
        // local file. A failed download clears the text instead, which has the same effect.
        if (!TextUtils.isEmpty(soundSource.getDisplayText()) && !soundSource.isPaused()) {
            downloadThenPlay(soundSource);
            return;
        }
        // Stamps the submission time on the source in the same format that onSourceProgress uses
        // for its tag.
        soundSource.label = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        final int priority = soundSource.getPriority();

        // When idle, the source starts right away with no strategy lookup.
        if (playingSource == null) {
            startPlaying(soundSource);
        } else {
            try {
                // The strategy is looked up from the playing priority first and the incoming
                // priority second. A value that matches none of the three checks below leaves the
                // new source neither played nor queued.
                int strategy = SoundPlayStrategyUtil.compareStrategy(playingSource.getPriority(), priority);
                if (SoundPlayStrategyUtil.isStrategyOne(strategy)) {
                    // Interrupts the current playback about 100 ms later by way of
                    // pendingStopAndPlay.
                    playDelayed(soundSource);
                    VoiceLog.info("isInterruptAndDumped:" + soundSource.toString() + ",playing:" + playingSource.toString());
                } else if (SoundPlayStrategyUtil.isStrategyTwo(strategy)) {
                    enqueue(soundSource);
                    VoiceLog.info("isEnqueueNotDumped:" + soundSource.toString() + ",playing:" + playingSource.toString());
                } else if (SoundPlayStrategyUtil.isStrategyThree(strategy)) {
                    // Discard branch: the source's cancel listener is told, the drop is reported
                    // as not played, and the run of consecutive discards grows by one.
                    if (soundSource.getSourceListener() != null) {
                        soundSource.getSourceListener().onSourceCancel(soundSource);
                    }
                    reporter.report(TAG, "onPlayDumped", "Dumped:" + soundSource.toString() + "playing:" + playingSource.toString());
                    VoiceLog.info("Dumped:" + soundSource.toString() + ",playing:" + playingSource.toString());
                    ReportManager.getInstance().report("tts_adapter_result", "10003", soundSource.getBusId(), String.valueOf(soundSource.getPriority()));
                    ReportRecorder.getInstance().record(soundSource, "not_play");
                    dumpCount.incrementAndGet();
                    // With maxDiscardCount 3, the third discard in a row brings dumpCount to 3.
                    // That reports the count and stops the current playback so the queue can move
                    // on. startPlaying resets the counter once a source actually starts.
                    if (maxDiscardCount != -1 && dumpCount.get() >= maxDiscardCount) {
                        ReportManager.getInstance().reportCount("tts_continue_discard_count", String.valueOf(dumpCount.get()));
                        reporter.report(TAG, "playDumped", "count over " + maxDiscardCount);
                        stopCurrent();
                    }
                }
                // A source marked as playing with no timeout pending would not be cleared by the
                // timer, so checkAbnormal releases it here.
                if (isAbnormal()) {
                    VoiceLog.info("existAbnormal() hasCurrentPlay():" + isPlaying() + "hasCurrentPlayListen:" + isPlayTimeoutRunning());
                    checkAbnormal();
                }
            } catch (Throwable e) {
                // Exceptions from the strategy lookup, listeners or reporting are logged and not
                // rethrown, so play returns normally even when this branch fails.
                VoiceLog.error(Log.getStackTraceString(e));
            }
        }
    }

    public void downloadThenPlay(SoundSource soundSource) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{soundSource}, this, quickRedirect, false, "caebe3dde7ec4792081f3c9815083f94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{soundSource}, this, quickRedirect, false, "caebe3dde7ec4792081f3c9815083f94");
            return;
        }
        // Needs display text to use as the download address and a context to find the files
        // directory. Without either, the source is dropped with no report.
        if (soundSource == null || TextUtils.isEmpty(soundSource.getDisplayText())) {
            return;
        }
        if (context == null) {
            return;
        }

        // The cache file is named by the MD5 of the display text under remoteSounds, so the same
        // text always maps to one file and is downloaded only once.
        final String path = context.getFilesDir() + "/remoteSounds/" + Md5Utils.md5(soundSource.getDisplayText());
        File file = new File(path);
        if (file.exists()) {
            // A cached file is passed with duration -1, so onDownloadSuccess skips the
            // download-result report.
            onDownloadSuccess(-1, soundSource, path);
            return;
        }
        FileDownloader.getInstance().download(soundSource.getDisplayText(), path, new FileDownloader.Callback2() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onSuccess(long duration) {
                if (quickRedirect != null && PatchProxy.isSupport(new Object[]{Long.valueOf(duration)}, this, quickRedirect, false, "5390ab503d129371a086336bcb3a224c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{Long.valueOf(duration)}, this, quickRedirect, false, "5390ab503d129371a086336bcb3a224c");
                    return;
                }
                // Moves to the shared success path with the measured download time, which is then
                // reported because it is positive.
                onDownloadSuccess(duration, soundSource, path);
            }

            @Override
            public void onFailure(String error, long duration) {
                if (quickRedirect != null && PatchProxy.isSupport(new Object[]{error, Long.valueOf(duration)}, this, quickRedirect, false, "7953aeedd0b85725370fb84ef66577d1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{error, Long.valueOf(duration)}, this, quickRedirect, false, "7953aeedd0b85725370fb84ef66577d1");
                    return;
                }
                Logger.debug(TAG, "download failed " + error + ", " + duration);
                // On failure, the display text is reported before it is cleared. The source is
                // then resubmitted without the text, so it plays its own sound infos through the
                // normal path.
                reportDownloadResult(soundSource.getDisplayText(), "failed", duration);
                soundSource.clearDisplayText();
                playWithReport(soundSource, false);
            }
        });
    }

    private void onDownloadSuccess(long duration, SoundSource soundSource, String path) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{Long.valueOf(duration), soundSource, path}, this, quickRedirect, false, "8dadb1facf57fca6c410fc3c9143b6bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(duration), soundSource, path}, this, quickRedirect, false, "8dadb1facf57fca6c410fc3c9143b6bb");
            return;
        }
        // Replaces every sound info with one file entry for the downloaded path. Setting paused
        // stops playWithReport from downloading it again. The resubmission does not count as a new
        // request.
        Logger.debug(TAG, "download success." + duration);
        // Only a real download has a positive duration. The cache-hit path passes -1 and reports
        // nothing here.
        if (duration > 0) {
            reportDownloadResult(soundSource.getDisplayText(), "success", duration);
        }
        if (soundSource.getInfos() != null) {
            soundSource.getInfos().clear();
        }
        soundSource.setPaused(true);
        soundSource.addInfo(new SoundInfo(3, path));
        playWithReport(soundSource, false);
    }

    public void reportDownloadResult(String speechUrl, String downloadResult, long duration) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{speechUrl, downloadResult, Long.valueOf(duration)}, this, quickRedirect, false, "61b2feb0510249220291a2ece62ae871", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{speechUrl, downloadResult, Long.valueOf(duration)}, this, quickRedirect, false, "61b2feb0510249220291a2ece62ae871");
            return;
        }
        // Sends one statistics event carrying the address, the result string ("success" or
        // "failed") and the duration passed in.
        Map<String, Object> map = new HashMap<>();
        map.put("speech_url", speechUrl);
        map.put("download_result", downloadResult);
        map.put("download_duration", duration);
        StatisticsHelper.viewModel("c_dp2pj8j8", "b_qcs_jm46t5vc_mv", "c_dp2pj8j8", map);
    }

    public void playWithCallback(SoundSource soundSource, SoundListener callback) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{soundSource, callback}, this, quickRedirect, false, "cbaa3afd54d94eb4b1d238fb20941a2f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{soundSource, callback}, this, quickRedirect, false, "cbaa3afd54d94eb4b1d238fb20941a2f");
            return;
        }
        // Attaches a SoundListener and plays. A null source is logged but, unlike in play, not
        // reported.
        if (soundSource == null) {
            VoiceLog.error("play source is null");
            return;
        }
        soundSource.setSoundListener(callback);
        play(soundSource);
    }

    public void playWithListener(SoundSource soundSource, SoundSourceCallback listener) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{soundSource, listener}, this, quickRedirect, false, "c7c5e372447eb67392b6220291723abe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{soundSource, listener}, this, quickRedirect, false, "c7c5e372447eb67392b6220291723abe");
            return;
        }
        // Attaches a SoundSourceCallback, which is the listener that receives onSourceCancel on
        // discard, and plays. A null source is ignored with no log.
        if (soundSource == null) {
            return;
        }
        soundSource.setSourceListener(listener);
        play(soundSource);
    }

    public void playWithUnit(SoundSource soundSource, int unit, SoundSourceCallback listener) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{soundSource, Integer.valueOf(unit), listener}, this, quickRedirect, false, "ca845112bb4836d327c27456816572ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{soundSource, Integer.valueOf(unit), listener}, this, quickRedirect, false, "ca845112bb4836d327c27456816572ec");
            return;
        }
        // Registers a default strategy for the pair (source priority, unit) with
        // SoundPlayStrategyUtil before playing, so the lookup in playWithReport can use it.
        if (soundSource == null) {
            return;
        }
        applyPlayStrategy(soundSource.getPriority(), unit);
        soundSource.setSourceListener(listener);
        play(soundSource);
    }

    public void playWithPriority(SoundSource soundSource, int priority) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{soundSource, Integer.valueOf(priority)}, this, quickRedirect, false, "d9ec6b707a0a4b2d7954aeb2c047657d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{soundSource, Integer.valueOf(priority)}, this, quickRedirect, false, "d9ec6b707a0a4b2d7954aeb2c047657d");
            return;
        }
        if (soundSource == null) {
            return;
        }
        // Like playWithUnit but with no listener: the pair (source priority, priority) is
        // registered before playing.
        applyPlayStrategy(soundSource.getPriority(), priority);
        play(soundSource);
    }

    private void applyPlayStrategy(int p1, int p2) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{Integer.valueOf(p1), Integer.valueOf(p2)}, this, quickRedirect, false, "32900ba5f6916f3aed030b31f828e32c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(p1), Integer.valueOf(p2)}, this, quickRedirect, false, "32900ba5f6916f3aed030b31f828e32c");
            return;
        }
        SoundPlayStrategyUtil.putDefaultStrategy(p1, p2);
    }

    private boolean isAbnormal() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "76e4663aff6db7196e5de9eea6a36324", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "76e4663aff6db7196e5de9eea6a36324");
        }
        // True only when a source is marked as playing and its play-timeout is not pending, for
        // example when startTimeoutTimer ran while mainHandler was null.
        if (isPlaying() && !isPlayTimeoutRunning()) {
            return true;
        }
        return false;
    }

    private boolean isPlayTimeoutRunning() {
        return playTimeoutRunning;
    }

    private void playDelayed(final SoundSource soundSource) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{soundSource}, this, quickRedirect, false, "5905292c9588f25de801eec74f03567a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{soundSource}, this, quickRedirect, false, "5905292c9588f25de801eec74f03567a");
            return;
        }
        // Before initialize creates mainHandler, an interrupting source is dropped without any
        // report.
        if (mainHandler == null) {
            return;
        }
        mainHandler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "2f8c785a1bd29c31a8812572ef66ea4c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "2f8c785a1bd29c31a8812572ef66ea4c");
                    return;
                }
                pendingStopAndPlay(soundSource);
            }
        }, 100);
    }

    // 先stop，再播放
    private void pendingStopAndPlay(SoundSource soundSource) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{soundSource}, this, quickRedirect, false, "c5d2a6f61d12ec53957630f39f87a237", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{soundSource}, this, quickRedirect, false, "c5d2a6f61d12ec53957630f39f87a237");
            return;
        }
        // playingSource is read again when the task runs because it may have changed during the
        // 100 ms wait. The new source is queued before the current one is stopped, because
        // stopSource runs onSourceStop and then playNextInQueue, which must find it already in the
        // queue. A disabled current source is not stopped, so the new one waits in the queue.
        SoundSource currentSource = playingSource;
        if (currentSource != null) {
            enqueueIfBusy(soundSource);
            if (currentSource.isEnabled()) {
                stopSource(currentSource);
            }
            VoiceLog.info("in pendingStopAndPlay: playAfterCurrent");
        } else {
            // If playback ended during the wait, the source goes through play again and is
            // reported as a new request.
            play(soundSource);
            VoiceLog.info("in pendingStopAndPlay: play");
        }
    }

    public void enqueueIfBusy(SoundSource soundSource) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{soundSource}, this, quickRedirect, false, "3614963c327e27ef877fd7083adbed61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{soundSource}, this, quickRedirect, false, "3614963c327e27ef877fd7083adbed61");
            return;
        }
        // A source is queued only when something is playing or queued to drain the queue later.
        // Otherwise it is logged as lost and never played.
        if (isPlaying() || hasQueuedSources()) {
            enqueue(soundSource);
        } else {
            CarrierLogger.logEventDefault(TAG, SUBTYPE_LOSS, "loss tts one: " + soundSource);
        }
    }

    public void playOrQueue(SoundSource source, SoundListener callback) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{source, callback}, this, quickRedirect, false, "d727f68a2b6475d7c429ef1f067ea218", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{source, callback}, this, quickRedirect, false, "d727f68a2b6475d7c429ef1f067ea218");
            return;
        }
        // Same rule as enqueueIfBusy, but it also attaches the callback through
        // enqueueWithCallback.
        if (isPlaying() || hasQueuedSources()) {
            enqueueWithCallback(source, callback);
        } else {
            CarrierLogger.logEventDefault(TAG, SUBTYPE_LOSS, "loss tts two: " + source);
        }
    }

    public SoundSource peekSource() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "c9d7b8dada35fb4821e35771976ab3d8", 4611686018427387904L)) {
            return (SoundSource) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "c9d7b8dada35fb4821e35771976ab3d8");
        }
        // Returns the current source, otherwise the queue head (the next one playNextInQueue would
        // take), otherwise null.
        if (playingSource != null) {
            return playingSource;
        } else if (!sourceQueue.isEmpty()) {
            return sourceQueue.peek();
        }
        return null;
    }

    private boolean hasQueuedSources() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "c6bffd481fac3fe7298ab8dc88b5e96d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "c6bffd481fac3fe7298ab8dc88b5e96d");
        }
        return !sourceQueue.isEmpty();
    }

    public boolean isPlaying() {
        // Reflects only whether a source is held as current, not whether audio is actually coming
        // out.
        return playingSource != null;
    }


    /**
     * 启动播放超时定时器
     *
     * @param soundSource
     */
    private void startTimeoutTimer(final SoundSource soundSource) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{soundSource}, this, quickRedirect, false, "d9f9540fc133644267a163792c829975", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{soundSource}, this, quickRedirect, false, "d9f9540fc133644267a163792c829975");
            return;
        }
        // The estimate is in seconds, so 4.5 becomes a 4500 ms delay. The running flag is set only
        // when the task was actually posted, which is what isAbnormal checks.
        float totalPlayTime = calcTimeout(soundSource);
        VoiceLog.info("total play timeout:" + totalPlayTime);

        if (mainHandler != null) {
            mainHandler.postDelayed(playTimeoutTask, (long) (totalPlayTime * 1000));
            playTimeoutRunning = true;
        }
    }

    private void checkDefaultDelay() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "facf14ac81a54bf47c447091af698a1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "facf14ac81a54bf47c447091af698a1a");
            return;
        }
        // A defaultDelay within 0.001 of zero would make the fallback timeout instant, so it is
        // reset to 30 seconds. NaN or infinite values are not reset, because isNearlyEqual returns
        // false for them.
        if (isNearlyEqual(defaultDelay, 0)) {
            VoiceLog.info("defaultDelay: is zero");
            defaultDelay = 30f;
        }
    }

    public boolean isNearlyEqual(float a, float b) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{Float.valueOf(a), Float.valueOf(b)}, this, quickRedirect, false, "852a3423e2b273f6f6d4935654fb91bd", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Float.valueOf(a), Float.valueOf(b)}, this, quickRedirect, false, "852a3423e2b273f6f6d4935654fb91bd")).booleanValue();
        }
        // NaN and infinite inputs always count as not equal. Otherwise the absolute difference
        // must be under 0.001: for example, 0.0005 against 0 gives true and 0.002 against 0 gives
        // false.
        if (Float.isNaN(a) || Float.isNaN(b) || Float.isInfinite(a) || Float.isInfinite(b)) {
            return false;
        }
        return Float.compare(Math.abs(a - b), 0.001f) < 0;
    }

    private float calcTimeout(SoundSource soundSource) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{soundSource}, this, quickRedirect, false, "5175a0d85fb4cd2222c727f6cf1cd798", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{soundSource}, this, quickRedirect, false, "5175a0d85fb4cd2222c727f6cf1cd798")).floatValue();
        }
        // Takes the estimated duration, using defaultDelay as the estimator's fallback. If
        // estimation throws, the timeout is simply defaultDelay seconds.
        checkDefaultDelay();
        float totalPlayTime;
        try {
            totalPlayTime = SoundUtils.estimateDuration(context, soundSource, defaultDelay);
        } catch (Exception e) {
            totalPlayTime = defaultDelay;
        }
        return totalPlayTime;
    }

    private Runnable playTimeoutTask = new Runnable() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void run() {
            if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "8067e7c8cca9def1ebedb695e3de9c97", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "8067e7c8cca9def1ebedb695e3de9c97");
                return;
            }
            CarrierLogger.logEventDefault(TAG, "play_timeout", playingSource == null ? "" : String.valueOf(playingSource.toString()));
            VoiceLog.info("play_timeout:" + (playingSource == null ? "" : String.valueOf(playingSource.toString())));
            // The timed-out source is captured first because onSourceFinish clears playingSource
            // and may already start the next queued source. A timeout takes the normal finish
            // path, which reports play_normal, and is then also reported as play_timeout.
            final SoundSource timedOutSource = playingSource;
            onSourceFinish(timedOutSource);
            if (listener != null) {
                listener.onStop();
            }
            MetricsReporter.getInstance().reportAbnormal("qcs_r", "module_voice_play", "play_timeout", timedOutSource == null ? "" : String.valueOf(timedOutSource.getBusId()));
        }
    };

    private void cancelTimeoutTimer() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "12f6d42d1809eed46b80b1e3e4ce85af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "12f6d42d1809eed46b80b1e3e4ce85af");
            return;
        }
        if (mainHandler != null) {
            // Removes only this runnable, so delayed interrupts posted on the same handler stay
            // pending.
            mainHandler.removeCallbacks(playTimeoutTask);
            playTimeoutRunning = false;
        }
    }

    private void startBeginPlayTimer() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "e966726052ff73d7cb003996a3870a8d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "e966726052ff73d7cb003996a3870a8d");
            return;
        }
        if (beginPlayHandler != null) {
            // Uses beginPlayTimeout in seconds: the default of 2 gives 2000 ms. The first
            // onSoundProgress or any releasePlaying cancels it.
            beginPlayHandler.postDelayed(beginPlayTimeoutTask, (long) (beginPlayTimeout * 1000));
        }
    }

    private void cancelBeginPlayTimer() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "74168bb62b76ddf307e5ad191f635dc7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "74168bb62b76ddf307e5ad191f635dc7");
            return;
        }
        if (beginPlayHandler != null) {
            beginPlayHandler.removeCallbacksAndMessages(null);
        }
    }

    private Runnable beginPlayTimeoutTask = new Runnable() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void run() {
            if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "22291a516de1bf0c11f2c2a6a619d18e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "22291a516de1bf0c11f2c2a6a619d18e");
                return;
            }
            // Does not stop playback. It only signals the callback and reports which bus id never
            // began playing.
            if (listener != null) {
                listener.onStart();
            }
            MetricsReporter.getInstance().reportAbnormal("qcs_r", "module_voice_play", "begin_play_timeout", playingSource == null ? "" : String.valueOf(playingSource.getBusId()));
        }
    };

    private void startPlaying(SoundSource soundSource) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{soundSource}, this, quickRedirect, false, "ea4027f648675780fcbe873af0d902c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{soundSource}, this, quickRedirect, false, "ea4027f648675780fcbe873af0d902c3");
            return;
        }
        // A source with no sound infos returns here without becoming current, being queued or
        // moving the queue on.
        if (soundSource.getInfos() == null || soundSource.getInfos().isEmpty()) {
            VoiceLog.info("empty sound info list");
            return;
        }
        // The current streak of discards is reported and reset because a source has reached
        // playback.
        ReportManager.getInstance().reportCount("tts_continue_discard_count", String.valueOf(dumpCount.get()));
        dumpCount.set(0);

        // A shield-dropped source is reported as not played, and the next queued source is tried;
        // that may drop again and recurse through playNextInQueue.
        if (shouldDrop(soundSource)) {
            ReportManager.getInstance().report("tts_adapter_play", "10006", soundSource.getBusId(), String.valueOf(soundSource.getPriority()));
            ReportRecorder.getInstance().record(soundSource, "not_play");
            playNextInQueue();
            return;
        }
        // Any old timeout is cancelled before playingSource is swapped, so a leftover timer cannot
        // end the new source.
        cancelTimeoutTimer();
        // playingSource is set before SoundPlayer starts so the item callbacks, which go through
        // playingSource, reach this source.
        playingSource = soundSource;
        startTimeoutTimer(soundSource);
        startBeginPlayTimer();
        VoiceLog.info("start play");
        reportPlayStart(soundSource);
        ReportManager.getInstance().report("tts_real_play_wrapper", "", soundSource.getBusId(), String.valueOf(soundSource.getPriority()));
        SoundPlayer.getInstance().playSource(soundSource, this);
    }

    private synchronized boolean shouldDrop(SoundSource soundSource) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{soundSource}, this, quickRedirect, false, "0b2ab9ba069d2240dffee91cf3bbe96c", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{soundSource}, this, quickRedirect, false, "0b2ab9ba069d2240dffee91cf3bbe96c");
        }
        // A source with a shield key, when a fetcher is available, gets its shield type recorded
        // on it. Type 1 drops it. Type 2 removes sound infos whose type is 2 and keeps the rest.
        // Type 0, other types, no key or no fetcher keep it. After type 2 filtering the info list
        // may be empty; the source is still handed to the player.
        if (soundSource == null) {
            return true;
        } else {
            BroadcastShieldStrategy fetcher;
            if (!TextUtils.isEmpty(soundSource.getBroadCastShield()) && (fetcher = SoundPlayStrategyUtil.getFetcher()) != null) {
                int type = fetcher.getShieldPriority(soundSource.getBroadCastShield());
                soundSource.setShieldType(type);
                if (type == 0) {
                    return false;
                } else if (type == 1) {
                    return true;
                } else {
                    if (type == 2) {
                        List<SoundInfo> infos = soundSource.getInfos();
                        if (infos != null && infos.size() > 0) {
                            Iterator<SoundInfo> iterator = infos.iterator();
                            while (iterator.hasNext()) {
                                SoundInfo info = iterator.next();
                                if (info != null) {
                                    if (info.getType() == 2) {
                                        iterator.remove();
                                    }
                                }
                            }
                        }
                        return false;
                    }
                }
            }
            return false;
        }
    }

    private void reportPlayStart(SoundSource soundSource) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{soundSource}, this, quickRedirect, false, "9c66a3da41f93a17bb457d2c468cd4c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{soundSource}, this, quickRedirect, false, "9c66a3da41f93a17bb457d2c468cd4c7");
            return;
        }
        // Only sources that still carry display text, meaning downloaded ones, send this
        // statistics event with their address.
        if (soundSource != null && !TextUtils.isEmpty(soundSource.getDisplayText())) {
            Map<String, Object> map = new HashMap<>();
            map.put("speech_url", soundSource.getDisplayText());
            StatisticsHelper.viewModel("c_dp2pj8j8", "b_qcs_8t9qfgua_mv", "c_dp2pj8j8", map);
        }
    }

    // 消除task异常播放
    private void checkAbnormal() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "922c30674fbb872cabfccb00763a92c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "922c30674fbb872cabfccb00763a92c3");
            return;
        }
        // Clears the current source and its timers without stopping SoundPlayer or notifying the
        // source.
        releasePlaying(playingSource);
    }

    // 释放相关资源
    private void releasePlaying(SoundSource soundSource) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{soundSource}, this, quickRedirect, false, "3ad24d6774b4817c423b2153987fe179", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{soundSource}, this, quickRedirect, false, "3ad24d6774b4817c423b2153987fe179");
            return;
        }
        // Both timers are cancelled whatever is passed in. playingSource is cleared only when the
        // argument is the same object, so a late callback for an older source cannot clear a newer
        // one; that mismatch is reported instead.
        cancelTimeoutTimer();
        cancelBeginPlayTimer();
        if (soundSource == playingSource) {
            playingSource = null;
        } else {
            MetricsReporter.getInstance().reportDetail("qcs_r", "tts", "playingSoundSource", "", "");
        }
    }


    ///////////////////////// 停止操作 start ///////////////////////////////

    /**
     * 在播放过程中，外界需要先停止当前播放的片段
     */
    public void stopCurrent() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "0b6981f259b22b96b950f9f6669a38fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "0b6981f259b22b96b950f9f6669a38fa");
            return;
        }
        // Does nothing while idle. Otherwise it stops the current source even if it is disabled,
        // unlike stopCurrentIfPlaying.
        if (playingSource != null) {
            stopSource(playingSource);
        }
    }

    public void stopSource(SoundSource soundSource) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{soundSource}, this, quickRedirect, false, "a2cea8e9d3953e87179a7c4ec0c8f017", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{soundSource}, this, quickRedirect, false, "a2cea8e9d3953e87179a7c4ec0c8f017");
            return;
        }
        // SoundPlayer is stopped first, then onSourceStop releases the source, notifies it,
        // reports an interrupt and starts the next queued source.
        SoundPlayer.getInstance().stop();
        onSourceStop(soundSource);
    }

    /**
     * 按compareUnit比较，优先级相同才停止当前播放
     */
    public void stopCurrentByPriority(int priority) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{Integer.valueOf(priority)}, this, quickRedirect, false, "9e0fe49dc419b1d84ccd42e78c5ee5ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(priority)}, this, quickRedirect, false, "9e0fe49dc419b1d84ccd42e78c5ee5ec");
            return;
        }
        // The argument is a bucket number. With compareUnit 100, a playing priority of 205 is in
        // bucket 2, so stopCurrentByPriority(2) stops it.
        stopCurrentByPriorityWithUnit(priority, compareUnit);
    }

    /**
     * 外界设置, 优先级相同才停止
     * 不需要设compareUnit
     */
    public void stopIfPriority(int priority) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{Integer.valueOf(priority)}, this, quickRedirect, false, "104a0827d921c676a489f40df54012d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(priority)}, this, quickRedirect, false, "104a0827d921c676a489f40df54012d2");
            return;
        }
        // A unit of 1 leaves priorities unchanged, so only an exact match stops playback: 205
        // stops only on stopIfPriority(205).
        stopCurrentByPriorityWithUnit(priority, 1);
    }

    /**
     * @param compareUnit 比较单位，为0时不处理
     */
    private void stopCurrentByPriorityWithUnit(int priority, int compareUnit) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{Integer.valueOf(priority), Integer.valueOf(compareUnit)}, this, quickRedirect, false, "57cd09e21699e87e41c3201a2d7deefe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(priority), Integer.valueOf(compareUnit)}, this, quickRedirect, false, "57cd09e21699e87e41c3201a2d7deefe");
            return;
        }
        // An idle player or a zero unit returns early. Exceptions while comparing or stopping are
        // logged, and the info log below still runs.
        if (playingSource == null) {
            return;
        }
        if (compareUnit == 0) {
            VoiceLog.error("stopCurrentPlay compareUnit ForStop is zero");
            return;
        }
        try {
            int p1 = calcPriority(playingSource.getPriority(), compareUnit);
            if (p1 == priority) {
                stopCurrentIfPlaying();
            }
        } catch (Throwable e) {
            VoiceLog.error(Log.getStackTraceString(e));
        }
        VoiceLog.info("stopCurrentPlayByPriorityWithUnit: " + priority);
    }

    private void stopCurrentIfPlaying() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "57aad7a122d02f0a412379b3482e7d36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "57aad7a122d02f0a412379b3482e7d36");
            return;
        }
        if (playingSource == null) {
            return;
        }
        // A disabled current source keeps playing.
        if (playingSource.isEnabled()) {
            stopSource(playingSource);
        }
    }

    @Deprecated
    public void setCompareUnitAndStop(int priority, int compareUnit) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{Integer.valueOf(priority), Integer.valueOf(compareUnit)}, this, quickRedirect, false, "ef05e807b812cedb30331f8f8f6b1c8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(priority), Integer.valueOf(compareUnit)}, this, quickRedirect, false, "ef05e807b812cedb30331f8f8f6b1c8f");
            return;
        }
        // The field is stored even when it is 0, so stopCurrentByPriority and
        // removeInQueueWithUnit do nothing until it is set again.
        this.compareUnit = compareUnit;
        if (compareUnit == 0) {
            return;
        }
        stopCurrentByPriority(priority);
    }

    public void cancelSoundByType(int shieldType) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{Integer.valueOf(shieldType)}, this, quickRedirect, false, "71d9dd7340cf5793ae2c1fcb95429996", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(shieldType)}, this, quickRedirect, false, "71d9dd7340cf5793ae2c1fcb95429996");
            return;
        }
        // Only forwards the shield type to SoundPlayer.setVolume. It does not touch the queue or
        // playingSource.
        SoundPlayer.getInstance().setVolume(shieldType);
    }

    ///////////////////////// 停止操作 end ///////////////////////////////



    ///////////////////////// 入队操作 start ///////////////////////////////

    /*
     * 在队列中添加资源，并不会立即进行播放
     */
    public void enqueue(SoundSource soundSource) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{soundSource}, this, quickRedirect, false, "2d537e9efad4d5d6586051ebb857fcb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{soundSource}, this, quickRedirect, false, "2d537e9efad4d5d6586051ebb857fcb1");
            return;
        }
        // A queue holding more than 100 sources ignores new ones silently, so at most 101 are
        // held. contains uses equals, so an equal source already queued is not added again.
        if (soundSource == null) {
            return;
        }
        if (sourceQueue.size() > 100) {
            return;
        }
        if (!sourceQueue.contains(soundSource)) {
            sourceQueue.add(soundSource);
            VoiceLog.info("enqueue: " + soundSource.toString());
        }
    }

    public void enqueueWithCallback(SoundSource soundSource, SoundListener callback) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{soundSource, callback}, this, quickRedirect, false, "e23e26a9869917d35afeb0c31f60448b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{soundSource, callback}, this, quickRedirect, false, "e23e26a9869917d35afeb0c31f60448b");
            return;
        }
        // Sets the SoundListener before queueing, so the listener is attached even when enqueue
        // then ignores the source.
        if (soundSource == null) {
            return;
        }
        soundSource.setSoundListener(callback);
        enqueue(soundSource);
    }

    ///////////////////////// 入队操作 end ///////////////////////////////



    ///////////////////////// 删队操作 start ///////////////////////////////

    public void clearQueue() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "06ef3b358eef1dd3214e6ab4b61f15bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "06ef3b358eef1dd3214e6ab4b61f15bd");
            return;
        }
        // Drops every queued source with no notification or report, unlike
        // removeInQueueByPriority.
        sourceQueue.clear();
    }

    /**
     * 在队列中移除缓存源，并不会立即进行播放
     * 与该优先级相同的片段会被移除，不需要设compareUnit
     *
     * @param priority 当前优先级
     */
    public void removeInQueue(int priority) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{Integer.valueOf(priority)}, this, quickRedirect, false, "4436ce124d6109ae332db19fa22acaf3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(priority)}, this, quickRedirect, false, "4436ce124d6109ae332db19fa22acaf3");
            return;
        }
        // A unit of 1 compares exact priorities: removeInQueue(305) removes only sources with
        // priority 305.
        removeInQueueByPriority(priority, 1);
    }

    /**
     * 按compareUnit比较，移除队列中优先级相同的片段
     *
     * @param priority
     */
    public void removeInQueueWithUnit(int priority) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{Integer.valueOf(priority)}, this, quickRedirect, false, "d95d261c6772734b601f501581d70dcb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(priority)}, this, quickRedirect, false, "d95d261c6772734b601f501581d70dcb");
            return;
        }
        // Compares by bucket: with compareUnit 100, removeInQueueWithUnit(3) removes priorities
        // 300 to 399.
        removeInQueueByPriority(priority, compareUnit);
    }

    private void removeInQueueByPriority(int priority, int compareUnit) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{Integer.valueOf(priority), Integer.valueOf(compareUnit)}, this, quickRedirect, false, "4706f968c655cbf12ffe634d1d3dbec0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(priority), Integer.valueOf(compareUnit)}, this, quickRedirect, false, "4706f968c655cbf12ffe634d1d3dbec0");
            return;
        }
        // The iterator visits queue entries in no particular order, but removing through it keeps
        // the heap valid. Each removed source is reported as not played. The zero-unit check is
        // reached only at the first non-null entry and ends the whole pass.
        if (!sourceQueue.isEmpty()) {
            Iterator<SoundSource> iterator = sourceQueue.iterator();
            while (iterator.hasNext()) {
                SoundSource soundSource = iterator.next();
                if (soundSource == null) {
                    continue;
                }
                if (compareUnit == 0) {
                    VoiceLog.error("removeInQueue compareUnit is zero");
                    return;
                }
                int p = calcPriority(soundSource.getPriority(), compareUnit);
                if (p == priority) {
                    reporter.report(TAG, "onPlayRemoved", "remove Priority is:" + p);
                    VoiceLog.info("remove Priority is:" + p);
                    ReportManager.getInstance().report("tts_adapter_result", "10003", soundSource.getBusId(), String.valueOf(soundSource.getPriority()));
                    ReportRecorder.getInstance().record(soundSource, "not_play");
                    iterator.remove();
                }
            }
        }
    }

    ///////////////////////// 删队操作 end ///////////////////////////////


    private void playNextInQueue() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "6450947d968998a5fd6c105b7676c0bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "6450947d968998a5fd6c105b7676c0bc");
            return;
        }
        // Takes the queue head and starts it. It does not check playingSource itself, so each
        // caller releases the current source before calling it.
        if (!sourceQueue.isEmpty()) {
            VoiceLog.info("soundSourceQueue.size() : " + sourceQueue.size());
            final SoundSource nextSource = pollQueue();
            if (nextSource == null) {
                return;
            }
            startPlaying(nextSource);
        }
    }

    private synchronized SoundSource pollQueue() {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "36e35e6acd422754c4afa2bea9faa9e3", 4611686018427387904L)) {
            return (SoundSource) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "36e35e6acd422754c4afa2bea9faa9e3");
        }
        // The head is the source that compares lowest under SourcePriorityComparator.
        return sourceQueue.isEmpty() ? null : sourceQueue.poll();
    }

    /**
     * 用compareUnit划分优先级区间, 返回优先级除以compareUnit的商
     * compareUnit为0时返回原优先级
     */
    private int calcPriority(int p, int compareUnit) {
        // Integer division truncates toward zero: 250/100 = 2, -250/100 = -2 and 99/100 = 0. A
        // zero unit returns the priority unchanged.
        if (compareUnit == 0) {
            return p;
        } else {
            return p / compareUnit;
        }
    }

    /**
     * Forwards the start of a whole source to that source's own listeners.
     */
    @Override
    public void onSourceStart(SoundSource source) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{source}, this, quickRedirect, false, "e237e1731e378c3de7a772237bc122d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{source}, this, quickRedirect, false, "e237e1731e378c3de7a772237bc122d6");
            return;
        }
        if (source != null) {
            source.notifyStarted(source);
        }
    }

    @Override
    public void onSourceProgress(SoundSource source) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{source}, this, quickRedirect, false, "37999f70ad0ce92cc37cf35f52e6396a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{source}, this, quickRedirect, false, "37999f70ad0ce92cc37cf35f52e6396a");
            return;
        }
        // Notifies the source with notifyFinished and stamps the time on its tag, in the same
        // format as label.
        if (source != null) {
            source.notifyFinished(source);
            source.tag = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        }
    }

    @Override
    public void onSourceFinish(SoundSource source) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{source}, this, quickRedirect, false, "079edee5c3b31e2d670affcd86003b96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{source}, this, quickRedirect, false, "079edee5c3b31e2d670affcd86003b96");
            return;
        }
        // The release runs before playNextInQueue. Otherwise the release would cancel the timers
        // that startPlaying has just set for the next source.
        releasePlaying(source);
        if (source != null) {
            source.notifyStopped(source);
        }
        playNextInQueue();
        MetricsReporter.getInstance().reportNormal("qcs_r", "module_voice_play", "play_normal");
        VoiceLog.info("onTotalCompletion: " + (source != null ? source.toString() : "null soundSource"));
        reporter.report(TAG, "onTotalPlayFinish", "onTotalCompletion:" + (source != null ? source.toString() : "null soundSource"));
        ReportManager.getInstance().report("tts_adapter_result", "10001", source == null ? "" : source.getBusId(), source == null ? "" : String.valueOf(source.getPriority()));
        ReportRecorder.getInstance().record(source, "finish");
    }

    @Override
    public void onSourceError(SoundSource source, String tag, int code, String msg) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{source, tag, Integer.valueOf(code), msg}, this, quickRedirect, false, "e3f33cf558f2bff2a4b39169eb005dd7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{source, tag, Integer.valueOf(code), msg}, this, quickRedirect, false, "e3f33cf558f2bff2a4b39169eb005dd7");
            return;
        }
        // The same order as in onSourceFinish: release, notify the source with the error details,
        // report, then move to the next queued source.
        String result = msg + " " + tag + ": " + (source != null ? source.toString() : "null soundSource");
        VoiceLog.info("code:" + code + " msg:" + result);
        reporter.report(TAG, "onPlayError", "code:" + code + " msg:" + result);
        releasePlaying(source);
        if (source != null) {
            source.notifyFailed(source, tag, code, msg);
        }
        MetricsReporter.getInstance().reportAbnormal("qcs_r", "module_voice_play", String.valueOf(code), result);
        playNextInQueue();
        ReportManager.getInstance().report("tts_adapter_result", "10005", source == null ? "" : source.getBusId(), source == null ? "" : String.valueOf(source.getPriority()));
        ReportRecorder.getInstance().record(source, "not_play");
    }

    @Override
    public void onSourceStop(SoundSource source) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{source}, this, quickRedirect, false, "f321f7dae732b9969c13cf230aa99cb0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{source}, this, quickRedirect, false, "f321f7dae732b9969c13cf230aa99cb0");
            return;
        }
        // Runs for both external stops and stopSource. After the release the source is notified,
        // reported as interrupted, and the queue moves on.
        releasePlaying(source);
        if (source != null) {
            source.notifyError(source);
            ReportManager.getInstance().report("tts_adapter_result", "10002", source.getBusId(), String.valueOf(source.getPriority()));
            ReportRecorder.getInstance().record(source, "interrupt");
        }
        playNextInQueue();
        VoiceLog.info("onTotalCancel: " + (source != null ? source : "null soundSource"));
        reporter.report(TAG, "onPlayCancel", "onTotalCancel: " + (source != null ? source : "null soundSource"));
    }

    /**
     * Item-level event forwarded to the configured callback and to the source held in
     * playingSource, not to any owner recorded in info.
     */
    @Override
    public void onSoundStart(SoundInfo info) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{info}, this, quickRedirect, false, "eba3cac4ffd3da6385d40fe22a6ebac6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, quickRedirect, false, "eba3cac4ffd3da6385d40fe22a6ebac6");
            return;
        }
        if (listener != null) {
            listener.onStopWithInfo(info);
        }
        if (playingSource != null) {
            playingSource.notifyInfoAdded(info);
        }
    }

    /**
     * Besides forwarding, this cancels the begin-play timer: the first progress event shows that
     * audio did start, so begin_play_timeout is not reported.
     */
    @Override
    public void onSoundProgress(SoundInfo info) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{info}, this, quickRedirect, false, "d925c5c9061696356c1b0b98978f2abe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, quickRedirect, false, "d925c5c9061696356c1b0b98978f2abe");
            return;
        }
        if (listener != null) {
            listener.onStartWithInfo(info);
        }
        if (playingSource != null) {
            playingSource.notifyInfoRemoved(info);
        }
        cancelBeginPlayTimer();
    }

    /**
     * Forwarded only to the current source; the configured callback gets nothing for this event.
     */
    @Override
    public void onSoundFinish(SoundInfo info) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{info}, this, quickRedirect, false, "18c8f5aa147285423cf38bd3bf882069", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, quickRedirect, false, "18c8f5aa147285423cf38bd3bf882069");
            return;
        }
        if (playingSource != null) {
            playingSource.notifyInfoUpdated(info);
        }
    }

    /**
     * The error reaches the configured callback and the current source. Releasing the source is
     * left to onSourceError.
     */
    @Override
    public void onSoundError(SoundInfo info, String tag, int code, String msg) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{info, tag, Integer.valueOf(code), msg}, this, quickRedirect, false, "1e9bb043361035692138409baa229e42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info, tag, Integer.valueOf(code), msg}, this, quickRedirect, false, "1e9bb043361035692138409baa229e42");
            return;
        }
        if (listener != null) {
            listener.onError(tag, info, code, msg);
        }
        if (playingSource != null) {
            playingSource.notifyInfoFailed(info, tag, code, msg);
        }
    }

    /**
     * Forwarded only to the current source, if there is one.
     */
    @Override
    public void onSoundStop(SoundInfo info) {
        if (quickRedirect != null && PatchProxy.isSupport(new Object[]{info}, this, quickRedirect, false, "347a71443fe2f1b25ee897492c880e75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, quickRedirect, false, "347a71443fe2f1b25ee897492c880e75");
            return;
        }
        if (playingSource != null) {
            playingSource.notifyInfoChanged(info);
        }
    }

    // 队列优先级
    static class SourcePriorityComparator implements Comparator {
        public static ChangeQuickRedirect quickRedirect;

        public SourcePriorityComparator() {
        }

        /**
         * The raw Comparator casts both arguments to SoundSource, which holds because only
         * SoundSource values are ever added to the queue. The order comes entirely from
         * SoundSource.compareWith.
         */
        @Override
        public int compare(Object object1, Object object2) {
            return comparePriority((SoundSource) object1, (SoundSource) object2);
        }

        public int comparePriority(SoundSource source1, SoundSource source2) {
            if (quickRedirect != null && PatchProxy.isSupport(new Object[]{source1, source2}, this, quickRedirect, false, "e95e31549d37f3a6b347c81d7a7788d7", 5188146770730811392L)) {
                return (int) PatchProxy.accessDispatch(new Object[]{source1, source2}, this, quickRedirect, false, "e95e31549d37f3a6b347c81d7a7788d7");
            }
            return source1.compareWith(source2);
        }
    }
}
