/*
 * Plays navigation prompts through an embedded text-to-speech engine, optionally preceded by a
 * beep. initTts builds the player, a fixed voice config and the engine manager, then sets
 * mIsInited, which playText and ttsStop require. playText stops whatever is playing and marks
 * speech busy. It then either speaks at once, or plays a beep and speaks the text 500 ms after the
 * beep ends or fails. Before speaking, playTts asks MTAudioController for audio focus. The
 * player's end, stop and failure callbacks mark speech free again, as do the early exits for null
 * input, refused focus and empty text.
 */
package com.meituan.sankuai.navisdk.tts;

import android.app.Application;
import android.content.Context;
import android.support.annotation.RawRes;
import android.text.TextUtils;

import com.meituan.ai.speech.embedtts.TTSConfig;
import com.meituan.ai.speech.embedtts.TTSManager;
import com.meituan.ai.speech.embedtts.player.TTSPlayer;
import com.meituan.ai.speech.embedtts.player.TTSPlayerCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.infrastructure.callcenter.ICallManager;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;
import com.meituan.sankuai.navisdk.logic.R;
import com.meituan.sankuai.navisdk.tbt.model.NaviTts;
import com.meituan.sankuai.navisdk.utils.DeviceInfoUtil;
import com.meituan.sankuai.navisdk.utils.SoundPoolUtils;
import com.sankuai.andytools.LogUtils;

import org.jetbrains.annotations.NotNull;

public class OldTtsManager extends BaseTtsManager {

    /**
     * Hot-patch hook used by every guarded method and callback: when a patch is present it
     * receives the call and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = OldTtsManager.class.getSimpleName();
    /**
     * The key is sent both as an auth parameter in initTts and as the first argument of each play
     * call.
     */
    public static final String TTS_APPKEY = "YOUR_TTS_APP_KEY";
    public static final String TTS_SECRETKEY = "YOUR_TTS_SECRET_KEY";

    /**
     * Null until initTts; playTts reads it into a local before use.
     */
    private TTSPlayer mTTSPlayer;
    /**
     * Shared by every utterance: speed 50, volume 100 and one named voice, all set once in
     * initTts.
     */
    private TTSConfig mTtcConfig;

    public OldTtsManager(@NotNull ICallManager iCallManager) {

        super(iCallManager);
        if (PatchProxy.isSupport(new Object[]{iCallManager}, this, changeQuickRedirect, false, "f2c957c9fc2790449176b1abe38f854a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iCallManager}, this, changeQuickRedirect, false, "f2c957c9fc2790449176b1abe38f854a");
            return;
        }
    }

    @Override
    public void initTts(Context context, int ttsVolume) {

        if (PatchProxy.isSupport(new Object[]{context, ttsVolume}, this, changeQuickRedirect, false, "d83e679f1408f3bcb1171d2b22c07cef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, ttsVolume}, this, changeQuickRedirect, false, "d83e679f1408f3bcb1171d2b22c07cef");
            return;
        }
        mTTSPlayer = new TTSPlayer.Builder().build();
        mTtcConfig = new TTSConfig();
        mTtcConfig.setSpeed(50);
        mTtcConfig.setVolume(100);
        mTtcConfig.setVoiceName("xiaoyu");
        // Registers the auth key pair and the device UUID with the engine manager.
        TTSManager.Builder builder = new TTSManager.Builder().setAuthParams(TTS_APPKEY, TTS_SECRETKEY).setUUID(DeviceInfoUtil.getUUID(context)).setLog(0);
        // An Application context is passed as is; any other context is replaced by its application
        // context.
        builder.build(context instanceof Application ? context : context.getApplicationContext());
        // Set last, so playText and ttsStop stay no-ops until the player and config above exist.
        mIsInited = true;
    }

    // 负责播放tts，按ringType决定是否先播放提示音
    @Override
    public void playText(final NaviTts naviTts) {

        if (PatchProxy.isSupport(new Object[]{naviTts}, this, changeQuickRedirect, false, "9f5925647c6bba2381a2907495eb7b85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviTts}, this, changeQuickRedirect, false, "9f5925647c6bba2381a2907495eb7b85");
            return;
        }

        // Null input and calls made before initTts are dropped without touching the busy state.
        if (naviTts == null) {
            return;
        }

        if (!mIsInited) {
            return;
        }

        Statistic.param("id", naviTts.id).key("tts_input_text");
        // Stopping first cancels the current prompt, or one still waiting behind a beep, so a new
        // prompt replaces it rather than queueing. The busy flag is set before any sound starts.
        ttsStop();
        setTtsFree2MainThread(false);

        // ringType 1 to 8 each play the same beep first. For example, ringType 3 plays the beep,
        // waits 500 ms, then speaks. 0 and any unlisted value speak immediately.
        switch (naviTts.ringType) {
            case 1:
                playBeep(naviTts, R.raw.mtnv_tts_beep);
                break;
            case 2:
                playBeep(naviTts, R.raw.mtnv_tts_beep);
                break;
            case 3:
                playBeep(naviTts, R.raw.mtnv_tts_beep);
                break;
            case 4:
                playBeep(naviTts, R.raw.mtnv_tts_beep);
                break;
            case 5:
                playBeep(naviTts, R.raw.mtnv_tts_beep);
                break;
            case 6:
                playBeep(naviTts, R.raw.mtnv_tts_beep);
                break;
            case 7:
                playBeep(naviTts, R.raw.mtnv_tts_beep);
                break;
            case 8:
                playBeep(naviTts, R.raw.mtnv_tts_beep);
                break;
            case 0:
            default:
                playTts(naviTts);
                break;
        }
    }

    /**
     * The beep's success and failure both continue to the delayed speech, so a beep that cannot
     * play does not drop the prompt.
     */
    private void playBeep(final NaviTts naviTts, @RawRes int resId) {

        if (PatchProxy.isSupport(new Object[]{naviTts, resId}, this, changeQuickRedirect, false, "b1e0d4a3112c9398d13df9a370796d13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviTts, resId}, this, changeQuickRedirect, false, "b1e0d4a3112c9398d13df9a370796d13");
            return;
        }

        SoundPoolUtils.playBeepSound(resId, new SoundPoolUtils.BeepSoundPlayListener() {

            @Override
            public void onListenerAbort() {

            }

            @Override
            public void onPlaySuccess() {

                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "5c62045e6391317d041e49eef23a0565", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "5c62045e6391317d041e49eef23a0565");
                    return;
                }
                delayPlayTts(naviTts);
            }

            @Override
            public void onPlayFail() {

                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a59d29a654771fde9e289ff327e37aa1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a59d29a654771fde9e289ff327e37aa1");
                    return;
                }
                delayPlayTts(naviTts);
            }
        });
    }

    private void delayPlayTts(final NaviTts naviTts) {
        if (PatchProxy.isSupport(new Object[]{naviTts}, this, changeQuickRedirect, false, "cbee4b0a9009a7ae045942fc98b101e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviTts}, this, changeQuickRedirect, false, "cbee4b0a9009a7ae045942fc98b101e1");
            return;
        }
        // The text is spoken only if it is non-empty; otherwise the busy state set in playText is
        // cleared right away.
        if (naviTts != null && !TextUtils.isEmpty(naviTts.text)) {
            // Posted to the main handler so that ttsStop can cancel it, by clearing that handler's
            // queue, before the 500 ms pass.
            getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "f47e8b125176d7bc2049e826e4311e49", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "f47e8b125176d7bc2049e826e4311e49");
                        return;
                    }
                    playTts(naviTts);
                }
            }, 500);
        } else {
            setTtsFree2MainThread(true);
        }
    }

    private void playTts(final NaviTts naviTts) {

        if (PatchProxy.isSupport(new Object[]{naviTts}, this, changeQuickRedirect, false, "02cccdff8efcef297a298425bc7cabaf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{naviTts}, this, changeQuickRedirect, false, "02cccdff8efcef297a298425bc7cabaf");
            return;
        }

        // A null prompt is recorded in statistics and speech is marked free again.
        if (naviTts == null) {
            Statistic.key("tts_play_navi_tts_null");
            setTtsFree2MainThread(true);
            return;
        }

        // With no controller registered, focus is not requested and playback proceeds. A refused
        // request, such as during a call when the settings forbid speech, skips the prompt and
        // frees speech.
        MTAudioController audioController = mCallManager.get(MTAudioController.class);
        if (audioController != null && !audioController.requestAudioFocus()) {
            Statistic.param("id", naviTts.id).key("tts_play_request_audio_focus_failed");
            setTtsFree2MainThread(true);
            return;
        }

        // Read into a local so the null check and the play call use the same player instance.
        final TTSPlayer ttsPlayer = mTTSPlayer;
        if (ttsPlayer == null) {
            return;
        }
        // onEnd, onStop and onFailed each record a statistic and mark speech free; onReady,
        // onStart, onBuffer and onDataSynthesised only log.
        ttsPlayer.play(TTS_APPKEY, naviTts.text, mTtcConfig, new TTSPlayerCallback() {
            @Override
            public void onReady() {

                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "6618238b52ba1813d768ea584e3a0673", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "6618238b52ba1813d768ea584e3a0673");
                    return;
                }
                LogUtils.debug(TAG, "onReady() called");
            }


            @Override
            public void onStart() {

                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a34ee293d8f1f85af8c1d1575e8a8fee", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a34ee293d8f1f85af8c1d1575e8a8fee");
                    return;
                }
                LogUtils.debug(TAG, "onStart() called");
            }

            @Override
            public void onEnd() {

                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2e37dec95387dbc357e4afb814b1bbff", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2e37dec95387dbc357e4afb814b1bbff");
                    return;
                }
                LogUtils.debug(TAG, "onEnd() called");
                Statistic.param("id", naviTts.id).key("tts_play_complete");
                setTtsFree2MainThread(true);
            }

            @Override
            public void onBuffer() {

                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "8b94b258950cedaf777ec73539874b30", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "8b94b258950cedaf777ec73539874b30");
                    return;
                }

                LogUtils.debug(TAG, "onBuffer() called");

            }

            @Override
            public void onStop() {

                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "f26ae7dba753dd2b7fda4fcd33e88fe0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "f26ae7dba753dd2b7fda4fcd33e88fe0");
                    return;
                }
                LogUtils.debug(TAG, "onStop() called");
                Statistic.param("id", naviTts.id).key("tts_play_stop");
                setTtsFree2MainThread(true);
            }

            @Override
            public void onDataSynthesised(byte[] bytes, int i) {

                if (PatchProxy.isSupport(new Object[]{bytes, new Integer(i)}, this, changeQuickRedirect, false, "0fe421c2ee1a30f50c1a2a59396c3690", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{bytes, new Integer(i)}, this, changeQuickRedirect, false, "0fe421c2ee1a30f50c1a2a59396c3690");
                    return;
                }
                LogUtils.debug(TAG, "onDataSynthesised() called with: voiceData = [" + bytes + "], pkgIndex = [" + i + "]");
            }

            @Override
            public void onFailed(int i, String trace) {

                if (PatchProxy.isSupport(new Object[]{new Integer(i), trace}, this, changeQuickRedirect, false, "3da47510b24755a995a3eba23bfd6e8f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i), trace}, this, changeQuickRedirect, false, "3da47510b24755a995a3eba23bfd6e8f");
                    return;
                }
                // The failure record carries the engine's code and trace together with the
                // prompt's text and id.
                Statistic.param("errorText", trace).param("errorCode", i).param("text", naviTts.text).param("id",
                        naviTts.id).key("tts_input_fail");
                LogUtils.debug(TAG, "onFailed() called with: code = [" + i + "], message = [" + trace + "]");
                setTtsFree2MainThread(true);
            }
        });
    }

    @Override
    public void ttsStop() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "8edae290640386fca3eddf9f9b400703", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "8edae290640386fca3eddf9f9b400703");
            return;
        }
        // Before initTts there is nothing to stop.
        if (!mIsInited) {
            return;
        }
        // Aborting beep listeners and clearing every queued main-handler task, including a pending
        // delayed playTts, keeps an earlier prompt from starting after the stop. Any other task
        // posted to this handler is dropped too, and then current speech stops.
        SoundPoolUtils.abortListeners();
        getMainHandler().removeCallbacksAndMessages(null);
        if (mTTSPlayer != null) {
            mTTSPlayer.stop();
        }
    }

}
