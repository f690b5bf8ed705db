/*
 * Records a voice capture session as a chain of timed "key nodes", where each node has a type and
 * a reason and is closed and reported whenever the capture state changes. Public send* calls,
 * setVoiceId and onAudioStateChanged post messages to a private HandlerThread, and that thread's
 * handler runs the node transitions in order through startRecording, statisticKeyNode and
 * endCapture. A ten-second Rx interval saves the open node, the frame-time totals and any open
 * mute node to StorageCache. After a restart, the constructor reloads them, and startAudio uses
 * the cached expected stop time to report the gap before capture resumed. Per-frame counters add
 * durations computed in setPcmParams, and a long run of non-positive volume samples opens a mute
 * node that flushMuteNode later reports and clears.
 */
package com.meituan.rtmp.base.report;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.base.system.PhoneStateWatcher;
import com.meituan.rtmp.base.util.StorageCache;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * A process-wide singleton from getInstance. Its fields are written by caller threads, the handler
 * thread and the Rx interval thread, and only the blocks that synchronize on this instance
 * coordinate those threads.
 */
public class KeyNodeStatistic {
    /**
     * When PatchProxy.isSupport accepts this redirect for a method, the guard at the top of that
     * method forwards the call to PatchProxy.accessDispatch and skips the rest of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static String TAG = "KeyNodeStatistic";

    /**
     * The mute check uses a strict greater-than, so the 81st consecutive non-positive volume
     * sample is the one that opens a mute node.
     */
    private static final int MUTE_THRESHOLD = 80;

    /**
     * Message codes dispatched by the handler's switch; each public send* method posts exactly one
     * of them.
     */
    private static final int MSG_START = 0;
    private static final int MSG_END_REASON = 1;
    private static final int MSG_NO_PERMISSION = 2;
    private static final int MSG_INIT_FAIL = 3;
    private static final int MSG_START_FAIL = 4;
    private static final int MSG_AUDIO_STATE = 5;
    private static final int MSG_START_SUCCESS = 6;
    private static final int MSG_RESET_START = 7;
    private static final int MSG_STOP = 8;
    private static final int MSG_MUTE_CHECK = 9;

    /**
     * Volatile so that the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    private static volatile KeyNodeStatistic instance;
    private Context context;
    /**
     * Set to true in startRecording and back to false as the last step of endCapture;
     * statisticKeyNode, onAudioStateChanged and the add*Time counters do nothing while it is
     * false.
     */
    public boolean isRecording;
    // { 主链路相关
    private String voiceId;
    /**
     * Bound to the looper of handlerThread, so every message-driven node change runs on that one
     * thread, one at a time.
     */
    private Handler handler;
    private HandlerThread handlerThread;
    /**
     * Set by attach to the server clock; the recovery methods treat it as the boundary between
     * time the process was not running and time it was.
     */
    private long startTime;
    /**
     * Counts how many times the interval loop has errored; only a "normal" endCapture resets it,
     * so errors from earlier sessions count against the same retry limit.
     */
    private int retryCount;
    /**
     * Non-null only while the persistence loop is subscribed; startAudio reads null as a sign that
     * the nodes in memory were loaded from storage and not produced by a live run.
     */
    private Subscription loopSubscription;
    /**
     * -1 means no session is known, and isClientSilenced then returns false without querying
     * recording configurations.
     */
    private int audioSessionId;

    /**
     * needReport and elapsedTime form a tick counter: MSG_RESET_START arms it, each MSG_MUTE_CHECK
     * adds one while it is armed, and MSG_STOP reports the total if it is positive and then
     * disarms it.
     */
    private boolean needReport;
    private long elapsedTime;
    // }

    // audio
    private AudioManager audioManager;
    private TelephonyManager telephonyManager;
    /**
     * Chooses between the labels app_in_order and app_after_order when the client is silenced; a
     * change flushes the open mute node so each node carries one label.
     */
    private boolean inOrder;
    /**
     * Last state the handler accepted; the sentinel -9999 is restored on start and end so the next
     * state a caller reports differs from it and gets handled.
     */
    private int lastAudioState;
    /**
     * Captured when a mute node opens and cleared by flushMuteNode; onVolume forwards it with each
     * sample, so it is null while no mute span is open.
     */
    private String audioRouteType;
    /**
     * Rebuilt from scratch by each getAudioRouteType call and handed to the new MuteNodeInfo, so
     * earlier calls never leak entries into a later node.
     */
    private Map<String, Object> extraInfo;

    // pcm
    private long pcmDuration;
    // aac
    private long aacDuration;

    // collector
    private FrameTimeInfo frameTimeInfo;
    /**
     * The node currently open; closing it means setting its end time and passing it to reportNode
     * before a replacement is assigned.
     */
    private NodeInfo currentNodeInfo;

    // for muted
    private int muteCount;
    /**
     * Non-null while a mute span is open; handleVolume increments its pcmCount, and flushMuteNode
     * reports it and sets it back to null.
     */
    private MuteNodeInfo muteNodeInfo;

    /**
     * The handler switch spells out these same type values as string literals, so renaming a
     * constant means changing the matching literal as well.
     */
    private static final String START_SUCCESS_TYPE = "LER_startSuccess";
    private static final String NO_PERMISSION_TYPE = "LER_e_noPermission";
    private static final String CAPTURE_SUCCESS_TYPE = "LER_captureSuccess";
    private static final String CAPTURE_FAIL_TYPE = "LER_e_captureFail";
    private static final String NOT_RUN_TYPE = "LER_e_notRun";
    private static final String INTERRUPT_BY_NEW_ORDER_TYPE = "LER_e_interruptByNewOrder";

    public static KeyNodeStatistic getInstance() {
        // Static redirect check; the redirect target is null because there is no instance yet.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a0a6894c4961e351749b373cfecbf479", 4611686018427387904L)) {
            return (KeyNodeStatistic) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a0a6894c4961e351749b373cfecbf479");
        }

        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two racing threads from each building one.
        if (instance == null) {
            synchronized (KeyNodeStatistic.class) {
                if (instance == null) {
                    instance = new KeyNodeStatistic();
                }
            }
        }
        return instance;
    }

    /**
     * Public, but the state it builds (handler thread, loaded nodes) belongs to one object, and
     * the rest of the code reaches it through getInstance.
     */
    public KeyNodeStatistic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "36e14aea9c2da0d4755dfd9cb3fdf711", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "36e14aea9c2da0d4755dfd9cb3fdf711");
            return;
        }

        // Same sentinel that startRecording and endCapture restore.
        lastAudioState = -9999;

        // Used until setPcmParams runs; the two values equal what that method gives for 16000 Hz,
        // two channels and 16-bit samples: 4096000/16000/2/1 = 128 and 1024000/16000 = 64.
        pcmDuration = 128;
        aacDuration = 64;

        audioSessionId = -1;
        inOrder = true;
        muteCount = 0;

        // Restores state saved by an earlier process; each loader returns null when its key is
        // missing or holds another type, and startAudio later treats a null node or frame info as
        // a fresh start.
        currentNodeInfo = loadNodeInfo();
        frameTimeInfo = loadFrameTimeInfo();
        muteNodeInfo = loadMuteNodeInfo();

        // The thread is started before the Handler is built because getLooper needs a running
        // thread to return its looper.
        handlerThread = new HandlerThread("key_node_report");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(@NonNull Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "7e3c63856763c6caa4ce40204abf7499", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "7e3c63856763c6caa4ce40204abf7499");
                    return;
                }
                // The base Handler method is called first; it returns without doing anything here,
                // and all real work happens in the switch.
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_START:
                        startRecording();
                        break;

                    case MSG_END_REASON:
                        // A null obj is dropped so that endCapture can call equals on the reason
                        // without a null check.
                        if (msg.obj != null) {
                            endCapture(msg.obj.toString());
                        }
                        break;

                    case MSG_NO_PERMISSION:
                        // The literal matches NO_PERMISSION_TYPE; statisticKeyNode ignores it
                        // unless recording is active, but CaptureReporter is told in either case
                        // along with the current flag.
                        statisticKeyNode("LER_e_noPermission", "");
                        CaptureReporter.getInstance().onRecordEvent("LER_e_noPermission", "", isRecording);
                        break;

                    // msg.obj is the non-null "initFail: ..." string built by sendInitFail, so
                    // toString is called on it without a null check.
                    case MSG_INIT_FAIL:
                        statisticKeyNode("LER_e_captureFail", "initFail");
                        CaptureReporter.getInstance().onRecordEvent("LER_e_captureFail", msg.obj.toString(), isRecording);
                        break;

                    // Same pattern as MSG_INIT_FAIL, with the "startFail: ..." string from
                    // sendStartFail.
                    case MSG_START_FAIL:
                        statisticKeyNode("LER_e_captureFail", "startFail");
                        CaptureReporter.getInstance().onRecordEvent("LER_e_captureFail", msg.obj.toString(), isRecording);
                        break;

                    case MSG_AUDIO_STATE:
                        // onAudioStateChanged already drops repeated states on the caller thread,
                        // but several messages may be queued before lastAudioState changes, so the
                        // check is repeated here on the handler thread.
                        if (isRecording && msg.obj instanceof Integer) {
                            int audioState = (int) msg.obj;
                            if (lastAudioState == audioState) {
                                break;
                            }
                            lastAudioState = audioState;
                            // Mapping: 0 opens an emptyData failure node, 1 opens a success node,
                            // 2 opens a muteData failure node, and any other value opens an
                            // errorData failure node.
                            if (audioState == 0) {
                                statisticKeyNode("LER_e_captureFail", "emptyData");
                            } else if (audioState == 1) {
                                statisticKeyNode("LER_captureSuccess", "");
                            } else if (audioState == 2) {
                                statisticKeyNode("LER_e_captureFail", "muteData");
                            } else {
                                // The reason is written before statisticKeyNode closes the node,
                                // so the node being closed is reported with reason "error" instead
                                // of the reason it was opened with.
                                currentNodeInfo.reason = "error";
                                statisticKeyNode("LER_e_captureFail", "errorData");
                            }
                        }
                        break;

                    case MSG_START_SUCCESS:
                        CaptureReporter.getInstance().onRecordEvent("LER_startSuccess", "", isRecording);
                        break;

                    case MSG_RESET_START:
                        // Arms the tick counter from zero; MSG_STOP reports it and disarms it.
                        needReport = true;
                        elapsedTime = 0;
                        break;

                    case MSG_STOP:
                        // A stop with no counted ticks reports nothing, yet still clears the flag
                        // and the counter.
                        if (elapsedTime > 0) {
                            AudioQualityReporter.getInstance().reportRtmpTransform(elapsedTime);
                        }
                        needReport = false;
                        elapsedTime = 0;
                        break;

                    case MSG_MUTE_CHECK:
                        if (needReport) {
                            // Ticks that arrive while the counter is not armed are dropped.
                            elapsedTime++;
                        }
                        break;

                    default:
                        break;
                }
            }
        };

        // Reports and clears a mute node loaded from storage, so a span left open by an earlier
        // process is sent once and not extended.
        flushMuteNode();
    }

    public void attach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d285d00ec7a7ef4eb7c47d05849003d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d285d00ec7a7ef4eb7c47d05849003d7");
            return;
        }

        // getAudioRouteType, isPhoneCalling and isClientSilenced look up system services through
        // this context, so attach must come before volume samples can reach the mute threshold.
        this.context = context;
        // Recovery code uses this instant as the start of the current process run, so it must be
        // set before a restored session goes through startAudio.
        startTime = ServerClock.currentTimeMillis();
    }

    public void setPcmParams(int audioSessionId, int sampleRate, int bitDepth, int channelCount) {
        if (PatchProxy.isSupport(new Object[]{audioSessionId, sampleRate, bitDepth, channelCount}, this, changeQuickRedirect, false, "3be10453fcc00e311f4a45460a48770c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{audioSessionId, sampleRate, bitDepth, channelCount}, this, changeQuickRedirect, false, "3be10453fcc00e311f4a45460a48770c");
            return;
        }

        this.audioSessionId = audioSessionId;
        // Integer division truncates each step; 44100 Hz mono 16-bit gives 4096000/44100 = 92, and
        // any bit depth other than 16 halves the result again. A sampleRate of 0 throws
        // ArithmeticException.
        pcmDuration = 1024 * 4000 / sampleRate / (channelCount == 2 ? 2 : 1) / (bitDepth == 16 ? 1 : 2);
        // Milliseconds covered by 1024 samples at this rate; at 44100 Hz that is 1024000/44100 =
        // 23 after truncation.
        aacDuration = 1024 *1000 / sampleRate;
        Logger.trace(TAG, "pcm: " + pcmDuration + ", aacTime: " + aacDuration);
    }

    public void setVoiceId(@NonNull String voiceId) {
        if (PatchProxy.isSupport(new Object[]{voiceId}, this, changeQuickRedirect, false, "a0d3e70607b44d166c72ab4700c00b03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{voiceId}, this, changeQuickRedirect, false, "a0d3e70607b44d166c72ab4700c00b03");
            return;
        }

        // An empty id neither replaces the stored id nor posts MSG_START.
        if (TextUtils.isEmpty(voiceId)) {
            return;
        }

        // Written on the caller thread and read later on the handler thread when MSG_START runs
        // startRecording.
        this.voiceId = voiceId;
        handler.sendEmptyMessage(MSG_START);
    }

    public void sendEndReason(String reason) {
        if (PatchProxy.isSupport(new Object[]{reason}, this, changeQuickRedirect, false, "89c6f3321fe27fa17ec58f711914bfd4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reason}, this, changeQuickRedirect, false, "89c6f3321fe27fa17ec58f711914bfd4");
            return;
        }

        Message msg = new Message();
        msg.what = MSG_END_REASON;
        // "normal" ends the session and clears saved state, while any other reason saves the state
        // so a later start can recover it; the handler drops a null reason.
        msg.obj = reason;
        handler.sendMessage(msg);
    }

    public void sendNoPermission() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "43343f3d59a70eb60f3138516017079b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "43343f3d59a70eb60f3138516017079b");
            return;
        }

        handler.sendEmptyMessage(MSG_NO_PERMISSION);
    }

    public void sendInitFail(String reason) {
        if (PatchProxy.isSupport(new Object[]{reason}, this, changeQuickRedirect, false, "c6ffcb41ead96f33026b0b7790969fd9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reason}, this, changeQuickRedirect, false, "c6ffcb41ead96f33026b0b7790969fd9");
            return;
        }

        Message msg = new Message();
        msg.what = MSG_INIT_FAIL;
        // The "initFail: " prefix makes the handler's obj non-null even when reason is null.
        msg.obj = "initFail: " + (reason == null ? "" : reason);
        handler.sendMessage(msg);
    }

    public void sendStartFail(String reason) {
        if (PatchProxy.isSupport(new Object[]{reason}, this, changeQuickRedirect, false, "390765eb1278256f5fd744460623c733", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reason}, this, changeQuickRedirect, false, "390765eb1278256f5fd744460623c733");
            return;
        }

        Message msg = new Message();
        msg.what = MSG_START_FAIL;
        msg.obj = "startFail: " + (reason == null ? "" : reason);
        handler.sendMessage(msg);
    }

    public void sendStartSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "10558fd35953bd622b479cfbb6df88c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "10558fd35953bd622b479cfbb6df88c6");
            return;
        }

        handler.sendEmptyMessage(MSG_START_SUCCESS);
    }

    public void sendResetStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c2b407eaf610cf7ce89aafd5ba2cb546", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c2b407eaf610cf7ce89aafd5ba2cb546");
            return;
        }

        // The handler is assigned in the constructor; these null checks guard only against a call
        // that runs before the constructor finishes.
        if (handler != null) {
            handler.sendEmptyMessage(MSG_RESET_START);
        }
    }

    public void sendMuteCheck() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fe65ac5ba14d47aa6e3cb76bfa83cbba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fe65ac5ba14d47aa6e3cb76bfa83cbba");
            return;
        }

        if (handler != null) {
            handler.sendEmptyMessage(MSG_MUTE_CHECK);
        }
    }

    public void sendStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "49dc5f9331138d2ed4bf6af93d435d04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "49dc5f9331138d2ed4bf6af93d435d04");
            return;
        }

        if (handler != null) {
            handler.sendEmptyMessage(MSG_STOP);
        }
    }

    public void onAudioStateChanged(int state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, "9a50755e70e5816b260892f484f64440", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, "9a50755e70e5816b260892f484f64440");
            return;
        }

        if (!isRecording) {
            return;
        }
        // Capture time is added for every state-1 callback, including repeats, because it counts
        // frames and not changes; only the node change below is de-duplicated.
        if (state == 1) {
            addCaptureTime();
        }

        // The read of lastAudioState here is not synchronized with the handler thread, so this is
        // only an early filter; the handler does the final check.
        if (lastAudioState == state) {
            return;
        }

        Message msg = new Message();
        msg.what = MSG_AUDIO_STATE;
        // Autoboxed to Integer, which the handler's instanceof check requires.
        msg.obj = state;
        handler.sendMessage(msg);
    }

    public void addFileSaveTime(String voiceID) {
        if (PatchProxy.isSupport(new Object[]{voiceID}, this, changeQuickRedirect, false, "8a083c41e42b98dfd148b0bbc61f46f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{voiceID}, this, changeQuickRedirect, false, "8a083c41e42b98dfd148b0bbc61f46f7");
            return;
        }

        // Frame time is counted only for the session currently tracked in frameTimeInfo; calls for
        // any other id change nothing.
        if (TextUtils.isEmpty(voiceID) || frameTimeInfo == null || !voiceID.equals(frameTimeInfo.voiceId)) {
            return;
        }
        // Each saved file counts as 157 AAC frames; with aacDuration 64 that is 10048 added per
        // call.
        frameTimeInfo.fileSaveTime += aacDuration * 157L;
    }

    /*** start ***/
    private void startRecording() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ffa2cb5e38f87bb0b799a1b7e4233c81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ffa2cb5e38f87bb0b799a1b7e4233c81");
            return;
        }

        // Node rotation in startAudio runs while isRecording may still be false, so
        // statisticKeyNode cannot report anything during it; recording is switched on only
        // afterward.
        startAudio(voiceId);
        isRecording = true;
        // Resetting the sentinel makes the first state after a start produce a node even when it
        // equals the state from before.
        lastAudioState = -9999;
        // startLoop unsubscribes any earlier subscription first, so repeated starts never leave
        // two persistence loops running.
        startLoop();
    }

    private void endCapture(String reason) {
        if (PatchProxy.isSupport(new Object[]{reason}, this, changeQuickRedirect, false, "d884a2c1d6c288adc0da7cd9db5916ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reason}, this, changeQuickRedirect, false, "d884a2c1d6c288adc0da7cd9db5916ad");
            return;
        }

        // An end reason arriving while no session is recording is ignored, so repeated end
        // messages cause no second report.
        if (!isRecording) {
            return;
        }

        // Closes the open node and opens a capture-fail node carrying the end reason;
        // statisticKeyNode skips this when the open node already has this type and reason.
        statisticKeyNode("LER_e_captureFail", reason);
        if (currentNodeInfo != null) {
            // Sets the reason again (mapping "logout" to its display string) so that the open node
            // carries the end reason even when statisticKeyNode made no change, then stamps its
            // end time.
            currentNodeInfo.reason = reason.equals("logout") ? "用户退出登录" : reason;
            currentNodeInfo.updateEndTime();
        }
        lastAudioState = -9999;
        // Only "normal" finishes a session: the loop stops, the saved node is removed and the
        // frame totals are reported once. Any other reason keeps everything saved for recovery on
        // the next start.
        if (reason.equals("normal")) {
            stopLoop();
            retryCount = 0;
            // Locked because the interval loop reads and saves currentNodeInfo while holding the
            // same monitor; without it the loop could write back a node that was just cleared.
            synchronized (this) {
                currentNodeInfo = null;
                clearNodeInfo();
            }
            // hasReport prevents a second total-duration report for a frame info that
            // rotateFrameTimeInfo has already reported.
            if (frameTimeInfo != null && !frameTimeInfo.hasReport) {
                frameTimeInfo.updateEndTime();
                KeyNodeReporter.reportTotalDuration(frameTimeInfo);
                frameTimeInfo.hasReport = true;
            }
            clearFrameTimeInfo();
            CaptureReporter.getInstance().onCaptureStateChanged(false);
        } else {
            // Saving right away, instead of waiting for the next ten-second tick, keeps the
            // just-closed state for startAudio to recover after a restart.
            saveNodeInfo(currentNodeInfo);
            saveFrameTimeInfo(frameTimeInfo);
        }
        // Any open mute span is reported here so it does not reach into the next session.
        flushMuteNode();
        isRecording = false;
    }

    private void startAudio(String voiceId) {
        if (PatchProxy.isSupport(new Object[]{voiceId}, this, changeQuickRedirect, false, "203136fb8580ec987319f47ce6de91db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{voiceId}, this, changeQuickRedirect, false, "203136fb8580ec987319f47ce6de91db");
            return;
        }

        // An empty id leaves every node and the frame info untouched; startRecording still sets
        // isRecording afterward.
        if (TextUtils.isEmpty(voiceId)) {
            return;
        }

        // If either object is missing, both are replaced, so a node loaded without a matching
        // frame info, or the other way round, is dropped without being reported.
        if (frameTimeInfo == null || currentNodeInfo == null) {
            currentNodeInfo = new NodeInfo(voiceId, CAPTURE_FAIL_TYPE, "startAudio");
            frameTimeInfo = new FrameTimeInfo(voiceId);
        } else {
            // With no loop running, the in-memory nodes came from storage; a matching id means the
            // same session is resuming after a restart, and a different id means that earlier
            // session ended while the process was gone.
            if (loopSubscription == null) {
                // loop not running yet: nodes restored from storage
                if (voiceId.equals(currentNodeInfo.voiceId)) {
                    recoverNodesOnStart(voiceId);
                } else {
                    recoverNodes(voiceId);
                }
                // Node recovery runs before rotation, so gap nodes built for the old id still
                // match frameTimeInfo.voiceId and their durations go into the old session's totals
                // before those totals are reported.
                if (!voiceId.equals(frameTimeInfo.voiceId)) {
                    rotateFrameTimeInfo(voiceId);
                }
            } else {
                // loop already running
                if (voiceId.equals(currentNodeInfo.voiceId)) {
                    continueNode(voiceId);
                } else {
                    handleInterruptedNode(voiceId);
                }
                if (!voiceId.equals(frameTimeInfo.voiceId)) {
                    rotateFrameTimeInfo(voiceId);
                }
            }
        }
        // Sent for every non-empty id, whichever branch ran above.
        CaptureReporter.getInstance().onCaptureStateChanged(true);

        synchronized (this) {
            // A mute node from a different session is reported now; one for the same id stays open
            // and keeps counting.
            if (muteNodeInfo != null && !voiceId.equals(muteNodeInfo.voiceId)) {
                flushMuteNode();
            }
        }
    }

    private void rotateFrameTimeInfo(String voiceId) {
        if (PatchProxy.isSupport(new Object[]{voiceId}, this, changeQuickRedirect, false, "631d39672b53762a40c7d906995ff187", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{voiceId}, this, changeQuickRedirect, false, "631d39672b53762a40c7d906995ff187");
            return;
        }

        // Frame info that has already been reported is replaced without being reported again. The
        // caller makes sure frameTimeInfo is non-null before this runs.
        if (!frameTimeInfo.hasReport) {
            long expectedStopTime = getExpectedStopTime(frameTimeInfo.voiceId);
            // The cached expected stop time is used as the end only when it is not before the
            // frame info's start; getExpectedStopTime's -1 for "unknown" is below any real start,
            // so it falls back to now and marks the end unreliable.
            if (expectedStopTime < frameTimeInfo.start) {
                frameTimeInfo.updateEndTime();
                frameTimeInfo.isEndTimeReliable = false;
            } else {
                frameTimeInfo.updateEndTime(expectedStopTime);
                frameTimeInfo.isEndTimeReliable = true;
            }
            KeyNodeReporter.reportTotalDuration(frameTimeInfo);
            frameTimeInfo.hasReport = true;
            clearFrameTimeInfo();
        }
        frameTimeInfo = new FrameTimeInfo(voiceId);
    }

    private long getExpectedStopTime(String voiceId) {
        if (PatchProxy.isSupport(new Object[]{voiceId}, this, changeQuickRedirect, false, "5a61c1dc1efa7a3fea41e2cfe5394dbb", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{voiceId}, this, changeQuickRedirect, false, "5a61c1dc1efa7a3fea41e2cfe5394dbb")).longValue();
        }

        // The cache holds a JSON object with voiceId and expectedStopTime entries for a single
        // session only.
        String voiceRecordStr = StorageCache.getDefault().getString("voice_record_info", "");
        if (!TextUtils.isEmpty(voiceRecordStr)) {
            try {
                JSONObject obj = new JSONObject(voiceRecordStr);
                String voiceIdCache = obj.getString("voiceId");
                long expectedStopTime = obj.getLong("expectedStopTime");
                // With the cache {voiceId:"A", expectedStopTime:5000}, a call for "A" returns 5000
                // and a call for "B" returns -1.
                if (voiceId.equals(voiceIdCache)) {
                    return expectedStopTime;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    private void recoverNodesOnStart(String voiceId) {
        if (PatchProxy.isSupport(new Object[]{voiceId}, this, changeQuickRedirect, false, "f6d3c5db619a3388a7e91ede8917c233", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{voiceId}, this, changeQuickRedirect, false, "f6d3c5db619a3388a7e91ede8917c233");
            return;
        }

        // The restored node is reported as loaded, with the last end time the interval loop or
        // endCapture gave it before the process stopped.
        reportNode(currentNodeInfo);
        long previousEndTime = currentNodeInfo.end;
        long expectedStopTime = getExpectedStopTime(currentNodeInfo.voiceId);
        long recoverTime = ServerClock.currentTimeMillis();

        currentNodeInfo = new NodeInfo(voiceId, NOT_RUN_TYPE);
        // The not-run node covers the time from the restored node's end to attach, which is the
        // time the process was not running.
        reportNodeRange(currentNodeInfo, previousEndTime, startTime);

        // Example with previousEnd 100, startTime 200 and recoverTime 300: an expected stop of 250
        // reports not-run 100-200, then "延迟缺失" 200-250, then "恢复行程中" 250-300.
        boolean isEndReliable = expectedStopTime != -1 && expectedStopTime > startTime;

        // If the stop time is unknown or not after attach, the whole span from attach to now is
        // labeled "恢复行程中".
        if (!isEndReliable) {
            currentNodeInfo = new NodeInfo(voiceId, CAPTURE_FAIL_TYPE, "恢复行程中");
            reportNodeRange(currentNodeInfo, startTime, recoverTime);
        } else if (expectedStopTime >= recoverTime) {
            currentNodeInfo = new NodeInfo(voiceId, CAPTURE_FAIL_TYPE, "延迟缺失");
            reportNodeRange(currentNodeInfo, startTime, recoverTime);
        } else if (expectedStopTime > startTime && expectedStopTime < recoverTime) {
            currentNodeInfo = new NodeInfo(voiceId, CAPTURE_FAIL_TYPE, "延迟缺失");
            reportNodeRange(currentNodeInfo, startTime, expectedStopTime);

            currentNodeInfo = new NodeInfo(voiceId, CAPTURE_FAIL_TYPE, "恢复行程中");
            reportNodeRange(currentNodeInfo, expectedStopTime, recoverTime);
        }

        // The new open node starts at recoverTime, so it does not overlap the gap nodes reported
        // above.
        currentNodeInfo = new NodeInfo(voiceId, CAPTURE_FAIL_TYPE, "startAudio");
        currentNodeInfo.start = recoverTime;
    }

    private void continueNode(String voiceId) {
        if (PatchProxy.isSupport(new Object[]{voiceId}, this, changeQuickRedirect, false, "480358d489875db596e01770eb0bb649", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{voiceId}, this, changeQuickRedirect, false, "480358d489875db596e01770eb0bb649");
            return;
        }

        // Same session restarted while running: the open node is closed at now and reported, and a
        // fresh startAudio node replaces it.
        currentNodeInfo.updateEndTime();
        reportNode(currentNodeInfo);

        currentNodeInfo = new NodeInfo(voiceId, CAPTURE_FAIL_TYPE, "startAudio");
    }

    private void recoverNodes(String newVoiceId) {
        if (PatchProxy.isSupport(new Object[]{newVoiceId}, this, changeQuickRedirect, false, "49336c33ef38f885437e348b587e27d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{newVoiceId}, this, changeQuickRedirect, false, "49336c33ef38f885437e348b587e27d4");
            return;
        }

        // Unlike recoverNodesOnStart, the gap nodes built here carry the earlier session's id, and
        // only the final node uses the new id.
        reportNode(currentNodeInfo);
        long previousEndTime = currentNodeInfo.end;

        long expectedStopTime = getExpectedStopTime(currentNodeInfo.voiceId);
        long newStartTime = ServerClock.currentTimeMillis();

        String previousVoiceId = currentNodeInfo.voiceId;

        // Example with previousEnd 100, startTime 200 and newStartTime 300: a stop time of -1
        // gives not-run 100-300 flagged unreliable, so reportNode leaves it out of the frame
        // totals; a stop time of 150 gives not-run 100-150; a stop time of 250 gives not-run
        // 100-200 and "延迟缺失" 200-250.
        if (expectedStopTime == -1) {
            currentNodeInfo = new NodeInfo(previousVoiceId, NOT_RUN_TYPE);
            currentNodeInfo.isEndTimeReliable = false;
            reportNodeRange(currentNodeInfo, previousEndTime, newStartTime);
        } else if (expectedStopTime <= startTime) {
            currentNodeInfo = new NodeInfo(previousVoiceId, NOT_RUN_TYPE);
            reportNodeRange(currentNodeInfo, previousEndTime, expectedStopTime);
        } else if (expectedStopTime > startTime && expectedStopTime <= newStartTime) {
            currentNodeInfo = new NodeInfo(previousVoiceId, NOT_RUN_TYPE);
            reportNodeRange(currentNodeInfo, previousEndTime, startTime);

            currentNodeInfo = new NodeInfo(previousVoiceId, CAPTURE_FAIL_TYPE, "延迟缺失");
            // A stop time after newStartTime matches none of these branches, so no gap node is
            // reported.
            reportNodeRange(currentNodeInfo, startTime, expectedStopTime);
        }

        currentNodeInfo = new NodeInfo(newVoiceId, CAPTURE_FAIL_TYPE, "startAudio");
        // The new session's node starts at the moment of recovery, not at the time the object was
        // created.
        currentNodeInfo.start = newStartTime;
    }

    private void handleInterruptedNode(String newVoiceId) {
        if (PatchProxy.isSupport(new Object[]{newVoiceId}, this, changeQuickRedirect, false, "e38020479592bdcd8cf61124e249d28b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{newVoiceId}, this, changeQuickRedirect, false, "e38020479592bdcd8cf61124e249d28b");
            return;
        }

        // currentNodeInfo.end is the last end time stamped on the node, by the interval loop or an
        // earlier close, and not the current time.
        long expectedStopTime = getExpectedStopTime(currentNodeInfo.voiceId);

        // Example with node 1000-5000: a stop time below 1000, which includes -1, reports the node
        // as it is but unreliable; 3000 cuts it to 1000-3000 and marks it reliable; 7000 reports
        // 1000-5000 and then an interrupted node 5000-7000.
        if (expectedStopTime < currentNodeInfo.start) {
            currentNodeInfo.isEndTimeReliable = false;
            reportNode(currentNodeInfo);
        } else if (expectedStopTime < currentNodeInfo.end) {
            currentNodeInfo.updateEndTime(expectedStopTime);
            currentNodeInfo.isEndTimeReliable = true;
            reportNode(currentNodeInfo);
        } else {
            reportNode(currentNodeInfo);
            long previousEndTime = currentNodeInfo.end;

            // The interrupted node keeps the old session's id, so its duration still goes into the
            // old frame totals, which rotateFrameTimeInfo reports after this returns.
            currentNodeInfo = new NodeInfo(currentNodeInfo.voiceId, INTERRUPT_BY_NEW_ORDER_TYPE);
            currentNodeInfo.start = previousEndTime;
            currentNodeInfo.updateEndTime(expectedStopTime);
            currentNodeInfo.isEndTimeReliable = true;
            reportNode(currentNodeInfo);
        }

        // No start time is set here, unlike the recovery paths, so the new node begins from
        // whatever the NodeInfo constructor sets.
        currentNodeInfo = new NodeInfo(newVoiceId, CAPTURE_FAIL_TYPE, "startAudio");
    }

    private void statisticKeyNode(String type, String reason) {
        if (PatchProxy.isSupport(new Object[]{type, reason}, this, changeQuickRedirect, false, "d6dc8653c826b1266012ff797b3921a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, reason}, this, changeQuickRedirect, false, "d6dc8653c826b1266012ff797b3921a9");
            return;
        }

        // Node changes before startRecording or after endCapture are dropped instead of being
        // reported against a closed session.
        if (!isRecording) {
            return;
        }

        Logger.debug(TAG, "statisticKeyNode: " + type + ", preNodeInfo: " + currentNodeInfo);
        if (currentNodeInfo == null || TextUtils.isEmpty(voiceId)) {
            Logger.error(TAG, "preNodeInfo or mVoiceId can not be null" + voiceId + ", " + currentNodeInfo);
            return;
        }

        // A type and reason equal to the open node's is a no-op, so repeated identical events stay
        // in one continuous node.
        if (type.equals(currentNodeInfo.type) && reason.equals(currentNodeInfo.reason)) {
            return;
        }

        // The old node ends at the current time and the new node is created right after it, so
        // consecutive nodes meet with no gap in between.
        currentNodeInfo.updateEndTime();
        reportNode(currentNodeInfo);
        String displayReason;
        if (reason.equals("logout")) {
            displayReason = "用户退出登录";
        } else {
            displayReason = reason;
        }
        // The new node takes the session id from the field, not from the node being closed.
        currentNodeInfo = new NodeInfo(voiceId, type, displayReason);
    }

    private void reportNodeRange(NodeInfo nodeInfo, long start, long end) {
        if (PatchProxy.isSupport(new Object[]{nodeInfo, new Long(start), new Long(end)}, this, changeQuickRedirect, false, "60f436b6af301d3803ac64cae826476f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{nodeInfo, new Long(start), new Long(end)}, this, changeQuickRedirect, false, "60f436b6af301d3803ac64cae826476f");
            return;
        }

        // Both boundaries are overwritten, so the caller sets the range and any times the NodeInfo
        // constructor set are discarded.
        nodeInfo.start = start;
        nodeInfo.updateEndTime(end);
        reportNode(nodeInfo);
    }

    private void reportNode(NodeInfo nodeInfo) {
        if (PatchProxy.isSupport(new Object[]{nodeInfo}, this, changeQuickRedirect, false, "b00c7cb471cff5f006aee286acf69f3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{nodeInfo}, this, changeQuickRedirect, false, "b00c7cb471cff5f006aee286acf69f3a");
            return;
        }

        // Both reporters get the node before the null check that follows.
        KeyNodeReporter.reportNodeInfo(nodeInfo);
        AudioQualityReporter.getInstance().reportNode(nodeInfo);
        if (nodeInfo == null) {
            return;
        }

        // Only failure or not-run nodes with a reliable end that belong to the tracked session
        // count as failure time; success nodes and nodes flagged unreliable add nothing.
        if (!CAPTURE_SUCCESS_TYPE.equals(nodeInfo.type) && nodeInfo.isEndTimeReliable
                && nodeInfo.voiceId != null && frameTimeInfo != null && nodeInfo.voiceId.equals(frameTimeInfo.voiceId)) {
            frameTimeInfo.captureFailTime += nodeInfo.duration;
            // These types and reasons are counted a second time as uncontrolled failure, a subset
            // of captureFailTime. "Logout" matches here only as its display string, which is why
            // statisticKeyNode and endCapture store the mapped value.
            if (NOT_RUN_TYPE.equals(nodeInfo.type)
                    || "恢复行程中".equals(nodeInfo.reason)
                    || "用户退出登录".equals(nodeInfo.reason)
                    || "workOff".equals(nodeInfo.reason)
                    || "enterIM".equals(nodeInfo.reason)
                    || "延迟缺失".equals(nodeInfo.reason)) {
                frameTimeInfo.captureFailUnControlTime += nodeInfo.duration;
            }
        }
    }

    private void startLoop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e00b0d0eba3bf4a5e244498630b81515", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e00b0d0eba3bf4a5e244498630b81515");
            return;
        }

        // Unsubscribes any earlier subscription first, so a restart from the error handler or a
        // second start never runs two loops.
        stopLoop();
        // Observable.interval without a scheduler argument emits on Rx's computation scheduler,
        // off the handler thread, and fires once right away and then every ten seconds.
        loopSubscription = Observable.interval(0L, 10L, TimeUnit.SECONDS)
                .subscribe(new Action1<Long>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Long aLong) {
                        if (PatchProxy.isSupport(new Object[]{aLong}, this, changeQuickRedirect, false, "9721c9e1cad575ac516c171b01ed2935", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{aLong}, this, changeQuickRedirect, false, "9721c9e1cad575ac516c171b01ed2935");
                            return;
                        }

                        // This is the same monitor used by endCapture, startAudio and the
                        // synchronized mute methods, so a node cannot be saved here while those
                        // methods are clearing or replacing it.
                        synchronized (KeyNodeStatistic.this) {
                            if (muteNodeInfo != null) {
                                saveMuteNodeInfo(muteNodeInfo);
                            }

                            if (currentNodeInfo != null) {
                                // The end time is refreshed before each save, so after a crash the
                                // stored node's end is at most about ten seconds old, and recovery
                                // uses it as previousEndTime.
                                currentNodeInfo.updateEndTime();
                                saveNodeInfo(currentNodeInfo);
                            }
                        }

                        // Frame info is saved outside the lock, and the reference can be swapped
                        // on the handler thread meanwhile.
                        if (frameTimeInfo != null) {
                            saveFrameTimeInfo(frameTimeInfo);
                        }
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "f168db4dac9466e8fe30ba06da2327ce", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "f168db4dac9466e8fe30ba06da2327ce");
                            return;
                        }

                        throwable.printStackTrace();
                        retryCount++;
                        // retryCount reaches 10 on the tenth error, so the loop is restarted at
                        // most nine times before it stops for good.
                        if (retryCount < 10) {
                            startLoop();
                        } else {
                            Logger.error(TAG, "startLoop retry max!!!");
                        }
                    }
                });
    }

    private void stopLoop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "713c13996302308d63f81d353789a866", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "713c13996302308d63f81d353789a866");
            return;
        }

        if (loopSubscription != null) {
            loopSubscription.unsubscribe();
            // Setting the field to null is what tells startAudio that no loop is running.
            loopSubscription = null;
        }
    }

    private boolean isClientSilenced() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "14d7d4979a553a4396614158ac07efcd", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "14d7d4979a553a4396614158ac07efcd");
        }

        // AudioRecordingConfiguration.isClientSilenced exists only from API 29, so older devices
        // report not silenced.
        if (Build.VERSION.SDK_INT < 29) {
            return false;
        }

        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        if (audioSessionId == -1) {
            return false;
        }

        boolean result = false;
        List<AudioRecordingConfiguration> recordingConfigs = audioManager.getActiveRecordingConfigurations();

        // Scans every active recording configuration; if more than one matches the session id, the
        // last one decides the result, and none matching returns false.
        for (int i = 0; i < recordingConfigs.size(); i++) {
            AudioRecordingConfiguration config = recordingConfigs.get(i);
            if (config.getClientAudioSessionId() == audioSessionId) {
                result = config.isClientSilenced();
            }
        }

        return result;
    }

    private boolean isPhoneCalling() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7bc70eb5bb066816ccb40c9159af2b0f", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7bc70eb5bb066816ccb40c9159af2b0f");
        }

        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        // A null TelephonyManager or an idle call state both count as not calling.
        return telephonyManager != null && telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    private String getAudioRouteType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6892bbe70f3acf1acf67d5d4485e2aa4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6892bbe70f3acf1acf67d5d4485e2aa4");
        }

        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        String result = "unknown";

        // A new map is made on every call, so extraInfo holds only the entries this evaluation
        // adds.
        extraInfo = new HashMap<>();
        // Checks run in precedence order: a phone call, then client silencing, then microphone
        // mute, wired headset, Bluetooth SCO and A2DP; "unknown" stays only if none apply.
        if (isPhoneCalling()) {
            result = "phone";
        } else if (isClientSilenced()) {
            result = inOrder ? "app_in_order" : "app_after_order";
        } else if (audioManager != null) {
            boolean isMicrophoneMute = audioManager.isMicrophoneMute();
            boolean isWiredHeadsetOn = audioManager.isWiredHeadsetOn();
            boolean isBluetoothScoOn = audioManager.isBluetoothScoOn();
            boolean isBluetoothA2dpOn = audioManager.isBluetoothA2dpOn();
            if (isMicrophoneMute) {
                result = "microphone_mute";
            } else if (isWiredHeadsetOn) {
                result = "wired_headset";
                extraInfo.put("wired_headset", PhoneStateWatcher.getInstance().getWiredHeadsetInfo().toString());
            } else if (isBluetoothScoOn) {
                result = "bluetooth_sco";
                extraInfo.put("bluetooth_sco", PhoneStateWatcher.getInstance().getBluetoothInfo().toString());
            } else if (isBluetoothA2dpOn) {
                result = "bluetooth_a2dp";
                extraInfo.put("bluetooth_a2dp", PhoneStateWatcher.getInstance().getBluetoothInfo().toString());
            }
            // Logged when any of the four flags is set, even if a higher-precedence label like
            // microphone_mute hides the others in the result.
            if (isMicrophoneMute || isWiredHeadsetOn || isBluetoothA2dpOn || isBluetoothScoOn) {
                XVoiceLogger.logBaseInfo(
                        "muteReason{" +
                                "isMicrophoneMute:" + isMicrophoneMute +
                                ", isWiredHeadsetOn:" + isWiredHeadsetOn +
                                ", isBluetoothScoOn:" + isBluetoothScoOn +
                                ", isBluetoothA2dpOn:" + isBluetoothA2dpOn
                );
            }
        }

        // USB details are added whatever route was chosen, including phone and app cases.
        PhoneStateWatcher.UsbInfo usbInfo = PhoneStateWatcher.getInstance().getUsbInfo();
        if (usbInfo.isConnected) {
            extraInfo.put("usb", usbInfo.toString());
        }

        return result;
    }

    public void onVolume(double volume) {
        if (PatchProxy.isSupport(new Object[]{volume}, this, changeQuickRedirect, false, "4dd5300d8c65c05c337d9cc027214e45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{volume}, this, changeQuickRedirect, false, "4dd5300d8c65c05c337d9cc027214e45");
            return;
        }

        // Runs on the caller's thread, not the handler thread; the mute state it changes is
        // guarded only by the synchronized blocks in handleVolume and flushMuteNode.
        handleVolume(volume);
        CaptureReporter.getInstance().onVolumeSample(volume, audioRouteType);
    }

    public void addCaptureTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "695bee0d3894932922b7cde2c59d2bc4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "695bee0d3894932922b7cde2c59d2bc4");
            return;
        }

        if (!isRecording || frameTimeInfo == null) {
            return;
        }
        // Adds one buffer's duration from setPcmParams per call; the default 128 applies until
        // that method runs.
        frameTimeInfo.captureTime += pcmDuration;
    }

    public void addEncodeTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "63d56643852f9dca15f3b6c19892b52a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "63d56643852f9dca15f3b6c19892b52a");
            return;
        }

        if (!isRecording || frameTimeInfo == null) {
            return;
        }
        // Encoding is counted in PCM buffer units, not AAC frame units.
        frameTimeInfo.encodeTime += pcmDuration;
    }

    public void addRtmpSuccessTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "01e4731a3c52a0c3a56de77052751967", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "01e4731a3c52a0c3a56de77052751967");
            return;
        }

        if (!isRecording || frameTimeInfo == null) {
            return;
        }
        // Upload success and error are counted per AAC frame with aacDuration.
        frameTimeInfo.rtmpSuccessTime += aacDuration;
    }

    public void addRtmpErrorTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3fd11e72342ff1c7ba0fbd9ddbd798f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3fd11e72342ff1c7ba0fbd9ddbd798f1");
            return;
        }

        if (!isRecording || frameTimeInfo == null) {
            return;
        }
        frameTimeInfo.rtmpErrorTime += aacDuration;
    }

    public void addFileSuccessTime(String voiceId, long fileDuration, long record2prepareTime) {
        if (PatchProxy.isSupport(new Object[]{voiceId, new Long(fileDuration), new Long(record2prepareTime)}, this, changeQuickRedirect, false, "cee61a07660edca399c4b90248c506b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{voiceId, new Long(fileDuration), new Long(record2prepareTime)}, this, changeQuickRedirect, false, "cee61a07660edca399c4b90248c506b7");
            return;
        }

        // When the id is not the tracked session, or nothing is tracked, the upload is reported
        // directly with a 157-frame duration instead of being added to the totals; fileDuration
        // and record2prepareTime are used only on this path.
        if (frameTimeInfo == null || TextUtils.isEmpty(this.voiceId) || !this.voiceId.equals(voiceId)) {
            KeyNodeReporter.reportAacUpload(voiceId, fileDuration, record2prepareTime, aacDuration * 157L);
            return;
        }

        // 157 AAC frames per file; with aacDuration 23 at 44100 Hz that adds 3611.
        frameTimeInfo.fileSuccessTime += aacDuration * 157L;
    }

    public void addFileTimeByCount(String voiceId, int count) {
        if (PatchProxy.isSupport(new Object[]{voiceId, new Integer(count)}, this, changeQuickRedirect, false, "32a90c0f34be4999713c440f4b7c9e90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{voiceId, new Integer(count)}, this, changeQuickRedirect, false, "32a90c0f34be4999713c440f4b7c9e90");
            return;
        }

        // Example: 3 deleted files with aacDuration 64 report 3 * 157 * 64 = 30144; count * 157 is
        // computed as an int before it is widened for the multiply by the long.
        KeyNodeReporter.reportAacDelete(voiceId, count * 157 * aacDuration);
    }

    // { persistence
    private NodeInfo loadNodeInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "66d62fec9f8157684d18bb2585d0aa64", 4611686018427387904L)) {
            return (NodeInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "66d62fec9f8157684d18bb2585d0aa64");
        }

        // Node, mute node and frame info use three separate StorageCache keys, so each one is
        // saved, loaded and cleared on its own.
        Serializable o = StorageCache.getDefault().getObject("XVoice_key_nodeInfo");
        if (o instanceof NodeInfo) {
            return (NodeInfo) o;
        }
        return null;
    }

    private void saveNodeInfo(NodeInfo nodeInfo) {
        if (PatchProxy.isSupport(new Object[]{nodeInfo}, this, changeQuickRedirect, false, "f8964fea4e039c03b30549ba28fff733", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{nodeInfo}, this, changeQuickRedirect, false, "f8964fea4e039c03b30549ba28fff733");
            return;
        }

        // Overwrites the single saved node; only the latest open node survives a restart.
        StorageCache.getDefault().putObject("XVoice_key_nodeInfo", nodeInfo);
    }

    private void clearNodeInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2a82a8a9d6b24c6d3a34113b5585638a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2a82a8a9d6b24c6d3a34113b5585638a");
            return;
        }

        StorageCache.getDefault().remove("XVoice_key_nodeInfo");
    }

    private MuteNodeInfo loadMuteNodeInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3193c7fea03afa44bac0e709ca80902d", 4611686018427387904L)) {
            return (MuteNodeInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3193c7fea03afa44bac0e709ca80902d");
        }

        Serializable o = StorageCache.getDefault().getObject("XVoice_mute_nodeInfo");
        if (o instanceof MuteNodeInfo) {
            return (MuteNodeInfo) o;
        }
        return null;
    }

    private synchronized void saveMuteNodeInfo(MuteNodeInfo nodeInfo) {
        if (PatchProxy.isSupport(new Object[]{nodeInfo}, this, changeQuickRedirect, false, "34e565589a02ac4c5fdae94a80e6b657", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{nodeInfo}, this, changeQuickRedirect, false, "34e565589a02ac4c5fdae94a80e6b657");
            return;
        }

        if (nodeInfo == null) {
            return;
        }
        // A null node is skipped, so a null value never replaces a saved mute node;
        // clearMuteNodeInfo is the only way to remove it.
        StorageCache.getDefault().putObject("XVoice_mute_nodeInfo", nodeInfo);
    }

    private synchronized void clearMuteNodeInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c2195ce914884f5655f6346b2c37d104", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c2195ce914884f5655f6346b2c37d104");
            return;
        }

        // Called from flushMuteNode while that method holds the lock, so report, clear and storage
        // removal happen as one step with respect to the interval loop.
        StorageCache.getDefault().remove("XVoice_mute_nodeInfo");
    }

    private void saveFrameTimeInfo(FrameTimeInfo frameTimeInfo) {
        if (PatchProxy.isSupport(new Object[]{frameTimeInfo}, this, changeQuickRedirect, false, "cc4ffd764c6f58e8b390c49ff3da6cd7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{frameTimeInfo}, this, changeQuickRedirect, false, "cc4ffd764c6f58e8b390c49ff3da6cd7");
            return;
        }

        // Called both from the interval loop and from endCapture on the handler thread, each
        // writing whichever object it holds.
        StorageCache.getDefault().putObject("XVoice_FrameTimeInfo", frameTimeInfo);
    }

    private void clearFrameTimeInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "81d7eb3ae0ba9a713f469c3b6b3b6234", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "81d7eb3ae0ba9a713f469c3b6b3b6234");
            return;
        }

        StorageCache.getDefault().remove("XVoice_FrameTimeInfo");
    }

    private static FrameTimeInfo loadFrameTimeInfo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d4748f1bd3f7bf7cf02f45c0b2d5b68a", 4611686018427387904L)) {
            return (FrameTimeInfo) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d4748f1bd3f7bf7cf02f45c0b2d5b68a");
        }

        // Static because the constructor calls it before anything else depends on instance state.
        Serializable o = StorageCache.getDefault().getObject("XVoice_FrameTimeInfo");
        if (o instanceof FrameTimeInfo) {
            return (FrameTimeInfo) o;
        }
        return null;
    }
    // }

    // { audio routes
    public void setInOrder(boolean inOrder) {
        if (PatchProxy.isSupport(new Object[]{new Byte(inOrder ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "59c7dbdf1d9e6e7eb39415ed8a1630b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(inOrder ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "59c7dbdf1d9e6e7eb39415ed8a1630b5");
            return;
        }

        // Calls that leave the value unchanged return early, so an open mute span is not split.
        boolean isInOrderChanged = this.inOrder != inOrder;
        if (!isInOrderChanged) {
            return;
        }

        this.inOrder = inOrder;
        // Flushing closes the current span under the old label; the next span reads the new value
        // when getAudioRouteType runs.
        flushMuteNode();
    }

    private void handleVolume(double volume) {
        if (PatchProxy.isSupport(new Object[]{volume}, this, changeQuickRedirect, false, "81f83f2312534da1b9c9dbd44fae9852", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{volume}, this, changeQuickRedirect, false, "81f83f2312534da1b9c9dbd44fae9852");
            return;
        }

        // Volume samples before an id is set are not counted toward a mute span.
        if (TextUtils.isEmpty(voiceId)) {
            return;
        }
        // Any positive sample ends a silent run: the counter resets and an open mute node is
        // reported. Zero and negative values both count as silence.
        if (volume > 0) {
            muteCount = 0;
            if (muteNodeInfo != null) {
                flushMuteNode();
            }
            return;
        }

        synchronized (this) {
            if (muteNodeInfo != null) {
                // While a span is open, each further silent sample only extends it through
                // pcmCount; muteCount stays at zero until the span is flushed.
                muteNodeInfo.pcmCount++;
                return;
            }

            muteCount++;
            // On the 81st consecutive silent sample the route is read once and a node opens
            // holding that count of 81, so the silence before the threshold is included in the
            // span.
            if (muteCount > MUTE_THRESHOLD) {
                audioRouteType = getAudioRouteType();
                muteNodeInfo = new MuteNodeInfo(voiceId, muteCount, pcmDuration, audioRouteType, extraInfo);
                muteCount = 0;
            }
        }
    }

    private synchronized void flushMuteNode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3ef99965d3c6559be01eecf105550fb7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3ef99965d3c6559be01eecf105550fb7");
            return;
        }

        // Calling this again after a flush does nothing, since the field is already null.
        if (muteNodeInfo == null) {
            return;
        }

        KeyNodeReporter.reportMuteNodeInfo(muteNodeInfo);
        AudioQualityReporter.getInstance().reportMute(muteNodeInfo);
        // Clearing the route type here keeps onVolume from labeling later samples with a route
        // that belonged to a closed span.
        muteNodeInfo = null;
        audioRouteType = null;

        clearMuteNodeInfo();
    }
    // }
}
