/*
 * Plays the alert for a quick-reply message through the shared QcsSoundsPlayerHandler: a bundled
 * sound clip followed by spoken text. Each playback is queued at a priority read from IIMConfig,
 * and stop passes that same value, so the two stay matched. Playback events are fed back to the
 * AutoHideTimer: pause sets it not visible, while error, stop, completion and cancel set it
 * visible.
 */
package com.meituan.qcs.r.module.im.inner.quickreply;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.qcs.android.voice.base.QcsSoundsPlayerHandler;
import com.meituan.qcs.android.voice.base.SoundSourceCallback;
import com.meituan.qcs.android.voice.base.sound.SoundSource;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.rider.module.im.R;
import com.meituan.qcs.r.module.im.inner.IIMConfig;
import com.meituan.qcs.r.module.im.inner.model.QuickReplyMsg;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 快捷回复播放控制
 */
public class QuickReplySoundPlayer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Timer supplied by the owner; it receives every setVisible call made by setPlaying.
     */
    private AutoHideTimer displayCallback;
    /**
     * Supplies the priority used by play and stop, plus the reconnect limit given to the priority
     * strategy.
     */
    @Nullable
    private IIMConfig config;
    private static final String TAG = "SoundControl";


    public QuickReplySoundPlayer(AutoHideTimer displayController) {
        if (PatchProxy.isSupport(new Object[]{displayController}, this, changeQuickRedirect, false, "6ef8c65d7387252e2da02183fb74aa76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{displayController}, this, changeQuickRedirect, false, "6ef8c65d7387252e2da02183fb74aa76");
            return;
        }
        // May resolve to null. In that case play only logs and stop does nothing.
        config = ServiceLocator.getDefaultService(IIMConfig.class);
        // Keeps the timer so playback events can change its visibility. The config is looked up
        // once here and never refreshed.
        this.displayCallback = displayController;
    }

    /**
     * 先播放提示音{@code R.raw.im_quick_reply}，再播报{@link QuickReplyMsg#ttsContent}，为空时播报默认文案。
     */
    public void play(QuickReplyMsg quickReply) {
        if (PatchProxy.isSupport(new Object[]{quickReply}, this, changeQuickRedirect, false, "9dfdbe2989a59019a8a43818cbc55faa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{quickReply}, this, changeQuickRedirect, false, "9dfdbe2989a59019a8a43818cbc55faa");
            return;
        }
        String ttsText;
        //先播放自带内容后播放自定义内容
        ttsText = AppContext.getInstance().getString(R.string.im_passenger_new_msg);
        if (quickReply != null && !TextUtils.isEmpty(quickReply.ttsContent)) {
            ttsText = quickReply.ttsContent;
        }
        Logger.trace(TAG, "tts content " + ttsText);
        if (config != null) {
            // The raw clip is added before the text, so it plays first and the text follows. The
            // priority is config.getHeartbeatInterval(), the same value stop passes.
            SoundSource.SoundSourceBuilder builder =
                    new SoundSource.SoundSourceBuilder().setPriority(config.getHeartbeatInterval()).addRawResource(R.raw.im_quick_reply)
                            .addInfo(2, ttsText).setTag("00002");
            // Registers the default priority strategy on every play, before the source is queued,
            // with getReconnectLimit() as the second argument.
            QcsSoundsPlayerHandler.getInstance().addDefaultPriorityStrategy(config.getHeartbeatInterval(), config.getReconnectLimit());
            QcsSoundsPlayerHandler.getInstance().play(builder.build(), new SoundSourceCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Start needs no action; visibility changes only on the later events.
                @Override
                public void onSourceStart(SoundSource soundSource) {

                }

                @Override
                public void onSourcePause(SoundSource soundSource) {
                    if (PatchProxy.isSupport(new Object[]{soundSource}, this, changeQuickRedirect, false, "ff6457f24fbe6c38d5a4af5cdefac98b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{soundSource}, this, changeQuickRedirect, false, "ff6457f24fbe6c38d5a4af5cdefac98b");
                        return;
                    }
                    // Pause is the only event that passes false to the timer.
                    setPlaying(false);
                    Logger.trace(TAG, "on play start");
                }

                @Override
                public void onSourceError(SoundSource soundSource, String domain, int i, String reason) {
                    if (PatchProxy.isSupport(new Object[]{soundSource, domain, new Integer(i), reason}, this, changeQuickRedirect, false, "e2575082666defbdc07114feb15efd85", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{soundSource, domain, new Integer(i), reason}, this, changeQuickRedirect, false, "e2575082666defbdc07114feb15efd85");
                        return;
                    }
                    Logger.trace(TAG, "on play error");
                    // Error, stop, completion and cancel all pass true, so every other way
                    // playback ends gives the timer the same signal.
                    setPlaying(true);
                }

                @Override
                public void onSourceStop(SoundSource soundSource) {
                    if (PatchProxy.isSupport(new Object[]{soundSource}, this, changeQuickRedirect, false, "dee4aefaf677aefa85ceab717cd0b3a6", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{soundSource}, this, changeQuickRedirect, false, "dee4aefaf677aefa85ceab717cd0b3a6");
                        return;
                    }
                    setPlaying(true);
                    Logger.trace(TAG, "on play finish");
                }


                @Override
                public void onSourceComplete(SoundSource soundSource) {
                    if (PatchProxy.isSupport(new Object[]{soundSource}, this, changeQuickRedirect, false, "0b255ae456ae98d18ebf3f9bf0bcde45", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{soundSource}, this, changeQuickRedirect, false, "0b255ae456ae98d18ebf3f9bf0bcde45");
                        return;
                    }
                    Logger.trace(TAG, "on play cancel");
                    setPlaying(true);
                }

                @Override
                public void onSourceCancel(SoundSource soundSource) {
                    if (PatchProxy.isSupport(new Object[]{soundSource}, this, changeQuickRedirect, false, "13d35e2b0f68c55414231a0153d99691", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{soundSource}, this, changeQuickRedirect, false, "13d35e2b0f68c55414231a0153d99691");
                        return;
                    }
                    Logger.trace(TAG, "on play dumped");
                    setPlaying(true);
                }
            });
        } else {
            Logger.trace(TAG, "IIMConfig is null ");
        }
    }

    /**
     * Forwards the flag to AutoHideTimer.setVisible; with a null timer it does nothing.
     */
    private void setPlaying(boolean isDisplaying) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isDisplaying ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "dd4faa6ca95bb39dbb67c5b30dfe4cfe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isDisplaying ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "dd4faa6ca95bb39dbb67c5b30dfe4cfe");
            return;
        }
        if (displayCallback != null) {
            displayCallback.setVisible(isDisplaying);
        }
    }

    /**
     * 停止当前播放。
     */
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a6701c0c06258a161c590e7f486327f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a6701c0c06258a161c590e7f486327f5");
            return;
        }
        if (config != null) {
            Logger.trace(TAG, "stop sound");
            // Passes the same priority value that play gave its sources; with no config, nothing
            // is stopped.
            QcsSoundsPlayerHandler.getInstance().stopCurrentPlayByAccuratePriority(config.getHeartbeatInterval());
        }
    }


}
