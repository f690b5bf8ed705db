/*
 * Streams synthesized speech as 16 kHz mono 16-bit PCM to an Android AudioTrack. play checks the
 * app key and the text, then realPlay asks TTSManager to synthesize and registers a PlayCallback.
 * Each onData starts a thread that pulls chunks from TTSManager.getVoiceData and writes them to
 * the track until it reads a negative length or is interrupted. stopPlay interrupts that thread,
 * stops and releases the track, and marks it released, so the next realPlay has to rebuild it
 * through initPlayer. The track, the thread reference, the segment id, bufSize and the atomic
 * flags are shared by the calling thread, the callback and the play thread.
 */
package com.meituan.ai.speech.embedtts.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.ai.speech.embedtts.TTSConfig;
import com.meituan.ai.speech.embedtts.TTSManager;
import com.meituan.ai.speech.embedtts.log.SPLog;
import com.meituan.ai.speech.embedtts.log.TTSStatisticsReporter;
import com.meituan.ai.speech.embedtts.statis.StatisConfig;
import com.meituan.ai.speech.embedtts.utils.TextValidator;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Instances come only from Builder, because the constructor is private.
 */
@Keep
public class TTSPlayer {

    // 最大卡顿数据请求次数, 超过此次数，则返回异常
    private static final int BUFFER_MAX_COUNT = 20;
    private static final String TAG = "TTSPlayer";

    /**
     * Released by stopPlay and replaced by initPlayer; it stays null if AudioTrack construction
     * threw.
     */
    private AudioTrack trackPlayer;
    /**
     * Used both as the track buffer size and as the size of each read buffer; stopPlay sets it to
     * 0 until initPlayer runs again.
     */
    private int bufSize;
    private Thread playThread;
    private String currentSegmentId; //当前正在播放的segmentId

    /**
     * True once stopPlay has released the track; checkAudioTrackInit then treats the track as
     * unusable even though the object is still referenced.
     */
    private AtomicBoolean isReleasePlayer;
    private int audioSource; // 音频的类型
    /**
     * Counts consecutive -1 reads across play threads; any data read, end or error sets it back to
     * 0.
     */
    private AtomicInteger bufferRequestCount; // 缓冲请求次数
    /**
     * Set by pause and cleared by resume and realPlay; while it is true, onData starts no play
     * thread.
     */
    private AtomicBoolean isPausing;

    /**
     * -1 means unset; the first onData stores the wall-clock time and stopPlay resets it.
     */
    private long firstRequestPlayDataTime;

    @Keep
    public static class Builder {
        private int AudioSourceType;

        public Builder() {
            // Defaults to the music stream when setAudioSource is not called.
            AudioSourceType = AudioManager.STREAM_MUSIC;
        }

        public Builder setAudioSource(int audioType) {
            AudioSourceType = audioType;
            return this;
        }

        public TTSPlayer build() {
            TTSPlayer ttsPlayer = new TTSPlayer();
            // The returned player already holds an AudioTrack for the chosen stream type, unless
            // construction failed.
            ttsPlayer.initPlayer(AudioSourceType);
            return ttsPlayer;
        }
    }

    /**
     * 当前播放器的状态
     */
    @Keep
    public static class Status {
        /**
         * Values returned by getTtsStatus.
         */
        public static final int ENGINE_NO_INIT = -1;
        public static final int ENGINE_CAN_TTS = 0;
        public static final int ENGINE_NO_TTS = 1;
    }

    private TTSPlayer() {
        isReleasePlayer = new AtomicBoolean(false);
        bufferRequestCount = new AtomicInteger(0);
        isPausing = new AtomicBoolean(false);
        // -1 marks that no data callback has arrived yet.
        firstRequestPlayDataTime = -1;
    }

    public void initPlayer(int audioSource) {
        this.audioSource = audioSource;
        // 根据采样率，采样精度，单双声道来得到frame的大小
        bufSize = AudioTrack.getMinBufferSize(16000,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT); // 计算最小缓冲区
        // The fallback of 6400 bytes holds 3200 16-bit samples, which is 200 ms at 16000 Hz mono.
        if (bufSize == AudioTrack.ERROR || bufSize == AudioTrack.ERROR_BAD_VALUE) {
            bufSize = 6400;
        }

        // Cleared first so a throwing constructor leaves null, which realPlay checks after
        // rebuilding.
        trackPlayer = null;
        try {
            trackPlayer = new AudioTrack(audioSource,
                    16000,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    bufSize, AudioTrack.MODE_STREAM);
            // The released flag is cleared only when construction succeeds.
            isReleasePlayer.set(false);
        } catch (Exception e) {
            // Failure is only reported; the method returns normally with trackPlayer null.
            TTSManager.getInstance().getCustomCallback()
                    .notifyFailed(100100, "AudioTrack初始化ERROR" + ", bufSize=" +
                            bufSize + "， e=" + e.getMessage());
        }
    }

    // 播放指定文本
    public void play(String appKey, String text, TTSConfig config, TTSPlayerCallback playerCallback) {
        // A call made while a task runs is dropped with only a statistics report and no failure
        // callback.
        if (TTSManager.getInstance().hasPlayTaskPerforming()) {
            TTSStatisticsReporter.reportCallMethod(StatisConfig.INSTANCE.getUserId(),
                    StatisConfig.INSTANCE.getAppVersion(), "有播放任务正在执行");
            return;
        }

        // The segment id is created and reported before validation, so a call rejected by
        // validation still replaces currentSegmentId.
        currentSegmentId = TTSManager.getInstance().createSegmentId();

        TTSStatisticsReporter.reportPlayerPlay(appKey, currentSegmentId, text, config);

        // The caller's callback is installed before any validation, so the failures below are
        // delivered after it is in place.
        TTSManager.getInstance().getCustomCallback().setPlayerCallback(playerCallback);

        // 验证appKey对应的鉴权密钥是否为空
        String secretKey = TTSManager.getInstance().getAuthSecretKey(appKey);
        if (TextUtils.isEmpty(secretKey)) {
            TTSManager.getInstance().getCustomCallback().notifyFailed(100001, "鉴权参数缺失");
            return;
        }

        // Statistics user and session are set only once a secret key exists for the app key.
        StatisConfig.INSTANCE.setUserId(appKey);
        StatisConfig.INSTANCE.setSessionId(secretKey);

        // 验证文本
        int validResult = TextValidator.INSTANCE.validate(text);
        // Results -1, -2 and -3 map to 100201, 100202 and 100203; any other result is treated as
        // valid.
        if (validResult == -1) {
            // 文本为空
            TTSManager.getInstance().getCustomCallback().notifyFailed(100201, "文本为空");
            return;
        } else if (validResult == -2) {
            // 文本超长度
            TTSManager.getInstance().getCustomCallback().notifyFailed(100202, "文本长度超过1000");
            return;
        } else if (validResult == -3) {
            // 文本无可读字符
            TTSManager.getInstance().getCustomCallback().notifyFailed(100203, "文本无可朗读字符");
            return;
        }

        TTSConfig ttsConfig = config;
        // A null config falls back to a default TTSConfig.
        if (config == null) {
            ttsConfig = new TTSConfig();
        }

        realPlay(appKey, text, ttsConfig);
    }

    private void realPlay(String appKey, String text, TTSConfig ttsConfig) {
        // Checked again here, because realPlay could also run after the check in play.
        if (!TTSManager.getInstance().hasPlayTaskPerforming()) {
            // 先判断TTSPlayer的引擎状态

            if (!checkAudioTrackInit()) {
                // After stopPlay the released flag is set, so this builds a new AudioTrack with
                // the stored stream type.
                initPlayer(this.audioSource);
                if (trackPlayer == null) {
                    TTSManager.getInstance().getCustomCallback().notifyFailed(100100, "AudioTrack初始化失败");
                    return;
                }
            }

            // Cleared before synthesis starts so the first onData is allowed to start a play
            // thread.
            isPausing.set(false);
            // 准备一个空间去合成
            TTSManager.getInstance().getCustomCallback().notifyReady();

            // 先调用TTSManager来获取TTS语音数据
            TTSManager.getInstance().translateAndPlayVoice(appKey, text, currentSegmentId, ttsConfig, new PlayCallback() {
                @Override
                public void onData(String segId, boolean isPlayFinished) {
                    // Only the first callback after a start or stop records the time.
                    if (firstRequestPlayDataTime == -1) {
                        firstRequestPlayDataTime = System.currentTimeMillis();
                    }

                    // The limit is checked before a thread is started, so an exhausted retry
                    // budget ends playback instead of reading again.
                    if (bufferRequestCount.get() >= BUFFER_MAX_COUNT) {
                        SPLog.INSTANCE.e(TAG, "缓冲重试次数超过最大值，已经重试次数=" + String.valueOf(bufferRequestCount));
                        stopPlay();
                        TTSManager.getInstance().getCustomCallback().notifyFailed(100103,
                                "设置的segmentId不同于正在播放的");
                    } else if (!isPausing.get()) {
                        // 创建启动播放任务的线程
                        if (checkAudioTrackInit()) {
                            // Each call replaces playThread; a thread already running is not
                            // interrupted here.
                            createPlayThread(segId, isPlayFinished);
                        } else {
                            stopPlay();
                            TTSManager.getInstance().getCustomCallback().notifyFailed(100100, "AudioTrack初始化失败，不能start，isReleasePlayer=" + isReleasePlayer.get());
                        }
                    }
                }

                @Override
                public void onError(String segId, int code, String msg) {
                    SPLog.INSTANCE.e(TAG, "TTSPlayer---失败 segmentId="+ segId + "  code=" + code +
                            "   message=" + msg);
                    // Error 100503 is reported without stopping playback; every other code stops
                    // first.
                    if (code != 100503) {
                        stopPlay();
                    }
                    TTSManager.getInstance().getCustomCallback().notifyFailed(code, msg);
                }
            });
        } else {
            TTSStatisticsReporter.reportCallMethod(StatisConfig.INSTANCE.getUserId(),
                    StatisConfig.INSTANCE.getAppVersion(), "有播放任务正在执行");
        }
    }

    private void createPlayThread(final String segmentId, final boolean isPlayFinished) {
        // A null id, as after stopPlay clears currentSegmentId, starts no thread.
        if (segmentId == null) {
            // 非法的segment
            return;
        }

        /**
         * 线程运行
         */
        playThread = new Thread(new Runnable() {
            @Override
            public void run() {
                SPLog.INSTANCE.d(TAG, "启动新线程读取TTS语音数据 thread=" + Thread.currentThread().getName());
                // 读取TTS语音数据, 并自动播放
                int len = 0;
                // Lets notifyPlayStart fire at most once per thread and only when isPlayFinished
                // is true, so a resume, which passes false, sends no start event.
                boolean isFirstStart = true;

                // The track may have been released between onData and this thread running.
                if (!checkAudioTrackInit()) {
                    TTSManager.getInstance().getCustomCallback().notifyFailed(100100,
                            "AudioTrack初始化失败，不能play，isReleasePlayer="+isReleasePlayer.get());
                    return;
                }

                try {
                    // The track must be in the playing state before the writes below.
                    trackPlayer.play();
                } catch (Exception e) {
                    TTSManager.getInstance().getCustomCallback().notifyFailed(100101, "AudioTrack play失败, e=" + e.getMessage());
                    return;
                }

                // Sized from bufSize at thread start, so each read asks for at most one buffer of
                // bytes.
                byte[] buffer = new byte[bufSize];

                while (true) {
                    len = TTSManager.getInstance().getVoiceData(segmentId, buffer);
                    SPLog.INSTANCE.d(TAG, "读取语音数据的长度=" + len + " buffer_size=" + buffer.length);
                    // Zero counts as data: it resets the buffering count and writes nothing.
                    if (len >= 0) {
                        bufferRequestCount.set(0);

                        if (checkAudioTrackInit()) {
                            try {
                                if (isFirstStart && isPlayFinished) {
                                    isFirstStart = false;
                                    // 播放开始
                                    TTSManager.getInstance().getCustomCallback().notifyPlayStart();
                                }

                                int ret = trackPlayer.write(buffer, 0, len);
                                // Write errors are reported, but the loop keeps reading.
                                switch (ret) {
                                    case AudioTrack.ERROR_INVALID_OPERATION:
                                    case AudioTrack.ERROR_BAD_VALUE:
                                    case AudioTrack.ERROR_DEAD_OBJECT:
                                        TTSManager.getInstance().getCustomCallback().notifyFailed(100101, "AudioTrack write失败， ret=" + ret);
                                        break;
                                }
                            } catch (Exception e) {
                                TTSManager.getInstance().getCustomCallback().notifyFailed(100101, "AudioTrack write失败, e=" + e.getMessage());
                            }
                        } else {
                            TTSManager.getInstance().getCustomCallback().notifyFailed(100100,
                                    "AudioTrack初始化失败，不能write， isReleasePlayer=" + isReleasePlayer.get());
                        }

                    } else if (len == -1) {
                        SPLog.INSTANCE.d(TAG, "开始缓冲语音数据");
                        bufferRequestCount.set(bufferRequestCount.get() + 1);
                        TTSManager.getInstance().getCustomCallback().notifyBuffer();
                    } else if (len == -2) {
                        SPLog.INSTANCE.d(TAG, "读取完全部的语音数据");
                        bufferRequestCount.set(0);
                        stopPlay();
                        TTSManager.getInstance().getCustomCallback().notifyEnd();
                    } else {
                        SPLog.INSTANCE.e(TAG, "读取数据出错，len=" + len);
                        bufferRequestCount.set(0);
                        stopPlay();
                        handleGetDataError(len);
                    }

                    // Interrupts from stopPlay or pause are noticed only here, after a read and
                    // its write have finished.
                    if ((len < 0) || (Thread.currentThread().isInterrupted())) {
                        break;
                    }
                }
            }

        });
        playThread.start();
    }

    /**
     * 停止音频播放
     * */
    public boolean stop() {
        // Public stop reports statistics; the internal paths call stopPlay directly.
        TTSStatisticsReporter.reportPlayerStop();
        SPLog.INSTANCE.d(TAG, "stop()停止播放");
        return stopPlay();
    }

    /**
     * 私有化的方法停止播放
     * */
    private boolean stopPlay() {
        // The track is stopped and released whenever it is usable, playing or paused. stopPlayVoice
        // and the status check still run in every case.
        if (checkAudioTrackInit()) {
            // Interrupting stops the read loop at its next check.
            if (playThread != null && playThread.isAlive()) {
                playThread.interrupt();
            }

            TTSManager.getInstance().getCustomCallback().notifyStop();

            // Clearing the id makes a later resume start no thread until play sets a new one.
            currentSegmentId = null;
            firstRequestPlayDataTime = -1;

            // The flag makes stop and release run once per track; later calls skip them.
            if (!isReleasePlayer.get()) {
                isReleasePlayer.set(true);
                bufSize = 0;
                try {
                    trackPlayer.stop();
                    trackPlayer.release();
                } catch (Exception e) {
                    TTSManager.getInstance().getCustomCallback().notifyFailed(100106,
                            "AudioTrack stop失败, e=" + e.getMessage());
                }
            }
        }

        // Synthesis is stopped even when the track was never usable.
        TTSManager.getInstance().stopPlayVoice();

        // Returns false only when the engine is initialized and its status is 1; an uninitialized
        // engine gives true.
        if (TTSManager.getInstance().checkEngineInitStatus()) {
            if (TTSManager.getInstance().getStatus() != 1) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        TTSStatisticsReporter.reportPlayerPause();

        // Set before the state check so an onData arriving during the pause starts no new thread.
        isPausing.set(true);

        // 是否正在播放
        boolean isPlaying = isPlaying();
        SPLog.INSTANCE.d(TAG, "pause()暂停播放, isPlaying=" + isPlaying);

        // When the track is not playing, pausing only sets the flag.
        if (isPlaying) {
            if (playThread != null && playThread.isAlive()) {
                playThread.interrupt();
            }
            try {
                trackPlayer.pause();
            } catch (Exception e) {
                TTSManager.getInstance().getCustomCallback().notifyFailed(100107, e.getMessage());
            }
        }
    }

    /**
     * 恢复播放
     */
    public void resume() {
        TTSStatisticsReporter.reportPlayerResume();

        isPausing.set(false);

        SPLog.INSTANCE.d(TAG, "resume()恢复播放");

        // True for any state but playing, including stopped; a released track makes the new thread
        // fail with 100100.
        if (isPaused() || (!isPlaying())) {
            // Passing false keeps the resumed thread from sending another play-start event.
            createPlayThread(currentSegmentId, false);
        }

    }

    /**
     * 设置AudioTrack的音量
     * */
    public void setVolume(float leftGain) {
        // Below API 21 the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!checkAudioTrackInit()) {
                return;
            }

            // For example 1.5 is rejected with 100104 and the volume stays as it was.
            if (leftGain < 0 || leftGain > 1) {
                TTSManager.getInstance().getCustomCallback().notifyFailed(100104, "音量的范围不能超过[0,1]， volume=" + leftGain);
                return;
            }
            trackPlayer.setVolume(leftGain);
        } else {
            return;
        }
    }

    /**
     * 设置播放速度
     * */
    public void setSpeed(float speed) {
        // Below API 23 the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkAudioTrackInit()) {
                return;
            }

            // Only negative speeds are rejected; 0 is passed to setPlaybackParams unchanged.
            if (speed < 0) {
                TTSManager.getInstance().getCustomCallback().notifyFailed(100105, "语速值不能小于0， speed=" + speed);
            } else {
                trackPlayer.setPlaybackParams(trackPlayer.getPlaybackParams().setSpeed(speed));
            }
        } else {
            return;
        }
    }


    /**
     * Usable means the track exists, finished native setup and has not been released by stopPlay.
     */
    private boolean checkAudioTrackInit() {
        return ((trackPlayer != null)
                && (trackPlayer.getState() == AudioTrack.STATE_INITIALIZED)
                && (!isReleasePlayer.get()));
    }

    /**
     * 查询是否正在播放
     */
    public boolean isPlaying() {
        // A released or missing track reports false rather than throwing.
        if (checkAudioTrackInit()) {
            return trackPlayer.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
        } else {
            return false;
        }
    }

    /**
     * Same guard as isPlaying, so a released track is never reported as paused.
     */
    public boolean isPaused() {
        if (checkAudioTrackInit()) {
            return trackPlayer.getPlayState() == AudioTrack.PLAYSTATE_PAUSED;
        } else {
            return false;
        }
    }

    /**
     * A released track returns false, not stopped, because of the guard.
     */
    public boolean isStopped() {
        if (checkAudioTrackInit()) {
            return trackPlayer.getPlayState() == AudioTrack.PLAYSTATE_STOPPED;
        } else {
            return false;
        }
    }


    /**
     * Maps an uninitialized engine to -1, status 0 to 0, and any other status to 1.
     */
    public int getTtsStatus() {
        if (!TTSManager.getInstance().checkEngineInitStatus()) {
            return Status.ENGINE_NO_INIT;
        } else {
            if (TTSManager.getInstance().getStatus() == 0) {
                return Status.ENGINE_CAN_TTS;
            } else {
                return Status.ENGINE_NO_TTS;
            }
        }
    }

    /**
     * Maps negative read codes other than -1 and -2 to failure codes: -3 to 100401, -4 to 100402,
     * -5 to -8 to 100403 to 100406, and anything else to 100400.
     */
    private void handleGetDataError(int errCode) {
        switch (errCode) {
            case -4: {
                // 任务为空
                TTSManager.getInstance().getCustomCallback().notifyFailed(100402, "获取语音，任务为空");
                break;
            }
            case -3: {
                // segmentId不同
                TTSManager.getInstance().getCustomCallback().notifyFailed(100401, "设置的segmentId不同于正在播放的");
                break;
            }
            case -5: {
                // 没有数据
                TTSManager.getInstance().getCustomCallback().notifyFailed(100403, "获取语音，数据为空");
                break;
            }
            case -6: {
                // 接收数据出错
                TTSManager.getInstance().getCustomCallback().notifyFailed(100404, "获取语音，数据出错");
                break;
            }
            case -7: {
                // 计算出错
                TTSManager.getInstance().getCustomCallback().notifyFailed(100405, "获取语音，计算错误");
                break;
            }
            case -8: {
                // 读取出错
                TTSManager.getInstance().getCustomCallback().notifyFailed(100406, "获取语音，读取出错");
                break;
            }
            default: {
                // 数据出错
                TTSManager.getInstance().getCustomCallback().notifyFailed(100400, "数据错误");
                break;
            }
        }
    }
}
