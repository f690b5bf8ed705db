/*
 * Plays a voice push message through the shared QcsSoundsPlayerHandler. handleMessage builds a
 * SoundSource from the message's raw sound resource name (used only when extra.show is 1) and its
 * text-to-speech content, gives it a priority parsed from a "major-minor-level" string, and queues
 * it, returning 1, or 0 when there is nothing to play or building fails. A callback on the source
 * reports each outcome through PushEventReporter and, for text-to-speech sources, through
 * MetricsReporter. The multiplier for the priority comes from an optional IPushModuleConfig looked
 * up in the constructor.
 */
package com.meituan.qcs.rider.module.push;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.qcs.android.voice.base.QcsSoundsPlayerHandler;
import com.meituan.qcs.android.voice.base.SoundSourceCallback;
import com.meituan.qcs.android.voice.base.sound.SoundInfo;
import com.meituan.qcs.android.voice.base.sound.SoundSource;
import com.meituan.qcs.commonpush.interfaces.VoiceMessageHandler;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.commonpush.report.PushEventReporter;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.toolkit.NumberParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TtsPushHandler implements VoiceMessageHandler {

    /**
     * Hot-patch hook: whenever PatchProxy.isSupport finds a patch for a method, that method
     * forwards its arguments through accessDispatch and returns the patch's result instead of
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final static String TTS_TAG = "QcsTtsPlayer";

    /**
     * Fallback when ttsPriority is empty or malformed; with the default multiplier of 100 it
     * yields priority 4 × 100 + 6 = 406 and level 2.
     */
    private static final String DEFAULT_TTS_PRIORITY = "4-6-2";

    @Nullable
    protected IPushModuleConfig config;

    private Context context;

    public TtsPushHandler(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9a9468622ba80838c09061b48e236c23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9a9468622ba80838c09061b48e236c23");
            return;
        }
        config = ServiceLocator.getDefaultService(IPushModuleConfig.class);
        this.context = context;
    }

    @Override
    public int handleMessage(CommonPushMessage message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "80d37808b8c24373eee2e5f3f448512f", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "80d37808b8c24373eee2e5f3f448512f")).intValue();
        }
        // message must not be null; a message without extra is rejected with 0.
        if (message.extra == null) {
            return 0;
        }
        String content = message.extra.ttsContent;
        String priority = message.extra.ttsPriority;
        String soundUrl = message.extra.soundUrl;
        String sound = null;
        // The raw sound name counts only when show is 1; otherwise only the spoken content can
        // make the message playable.
        if (message.extra.show == 1) {
            sound = message.extra.sound;
        }
        String dataReportingId = message.extraDataMessageId;
        String broadCastShield = message.extra.broadCastShield;

        // Nothing to play: soundUrl on its own does not count.
        if (TextUtils.isEmpty(sound) && TextUtils.isEmpty(content)) {
            return 0;
        }

        try {
            SoundSource.SoundSourceBuilder builder = new SoundSource.SoundSourceBuilder();

            if (!TextUtils.isEmpty(sound)) {
                // getIdentifier returns 0 when no raw resource has that name, and the 0 is still
                // passed to the builder.
                int resId = context.getResources().getIdentifier(sound, "raw", context.getPackageName());
                builder.addRawResource(resId);
            }

            if (!TextUtils.isEmpty(soundUrl)) {
                // soundUrl is used as the display text, not as a sound to play.
                builder.setDisplayText(soundUrl);
            }

            if (TextUtils.isEmpty(priority)) {
                priority = DEFAULT_TTS_PRIORITY;
            }

            // 获取TTS广播屏蔽场景
            builder.setBroadCastShield(broadCastShield);

            // 优先级设置，优先级字段检查
            Pattern p = Pattern.compile("[0-9]+-[0-9]+-[0-9]+");
            // matches() needs the whole string to fit, so "4-6-2" passes while "4-6", "a-6-2" or
            // "4-6-2-1" fall back to the default.
            Matcher m = p.matcher(priority);
            if (!m.matches()) {
                priority = DEFAULT_TTS_PRIORITY;
            }
            String[] prioritys = priority.split("-");
            if (prioritys.length == 3) {
                int multiple = 100;
                if (config != null) {
                    multiple = config.getThreshold();
                }
                // Priority is major × multiple + minor, e.g. "3-15-3" with multiple 100 gives 315;
                // a minor of multiple or more reaches into the next major band, so "3-100-1"
                // equals "4-0-1".
                int pri = NumberParser.parseInt(prioritys[0]) * multiple + NumberParser.parseInt(prioritys[1]);
                // Only levels 2 and 3 survive toPriorityLevel; every other value becomes 1.
                int priLeve = toPriorityLevel(NumberParser.parseInt(prioritys[2]));
                builder.setPriority(pri);
                // The data-reporting message id travels with the source as its tag.
                builder.setTag(dataReportingId);
                builder.setStrategy(priLeve);
                QcsSoundsPlayerHandler.getInstance().addDefaultPriorityStrategy(pri, priLeve);
            }

            if (!TextUtils.isEmpty(content)) {
                // Added as info type 2, whereas reportPlayResult counts a source as text-to-speech
                // only when its first info has type 1.
                builder.addInfo(2, content);
            }

            // Holds the priority after defaulting, so the callbacks report the value actually
            // used.
            final String priorityKey = priority;

            SoundSource soundSource = builder.build();
            // Each terminal callback sends its own status to PushEventReporter and a TYPE_ code to
            // reportPlayResult: stop → "4"/TYPE_COMPLETE, error → "0"/TYPE_ERROR, complete →
            // "1"/TYPE_CANCEL, cancel → "3"/TYPE_STOP.
            soundSource.setSourceListener(new SoundSourceCallback() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSourceStart(SoundSource source) {
                }

                @Override
                public void onSourceStop(SoundSource source) {
                    Object[] objArr = {source};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "28b34ef3abe705cb43cd9d2ef2bbb63f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "28b34ef3abe705cb43cd9d2ef2bbb63f");
                        return;
                    }
                    PushEventReporter.reportPushDetail(message, "tts", "4", priorityKey);
                    reportPlayResult(source, TYPE_COMPLETE, message.extra.messageDataType);
                }

                @Override
                public void onSourcePause(SoundSource source) {
                }

                @Override
                public void onSourceError(SoundSource source, String error, int code, String msg) {
                    Object[] objArr = {source, error, Integer.valueOf(code), msg};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b88850b2193ab08a388ccbf384240838", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b88850b2193ab08a388ccbf384240838");
                        return;
                    }
                    PushEventReporter.reportPushDetail(message, "tts", "0", priorityKey);
                    reportPlayResult(source, TYPE_ERROR, message.extra.messageDataType);
                }

                @Override
                public void onSourceComplete(SoundSource source) {
                    Object[] objArr = {source};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "753a117142e3b709a231930176faf9b4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "753a117142e3b709a231930176faf9b4");
                        return;
                    }
                    PushEventReporter.reportPushDetail(message, "tts", "1", priorityKey);
                    reportPlayResult(source, TYPE_CANCEL, message.extra.messageDataType);
                }

                @Override
                public void onSourceCancel(SoundSource source) {
                    Object[] objArr = {source};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "840a6f97a39773fbfcfb0d963d494bdc", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "840a6f97a39773fbfcfb0d963d494bdc");
                        return;
                    }
                    PushEventReporter.reportPushDetail(message, "tts", "3", priorityKey);
                    reportPlayResult(source, TYPE_STOP, message.extra.messageDataType);
                }

                private void reportPlayResult(SoundSource source, int type, String messageDataType) {
                    Object[] objArr = {source, Integer.valueOf(type), messageDataType};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "12b61edd498111189570cd5fd9948c7d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "12b61edd498111189570cd5fd9948c7d");
                        return;
                    }
                    try {
                        // The try also catches an empty info list, where get(0) throws; that error
                        // is logged and nothing is reported.
                        if (source != null && source.getInfos() != null) {
                            boolean isTTS = source.getInfos().get(0).getType() == 1;
                            if (isTTS) {
                                // Only TYPE_COMPLETE, sent by onSourceStop, is a success; every
                                // other type becomes a failure named type_play_error_ plus its
                                // number, e.g. type_play_error_2 from onSourceComplete.
                                if (type == TYPE_COMPLETE) {
                                    MetricsReporter.getInstance().reportSuccess("qcs_r", "push_tts_" + messageDataType, "type_play_finish");
                                } else {
                                    MetricsReporter.getInstance().reportFailure("qcs_r", "push_tts_" + messageDataType, "type_play_error_" + type);
                                }
                            }
                        }
                    } catch (Throwable t) {
                        Logger.error(TTS_TAG, "check error:" + t.getMessage());
                    }
                }

            });
            QcsSoundsPlayerHandler.getInstance().play(soundSource);
        } catch (Exception e) {
            Logger.error(TTS_TAG, "play tts e:" + e.getMessage());
            return 0;
        }
        return 1;
    }

    /**
     * Passes 2 and 3 through unchanged and maps every other value, including 0 and anything above
     * 3, to 1.
     */
    private int toPriorityLevel(int level) {
        Object[] objArr = {Integer.valueOf(level)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e8dc08c3f0bea16cfa728470ba65ee85", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e8dc08c3f0bea16cfa728470ba65ee85")).intValue();
        }
        if (level == 3) {
            return 3;
        }
        if (level == 2) {
            return 2;
        }
        return 1;
    }

    /**
     * Outcome codes given to reportPlayResult; the number is appended to the failure metric name.
     */
    private static final int TYPE_COMPLETE = 1;
    private static final int TYPE_CANCEL = 2;
    private static final int TYPE_STOP = 3;
    private static final int TYPE_ERROR = 4;
}
