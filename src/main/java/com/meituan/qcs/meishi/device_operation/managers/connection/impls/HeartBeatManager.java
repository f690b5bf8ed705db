/*
 * Keeps a device link alive by repeating a heartbeat request through SelfCheckClient and tracking
 * whether the link is connected. startHeartBeat stores a one-shot result listener and posts the
 * heartbeat task to the main handler. Each success marks the link connected, answers that listener
 * once, and posts the task again after a delay, so beats chain until a failure or a stop.
 * stopHeartBeat cancels the queued task and the in-flight request, then either reports at once or
 * first asks the client to disconnect. Request results are observed on the Android main thread.
 */
package com.meituan.qcs.meishi.device_operation.managers.connection.impls;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.meishi.device_operation.devicenetwork.SelfCheckClient;
import com.meituan.qcs.meishi.device_operation.managers.connection.consts.WifiTimeoutConfig;
import com.meituan.qcs.meishi.device_operation.managers.connection.interfaces.HeartBeat;
import com.meituan.qcs.meishi.device_operation.utils.MainHandler;

import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HeartBeatManager implements HeartBeat {

    private static final String LOG_TAG = "MeituanHeartBeatManager";

    /**
     * Passed to SelfCheckClient.heartbeat; the gap between successive tasks comes from
     * RETRY_DELAY_MS instead.
     */
    private static final int HEARTBEAT_INTERVAL_MS = 5000;
    private static final int RETRY_DELAY_MS = 2000;

    /**
     * True only between a successful beat and the next failure or stop.
     */
    private boolean connected;
    private HeartBeatLostListener lostListener;
    /**
     * Pending one-shot listener. It is cleared as soon as it is answered, so it fires at most
     * once, and while it is set, further starts are ignored.
     */
    private ResultListener resultListener;
    private Runnable heartBeatTask;
    /**
     * Kept so that cancelHeartBeat can drop an in-flight beat.
     */
    private Subscription heartBeatSubscription;

    public HeartBeatManager() {
        connected = false;
        this.lostListener = null;
        this.resultListener = null;
        this.heartBeatTask = new Runnable() {
            @Override
            public void run() {
                // Each run issues one request. Only the success path schedules the next run, so a
                // failure ends the chain until startHeartBeat is called again.
                heartBeatSubscription = SelfCheckClient.heartbeat(HEARTBEAT_INTERVAL_MS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::onHeartBeatSuccess,
                                this::onHeartBeatFailure
                        );
            }

            private void onHeartBeatSuccess(Map map) {
                // Only the first success after being disconnected answers the result listener;
                // later successes just reschedule.
                if (!connected) {
                    connected = true;
                    if (resultListener != null) {
                        resultListener.onResult(true, WifiTimeoutConfig.NO_ERROR_CODE, "success");
                        resultListener = null;
                    }
                }
                // 成功后延迟发送下一次心跳
                MainHandler.postDelayed(heartBeatTask, RETRY_DELAY_MS);
            }

            private void onHeartBeatFailure(Throwable e) {
                if (connected) {
                    connected = false;
                    if (lostListener != null) {
                        // The code reported is the connect timeout constant, 10000, not a value
                        // taken from the failure.
                        lostListener.onHeartBeatLost(WifiTimeoutConfig.CONNECT_TIMEOUT_MS, "heartbeat failed: " + e.getMessage());
                    }
                } else {
                    // Before the link is connected, a failure goes to the start listener, and
                    // lostListener is not called.
                    if (resultListener != null) {
                        resultListener.onResult(false, WifiTimeoutConfig.CONNECT_TIMEOUT_MS, "start heartbeat failed: " + e.getMessage());
                        resultListener = null;
                    }
                }
            }
        };
    }

    @Override
    public void startHeartBeat(ResultListener resultListener) {
        // When a start is still waiting for its first result, this call returns without ever
        // calling the new listener.
        if (this.resultListener != null) {
            return;
        }
        // Already connected: answers success at once and posts no second task, because the chain
        // is already running.
        if (isConnected()) {
            resultListener.onResult(true, WifiTimeoutConfig.NO_ERROR_CODE, "success");
            return;
        }
        this.resultListener = resultListener;
        MainHandler.post(heartBeatTask);
    }

    @Override
    public void stopHeartBeat(DisconnectListener listener) {
        // Nothing is connected, so no client disconnect is sent. A start waiting for its first
        // beat is dropped without a result, and the listener is called synchronously.
        if (!connected) {
            cancelHeartBeat();
            resultListener = null;
            listener.onHeartBeatDisconnect();
        } else {
            // The pending run and any in-flight request are cancelled first so no further
            // heartbeat is posted after the disconnect.
            cancelHeartBeat();
            // Set before the request completes, so isConnected already reports false while the
            // disconnect call is pending.
            connected = false;
            SelfCheckClient.disconnect()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            map -> notifyDisconnect(listener, map),
                            e -> notifyDisconnectFailure(listener, e)
                    );
        }
    }

    /**
     * Unsubscribing stops both result callbacks of the in-flight request, so neither of them can
     * post the task again.
     */
    private void cancelHeartBeat() {
        MainHandler.removeCallback(heartBeatTask);
        if (heartBeatSubscription != null) {
            heartBeatSubscription.unsubscribe();
            heartBeatSubscription = null;
        }
    }

    private static void notifyDisconnect(DisconnectListener listener, Map map) {
        Logger.trace(LOG_TAG, "disconnect");
        listener.onHeartBeatDisconnect();
    }

    /**
     * Failure still ends in onHeartBeatDisconnect, so both outcomes give the caller the same
     * callback.
     */
    private static void notifyDisconnectFailure(DisconnectListener listener, Throwable e) {
        Logger.error(LOG_TAG, "disconnect fail");
        listener.onHeartBeatDisconnect();
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void setLostListener(HeartBeatLostListener listener) {
        lostListener = listener;
    }
}
