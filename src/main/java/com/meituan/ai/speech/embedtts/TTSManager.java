/*
 * Wraps an embedded TTS engine and a cache manager behind one process-wide instance made by the
 * nested Builder. Building starts engine creation on a five-thread pool, loading front-end and
 * voice data from app assets, and installs a cache callback that routes results by segment id.
 * There are two request paths: translateToVoice checks the app key and text, then queues a task
 * whose audio is pushed to the callback dispatcher in chunks; translateAndPlayVoice marks its
 * segment as the one playing, queues it directly, and the player then pulls audio through
 * getVoiceData. Calls that need the engine do nothing or report an error until the asynchronous
 * init has finished. Most methods first ask PatchProxy whether to dispatch the call elsewhere and,
 * if so, skip their own body.
 */
package com.meituan.ai.speech.embedtts;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.ai.speech.embedtts.cache.CacheCallback;
import com.meituan.ai.speech.embedtts.cache.CacheManager;
import com.meituan.ai.speech.embedtts.cache.impl.CacheRouter;
import com.meituan.ai.speech.embedtts.constant.TTSSettings;
import com.meituan.ai.speech.embedtts.custom.TTSCallbackDispatcher;
import com.meituan.ai.speech.embedtts.engine.EmbedTTS;
import com.meituan.ai.speech.embedtts.engine.IEmbedTTSCallback;
import com.meituan.ai.speech.embedtts.engine.IEmbedTTSStatusListener;
import com.meituan.ai.speech.embedtts.log.SPLog;
import com.meituan.ai.speech.embedtts.log.TTSStatisticsReporter;
import com.meituan.ai.speech.embedtts.player.PlayCallback;
import com.meituan.ai.speech.embedtts.statis.StatisConfig;
import com.meituan.ai.speech.embedtts.text.TextSegment;
import com.meituan.ai.speech.embedtts.utils.TextValidator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;

@Keep
public class TTSManager {

    /**
     * Passed to every PatchProxy.isSupport check in the outer class's own methods; the anonymous
     * classes and the Builder each carry their own static field for the same role.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by Builder.build, so getInstance returns null until a build has run, and each later
     * build replaces it.
     */
    private static TTSManager instance;
    /**
     * Created on the worker pool inside init, so it stays null for a while after build; code that
     * uses it goes through checkEngineInitStatus or a null check first.
     */
    private EmbedTTS embedTTS;
    private CacheManager cacheManager;
    private Map<String, ArrayList<String>> auths; //key=appKey, value=[appKey, secretKey]
    /**
     * Segment id of the request started by translateAndPlayVoice; cache callbacks compare against
     * it to choose between the play callback and the dispatcher. It is written on the caller's
     * thread and read on pool and cache threads, and stopPlayVoice sets it back to null.
     */
    private String currentPlaySegmentId;
    private int playBufferThreshold;
    private int commonBufferThreshold;
    private String currentVoiceName;
    /**
     * Set by the play path's worker task after enqueueDirect; receives errors and buffer-ready
     * notices for the segment in currentPlaySegmentId.
     */
    private PlayCallback playCallback;
    /**
     * Created in the constructor, so it is non-null even before the engine exists and can take
     * listeners at any time.
     */
    private TTSCallbackDispatcher customCallback;
    private Context context;
    /**
     * Five fixed threads shared by engine init and every synthesis request, so tasks from both
     * paths may run at the same time.
     */
    private ExecutorService performThreadPool;

    private static final String TAG = "TTSManager";

    /**
     * Private, so instances come only from Builder.build.
     */
    private TTSManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        auths = new HashMap<>();
        this.cacheManager = new CacheRouter();
        // Thresholds are per second of cache time: requests scale the 16000 by
        // TTSConfig.getCacheTime() in milliseconds.
        this.playBufferThreshold = 16000;
        this.commonBufferThreshold = 16000; //普通的缓冲时长为1秒钟
        this.currentVoiceName = "";
        performThreadPool = Executors.newFixedThreadPool(5);
        customCallback = new TTSCallbackDispatcher();
    }

    public static TTSManager getInstance() {
        return instance;
    }

    /**
     * Stores the context and voice name, then starts engine creation on the pool and installs the
     * cache callback on the calling thread; the callback is therefore in place before any request
     * can run, while the engine may still be missing.
     */
    private void init(final Context context, final String voiceName) {
        if (PatchProxy.isSupport(new Object[]{context, voiceName}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, voiceName}, this, changeQuickRedirect, false, "");
            return;
        }
        this.context = context;
        this.currentVoiceName = voiceName;
        //引擎有初始化时间，异步启动
        performThreadPool.execute(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "");
                    return;
                }
                embedTTS = new EmbedTTS();
                // The channel statistic is taken from the engine's version as soon as the object
                // exists, before its init runs.
                StatisConfig.INSTANCE.setChannel(embedTTS.getVersion());
                // Forwards engine lifecycle events to customCallback, so listeners set through
                // setEmbedTTSStatusListener receive them.
                embedTTS.setStatusListener(new IEmbedTTSStatusListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;


                    @Override
                    public void initComplete(boolean success) {
                        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "");
                            return;
                        }
                        // Reports the engine's own init flag rather than the success argument, so
                        // listeners see the same value checkEngineInitStatus will return.
                        if (embedTTS != null) {
                            customCallback.notifyInitComplete(embedTTS.isEngineInitSuccess());
                        }
                    }


                    @Override
                    public void start() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
                            return;
                        }
                        customCallback.notifyStart();
                    }

                    @Override
                    public void complete(boolean success) {
                        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "");
                            return;
                        }
                        customCallback.notifyComplete(success);
                    }
                });
                // Both asset reads must succeed; if either yields null, init is never called,
                // checkEngineInitStatus stays false and synthesis requests end in error 100500.
                byte[] frontendBytes = getFrontendBytes(context);
                byte[] backendBytes = getBackendBytes(context, voiceName);
                if (frontendBytes != null && backendBytes != null) {
                    embedTTS.init(frontendBytes, backendBytes, null);
                }
            }
        });

        // Results come back keyed by segment id: the id equal to currentPlaySegmentId belongs to
        // the play path, any other id to translateToVoice.
        cacheManager.setCallback(new CacheCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;


            @Override
            public void onError(@NotNull TTSTask ttsTask, int code, String message) {
                if (PatchProxy.isSupport(new Object[]{ttsTask, new Integer(code), message}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{ttsTask, new Integer(code), message}, this, changeQuickRedirect, false, "");
                    return;
                }
                SPLog.INSTANCE.e(TAG, ttsTask.getSegmentId() + "\ncode=" + code + "\nmessage=" + message);

                // Tasks without a segment id are logged above and otherwise dropped.
                if (ttsTask.getSegmentId() != null) {
                    if (ttsTask.getSegmentId().equals(currentPlaySegmentId)) {
                        if (playCallback != null) {
                            playCallback.onError(currentPlaySegmentId, code, message);
                        }
                    } else {
                        customCallback.notifyCallbackFailed(ttsTask.getSegmentId(), code, "");
                    }
                }
            }

            @Override
            public void onBufferReady(@NotNull TTSTask ttsTask, boolean forTTSPlayer) {
                if (PatchProxy.isSupport(new Object[]{ttsTask, new Byte(forTTSPlayer ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{ttsTask, new Byte(forTTSPlayer ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "");
                    return;
                }
                if (ttsTask.getSegmentId() != null) {
                    // For the playing segment only a signal is sent; the player then pulls the
                    // audio itself through getVoiceData.
                    if (ttsTask.getSegmentId().equals(currentPlaySegmentId)) {
                        SPLog.INSTANCE.d(TAG, "数据已经满足阈值，可以开始播放了");
                        if (playCallback != null) {
                            playCallback.onData(currentPlaySegmentId, forTTSPlayer);
                        }
                    } else {
                        SPLog.INSTANCE.d(TAG, "数据已经满足阈值， 开始返回数据");
                        // One 4096-byte buffer is reused for every chunk, so a receiver that keeps
                        // the array across notifySuccess calls sees it overwritten by the next
                        // read.
                        byte[] data = new byte[4096];
                        int bytes;
                        while (true) {
                            bytes = cacheManager.readSegment(ttsTask.getSegmentId(), data);
                            // Results of -2 and above, including -1 and -2, go to notifySuccess
                            // with that count; anything below -2 goes to notifyCallbackFailed as
                            // the code. Any negative value ends the loop: reads of 4096, 4096,
                            // 1200, -1 give four success calls and stop, while a first read of -5
                            // gives one failure and stops.
                            if (bytes >= -2) {
                                customCallback.notifySuccess(ttsTask.getSegmentId(), bytes, data);
                            } else {
                                customCallback.notifyCallbackFailed(ttsTask.getSegmentId(), bytes, "");
                            }
                            if (bytes < 0) {
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the same dispatcher that all request paths and engine events report through.
     */
    public TTSCallbackDispatcher getCustomCallback() {
        return customCallback;
    }



    //只是合成
    public void translateToVoice(String appkey, String text,
                                 TTSConfig config, @NotNull TTSCallback callback) {
        // Failures are reported through the dispatcher, never thrown: each check below picks a
        // code and returns early, and only a request that passes all of them reaches
        // translateTextToVoice.
        if (PatchProxy.isSupport(new Object[]{appkey, text, config, callback}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{appkey, text, config, callback}, this, changeQuickRedirect, false, "");
            return;
        }
        // A new id is made and reported before any check, so rejected requests are counted too and
        // their failure carries this id.
        String segmentId = createSegmentId();
        TTSStatisticsReporter.reportVoiceTranslate(appkey, segmentId, text, config);
        // The callback is handed to the dispatcher before any check so that the early failures
        // below reach it.
        this.customCallback.setCallback(callback);
        String authKey = getAuthSecretKey(appkey);
        // Only keys registered through the Builder's auth params have a secret; any other key,
        // including null, fails with 100001.
        if (TextUtils.isEmpty(authKey)) {
            customCallback.notifyCallbackFailed(segmentId, 100001, "");
            return;
        } else {
            StatisConfig.INSTANCE.setUserId(appkey);
            StatisConfig.INSTANCE.setSessionId(authKey);
        }
        // Validator results map to distinct codes: -1 to 100201, -2 to 100202 (text longer than
        // 1000), -3 to 100203 (no readable characters). Any other result lets the request
        // continue.
        int result = TextValidator.INSTANCE.validate(text);
        if (result == -1) {
            customCallback.notifyCallbackFailed(segmentId, 100201, "");
            return;
        } else if (result == -2) {
            customCallback.notifyCallbackFailed(segmentId, 100202, "文本长度超过1000");
            return;
        } else if (result == -3) {
            customCallback.notifyCallbackFailed(segmentId, 100203, "文本无可朗读字符");
            return;
        }
        // A null config is replaced by a default TTSConfig, since the next steps read voice,
        // speed, volume and cache time from it.
        if (config == null) {
            config = new TTSConfig();
        }
        translateTextToVoice(appkey, text, segmentId, config);
    }

    /**
     * Applies voice and engine params on the calling thread, then builds and queues the task on
     * the pool, so this returns before the task is queued.
     */
    private void translateTextToVoice(String appkey, String text, String segmentId, TTSConfig config) {
        if (PatchProxy.isSupport(new Object[]{appkey, text, segmentId, config}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{appkey, text, segmentId, config}, this, changeQuickRedirect, false, "");
            return;
        }
        // Checked only after auth and text validation, so a request made before init completes
        // gets 100500 only if its input is otherwise valid.
        if (!checkEngineInitStatus()) {
            customCallback.notifyCallbackFailed(segmentId, 100500, "离线引擎没有初始化");
        } else {
            final String texts = text;
            final String segmentIds = segmentId;
            final TTSConfig ttsConfig = config;
            final String appKey = appkey;
            // Voice and params are set on the single shared engine before the task is queued.
            setVoiceName(config.getVoiceName());
            embedTTS.setParams(config.getSpeed(), config.getVolume(), 0);
            performThreadPool.submit(new Runnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
                        return;
                    }
                    // The whole text becomes one segment at index 0; textId appends the current
                    // time in milliseconds so repeated calls with the same segment id get distinct
                    // text ids.
                    TextSegment segment = new TextSegment();
                    segment.segmentId = segmentIds;
                    segment.text = texts;
                    segment.textId = segmentIds + "-" + System.currentTimeMillis();
                    segment.setIndex(0);
                    List<TextSegment> segments = new ArrayList<>(1);
                    segments.add(segment);
                    TTSTask ttsTask = new TTSTask();
                    ttsTask.setAppKey(appKey);
                    ttsTask.setSegmentId(segmentIds);
                    ttsTask.texts = segments;
                    // Scales one second of buffer by cache time in milliseconds: a cache time of
                    // 1500 gives 16000 * 1.5 = 24000 and 500 gives 8000; the float product is
                    // truncated to int.
                    ttsTask.setBufferThreshold((int) (commonBufferThreshold * (ttsConfig.getCacheTime() / 1000f)));
                    ttsTask.config = ttsConfig;
                    // Readiness comes back through onBufferReady, which streams the audio to the
                    // dispatcher as long as this id differs from currentPlaySegmentId.
                    cacheManager.enqueue(ttsTask);
                }
            });

        }
    }

    //数据添加到缓冲队列，并设置播放状态
    public void translateAndPlayVoice(String appkey, String text, String segmentId, TTSConfig config, PlayCallback callback) {
        if (PatchProxy.isSupport(new Object[]{appkey, text, segmentId, config, callback}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{appkey, text, segmentId, config, callback}, this, changeQuickRedirect, false, "");
            return;
        }
        if (checkEngineInitStatus()) {
            final String texts = text;
            final PlayCallback playCallback = callback;
            final String segmentIds = segmentId;
            final TTSConfig ttsConfig = config;
            final String appKey = appkey;
            setVoiceName(config.getVoiceName());
            embedTTS.setParams(config.getSpeed(), config.getVolume(), 0);
            // Set before the worker runs so that cache callbacks for this id already route to the
            // play path.
            this.currentPlaySegmentId = segmentIds;

            //这里需要异步处理
            performThreadPool.submit(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "");
                        return;
                    }
                    // Reads the shared field rather than the captured id, so a stopPlayVoice
                    // between submit and run leaves it null and the callback gets 100401 instead
                    // of a task being queued.
                    if (currentPlaySegmentId == null) {
                        playCallback.onError("", 100401, "SegmentId为空");
                        return;
                    }
                    TextSegment segment = new TextSegment();
                    segment.segmentId = currentPlaySegmentId;
                    segment.text = texts;
                    segment.textId = currentPlaySegmentId + "-" + System.currentTimeMillis();
                    segment.setIndex(0);
                    List<TextSegment> segments = new ArrayList<>(1);
                    segments.add(segment);
                    TTSTask ttsTask = new TTSTask();
                    ttsTask.setAppKey(appKey);
                    ttsTask.setSegmentId(currentPlaySegmentId);
                    ttsTask.texts = segments;
                    ttsTask.setBufferThreshold((int) (commonBufferThreshold * (ttsConfig.getCacheTime() / 1000f)));
                    ttsTask.config = ttsConfig;

                    // The task is queued and the play callback stored only while
                    // cacheManager.isComplete() is false; otherwise only a statistics call is made
                    // and this callback hears nothing further.
                    if (!cacheManager.isComplete()) {
                        cacheManager.enqueueDirect(ttsTask);
                        TTSManager.this.playCallback = playCallback;
                    } else {
                        TTSStatisticsReporter.reportCallMethod(StatisConfig.INSTANCE.getUserId(), StatisConfig.INSTANCE.getAppVersion(), "");
                    }
                }
            });

        } else {
            // Reported synchronously on the caller's thread, echoing the given segment id.
            callback.onError(segmentId, 100500, "离线引擎没有初始化");
        }
    }

    //停止合成并释放缓冲
    public void stopPlayVoice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        if (checkEngineInitStatus()) {
            embedTTS.stopSynthesis();
        }
        // The play id is cleared before the cache is released, so any later callback for that
        // segment takes the non-play branch and goes to the dispatcher.
        this.currentPlaySegmentId = null;
        cacheManager.release();
    }

    //获取播放缓冲
    public int getVoiceData(String segmentId, byte[] data) {
        if (PatchProxy.isSupport(new Object[]{segmentId, data}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{segmentId, data}, this, changeQuickRedirect, false, "");
        }
        if (data == null) {
            return -3;
        }
        return cacheManager.readDirect(segmentId, data);
    }

    //是否存在正在播放的任务
    public boolean hasPlayTaskPerforming() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        return cacheManager.isComplete();
    }

    /**
     * The id is the device id, an underscore and the current time in milliseconds, e.g. device id
     * d1 at 12345 ms gives d1_12345; two calls in the same millisecond produce the same id.
     */
    public String createSegmentId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        String segmentId = StatisConfig.INSTANCE.getDeviceId() + "_" + System.currentTimeMillis();
        StatisConfig.INSTANCE.setAppVersion(segmentId);
        return segmentId;
    }

    /**
     * Looks up the list stored by appendAuthParams and returns index 1, the secret; returns null
     * for an unknown key or a list shorter than two.
     */
    public String getAuthSecretKey(String appkey) {
        if (PatchProxy.isSupport(new Object[]{appkey}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{appkey}, this, changeQuickRedirect, false, "");
        }
        String authkey = null;
        ArrayList<String> authParams = auths.get(appkey);
        if (authParams != null) {
            if (authParams.size() >= 2) {
                authkey = authParams.get(1);
            }
        }
        return authkey;
    }

    /**
     * Registers the pair only when both parts are non-empty; Builder defaults are empty strings,
     * so a build without setAuthParams leaves the map empty and translateToVoice then fails with
     * 100001 for every key.
     */
    private void appendAuthParams(String appKey, String secretKey) {
        if (PatchProxy.isSupport(new Object[]{appKey, secretKey}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{appKey, secretKey}, this, changeQuickRedirect, false, "");
            return;
        }
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(secretKey)) {
            ArrayList<String> authData = new ArrayList<>(3);
            //appkey放在0下标
            authData.add(0, appKey);
            authData.add(1, secretKey);
            // A second registration for the same app key replaces the earlier secret.
            auths.put(appKey, authData);
            StatisConfig.INSTANCE.setUserId(appKey);
            StatisConfig.INSTANCE.setSessionId(secretKey);
        }
    }

    /**
     * Passes the text straight to the engine, skipping validation, the cache and callbacks;
     * ignored until the engine is ready.
     */
    public void startSynthesisVoice(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "");
            return;
        }
        if (checkEngineInitStatus()) {
            embedTTS.startSynthesisVoice(text);
        }
    }

    /**
     * False both while the async init has not yet created the engine and after an init that did
     * not succeed.
     */
    public boolean checkEngineInitStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        return embedTTS != null && embedTTS.isEngineInitSuccess();
    }

    /**
     * -1 means the engine is not ready; any other value comes from the engine itself.
     */
    public int getStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        if (checkEngineInitStatus()) {
            return embedTTS.getStatus();
        }
        return -1;
    }

    /**
     * Voice data is reloaded only for a different, non-empty current name and a known context:
     * built with voice A, asking for A does nothing, while asking for B loads B's asset and makes
     * B current even if that load returns null. An empty current name, as after a build without
     * setVoiceName, makes every later switch a no-op.
     */
    private void setVoiceName(String voiceName) {
        if (PatchProxy.isSupport(new Object[]{voiceName}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{voiceName}, this, changeQuickRedirect, false, "");
            return;
        }
        //为空，说明是第一次
        if (TextUtils.isEmpty(currentVoiceName)
                || currentVoiceName.equals(voiceName)) {
            return;
        } else {
            if (context == null) {
                return;
            }
            currentVoiceName = voiceName;
            byte[] backendData = getBackendBytes(context, voiceName);
            if (backendData != null) {
                embedTTS.setVoiceName(backendData, backendData.length);
            }
        }
    }

    /**
     * Front-end data comes from one fixed asset name, shared by all voices.
     */
    private byte[] getFrontendBytes(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "");
        }
        String frontendEndName = "common.chs";
        byte[] frontendBytes = readAssets(context, frontendEndName);
        return frontendBytes;
    }

    /**
     * Voice data is read from the asset named after the voice; if that yields null a fallback read
     * is tried, and null is returned only when both fail.
     */
    private byte[] getBackendBytes(Context context, String voiceName) {
        if (PatchProxy.isSupport(new Object[]{context, voiceName}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{context, voiceName}, this, changeQuickRedirect, false, "");
        }
        byte[] backendData = readAssets(context, voiceName + "");
        if (backendData == null) {
            backendData = readAssets(context, "");
        }
        return backendData;
    }

    /**
     * Sizes the array from available() and reads once; an IOException is printed, and if open
     * throws, the result stays null so callers see the failure.
     */
    private byte[] readAssets(Context context, String path) {
        if (PatchProxy.isSupport(new Object[]{context, path}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{context, path}, this, changeQuickRedirect, false, "");
        }
        byte[] name = null;
        try {
            InputStream inputStream = context.getAssets().open(path, 0);
            name = new byte[inputStream.available()];
            inputStream.read(name);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * An empty uuid, the Builder default, is replaced by a random one, so the device id used in
     * segment ids is set after every build.
     */
    private void setUUID(String uuid) {
        if (PatchProxy.isSupport(new Object[]{uuid}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uuid}, this, changeQuickRedirect, false, "");
            return;
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
        }
        StatisConfig.INSTANCE.setDeviceId(uuid);
    }

    /**
     * Ignored while the engine does not exist, which can be the case right after build because it
     * is created asynchronously; the callback is not kept for later.
     */
    public void setEmbedTTSCallback(IEmbedTTSCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "");
        } else {
            if (embedTTS != null && callback != null) {
                embedTTS.setCallback(callback);
            }
        }
    }

    /**
     * Goes to the dispatcher, not the engine, so it works before init and receives the events
     * forwarded by the status listener installed in init.
     */
    public void setEmbedTTSStatusListener(IEmbedTTSStatusListener statusListener) {
        if (PatchProxy.isSupport(new Object[]{statusListener}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{statusListener}, this, changeQuickRedirect, false, "");
        } else {
            customCallback.setStatusListener(statusListener);
        }
    }

    /**
     * Collects settings with empty defaults; a setter given invalid input logs it and keeps the
     * previous value.
     */
    @Keep
    public static class Builder {

        public static ChangeQuickRedirect changeQuickRedirect;
        private String appKey;
        private String secretKey;
        private String uuid;
        private String voiceName;
        private int level;

        public Builder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
                return;
            }
            this.appKey = "";
            this.secretKey = "";
            this.uuid = "";
            this.voiceName = "";
            level = 0;
        }

        public Builder setAuthParams(String appKey, String secretKey) {
            if (PatchProxy.isSupport(new Object[]{appKey, secretKey}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{appKey, secretKey}, this, changeQuickRedirect, false, "");
            }
            // Both values must be non-empty; otherwise the earlier pair is kept.
            if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(secretKey)) {
                this.appKey = appKey;
                this.secretKey = secretKey;
            } else {
                Log.e("[TTSManager]", "");
            }

            return this;
        }

        public Builder setUUID(String uuid) {
            if (PatchProxy.isSupport(new Object[]{uuid}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{uuid}, this, changeQuickRedirect, false, "");
            }
            if (!TextUtils.isEmpty(uuid)) {
                this.uuid = uuid;
            } else {
                Log.e("[TTSManager]", "[Builder]请设置uuid");
            }

            return this;
        }

        /**
         * Unlike the other setters there is no check; the level reaches SPLog only when build
         * runs.
         */
        public Builder setLog(int level) {
            this.level = level;
            return this;
        }

        public Builder setVoiceName(String voiceName) {
            if (PatchProxy.isSupport(new Object[]{voiceName}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{voiceName}, this, changeQuickRedirect, false, "");
            }
            // Only names accepted by TTSSettings are kept; otherwise the voice stays as before,
            // empty by default, and with an empty name the manager ignores every later voice
            // switch.
            if (TTSSettings.checkVoiceNameValid(voiceName)) {
                this.voiceName = voiceName;
            } else {
                Log.e("[TTSManager]", "[Builder]只支持限定的发音人:" + Arrays.toString(TTSSettings.supportVoiceNameList()));
            }

            return this;
        }

        /**
         * Log level is applied first, then init starts the async engine load before auth and uuid
         * are set, and the static instance is replaced last. Each call makes a new manager with
         * its own pool and engine, and getInstance returns the previous one until this finishes.
         */
        public TTSManager build(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                return (TTSManager) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "");
            }
            SPLog.INSTANCE.setLogLevel(level);
            TTSStatisticsReporter.reportInitManager(appKey, secretKey, voiceName);
            TTSManager factory = new TTSManager();
            factory.init(context, voiceName);
            factory.appendAuthParams(appKey, secretKey);
            factory.setUUID(uuid);
            TTSManager.instance = factory;
            return factory;
        }
    }
}
