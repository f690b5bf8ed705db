/*
 * Turns text-to-speech and sound-clip requests, arriving by method name, into calls on
 * QcsSoundsPlayerHandler. The dispatch method a matches the name without regard to case and passes
 * String arguments to playTts, stopByPriority, stopCurrent, getCurrentPriority,
 * getCurrentCompletion or playAudioById. b lists the same six names. Priorities travel as
 * "major-minor-strategy" strings: the first two parts are folded into one int as major*100+minor
 * and may be remapped per busId by TtsPriorityFetcher, and getCurrentPriority splits such an int
 * back apart. Once its format checks pass, playTts answers later, from the first terminal player
 * event; every other path calls the callback before returning.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.qcs.android.voice.base.QcsSoundsPlayerHandler;
import com.meituan.qcs.android.voice.base.SoundSourceCallback;
import com.meituan.qcs.android.voice.base.report.ReportManager;
import com.meituan.qcs.android.voice.base.sound.SoundInfo;
import com.meituan.qcs.android.voice.base.sound.SoundSource;
import com.meituan.qcs.android.voice.base.strategy.SoundPlayStrategyUtil;
import com.meituan.qcs.android.voice.dynamic.TtsPriorityFetcher;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.NumberParser;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

/**
 * Holds no per-instance state, since every field is static, so each handler works only from its
 * arguments and the player singletons.
 */
public class TtsPlugin implements c_2<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String PLUGIN_QCSR_SERVICE = "QcsrService";
    private static final String TTS_LOG_TAG = "Flutter-QcsrPageChannelService_Tts";

    private static final String PLAY_TTS_METHOD = "playTTS";
    private static final String STOP_BY_PRIORITY_TTS_METHOD = "stopByPriorityTTS";
    private static final String STOP_CURRENT_TTS_METHOD = "stopCurrentTTS";
    private static final String GET_CURRENT_TTS_PRIORITY = "getCurrentTTSPriority";
    private static final String GET_CURRENT_TTS_COMPLETION = "getCurrentTTSCompletion";
    private static final String PLAY_AUDIO_METHOD = "playAudio";
    /**
     * Maps audioId keys to raw resource names for both playAudioById and playTts. It is filled
     * once by the static block and only read through audioResourceName after that.
     */
    private static final Map<String, String> AUDIO_RESOURCE_NAMES = new HashMap<>();

    static {
        AUDIO_RESOURCE_NAMES.put("audio001", "cancel_order");
        AUDIO_RESOURCE_NAMES.put("audio002", "im_quick_reply");
        AUDIO_RESOURCE_NAMES.put("audio003", "boom_assign_order");
        AUDIO_RESOURCE_NAMES.put("audio004", "boom_grab_order");
        AUDIO_RESOURCE_NAMES.put("audio005", "");
        AUDIO_RESOURCE_NAMES.put("audio006", "money");
        AUDIO_RESOURCE_NAMES.put("audio008", "navi_camera");
        AUDIO_RESOURCE_NAMES.put("audio009", "navi_edog_dingdong");
        AUDIO_RESOURCE_NAMES.put("audio010", "navi_autoreroute");
        AUDIO_RESOURCE_NAMES.put("audio011", "navi_warning");
        AUDIO_RESOURCE_NAMES.put("audio012", "nav_start");
    }

    /**
     * Weight of the first priority segment. For example, "2-15-x" folds to 2*100+15 = 215, and
     * getCurrentPriority splits 215 back into 215/100 = 2 and 215%100 = 15. A middle segment of
     * 100 or more spills into the major part, so "1-150-x" and "2-50-x" both give 250.
     */
    private static final int PRIORITY_SCALE = 100;

    /**
     * Integer result codes that reportCallback sends both to the tts_callback_native report and to
     * the callback when a played source reaches a terminal event.
     */
    private static final int CALLBACK_FINISHED = 0;
    private static final int CALLBACK_CANCELLED = 1;
    private static final int CALLBACK_PENDING = 2;
    private static final int CALLBACK_DUMPED = 3;
    private static final int CALLBACK_ERROR = 4;

    @Override
    public String c() {
        return PLUGIN_QCSR_SERVICE;
    }

    @Override
    public boolean a(String name, Map args, final e<Object> callback) {
        // When PatchProxy.isSupport is true, the whole call, including its boolean result, comes
        // from PatchProxy.accessDispatch and the dispatch below is skipped; the same guard opens
        // most methods in these files.
        if (PatchProxy.isSupport(new Object[]{name, args, callback}, this, changeQuickRedirect, false, "d6049d872ba601169907e16ce5ee4818", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{name, args, callback}, this, changeQuickRedirect, false, "d6049d872ba601169907e16ce5ee4818");
        }
        // Names match without regard to case, so "PLAYTTS" also takes this branch. Each args value
        // is cast to String, so a non-String value throws ClassCastException, and a null args map
        // throws NullPointerException in any branch that reads it.
        if (PLAY_TTS_METHOD.equalsIgnoreCase(name)) {
            //playTTS
            String text = (String) args.get("text");
            String busId = (String) args.get("busId");
            String priority = (String) args.get("priority");
            String audioId = (String) args.get("audioId");
            String broadCastShield = (String) args.get("broadCastShield");

            // Unlike the other branches, playTts may call the callback only later, from a player
            // event, after this method has already returned true.
            playTts(busId, priority, text, audioId, broadCastShield, callback);
        } else if (STOP_BY_PRIORITY_TTS_METHOD.equalsIgnoreCase(name)) {
            //stopByPriorityTTS
            String busId = (String) args.get("busId");
            String priority = (String) args.get("priority");
            stopByPriority(busId, priority, callback);
        } else if (STOP_CURRENT_TTS_METHOD.equalsIgnoreCase(name)) {
            //stopCurrentTTS
            stopCurrent(callback);
        } else if (GET_CURRENT_TTS_PRIORITY.equalsIgnoreCase(name)) {
            //getCurrentTTSPriority
            getCurrentPriority(callback);
        } else if (GET_CURRENT_TTS_COMPLETION.equalsIgnoreCase(name)) {
            //getCurrentTTSCompletion
            getCurrentCompletion(callback);
        } else if (PLAY_AUDIO_METHOD.equalsIgnoreCase(name)) {
            String audioId = (String) args.get("audioId");
            playAudioById(audioId, callback);
        }
        // Returns true for every name, including one that matches no branch; in that case the
        // callback is never called.
        return true;
    }

    /**
     * Plays a bundled raw clip directly with type 1, without the priority and strategy handling of
     * playTts. The callback gets null at once, whether or not a clip was found, and without
     * waiting for playback.
     */
    private void playAudioById(String audioId, e<Object> callback) {
        if (PatchProxy.isSupport(new Object[]{audioId, callback}, this, changeQuickRedirect, false, "00cec73e1a9cc93bafaf7f1f5729f986", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{audioId, callback}, this, changeQuickRedirect, false, "00cec73e1a9cc93bafaf7f1f5729f986");
            return;
        }

        Context context = AppContext.getContext();
        // getIdentifier returns 0 when no raw resource has that name, and in that case nothing is
        // played.
        int audioRawId = context.getResources().getIdentifier(audioResourceName(audioId), "raw", context.getPackageName());
        if (audioRawId != 0) {
            SoundInfo soundInfo = new SoundInfo<>(1, audioRawId);
            QcsSoundsPlayerHandler.getInstance().playDirectByType(1, soundInfo);
        }

        callback.a(null);
    }

    /**
     * 本地自定义TTS，播放逻辑
     */
    private void playTts(final String busId, final String priority, final String text, final String audioId, final String broadCastShield, final e<Object> callback) {
        if (PatchProxy.isSupport(new Object[]{busId, priority, text, audioId, broadCastShield, callback}, this, changeQuickRedirect, false, "897fcf8916b478a2bc54af1636713c2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{busId, priority, text, audioId, broadCastShield, callback}, this, changeQuickRedirect, false, "897fcf8916b478a2bc54af1636713c2a");
            return;
        }
        // The request is reported before any validation, so a request later rejected for a blank
        // or malformed priority still appears under tts_play_native.
        ReportManager.getInstance().report("tts_play_native", "", busId, priority);
        SoundSource.SoundSourceBuilder builder = new SoundSource.SoundSourceBuilder();
        Context context = AppContext.getContext();

        // A null busId leaves the tag unset, while an empty or blank busId is still set as the
        // tag.
        if (busId != null) {
            builder.setTag(busId);
        }
        // The clip is added to the builder before the text, and only when audioId is not blank.
        if (!isBlank(audioId)) {
            builder.addRawResource(context.getResources().getIdentifier(audioResourceName(audioId), "raw", context.getPackageName()));
        }
        // A blank priority ends the call with a null result and nothing is played; the tag and
        // clip already put on the builder are dropped.
        if (isBlank(priority)) {
            CarrierLogger.logEventDefault(PLAY_TTS_METHOD, "priorityStr", "priorityStr 为空!");
            callback.a(null);
            return;
        }
        if (!isBlank(broadCastShield)) {
            builder.setBroadCastShield(broadCastShield);
        }
        //检测优先级规则
        Pattern pattern = Pattern.compile("[0-9]+-[0-9]+-[0-9]+");
        // The whole string must be three runs of digits joined by hyphens, for example "2-15-1".
        // Signs, spaces or a fourth segment fail the match, and the pattern is compiled again on
        // every call.
        if (!pattern.matcher(priority).matches()) {
            callback.a(null);
            CarrierLogger.logEventDefault(PLAY_TTS_METHOD, "priorityStr", "priorityStr格式 不匹配!");
            return;
        }
        // After a full match, split always yields exactly three parts, so the length check below
        // always passes.
        String[] priorityArr = priority.split("-");
        //重要级别
        if (priorityArr.length == 3) {
            // With busId "x" and "2-15-1", importance starts as 215, and TtsPriorityFetcher may
            // then replace it for that busId.
            int importance = NumberParser.parseInt(priorityArr[0]) * PRIORITY_SCALE;
            importance += NumberParser.parseInt(priorityArr[1]);
            importance = TtsPriorityFetcher.getInstance().getPriority(busId, importance);
            builder.setPriority(importance);

            //播放策略
            int playStrategy = NumberParser.parseInt(priorityArr[2]);
            // The third segment is the play strategy, which can also be replaced per busId. The
            // final importance and strategy pair is also registered with the player through
            // addDefaultPriorityStrategy.
            playStrategy = TtsPriorityFetcher.getInstance().getStrategy(busId, playStrategy);
            builder.setStrategy(playStrategy);
            QcsSoundsPlayerHandler.getInstance().addDefaultPriorityStrategy(importance, playStrategy);
        }
        // A blank text is logged but not rejected, so the source is still built and played,
        // holding only the clip if there is one.
        if (!isBlank(text)) {
            builder.addInfo(2, text);
        } else {
            CarrierLogger.logEventDefault(PLAY_TTS_METHOD, "ttsContentException", "ttsContent 内容为空!,busId:" + busId + ",priority:" + priority);
        }

        SoundSource source = builder.build();
        // Only the first terminal event reaches reportCallback. The isSuccess flag, shared by the
        // four handlers of this anonymous callback, turns any later event into log lines only.
        QcsSoundsPlayerHandler.getInstance().play(source, new SoundSourceCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Set to true by whichever of stop, error, complete or cancel runs first, so it
            // records that a result was sent, not that playback succeeded.
            private boolean isSuccess;

            // Start and pause events neither log nor call back.
            @Override
            public void onSourceStart(SoundSource soundSource) {

            }

            @Override
            public void onSourcePause(SoundSource soundSource) {

            }

            @Override
            public void onSourceStop(SoundSource soundSource) {
                if (PatchProxy.isSupport(new Object[]{soundSource}, this, changeQuickRedirect, false, "43b94beddadc8672a5500239c33d892c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{soundSource}, this, changeQuickRedirect, false, "43b94beddadc8672a5500239c33d892c");
                    return;
                }
                // The logged text joins the priority, the flag and whether a callback exists, for
                // example "215,isSuccess:false,result:1".
                String param = "" + ((null != soundSource) ? soundSource.getPriority() : "");
                param += ",isSuccess:" + isSuccess;
                param += ",result:" + ((null != callback) ? 1 : 0);
                Logger.trace(TTS_LOG_TAG, "onTotalPlayFinish: " + param);
                CarrierLogger.logEventDefault(TTS_LOG_TAG, "onTotalPlayFinish", param);
                if (isSuccess) {
                    return;
                }
                isSuccess = true;
                // A stop sends code 0, CALLBACK_FINISHED.
                reportCallback(callback, CALLBACK_FINISHED, busId, priority);
            }

            // The error details errCode, leftIndex and leftErrMsg are neither logged nor passed
            // on; only code 4, CALLBACK_ERROR, is sent.
            @Override
            public void onSourceError(SoundSource soundSource, String errCode, int leftIndex, String leftErrMsg) {
                if (PatchProxy.isSupport(new Object[]{soundSource, errCode, new Integer(leftIndex), leftErrMsg}, this, changeQuickRedirect, false, "bce65f5727d00ec6f365e5a423902373", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{soundSource, errCode, new Integer(leftIndex), leftErrMsg}, this, changeQuickRedirect, false, "bce65f5727d00ec6f365e5a423902373");
                    return;
                }
                String param = "" + ((null != soundSource) ? soundSource.getPriority() : "");
                param += ",isSuccess:" + isSuccess;
                param += ",result:" + ((null != callback) ? 1 : 0);
                Logger.trace(TTS_LOG_TAG, "onPlayError: " + param);
                CarrierLogger.logEventDefault(TTS_LOG_TAG, "onPlayError", param);
                if (isSuccess) {
                    return;
                }
                isSuccess = true;
                reportCallback(callback, CALLBACK_ERROR, busId, priority);
            }

            // Completion logs under the onPlayCancel event name and sends code 1,
            // CALLBACK_CANCELLED.
            @Override
            public void onSourceComplete(SoundSource soundSource) {
                if (PatchProxy.isSupport(new Object[]{soundSource}, this, changeQuickRedirect, false, "b42f26c3ea15cfe8296ee850023d1b13", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{soundSource}, this, changeQuickRedirect, false, "b42f26c3ea15cfe8296ee850023d1b13");
                    return;
                }
                String param = "" + ((null != soundSource) ? soundSource.getPriority() : "");
                param += ",isSuccess:" + isSuccess;
                param += ",result:" + ((null != callback) ? 1 : 0);
                Logger.trace(TTS_LOG_TAG, "onPlayCancel: " + param);
                CarrierLogger.logEventDefault(TTS_LOG_TAG, "onPlayCancel", param);
                if (isSuccess) {
                    return;
                }
                isSuccess = true;
                reportCallback(callback, CALLBACK_CANCELLED, busId, priority);
            }

            // Cancellation logs under onPlayDumped and sends code 3, CALLBACK_DUMPED.
            @Override
            public void onSourceCancel(SoundSource soundSource) {
                if (PatchProxy.isSupport(new Object[]{soundSource}, this, changeQuickRedirect, false, "37908f3a3edc6216b7f18f015714379c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{soundSource}, this, changeQuickRedirect, false, "37908f3a3edc6216b7f18f015714379c");
                    return;
                }
                String param = "" + ((null != soundSource) ? soundSource.getPriority() : "");
                param += ",isSuccess:" + isSuccess;
                param += ",result:" + ((null != callback) ? 1 : 0);
                Logger.trace(TTS_LOG_TAG, "onPlayDumped: " + param);
                CarrierLogger.logEventDefault(TTS_LOG_TAG, "onPlayDumped", param);
                if (isSuccess) {
                    return;
                }
                isSuccess = true;
                reportCallback(callback, CALLBACK_DUMPED, busId, priority);
            }
        });
    }

    /**
     * Raw resource name for an audioId; an id with no entry gives "", which matches no resource.
     */
    private static String audioResourceName(String audioId) {
        String resName = AUDIO_RESOURCE_NAMES.get(audioId);
        return resName != null ? resName : "";
    }

    /**
     * Sends the code as its decimal string to tts_callback_native, and as an int to the callback.
     * The report is made even when callback is null.
     */
    private void reportCallback(final e<Object> callback, final int internalCode, final String businessId, final String priority) {
        if (PatchProxy.isSupport(new Object[]{callback, new Integer(internalCode), businessId, priority}, this, changeQuickRedirect, false, "0ae9a116ab2af39cf2cefba867ff0ffb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback, new Integer(internalCode), businessId, priority}, this, changeQuickRedirect, false, "0ae9a116ab2af39cf2cefba867ff0ffb");
            return;
        }
        ReportManager.getInstance().report("tts_callback_native", String.valueOf(internalCode), businessId, priority);
        if (callback != null) {
            callback.a(internalCode);
        }
    }

    /**
     * 本地自定义TTS，按照优先级取消
     */
    private void stopByPriority(final String businessId, final String priorityStr, final e<Object> callback) {
        if (PatchProxy.isSupport(new Object[]{businessId, priorityStr, callback}, this, changeQuickRedirect, false, "29e259646500e55760b599603e1bca67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{businessId, priorityStr, callback}, this, changeQuickRedirect, false, "29e259646500e55760b599603e1bca67");
            return;
        }
        // A blank or malformed priority answers null without stopping anything.
        if (isBlank(priorityStr)) {
            callback.a(null);
            return;
        }
        //检测优先级规则
        Pattern pattern = Pattern.compile("[0-9]+-[0-9]+-[0-9]+");
        if (!pattern.matcher(priorityStr).matches()) {
            callback.a(null);
            return;
        }
        String[] priorityArr = priorityStr.split("-");
        //重要级别
        if (priorityArr.length == 3) {
            // Builds the same importance as playTts, including the busId remapping. Both the
            // playing source and queued sources are then matched against this exact value. The
            // strategy segment must pass the pattern but is not otherwise used.
            int importance = NumberParser.parseInt(priorityArr[0]) * PRIORITY_SCALE;
            importance += NumberParser.parseInt(priorityArr[1]);
            importance = TtsPriorityFetcher.getInstance().getPriority(businessId, importance);
            QcsSoundsPlayerHandler.getInstance().stopCurrentPlayByAccuratePriority(importance);
            QcsSoundsPlayerHandler.getInstance().removeInQueueByAccuratePriority(importance);
            CarrierLogger.logEventDefault(TTS_LOG_TAG, "stopByPriority", "priority: " + importance);
        }
        // The callback gets null whether or not anything matched.
        callback.a(null);
    }

    /**
     * 本地自定义TTS，停止当前播报
     */
    private void stopCurrent(final e<Object> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "4766a7018e8c33dfbe68dc514baba055", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "4766a7018e8c33dfbe68dc514baba055");
            return;
        }
        // Stops whatever is playing without checking priority or busId.
        QcsSoundsPlayerHandler.getInstance().stopCurrent();
        callback.a(null);
    }

    /**
     * 本地自定义TTS，获取当前播报优先级
     */
    private void getCurrentPriority(final e<Object> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "37036df97d2ef9bb56194c281dccd4bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "37036df97d2ef9bb56194c281dccd4bc");
            return;
        }
        SoundSource soundSource = QcsSoundsPlayerHandler.getInstance().getCurrentPlay();
        // When nothing is playing, the answer is null rather than a priority string.
        if (soundSource == null) {
            callback.a(null);
            return;
        }
        int priority = soundSource.getPriority();
        // The strategy is not read from the source here; it is computed by
        // SoundPlayStrategyUtil.compareStrategy, with the same priority passed as both arguments.
        int strategy = SoundPlayStrategyUtil.compareStrategy(priority, priority);
        // A priority of 215 becomes "2-15-" followed by the strategy. Any busId remapping done by
        // TtsPriorityFetcher is not undone, so the string can differ from the one given to
        // playTts.
        String priorityStr = (priority / PRIORITY_SCALE) + "-" + (priority % PRIORITY_SCALE) + "-" + strategy;
        callback.a(priorityStr);
    }

    /**
     * 本地自定义TTS，获取当前播报进度，当前直接返回 null
     */
    private void getCurrentCompletion(final e<Object> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "5ffc06c7bb8c1f8e5454d1c251c44507", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "5ffc06c7bb8c1f8e5454d1c251c44507");
            return;
        }
        callback.a(null);
    }

    /**
     * Plugin data is not kept: a() returns null and a(Object) ignores its argument.
     */
    @Override
    public Object a() {
        return null;
    }

    @Override
    public void a(Object data) {

    }

    /**
     * Lists the six names that a handles. A name added here also needs a branch there; otherwise a
     * returns true for it without calling back.
     */
    @Override
    public List<String> b() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5523c933ab83ba32511ad8c6df1b6d51", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5523c933ab83ba32511ad8c6df1b6d51");
        }
        List<String> list = new ArrayList<>();
        list.add(PLAY_TTS_METHOD);
        list.add(STOP_CURRENT_TTS_METHOD);
        list.add(STOP_BY_PRIORITY_TTS_METHOD);
        list.add(GET_CURRENT_TTS_PRIORITY);
        list.add(GET_CURRENT_TTS_COMPLETION);
        list.add(PLAY_AUDIO_METHOD);
        return list;
    }

    /**
     * Creates a new TtsPlugin on each call and passes it to PluginManager.addListener.
     */
    public static void register() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "14ac9d58829a2eef27e06d422749f7b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "14ac9d58829a2eef27e06d422749f7b1");
            return;
        }
        PluginManager.getInstance().addListener(new TtsPlugin());
    }

    /**
     * Null, empty and whitespace-only strings count as blank. trim removes only characters up to
     * U+0020, so a string holding only a non-breaking space is not blank.
     */
    public static boolean isBlank(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, "41985d91b4d217bdc949a6e3dae69847", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, "41985d91b4d217bdc949a6e3dae69847");
        }
        return (str == null || TextUtils.isEmpty(str.trim()));
    }
}
