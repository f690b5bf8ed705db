/*
 * Runs a repeating rest-status report. startPolling cancels any earlier poll, sends one on-request
 * whose outcome is ignored, then schedules a StatusPollTask every 9 seconds, on the injected
 * scheduler or on a single-thread pool made when first needed. Each tick uploads status through
 * the WebSocket producer while enabled is true. A task whose limit is not -1 stops polling and
 * calls its callback once the limit is reached. startPolling and stopPolling both end in
 * notifyListeners, which sets running and tells the listeners; both are synchronized on the one
 * shared instance, so a start and a stop cannot interleave.
 */
package com.meituan.qcs.r.driverrest;

import android.support.annotation.NonNull;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.api.NetworkApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;

/**
 * description:强制休息控制逻辑
 */
public class DriverRestController implements DriverRestManager {

    /**
     * description: 轮询任务
     */
    private class StatusPollTask implements Runnable {

        public static ChangeQuickRedirect patchRedirect;
        /**
         * -1 means no limit; any other value stops polling once count reaches it, so a limit of 0
         * or 1 stops after the first run.
         */
        private int maxCount = -1;
        /**
         * Counts the runs of this task, including the first run, which starts with no delay.
         */
        private int count = 0;
        private DriverRestCallback callback;

        public StatusPollTask(int maxCount, DriverRestCallback callback) {
            if (PatchProxy.isSupport(new Object[]{DriverRestController.this, new Integer(maxCount), callback}, this, patchRedirect, false, "345c6a33680487272df9b60b0384210b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{DriverRestController.this, new Integer(maxCount), callback}, this, patchRedirect, false, "345c6a33680487272df9b60b0384210b");
                return;
            }
            this.maxCount = maxCount;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "94e1a4663d0b96ae5079cd9ca5473e1c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "94e1a4663d0b96ae5079cd9ca5473e1c");
                return;
            }
            // Incremented before the limit check: with maxCount 3, the runs at 0, 9 and 18 seconds
            // give counts 1, 2 and 3, and the third run stops polling.
            count++;
            Logger.trace(DriverRestController.this.tag, "count:" + count + ",max:" + maxCount);

            // When disabled, a tick still counts toward the limit but uploads nothing, so
            // setEnabled(false) pauses reporting without stopping the schedule.
            if (enabled) {
                statusProducer.uploadStatus();
            }

            if (maxCount != -1 && count >= maxCount) {
                // Cancels the current scheduledTask and sets running false through notifyListeners
                // before the callback below runs.
                stopPolling();
                // Cleared after use so onPoll fires at most once per task, when the count is reached.
                if (callback != null) {
                    callback.onPoll(maxCount);
                    callback = null;
                }
            }
        }
    }


    public static ChangeQuickRedirect patchRedirect;

    /**
     * Network service that driverRestOn and driverRestOff use to build the HTTP API.
     */
    private NetworkApi driverRestApi;

    /**
     * 调度器
     */
    private ScheduledExecutorService scheduler;

    /**
     * Single-thread pool created once and used while no scheduler is set.
     */
    private ScheduledExecutorService defaultScheduler;

    /**
     * 是否使能
     */
    private volatile boolean enabled;
    /**
     * 推送状态
     */
    private volatile boolean running;
    private volatile int environment;

    /**
     * 打印标识
     */
    private String tag;

    /**
     * 状态播报器
     */
    private RestStatusProducer statusProducer;

    /**
     * 轮询任务
     */
    private ScheduledFuture scheduledTask;

    /**
     * Copy-on-write, so notifyListeners iterates a snapshot, and a listener may add or remove
     * listeners from inside a callback without a ConcurrentModificationException.
     */
    private List<RestStatusListener> listeners;

    /**
     * description:单例
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Built when InstanceHolder is first touched, which is the first getInstance call; class
         * initialization runs once, so every caller shares this one instance.
         */
        private static DriverRestController INSTANCE = new DriverRestController();

        public static DriverRestController getInstance() {
            return INSTANCE;
        }

    }

    /**
     * Public, but in this class it is set only by notifyListeners: true after startPolling and
     * false after every stopPolling.
     */
    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * description:构造私有化
     */
    private DriverRestController() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7b4fc82ee165b0dcc0d001cd9d29a480", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7b4fc82ee165b0dcc0d001cd9d29a480");
            return;
        }
        driverRestApi = NetworkServiceSingleton.getInstance();
        // Uploads are on by default; running stays false until the first startPolling.
        enabled = true;
        running = false;

        // Every poll tick and every uploadWsDriverStatus call go through this producer.
        statusProducer = new RestStatusWebSocketProducer();

        listeners = new CopyOnWriteArrayList<>();

        this.tag = "DriverRestController";
    }

    /**
     * description:获取单例
     */
    public static DriverRestController getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "d1c02cd0a4b68fd0b390486a37a84343", 4611686018427387904L)) {
            return (DriverRestController) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "d1c02cd0a4b68fd0b390486a37a84343");
        }
        return InstanceHolder.getInstance();
    }

    /**
     * description:发送强制休息打开的信息
     */
    @Override
    public rx.Observable<Object> driverRestOn() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c245bb53413eac8cf17b13fe4c174187", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c245bb53413eac8cf17b13fe4c174187");
        }
        // Sends argument 1, where driverRestOff sends 2; the Observable is returned for the caller
        // to subscribe to, as startPolling does.
        return driverRestApi.create(IDriverRestHttpApi.class).setDriverRest(1);
    }

    /**
     * description:发送强制休息关闭的信息
     */
    @Override
    public rx.Observable<Object> driverRestOff() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "fafb454df510098cb95ac3c4eeb8534d", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "fafb454df510098cb95ac3c4eeb8534d");
        }
        return driverRestApi.create(IDriverRestHttpApi.class).setDriverRest(2);
    }

    /**
     * description:设置调度器用于轮询
     */
    @Override
    public void setScheduler(ScheduledExecutorService scheduledExecutorService) {
        // Only read by later startPolling calls; a null scheduler makes start use a single-thread
        // pool that is created once.
        this.scheduler = scheduledExecutorService;
    }

    /**
     * description:默认9s启动轮询
     */
    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "aa3c80bcb1f9bab7e197cc6e03f20a92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "aa3c80bcb1f9bab7e197cc6e03f20a92");
        } else {
            // -1 gives an unlimited poll every 9 seconds with no callback.
            startPolling(-1, null);
        }
    }

    /**
     * description:启动轮询
     * @param maxRestTime 最大的推送次数/-1表示是无限次数
     */
    @Override
    public synchronized void startPolling(final int maxRestTime, DriverRestCallback callback) {
        if (PatchProxy.isSupport(new Object[]{new Integer(maxRestTime), callback}, this, patchRedirect, false, "2ff9768b91d9f8308379a0a92fd8901e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(maxRestTime), callback}, this, patchRedirect, false, "2ff9768b91d9f8308379a0a92fd8901e");
            return;
        }
        // The field is read once into a local, so a setScheduler call made during this method
        // cannot swap the executor partway; the default pool is made on the first call that finds
        // no scheduler and is reused afterwards.
        ScheduledExecutorService localScheduler = this.scheduler;
        if (localScheduler == null) {
            //默认是建立了一个线程去执行当前的调度逻辑
            if (defaultScheduler == null) {
                defaultScheduler = Executors.newScheduledThreadPool(1);
            }
            localScheduler = defaultScheduler;
        }
        // Cancels the previous task so that only the new one keeps running; this also fires
        // onRestStopped, so on a restart listeners get a stop and then a start.
        stopPolling();

        //先发起一个请求，明确状态
        driverRestOn()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    public static ChangeQuickRedirect patchRedirect;

                    // The callbacks are empty, so the on-request's result and any error are
                    // dropped, and polling is scheduled without waiting for it; subscribeOn(io)
                    // keeps the request off the calling thread.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });

        //开始轮询
        scheduledTask = localScheduler.scheduleAtFixedRate(new StatusPollTask(maxRestTime, callback),
                0L, 9, TimeUnit.SECONDS);

        // Runs after scheduling: sets running true and calls onRestStarted on each listener.
        notifyListeners(false);
    }

    /**
     * description:关闭轮询
     */
    @Override
    public synchronized void stopPolling() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ef245d4cb82bd33fdfd9848b0928d570", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ef245d4cb82bd33fdfd9848b0928d570");
            return;
        }
        // Skips the cancel when no task has been scheduled or the task is already cancelled;
        // cancel(true) may interrupt a run in progress.
        if (null != scheduledTask && !scheduledTask.isCancelled()) {
            scheduledTask.cancel(true);
        }
        // Runs even when nothing was cancelled, so every stop call sets running false and calls
        // onRestStopped on each listener.
        notifyListeners(true);
    }

    /**
     * 通知到所有的监听
     */
    private void notifyListeners(boolean isOn) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isOn ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "e636272f5daaa7f681291f1036722474", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isOn ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "e636272f5daaa7f681291f1036722474");
            return;
        }
        // A true argument reports a stop: running becomes false and listeners get onRestStopped. A
        // false argument sets running true and calls onRestStarted. Null entries are skipped.
        setRunning(!isOn);
        //通知所有的listener
        for (RestStatusListener listener : this.listeners) {
            if (listener != null) {
                if (isOn) {
                    listener.onRestStopped();
                } else {
                    listener.onRestStarted();
                }
            }
        }
    }

    /**
     * The server environment that the app runs against (AppEnvironment.type).
     */
    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    /**
     * description:设置开关
     * @param enabled 是否使能
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Only poll ticks read this; uploadWsDriverStatus uploads regardless of it, and the
        // schedule keeps running while it is false.
        this.enabled = enabled;
    }

    /**
     * description:上传状态信息
     */
    @Override
    public void uploadWsDriverStatus() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "fe788bda02f81ef987460bf1c2ced4f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "fe788bda02f81ef987460bf1c2ced4f6");
            return;
        }
        // Ignores enabled; the producer's request is synchronous and blocks the calling thread.
        Logger.trace(this.tag, "uploadWsDriverStatus");
        statusProducer.uploadStatus();
    }

    /**
     * 监听休息信息
     */
    @Override
    public void addListener(@NonNull RestStatusListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, patchRedirect, false, "f5ff604649310a49f43b41efbb3cc58c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, patchRedirect, false, "f5ff604649310a49f43b41efbb3cc58c");
            return;
        }
        // The contains check keeps each listener in the list only once, so it is never notified
        // twice for one event.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /**
     * 移除监听
     */
    @Override
    public void removeListener(@NonNull RestStatusListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, patchRedirect, false, "ae9a16033a1beb497cf5a2f4d704285d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, patchRedirect, false, "ae9a16033a1beb497cf5a2f4d704285d");
            return;
        }
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }
}
