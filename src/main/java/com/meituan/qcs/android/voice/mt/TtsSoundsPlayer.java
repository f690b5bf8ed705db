/*
 * Speaks text sounds through an embedded TTS engine and passes the engine's player events on to
 * the app's sound-event listeners and a switch indicator. Callers set the metadata, and optionally
 * the settings, before initialize, which builds the engine's TTSManager from them and registers a
 * status listener. play starts a sound at once when the player status is 0 and queues it
 * otherwise. The queue drains one item at a time from onEnd and from the engine's
 * synthesis-complete callback, both posted to the main looper. The most recently started sound and
 * its listener live in fields that the player callbacks report to.
 */
package com.meituan.qcs.android.voice.mt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.ai.speech.embedtts.TTSConfig;
import com.meituan.ai.speech.embedtts.TTSManager;
import com.meituan.ai.speech.embedtts.engine.IEmbedTTSStatusListener;
import com.meituan.ai.speech.embedtts.player.TTSPlayer;
import com.meituan.ai.speech.embedtts.player.TTSPlayerCallback;
import com.meituan.qcs.android.voice.base.business.switchmeituan.DefaultErrorReporter;
import com.meituan.qcs.android.voice.base.business.switchmeituan.DefaultSwitchIndicator;
import com.meituan.qcs.android.voice.base.business.switchmeituan.ErrorReporter;
import com.meituan.qcs.android.voice.base.business.switchmeituan.ISwitchIndicator;
import com.meituan.qcs.android.voice.base.player.PlayCompleteListener;
import com.meituan.qcs.android.voice.base.player.PlayStateListener;
import com.meituan.qcs.android.voice.base.player.PlayerProgressListener;
import com.meituan.qcs.android.voice.base.player.SoundPlayerBase;
import com.meituan.qcs.android.voice.base.report.ReportManager;
import com.meituan.qcs.android.voice.base.sound.SoundEventListener;
import com.meituan.qcs.android.voice.base.sound.SoundInfo;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Serves as both the SoundPlayerBase that callers use and the TTSPlayerCallback passed to each
 * ttsPlayer.play call, so one instance receives all engine events for whichever sound is current.
 */
public class TtsSoundsPlayer extends SoundPlayerBase implements TTSPlayerCallback {
    /**
     * When PatchProxy.isSupport accepts a redirect for a method, the call is handed to
     * PatchProxy.accessDispatch and that method's own body is skipped; every guarded method here
     * follows this pattern.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MtTtsSoundsPlayer";
    /**
     * Built once in the constructor and never replaced; a getTtsStatus() value of 0 is the only
     * condition under which play starts a sound directly instead of queueing it.
     */
    private TTSPlayer ttsPlayer;
    private SoundEventListener listener;
    /**
     * Set true only when a type-2 sound is handed to the engine or on resume; stop, pause,
     * release, onEnd and onFailed clear it, and a sound of any other type leaves it unchanged.
     */
    private boolean playing;
    /**
     * Holds the sound and listener of the latest startPlayback call; callbacks report to these two
     * fields, so starting a new sound redirects any events still arriving for the previous one.
     */
    private SoundInfo currentSound;
    /**
     * Bound to the main looper so onEnd drains the queue on the main thread, whatever thread the
     * engine calls back on.
     */
    private final Handler playbackHandler = new Handler(Looper.getMainLooper());

    /**
     * The constructor creates defaults; initialize swaps in implementations from ServiceLocator
     * when they are registered.
     */
    private ISwitchIndicator indicator;
    private ErrorReporter errorReporter;

    /**
     * Pairs a queued sound with its own listener, so the listener given to play is restored when
     * the item is finally started.
     */
    private static class SoundQueueItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        public SoundInfo sound;
        public SoundEventListener listener;

        public SoundQueueItem(SoundInfo sound, SoundEventListener listener) {
            this.sound = sound;
            this.listener = listener;
        }
    }
    /**
     * FIFO of sounds that arrived while the player status was not 0; each onEnd or
     * synthesis-complete event takes at most one item from it.
     */
    private Queue<SoundQueueItem> pendingQueue;
    /**
     * Creates the player, an empty queue and the default indicator and error reporter, so play and
     * the callbacks have them even before initialize runs.
     */
    public TtsSoundsPlayer() {
        if (PatchProxy.isSupport(new Object[]{}, this,
                changeQuickRedirect, false, "0fb195e18dbd6dc06710b298aad442d7",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, false, "0fb195e18dbd6dc06710b298aad442d7");
            return;
        }
        ttsPlayer = new TTSPlayer.Builder().build();
        pendingQueue = new LinkedList<>();
        indicator = new DefaultSwitchIndicator();
        errorReporter = new DefaultErrorReporter();
    }

    /**
     * Set by setMetaData and required by initialize; its category is also passed to every
     * ttsPlayer.play call, so type-2 playback needs it set first.
     */
    private TextSoundInfo metaData;
    /**
     * Optional; when null the voice name falls back to the default and TTSConfig keeps its own
     * volume, cache time and speed.
     */
    private VoiceSoundInfo settings;

    /**
     * Builds the TTSManager from metaData and settings, installs the status listener and then
     * reports onInitialized. The listener gets onError(-1, ...) and setup stops when metaData is
     * missing or the manager instance is still null after build.
     */
    @Override
    public synchronized void initialize(Context context, PlayCompleteListener playCompleteListener) {
        if (PatchProxy.isSupport(new Object[]{context, playCompleteListener}, this,
                changeQuickRedirect, false, "215974256028913e27682d68f048cc15",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, playCompleteListener}, this,
                    changeQuickRedirect, false, "215974256028913e27682d68f048cc15");
            return;
        }
        if (null == metaData) {
            playCompleteListener.onError(-1, "metaData为空");
            return;
        }
        // Each lookup runs twice, once to test and once to assign; when a service is missing, the
        // default from the constructor stays in place.
        if (ServiceLocator.isAvailable() && ServiceLocator.getService(ISwitchIndicator.class, "MtIndicator") != null) {
            indicator = ServiceLocator.getService(ISwitchIndicator.class, "MtIndicator");
        }
        if (ServiceLocator.isAvailable() && ServiceLocator.getDefaultService(ErrorReporter.class) != null) {
            errorReporter = ServiceLocator.getDefaultService(ErrorReporter.class);
        }
        // Auth params come from metaData.category and metaData.id, the UUID from metaData.text,
        // and the log setting is 0.
        TTSManager.Builder builder = new TTSManager.Builder()
                .setAuthParams(metaData.category, metaData.id)
                .setUUID(metaData.text)
                .setLog(0)
                .setVoiceName(getVoiceName(settings));
        builder.build(context);
        // build(context) is expected to create the shared instance; checking for null here keeps
        // the listener registration below from running against a null manager.
        if (null == TTSManager.getInstance()) {
            playCompleteListener.onError(-1, "TTSManager.getInstance() == null");
            return;
        }
        // Registers synthesis status callbacks on the shared manager; these drive the indicator's
        // synthesize events and the second path that drains the queue.
        TTSManager.getInstance().setEmbedTTSStatusListener(new IEmbedTTSStatusListener() {
            // A separate main-looper handler, so queued plays resume on the main thread after
            // synthesis completes.
            private Handler mainHandler = new Handler(Looper.getMainLooper());

            @Override
            public void initComplete(boolean isSuccess) {
                if (PatchProxy.isSupport(new Object[]{new Byte((byte) (isSuccess ? 1 : 0))}, this,
                        changeQuickRedirect, false, "8af65830fab1feb1e4ddc4870bb02b61",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte((byte) (isSuccess ? 1 : 0))}, this,
                            changeQuickRedirect, false, "8af65830fab1feb1e4ddc4870bb02b61");
                    return;
                }
                Logger.trace(TAG, "IEmbedTTSStatusListener initComplete " + isSuccess);
            }

            @Override
            public void start() {
                if (PatchProxy.isSupport(new Object[]{}, this,
                        changeQuickRedirect, false, "a44ad1820eaa90ec963f8325ab416161",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this,
                            changeQuickRedirect, false, "a44ad1820eaa90ec963f8325ab416161");
                    return;
                }
                Logger.trace(TAG, "IEmbedTTSStatusListener start");
                indicator.onSynthesizeStart();
            }

            // Fires on success and failure alike, so the queue is drained either way.
            @Override
            public void complete(boolean success) {
                if (PatchProxy.isSupport(new Object[]{new Byte((byte) (success ? 1 : 0))}, this,
                        changeQuickRedirect, false, "6af340230327b563f87b17281b6a652a",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte((byte) (success ? 1 : 0))}, this,
                            changeQuickRedirect, false, "6af340230327b563f87b17281b6a652a");
                    return;
                }
                indicator.onSynthesizeFinish();
                Logger.trace(TAG, "IEmbedTTSStatusListener complete: " + success);

                mainHandler.post(() -> {
                    playNextPending();
                });
            }

            // Starts at most one queued item, and only while the player status is 0; the item goes
            // through play, which checks the status again and logs the sound.
            private void playNextPending() {
                if (PatchProxy.isSupport(new Object[]{}, this,
                        changeQuickRedirect, false, "39f7b025f47b11682213b9ead4e70c3a",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this,
                            changeQuickRedirect, false, "39f7b025f47b11682213b9ead4e70c3a");
                    return;
                }
                if (!pendingQueue.isEmpty() && ttsPlayer.getTtsStatus() == 0) {
                    SoundQueueItem poll = pendingQueue.poll();
                    if (poll != null) {
                        TtsSoundsPlayer.this.play(poll.sound, poll.listener);
                    } else {
                        Logger.trace(TAG, "element == null ");
                    }
                }
            }
        });
        // Runs right after the listener is registered, without waiting for initComplete, which
        // only logs its result.
        playCompleteListener.onInitialized();
    }

    /**
     * Null settings give "xiaoyu"; otherwise settings.voiceName is used as is, even when it is
     * null.
     */
    private String getVoiceName(VoiceSoundInfo setting) {
        return setting == null ? "xiaoyu" : setting.voiceName;
    }

    /**
     * Unlike playNextPending, this skips the status check and play's null check and starts the
     * head of the queue directly; an empty queue does nothing.
     */
    private void startNextPending() {
        SoundQueueItem next = pendingQueue.poll();
        if (next != null) {
            startPlayback(next.sound, next.listener);
        }
    }

    /**
     * Accepts only a TextSoundInfo; any other type, null included, throws IllegalStateException
     * and keeps the previous metadata.
     */
    @Override
    public void setMetaData(PlayStateListener metaData) {
        if (PatchProxy.isSupport(new Object[]{metaData}, this,
                changeQuickRedirect, false, "40fc09003c4e6a7b6872e3484180f5eb",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{metaData}, this,
                    changeQuickRedirect, false, "40fc09003c4e6a7b6872e3484180f5eb");
            return;
        }
        if (metaData instanceof TextSoundInfo) {
            this.metaData = (TextSoundInfo) metaData;
        } else {
            throw new IllegalStateException("蓝鲸tts语音元数据格式有误");
        }
    }

    /**
     * Follows the same contract as setMetaData, for VoiceSoundInfo: a wrong type or null throws
     * and keeps the previous settings.
     */
    @Override
    public void setSettings(PlayerProgressListener settings) {
        if (PatchProxy.isSupport(new Object[]{settings}, this,
                changeQuickRedirect, false, "6b469a50b2b3034d6752efbf54560da7",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{settings}, this,
                    changeQuickRedirect, false, "6b469a50b2b3034d6752efbf54560da7");
            return;
        }
        if (settings instanceof VoiceSoundInfo) {
            this.settings = (VoiceSoundInfo) settings;
        } else {
            throw new IllegalStateException("蓝鲸tts语音设置格式有误");
        }
    }

    /**
     * A null sound is only reported to errorReporter; the listener gets no callback and nothing is
     * queued.
     */
    @Override
    public void play(SoundInfo sound, @Nullable SoundEventListener listener) {
        if (PatchProxy.isSupport(new Object[]{sound, listener}, this,
                changeQuickRedirect, false, "8f7bc773098d29c5dc8ec34256604381",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sound, listener}, this,
                    changeQuickRedirect, false, "8f7bc773098d29c5dc8ec34256604381");
            return;
        }
        // 检查soundInfo有效性
        if (sound == null) {
            errorReporter.report(TAG, "play", "soundInfo == null");
            return;
        }
        // 状态为0时直接播放，否则入队等待
        if (ttsPlayer.getTtsStatus() == 0) {
            Logger.trace(TAG, "play: " + sound.getSource());
            startPlayback(sound, listener);
        } else {
            Logger.trace(TAG, "enqueue: " + sound.getSource());
            SoundQueueItem item = new SoundQueueItem(sound, listener);
            // An enqueued item starts later, when onEnd or the status listener's complete drains
            // the queue.
            pendingQueue.add(item);
        }
    }

    /**
     * Records the sound and listener before any check, so even a blank or non-type-2 sound becomes
     * current for later callbacks and for onFailed.
     */
    private void startPlayback(SoundInfo sound, @Nullable SoundEventListener listener) {
        if (PatchProxy.isSupport(new Object[]{sound, listener}, this,
                changeQuickRedirect, false, "4f444d1d935d4691e7f449f37cbd7c8d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sound, listener}, this,
                    changeQuickRedirect, false, "4f444d1d935d4691e7f449f37cbd7c8d");
            return;
        }
        this.currentSound = sound;
        this.listener = listener;

        // 检查text字段
        if (isBlank(sound.getSource())) {
            // Blank text fails with code 10004 through onFailed(), and the listener gets
            // onSoundError.
            errorReporter.report(TAG, "playSound", "text is null");
            Logger.trace(TAG, "playSound: text is null");
            ReportManager.getInstance().report("tts_adapter_result", "10004");
            onFailed(10004, "text is null!");
            return;
        }

        // 只处理类型为2的语音
        if (sound.getType() == 2) {
            // Reached only for type 2; other types get no engine call and no listener event.
            playing = true;
            TTSConfig ttsConfig = new TTSConfig();
            ttsConfig.setVoiceName(getVoiceName(settings));
            // Without settings only the voice name is set; settings.category feeds setCacheTime
            // and settings.priority feeds setSpeed.
            if (settings != null) {
                ttsConfig.setVolume(settings.volume);
                ttsConfig.setCacheTime(settings.category);
                ttsConfig.setSpeed(settings.priority);
            }
            Logger.trace(TAG, "play sound: " + sound.getSource());
            errorReporter.report(TAG, "playSound", "content: " + sound.getSource().toString());
            ReportManager.getInstance().report("tts_real_play", "");
            // Passes this as the callback, so onReady, onStart, onEnd and onFailed come back to
            // this instance and report on currentSound.
            ttsPlayer.play(metaData.category, String.valueOf(sound.getSource()), ttsConfig, this);
        }
    }

    private boolean isBlank(Object text) {
        if (PatchProxy.isSupport(new Object[]{text}, this,
                changeQuickRedirect, false, "1e664a8ac1082dbd3dfd75d7d52413e7",
                4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{text}, this,
                    changeQuickRedirect, false, "1e664a8ac1082dbd3dfd75d7d52413e7");
        }
        // For example, null, "" and "   " (trimmed to "") are blank, while " hi " is not; the
        // check runs on any object's String.valueOf form, not only on strings.
        return text == null
                || TextUtils.isEmpty(String.valueOf(text))
                || TextUtils.isEmpty(String.valueOf(text).trim());
    }

    /**
     * Stops the engine and clears playing; the pending queue is not cleared.
     */
    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[]{}, this,
                changeQuickRedirect, false, "ae3115df1e26851348db65260011106c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, false, "ae3115df1e26851348db65260011106c");
            return;
        }
        Logger.trace(TAG, "stop");
        ttsPlayer.stop();
        playing = false;
    }

    /**
     * Pauses the engine and clears playing; resume sets the flag back to true.
     */
    @Override
    public void pause() {
        if (PatchProxy.isSupport(new Object[]{}, this,
                changeQuickRedirect, false, "0075f866080767737ae3fe6bda763793",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, false, "0075f866080767737ae3fe6bda763793");
            return;
        }
        Logger.trace(TAG, "pause");
        ttsPlayer.pause();
        playing = false;
    }

    @Override
    public void resume() {
        if (PatchProxy.isSupport(new Object[]{}, this,
                changeQuickRedirect, false, "932eaed1ac2aff1a9a785f95a297aba1",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, false, "932eaed1ac2aff1a9a785f95a297aba1");
            return;
        }
        Logger.trace(TAG, "resume");
        ttsPlayer.resume();
        playing = true;
    }

    /**
     * Takes the same steps as stop: the engine is stopped and playing is cleared, while the player
     * and the queue stay in place.
     */
    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[]{}, this,
                changeQuickRedirect, false, "2e68d421df4816e193e9feeee9361b39",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, false, "2e68d421df4816e193e9feeee9361b39");
            return;
        }
        Logger.trace(TAG, "release");
        ttsPlayer.stop();
        playing = false;
    }

    /**
     * Reflects only the local flag, not the engine's getTtsStatus().
     */
    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setVolume(int volume) {
        if (PatchProxy.isSupport(new Object[]{volume}, this,
                changeQuickRedirect, false, "ac17a721c95e1e436ee351fa9f4b24c4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{volume}, this,
                    changeQuickRedirect, false, "ac17a721c95e1e436ee351fa9f4b24c4");
            return;
        }
        if (ttsPlayer != null) {
            // Clamps the value to 0..100 and then scales it to a ratio: 150 becomes 1.0f, 45
            // becomes 0.45f and -5 becomes 0.0f.
            int progress = volume;
            if (volume < 0) progress = 0;
            if (volume > 100) progress = 100;
            float volumeRatio = progress / 100.0f;
            ttsPlayer.setVolume(volumeRatio);
        }
    }

    @Override
    public void onBuffer() {
    }

    /**
     * Tells the listener onSoundStart and the indicator onStart for the current sound.
     */
    @Override
    public void onReady() {
        if (PatchProxy.isSupport(new Object[]{}, this,
                changeQuickRedirect, false, "20a4e76f0742df2ad279d05b6d8bc7ee",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, false, "20a4e76f0742df2ad279d05b6d8bc7ee");
            return;
        }
        Logger.trace(TAG, "onReady");
        if (listener != null) {
            listener.onSoundStart(currentSound);
        }
        indicator.onStart();
    }

    /**
     * Maps the engine's start of speech to onSoundProgress for the listener and onSpeechStart for
     * the indicator.
     */
    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[]{}, this,
                changeQuickRedirect, false, "fdd38103d4a452374d717799e72201d7",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, false, "fdd38103d4a452374d717799e72201d7");
            return;
        }
        if (listener != null) {
            listener.onSoundProgress(currentSound);
        }
        indicator.onSpeechStart();
    }

    /**
     * Clears playing and reports onSoundFinish before posting the next queued sound, so the
     * listener sees the finish before the next start overwrites currentSound and listener.
     */
    @Override
    public void onEnd() {
        if (PatchProxy.isSupport(new Object[]{}, this,
                changeQuickRedirect, false, "b8794fcda056dd0d13bbd16e23effb03",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, false, "b8794fcda056dd0d13bbd16e23effb03");
            return;
        }
        Logger.trace(TAG, "onEnd");
        playing = false;
        if (listener != null) {
            listener.onSoundFinish(currentSound);
        }
        indicator.onSpeechFinish();
        playbackHandler.post(() -> startNextPending());
    }

    @Override
    public void onProgress(int totalSize) {
        //不需要
    }

    /**
     * Only the running total size is forwarded to the indicator; the audio bytes are not used
     * here.
     */
    @Override
    public void onDataSynthesised(byte[] bytes, int totalSize) {
        if (PatchProxy.isSupport(new Object[]{bytes, totalSize}, this,
                changeQuickRedirect, false, "353ad9b4d7a275ee8a2b50e68cad64b2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bytes, totalSize}, this,
                    changeQuickRedirect, false, "353ad9b4d7a275ee8a2b50e68cad64b2");
            return;
        }
        indicator.onSynthesizeDataArrived(totalSize);
    }

    /**
     * Called by the engine and directly by startPlayback for blank text. It clears playing and
     * reports to errorReporter and the listener, but does not start the next queued sound. It
     * reads currentSound, so startPlayback must have set it first.
     */
    @Override
    public void onFailed(int code, String msg) {
        if (PatchProxy.isSupport(new Object[]{code, msg}, this,
                changeQuickRedirect, false, "9004e5e1b60229deb8f820ed283883b5",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{code, msg}, this,
                    changeQuickRedirect, false, "9004e5e1b60229deb8f820ed283883b5");
            return;
        }
        playing = false;
        errorReporter.report(TAG, "onFailed", " fail code = " + code + " msg = " + msg + "info =" + String.valueOf(currentSound.getSource()));
        Logger.trace(TAG, "onFailed code: " + code + " message: " + msg);
        if (listener != null) {
            listener.onSoundError(getName(), currentSound, code, msg);
        }
    }

    /**
     * The same tag also names this player in onSoundError.
     */
    @Override
    public String getName() {
        return TAG;
    }

    /**
     * Stop events from the engine do nothing beyond the redirect check.
     */
    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[]{}, this,
                changeQuickRedirect, false, "65ee4a1429ac14de1e4356f313e438a5",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this,
                    changeQuickRedirect, false, "65ee4a1429ac14de1e4356f313e438a5");
            return;
        }
    }
}
