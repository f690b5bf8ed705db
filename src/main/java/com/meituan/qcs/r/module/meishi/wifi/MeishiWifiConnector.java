/*
 * Runs one process-wide Wi-Fi connection flow for the Meishi module. It listens to WifiHelper for
 * status changes on the SSID held in wifiName and drives four task objects through numbered
 * messages handled on a dedicated HandlerThread. The public methods connect, scanManually and
 * disconnect start or stop the flow, and the volatile state, step and code fields can be read from
 * other threads. State changes reach registered WifiStateListener objects, and each step change is
 * reported with the time spent since the previous step. init must run first, because it creates
 * the tasks, registers the status listener and starts the thread that builds the handler.
 */
package com.meituan.qcs.r.module.meishi.wifi;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.time.ServerClock;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.meishi.base.report.MeishiReport;
import com.meituan.qcs.driver.module.wifi.ConnectStatusListener;
import com.meituan.qcs.driver.module.wifi.WifiHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MeishiWifiConnector implements ConnectStatusListener {
    private static final String TAG = "MSWifiConnectThread";
    private static final String LOG_TAG = "ms_task::wifi::" + MeishiWifiConnector.class.getSimpleName();
    private HandlerThread handlerThread;
    public Handler handler;
    /**
     * A copy-on-write list lets listeners be added or removed while notification loops iterate
     * over it on the connect thread.
     */
    public List<WifiStateListener> listeners;
    @ConnectConst.ConnectState
    public volatile int connectState;
    @ConnectConst.ConnectStep
    public volatile int connectStep;
    /**
     * -1 is the code sent with progress and success notifications; finishConnect stores the
     * failure code here.
     */
    @ConnectConst.ConnectCode
    public volatile int connectCode;
    /**
     * Timestamp of the last reported step, from which updateConnectStep measures how long each
     * step took.
     */
    private long connectStartTime;
    /**
     * Makes init run its setup only once; later calls return at once.
     */
    private volatile boolean started;
    /**
     * "auto_" or "manual_" plus server time, passed to every report of one attempt.
     */
    private String sessionId;
    public String wifiName;

    private HeartTask autoConnector;
    private HotpotWifiTask connectTask;
    private ManualConnectTask wifiScanner;
    private HotpotCloseTask physicalConnector;

    /**
     * The JVM creates INSTANCE only on the first getInstance call, and class initialization makes
     * that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final MeishiWifiConnector INSTANCE = new MeishiWifiConnector();
    }

    public static MeishiWifiConnector getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private MeishiWifiConnector() {
        listeners = new CopyOnWriteArrayList<>();
        connectState = 0;
        connectStep = 0;
        connectCode = -1;
    }

    @Override
    public void onConnectStatusChanged(String ssid, int status, int previous, com.meituan.qcs.driver.module.wifi.ConnectResult result) {
        // Notifications for other SSIDs are ignored; while wifiName is null, only notifications
        // with a null SSID pass, since TextUtils.equals treats two nulls as equal.
        if (!TextUtils.equals(ssid, wifiName)) {
            Logger.debug(LOG_TAG, "different wifiName, break directly.");
            return;
        }
        Logger.debug(LOG_TAG, "received state changed notification: current state = " + status + ", previous state = "
                + previous + ", connect result = " + (result == null ? "NULL" : result.toString()));

        if (status == connectState) {
            Logger.debug(LOG_TAG, "same connect status, no need to notify.");
            return;
        }

        // Only statuses other than 0 and 2 are written straight into connectState; 2 and 0 are
        // handed to the connect thread as messages instead.
        switch (status) {
            default:
                connectState = status;
                break;
            case 2:
                // Physically connected: record the step and start the heartbeat
                setConnectStep(30);
                // Message 106 without obj makes the handler call autoConnector.sendHeart(1).
                handler.sendEmptyMessage(106);
                break;
            case 0:
                int code = result == null ? -1 : result.code;
                String message = result == null ? "connect failed with unknown reason." : result.message;
                Message manualConnectFail = android.os.Message.obtain();
                // While still connecting (state 1), the failure goes to connectTask.handleFailure
                // as 104; otherwise 107 ends the flow through finishConnect. Example: state 1 with
                // result code 5 sends 104 carrying ConnectResult(5, message).
                manualConnectFail.what = connectState == 1 ? 104 : 107;
                manualConnectFail.obj = new ConnectResult(code, message);
                handler.sendMessage(manualConnectFail);
                break;
        }
        // 109 is the physical-connect timeout that would call finishConnect(300, ...); any new
        // status for the watched SSID cancels it.
        handler.removeMessages(109);
    }

    public void init(@NonNull Context context) {
        if (started) {
            return;
        }
        started = true;
        // The cast needs the application context to be an Application instance.
        Context appCtx = context.getApplicationContext();
        WifiHelper.getInstance().init10((Application) appCtx);
        WifiHelper.getInstance().addConnectStatusListener(this);
        connectTask = new HotpotWifiTask(appCtx);
        wifiScanner = new ManualConnectTask(appCtx);
        physicalConnector = new HotpotCloseTask(appCtx);
        autoConnector = new HeartTask(appCtx);
        // handler is created in onLooperPrepared on the new thread, so it exists only once that
        // thread's looper is ready.
        handlerThread = new HandlerThread(TAG) {
            @Override
            public void onLooperPrepared() {
                super.onLooperPrepared();
                handler = new ConnectHandler();
            }
        };
        handlerThread.start();
    }

    public void addListener(@NonNull WifiStateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(@NonNull WifiStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Resets only the three fields; listeners are not notified and the tasks are untouched.
     */
    public void resetState() {
        connectState = 0;
        connectStep = 0;
        connectCode = -1;
    }

    public void connect() {
        if (connectState != 0) {
            Logger.debug(LOG_TAG, "CANNOT connect again, current state: " + connectState);
            return;
        }
        // A fresh session is opened only from state 0.
        sessionId = "auto_" + ServerClock.currentTimeMillis();
        MeishiReport.ConnectReport.reportStartConnect(sessionId, true);
        // When already attached to the named network, the connect task is skipped: beginConnect
        // reports step 1, step 30 is reported next, and a heartbeat is sent directly from the
        // caller's thread.
        if (hasSavedWifi()) {
            beginConnect();
            setConnectStep(30);
            autoConnector.sendHeart(1);
        } else {
            connectTask.start();
        }
    }

    public void scanManually() {
        // If already connected, success is announced again instead of starting a new manual
        // session.
        if (connectState == 2) {
            onConnectSuccess();
        } else {
            sessionId = "manual_" + ServerClock.currentTimeMillis();
            MeishiReport.ConnectReport.reportStartConnect(sessionId, false);
            wifiScanner.resetManualConnect();
        }
    }

    public void disconnect() {
        Logger.debug(LOG_TAG, "disconnect2(): mConnectState = " + connectState);

        switch (connectState) {
            case 0:
            case 3:
                // do nothing
                return;
            // While connecting, in-flight tasks are cancelled before cleanup so they cannot post
            // results afterwards.
            case 1:
                MeishiReport.ConnectReport.reportConnectCancel(sessionId, wifiName);
                connectTask.cancel();
                wifiScanner.cancel();
                cleanup();
                return;
            // Covers state 2 and any other non-zero, non-3 value.
            default:
                physicalConnector.reportDisconnect();
                cleanup();
                MeishiReport.ConnectReport.reportDisconnect(0, "positive disconnect by user.");
                break;
        }
    }

    @ConnectConst.ConnectState
    public int getConnectState() {
        return connectState;
    }

    @Nullable
    public String getWifiName() {
        return wifiName;
    }

    public boolean hasSavedWifi() {
        // Requires both a non-empty name and a live connection to that SSID.
        return !TextUtils.isEmpty(wifiName) && WifiHelper.getInstance().isConnectedTo(wifiName);
    }

    /**
     * Sets connectState to 0 without notifying listeners. removeCallbacksAndMessages drops pending
     * timeout and heartbeat messages; the hotspot close is posted after it so that this clearing
     * does not remove it, and it runs 1000 ms later.
     */
    private void cleanup() {
        connectState = 0;
        handler.removeCallbacksAndMessages(null);
        autoConnector.resetHeart();
        connectTask.reset();
        wifiScanner.resetStartTime();
        physicalConnector.disconnectWifi();
        handler.postDelayed(this::retryPhysicalConnect, 1000L);
    }

    private void retryPhysicalConnect() {
        physicalConnector.closeHotpot();
    }

    private void onConnectSuccess() {
        connectTask.reset();
        wifiScanner.resetStartTime();
        // Step 100 is stored without a step report; the result report below covers it.
        updateConnectStep(100, false);
        notifyStateChanged(2, -1, "connect successfully.");
        MeishiReport.ConnectReport.reportConnectResult(true, sessionId,
                wifiName, 0, "connect successfully.");
    }

    private void finishConnect(@ConnectConst.ConnectCode int code, String message) {
        connectTask.reset();
        wifiScanner.resetStartTime();
        handler.removeMessages(106);
        autoConnector.resetHeart();
        // The report depends on the prior state: a live connection gets a disconnect report, code
        // 0 gets a cancel report and any other code gets a failure report. Example: timeout 109
        // while connecting reports failure with code 300.
        if (connectState == 2) {
            MeishiReport.ConnectReport.reportDisconnect(code, message);
        } else {
            if (code == 0) {
                MeishiReport.ConnectReport.reportConnectCancel(sessionId, wifiName);
            } else {
                MeishiReport.ConnectReport.reportConnectResult(false,
                        sessionId, wifiName, code, message);
            }
        }
        // Step is reset to 0 without a report, so the next attempt's step 1 counts as a change.
        updateConnectStep(0, false);
        notifyStateChanged(0, code, message);
    }

    private void beginConnect() {
        connectStartTime = ServerClock.currentTimeMillis();
        setConnectStep(1);
        notifyStateChanged(1,
                -1, "connecting...");
    }

    private void notifyStateChanged(@ConnectConst.ConnectState int currState, @ConnectConst.ConnectCode int code, String message) {
        Logger.debug(LOG_TAG, "notifyStateChanged(): currState = " + currState
                + ", lastState = " + connectState
                + ", code = " + code
                + ", message = " + message);

        // The old state is kept before it is overwritten so listeners receive both values.
        int lastState = connectState;
        connectState = currState;
        connectCode = code;

        for (WifiStateListener listener : listeners) {
            listener.onConnectStateChanged(currState, lastState, code, message);
        }
    }

    /**
     * Called for message 102 only when it carries a name.
     */
    private void updateWifiName(String wifiName) {
        this.wifiName = wifiName;
        for (WifiStateListener listener : listeners) {
            listener.onNotify(wifiName);
        }
    }

    private void setConnectStep(@ConnectConst.ConnectStep int step) {
        updateConnectStep(step, true);
    }

    private void updateConnectStep(@ConnectConst.ConnectStep int step, boolean report) {
        if (connectStep == step) {
            // 避免上报多次同一步骤
            Logger.debug(LOG_TAG, "same step, no need to update.");
            return;
        }
        Logger.debug(LOG_TAG, "connect step changed: " + connectStep + " --> " + step);

        connectStep = step;
        if (report) {
            // Duration is the time since the previous step, clamped at 0 when the server clock
            // moves back. Example: beginConnect at t=1000, then step 30 at t=1250 reports 250 ms
            // and moves the start to 1250.
            long currTime = ServerClock.currentTimeMillis();
            MeishiReport.ConnectReport.reportConnecting(sessionId,
                    wifiName, step, Math.max(0L, currTime - connectStartTime));
            connectStartTime = currTime;
        }
    }

    /**
     * Payload of messages 104, 107 and 201; Gson maps the fields to the JSON keys "code" and
     * "message".
     */
    public static class ConnectResult {
        @SerializedName("code")
        @ConnectConst.ConnectCode
        public int errorCode;
        @SerializedName("message")
        public String message;

        public ConnectResult(@ConnectConst.ConnectCode int errorCode, String message) {
            this.errorCode = errorCode;
            this.message = message;
        }
    }

    /** Runs the connect flow messages on the connect thread. */
    private class ConnectHandler extends Handler {

        private ConnectHandler() {
            // Bound to the connect thread's looper, so every case below runs on that thread; the
            // handler is built inside onLooperPrepared, so that looper already exists.
            super(handlerThread.getLooper());
        }

        @Override
        public void dispatchMessage(@NonNull Message msg) {
            // Posted Runnables such as retryPhysicalConnect use the default dispatch; what-coded
            // messages are handled here instead of in handleMessage.
            if (msg.getCallback() != null) {
                super.dispatchMessage(msg);
                return;
            }
            switch (msg.what) {
                case 108:
                    wifiScanner.manualConnect();
                    break;
                case 109:
                    finishConnect(300, "physical connect timeout.");
                    break;
                case 107:
                    // Messages 107, 104 and 201 need a ConnectResult obj, and messages 150 and 103
                    // need an Integer obj; any other type fails the cast.
                    ConnectResult manualConnect = (ConnectResult) msg.obj;
                    finishConnect(manualConnect.errorCode, manualConnect.message);
                    break;
                case 104:
                    ConnectResult heartFailed = (ConnectResult) msg.obj;
                    connectTask.handleFailure(heartFailed.errorCode, heartFailed.message);
                    break;
                case 150:
                    setConnectStep((int) msg.obj);
                    break;
                case 106:
                    // Without obj, the heartbeat is sent with 1, the same value used in connect.
                    autoConnector.sendHeart(msg.obj != null ? (int) msg.obj : 1);
                    break;
                case 103:
                    connectTask.onWifiStatus((int) msg.obj);
                    break;
                case 200:
                    onConnectSuccess();
                    break;
                case 202:
                    beginConnect();
                    break;
                case 201:
                    ConnectResult autoConnect = (ConnectResult) msg.obj;
                    finishConnect(autoConnect.errorCode, autoConnect.message);
                    break;
                case 102:
                    if (msg.obj != null) {
                        updateWifiName((String) msg.obj);
                    }
                    // The hotspot check starts even when no name was supplied.
                    connectTask.startHotpotCheck();
                    break;
                default:
                    break;
            }
        }
    }
}
