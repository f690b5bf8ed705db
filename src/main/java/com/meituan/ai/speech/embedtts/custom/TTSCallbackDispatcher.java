/*
 * Routes engine, player and synthesis-result events to three optional listeners, reporting most of
 * them to TTSStatisticsReporter before forwarding. Status events (init complete, start, complete)
 * go to the IEmbedTTSStatusListener. Playback events (ready, play start, buffer, data, stop, end,
 * failed) go to the TTSPlayerCallback. Per-session results and failures go to the TTSCallback. The
 * setters can swap listeners at any time; with a listener unset, most events are still reported
 * but forwarded nowhere. notifySuccess also keeps the last session id and a per-session call
 * count, which it uses to thin out its reports.
 */
package com.meituan.ai.speech.embedtts.custom;

import android.text.TextUtils;

import com.meituan.ai.speech.embedtts.TTSCallback;
import com.meituan.ai.speech.embedtts.engine.IEmbedTTSStatusListener;
import com.meituan.ai.speech.embedtts.log.TTSStatisticsReporter;
import com.meituan.ai.speech.embedtts.player.TTSPlayerCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TTSCallbackDispatcher {
    /**
     * Hot-patch hook used by every method below: when PatchProxy.isSupport accepts the call,
     * accessDispatch runs instead and the body is skipped. If the constructor is dispatched this
     * way, lastSessionId and repeatCount keep their Java defaults of null and 0.
     */
    public static ChangeQuickRedirect patchRedirect;

    @Nullable
    private IEmbedTTSStatusListener statusListener;
    @Nullable
    private TTSPlayerCallback playerCallback;
    @Nullable
    private TTSCallback callback;

    /**
     * Session id of the most recent notifySuccess call with a non-empty id. It starts as "", so
     * the first real id always counts as a new session.
     */
    private String lastSessionId;
    /**
     * Number of repeat notifySuccess calls in the current session: 0 on a session's first call, 1
     * on its second, and so on. It is -1 before any session has been seen.
     */
    private int repeatCount;

    public TTSCallbackDispatcher() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "55c8094d9caf02ccae0119ce59d48e94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "55c8094d9caf02ccae0119ce59d48e94");
            return;
        }
        this.lastSessionId = "";
        this.repeatCount = -1;
    }

    public final void setStatusListener(@Nullable IEmbedTTSStatusListener iEmbedTTSStatusListener) {
        this.statusListener = iEmbedTTSStatusListener;
    }

    public final void setPlayerCallback(@Nullable TTSPlayerCallback tTSPlayerCallback) {
        this.playerCallback = tTSPlayerCallback;
    }

    public final void setCallback(@Nullable TTSCallback tTSCallback) {
        this.callback = tTSCallback;
    }

    /**
     * Reports the init outcome, then passes the same flag to the status listener if one is set.
     */
    public void notifyInitComplete(boolean result) {
        Object[] objArr = {Byte.valueOf(result ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a8fc78e62590fea331636160516d86be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a8fc78e62590fea331636160516d86be");
            return;
        }
        TTSStatisticsReporter.reportEngineInit(result);
        IEmbedTTSStatusListener iEmbedTTSStatusListener = this.statusListener;
        if (iEmbedTTSStatusListener != null) {
            iEmbedTTSStatusListener.initComplete(result);
        }
    }

    public void notifyStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c8ded92e89426dbb86044417a44d79e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c8ded92e89426dbb86044417a44d79e6");
            return;
        }
        TTSStatisticsReporter.reportSynthesisStart();
        IEmbedTTSStatusListener iEmbedTTSStatusListener = this.statusListener;
        if (iEmbedTTSStatusListener != null) {
            iEmbedTTSStatusListener.start();
        }
    }

    /**
     * Reports the synthesis outcome, then passes the result unchanged to the status listener if
     * one is set.
     */
    public void notifyComplete(boolean result) {
        Object[] objArr = {Byte.valueOf(result ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c574eabfbe03fd1a978376ed8f650288", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c574eabfbe03fd1a978376ed8f650288");
            return;
        }
        TTSStatisticsReporter.reportSynthesisComplete(result);
        IEmbedTTSStatusListener iEmbedTTSStatusListener = this.statusListener;
        if (iEmbedTTSStatusListener != null) {
            iEmbedTTSStatusListener.complete(result);
        }
    }

    /**
     * notifyReady through notifyEnd share one pattern: report the event to TTSStatisticsReporter,
     * then call the matching TTSPlayerCallback method if one is set.
     */
    public void notifyReady() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3b34c97aff31caf4e8039195da2c9eaa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3b34c97aff31caf4e8039195da2c9eaa");
            return;
        }
        TTSStatisticsReporter.reportPlayerReady();
        TTSPlayerCallback tTSPlayerCallback = this.playerCallback;
        if (tTSPlayerCallback != null) {
            tTSPlayerCallback.onReady();
        }
    }

    public void notifyPlayStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0192711647e1172e8698c6fe135a226f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0192711647e1172e8698c6fe135a226f");
            return;
        }
        TTSStatisticsReporter.reportPlayerStart();
        TTSPlayerCallback tTSPlayerCallback = this.playerCallback;
        if (tTSPlayerCallback != null) {
            tTSPlayerCallback.onStart();
        }
    }

    public void notifyBuffer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f704b302bc97caa6cd4aaa32177a6bae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f704b302bc97caa6cd4aaa32177a6bae");
            return;
        }
        TTSStatisticsReporter.reportPlayerBuffer();
        TTSPlayerCallback tTSPlayerCallback = this.playerCallback;
        if (tTSPlayerCallback != null) {
            tTSPlayerCallback.onBuffer();
        }
    }

    /**
     * Forwards a synthesized chunk to the player callback. When no player callback is set, nothing
     * happens, not even a report.
     */
    public void notifyDataSynthesised(@NotNull byte[] data, int isEnd) {
        Object[] objArr = {data, Integer.valueOf(isEnd)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "458689354d763cbf609c0d4ec8f26032", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "458689354d763cbf609c0d4ec8f26032");
            return;
        }
        TTSPlayerCallback tTSPlayerCallback = this.playerCallback;
        if (tTSPlayerCallback != null) {
            // Only multiples of 20 in isEnd are reported. For example, 0, 20 and 40 are reported
            // while 1 through 19 are not; negative multiples such as -20 also pass.
            if (isEnd % 20 == 0) {
                TTSStatisticsReporter.reportPlayerData(data.length, isEnd);
            }
            tTSPlayerCallback.onDataSynthesised(data, isEnd);
        }
    }

    public void notifyStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b25c4ac6b14e56ca9adbda49a0d8d556", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b25c4ac6b14e56ca9adbda49a0d8d556");
            return;
        }
        TTSStatisticsReporter.reportPlayerStopCallback();
        TTSPlayerCallback tTSPlayerCallback = this.playerCallback;
        if (tTSPlayerCallback != null) {
            tTSPlayerCallback.onStop();
        }
    }

    public void notifyEnd() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b3a6e593949f9f95ada0dfe05d072c69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b3a6e593949f9f95ada0dfe05d072c69");
            return;
        }
        TTSStatisticsReporter.reportPlayerEnd();
        TTSPlayerCallback tTSPlayerCallback = this.playerCallback;
        if (tTSPlayerCallback != null) {
            tTSPlayerCallback.onEnd();
        }
    }

    /**
     * Every failure is reported, whether or not a player callback is set.
     */
    public void notifyFailed(int errorCode, String errorMsg) {
        Object[] objArr = {Integer.valueOf(errorCode), errorMsg};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d28ab0916c1dd2897da95d6b1c295c98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d28ab0916c1dd2897da95d6b1c295c98");
            return;
        }
        TTSStatisticsReporter.reportPlayerFail(errorCode, errorMsg);
        // Code 100503 is reported but never forwarded to the player callback; every other code
        // reaches onFailed when a callback is set.
        if (errorCode != 100503) {
            TTSPlayerCallback tTSPlayerCallback = this.playerCallback;
            if (tTSPlayerCallback != null) {
                tTSPlayerCallback.onFailed(errorCode, errorMsg);
            }
        }
    }

    /**
     * Forwards a per-session result to the TTSCallback, first updating session tracking and
     * possibly reporting. A null or empty sessionId skips the tracking and the report but is still
     * forwarded.
     */
    public void notifySuccess(String sessionId, int isEnd, @NotNull byte[] data) {
        Object[] objArr = {sessionId, Integer.valueOf(isEnd), data};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3bcdb038ef2fe1aa9fc80a89945a5727", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3bcdb038ef2fe1aa9fc80a89945a5727");
            return;
        }
        if (!TextUtils.isEmpty(sessionId)) {
            // An id that differs from the last one starts a new session at count 0, while the same
            // id increments the count.
            if (!sessionId.equals(this.lastSessionId)) {
                // 一轮新会话
                this.repeatCount = 0;
            } else {
                this.repeatCount++;
            }
            this.lastSessionId = sessionId;

            // Reports a session's first call, every twentieth repeat after it, and any call with
            // isEnd == -2. Trace: id "s1" sent 21 times gives counts 0 to 20, with reports at
            // counts 0 and 20; a call with isEnd -2 at count 7 is reported too. data.length is
            // read only on this branch, so data must be non-null whenever a report is made.
            if (isEnd == -2 || this.repeatCount % 20 == 0) {
                TTSStatisticsReporter.reportVoiceTranslateSuccess(sessionId, isEnd, data.length, this.repeatCount);
            }
        }

        TTSCallback tTSCallback = this.callback;
        if (tTSCallback
                != null) {
            tTSCallback.success(sessionId, isEnd, data);
        }
    }

    /**
     * Reports the failure even when no TTSCallback is set, then forwards it if one is.
     */
    public void notifyCallbackFailed(String sessionId, int errorCode, String errorMessage) {
        Object[] objArr = {sessionId, Integer.valueOf(errorCode), errorMessage};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7f3a79dec6b5d49e3a6d5b2129dae441", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7f3a79dec6b5d49e3a6d5b2129dae441");
            return;
        }
        TTSStatisticsReporter.reportVoiceTranslateFail(sessionId, errorCode, errorMessage);

        TTSCallback tTSCallback = this.callback;
        if (tTSCallback == null) {
            return;
        }
        tTSCallback.failed(sessionId, errorCode, errorMessage);
    }
}
