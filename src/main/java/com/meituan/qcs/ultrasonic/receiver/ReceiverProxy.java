/*
 * Wraps a ReceiverController that decodes input from an AudioSource fitted with a FakeRecorder. It
 * lets the caller set the code to listen for, start or stop receiving, and release everything.
 * Target codes come either directly through setResult or from a hash key sent to ConfigManager,
 * whose reply arrives later. Both paths end in applyResult, which stores the codes in the
 * ReceiverSettings singleton and pushes them to the controller. The hashKeyCallback field marks
 * the one fetch whose reply is still wanted: setResult, stop and release clear it, and replies
 * from any other callback are ignored.
 */
package com.meituan.qcs.ultrasonic.receiver;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 已知目标码的接收代理
 * <p>
 * start 开始接收，stop 停止接收，release 释放接收器与回调
 */
public class ReceiverProxy {

    private static final String TAG = "ReceiverProxy";
    public static ChangeQuickRedirect changeQuickRedirect;

    private ReceiverController detector;

    private UltrasonicDataProcessor dispatcher;
    private AudioSource decodeChain;
    private ParseCallbacks.ParseResultCallback listener;

    private volatile boolean started;

    private ConfigManager receiver;

    /**
     * Callback of the latest hash-key fetch; null means no pending reply should be applied.
     */
    private ConfigManager.ConfigCallback hashKeyCallback;

    public ReceiverProxy(ConfigManager receiver) {
        if (PatchProxy.isSupport(new Object[]{receiver}, this, changeQuickRedirect, false, "4300730acb5e25d27d63c97473a30cc4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{receiver}, this, changeQuickRedirect, false, "4300730acb5e25d27d63c97473a30cc4");
            return;
        }
        started = false;
        this.receiver = receiver;
        decodeChain = new AudioSource(ReceiverSettings.getInstance().getContext());
        decodeChain.setRecorder(new FakeRecorder());
        detector = new ReceiverController(decodeChain);
        // The listener field is read on each result rather than captured here. This lets
        // setListener be called at any time, and results arriving after release, when listener is
        // null, are dropped.
        detector.setParseCallback(new ParseCallbacks.ParseResultCallback() {
            @Override
            public void onResult(String hashKey, String deviceId, String code) {
                if (PatchProxy.isSupport(new Object[]{hashKey, deviceId, code}, this, changeQuickRedirect, false, "1bd0774acbbc20e10466ed9b5086f40e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{hashKey, deviceId, code}, this, changeQuickRedirect, false, "1bd0774acbbc20e10466ed9b5086f40e");
                    return;
                }
                if (listener != null) {
                    listener.onResult(hashKey, deviceId, code);
                }
            }
        });
        dispatcher = new UltrasonicDataProcessor();
        detector.setDataProcessor(dispatcher);
    }

    /**
     * 直接设置目标码，并清空 hashKey
     */
    public void setResult(int[] codes) {
        if (PatchProxy.isSupport(new Object[]{codes}, this, changeQuickRedirect, false, "a891bd4f694ae5ab4441fd81f134bdcb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{codes}, this, changeQuickRedirect, false, "a891bd4f694ae5ab4441fd81f134bdcb");
            return;
        }
        // With the key cleared, the base report fields show an empty hashKey for directly set
        // codes.
        ReceiverSettings.getInstance().setHasKey(null);
        // Dropping the callback makes a pending fetch reply be ignored.
        hashKeyCallback = null;
        applyResult(codes);
    }

    /**
     * 设置 hashKey，并通过 ConfigManager 获取对应的目标码
     */
    public void setHashKey(String hashKey) {
        if (PatchProxy.isSupport(new Object[]{hashKey}, this, changeQuickRedirect, false, "3db99357a9a7bd763ad1606234af5f03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{hashKey}, this, changeQuickRedirect, false, "3db99357a9a7bd763ad1606234af5f03");
            return;
        }
        Logger.info(TAG, "setHashKey " + hashKey);
        // Codes are reset before the fetch, so until a reply arrives the settings hold the new key
        // with no codes. The detector keeps its old codes, since only applyResult updates it.
        ReceiverSettings.getInstance().setCodes((int[]) null);
        ReceiverSettings.getInstance().setHasKey(hashKey);
        if (receiver != null) {
            // A fresh callback is made on each call, so a reply for an older key is ignored.
            hashKeyCallback = null;
            if (hashKeyCallback == null) {
                hashKeyCallback = new ConfigManager.ConfigCallback() {
                    @Override
                    public void onCode(String code) {
                        if (PatchProxy.isSupport(new Object[]{code}, this, changeQuickRedirect, false, "6be230bd429e1e286e4982a79baa461e", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{code}, this, changeQuickRedirect, false, "6be230bd429e1e286e4982a79baa461e");
                            return;
                        }
                        // hashKeyCallback != this, 说明callback已经被替换
                        if (hashKeyCallback != this) {
                            return;
                        }
                        // An empty reply, or one that ArrayFormatter.parse turns into null, leaves
                        // the codes unset with no retry.
                        int[] result = null;
                        if (!TextUtils.isEmpty(code)) {
                            result = ArrayFormatter.parse(code);
                        }
                        if (result != null) {
                            applyResult(result);
                        }
                    }
                };
            }
            // The requested code length is the config's codeLength, falling back to 4 when no
            // config is loaded.
            receiver.fetchCode(hashKey,
                    ReceiverSettings.getInstance().getConfig() != null ? ReceiverSettings.getInstance().getConfig().codeLength : 4,
                    hashKeyCallback);
        }
    }

    /**
     * Settings are updated first; the controller step is skipped when detector is null.
     */
    private void applyResult(int[] codes) {
        if (PatchProxy.isSupport(new Object[]{codes}, this, changeQuickRedirect, false, "cf12a4d88524f1e1b1c29b36bd0042b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{codes}, this, changeQuickRedirect, false, "cf12a4d88524f1e1b1c29b36bd0042b9");
            return;
        }
        ReceiverSettings.getInstance().setCodes(codes);
        if (detector != null) {
            detector.setCode(codes);
        }
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a66c4e63654c0071f21ac764a9a358f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a66c4e63654c0071f21ac764a9a358f6");
            return;
        }
        if (detector == null) {
            return;
        }
        // Calling start while the controller already runs does nothing.
        if (detector.isStarted()) {
            return;
        }
        detector.start();
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1926ef50a3bd2f98a4fe0108f5b320b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1926ef50a3bd2f98a4fe0108f5b320b5");
            return;
        }
        if (detector == null) {
            return;
        }
        // The end-time report is sent only when receiving was running, so stopping an idle proxy
        // logs nothing. Clearing hashKeyCallback afterwards discards any fetch reply still
        // pending.
        if (!detector.isStarted()) {
            return;
        }
        ParseReporter.reportEndTime();
        if (detector != null) {
            detector.stop();
        }
        hashKeyCallback = null;
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7710d458a1766c5bf8c73213fba9034b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7710d458a1766c5bf8c73213fba9034b");
            return;
        }
        // Stopping first sends the end-time report before the controller is released. The
        // listener, dispatcher and fetch callback are then dropped, so later results and replies
        // go nowhere.
        if (detector != null && detector.isStarted()) {
            stop();
        }
        if (detector != null) {
            detector.release();
        }
        hashKeyCallback = null;
        listener = null;
        dispatcher = null;
    }

    /**
     * 设置解析结果回调
     */
    public void setListener(ParseCallbacks.ParseResultCallback listener) {
        this.listener = listener;
    }

    public void setResultHandler(ParseCallbacks.ResultHandler handler) {
        if (PatchProxy.isSupport(new Object[]{handler}, this, changeQuickRedirect, false, "d1a14e41da3276a1c31643100bcad157", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{handler}, this, changeQuickRedirect, false, "d1a14e41da3276a1c31643100bcad157");
            return;
        }
        // After release the dispatcher is null, so the handler is not attached.
        if (dispatcher != null) {
            dispatcher.setStatsListener(handler);
        }
    }
}
