/*
 * Polls the real-time state of one order on a fixed timer and hands each result to a listener on
 * the Android main thread. startPolling builds an RxJava interval chain. On every tick the chain
 * gathers the last known location and the two sequence numbers, asks OrderDataSourceProxy for the
 * order, and turns a failed or slow request into a null result. The Subscription is the run state:
 * isRunning checks it, stop and unsubscribe2 cancel and clear it. The volatile stopped flag tells
 * the error handler whether to restart or to give up.
 */
package com.meituan.qcs.r.andorid.order.datasource.poll;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.andorid.order.datasource.OrderDataSource;
import com.meituan.qcs.r.andorid.order.datasource.IOrderDataSource;
import com.meituan.qcs.r.andorid.order.datasource.OrderDataSourceProxy;
import com.meituan.qcs.r.andorid.order.datasource.OrderRealTimePoller.RealTimeInfoListener;
import com.meituan.qcs.r.module.bean.order.realtime.RealtimeOrderInfo;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 单个订单实时数据轮训.
 */
public class OrderRealTimePoller {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Both start at -1 and are read again on every tick, so a value set through setSequenceNo or
     * setLastSequenceNo reaches the next request, not one already sent.
     */
    private AtomicInteger sequenceNo;
    private AtomicInteger lastSequenceNo;
    @NonNull
    private String orderId;
    /**
     * Set true by stop and false by startPolling; volatile because the chain's error callback
     * reads it to choose between restarting and stopping.
     */
    private volatile boolean stopped;

    @Nullable
    private OrderDataSource dataSource;
    /**
     * Non-null only while a chain exists; unsubscribe2 nulls it, which lets isRunning and a later
     * startPolling see the poller as idle.
     */
    @Nullable
    private Subscription subscription;
    /**
     * Latest non-null result; null results from errors or timeouts leave the previous value in
     * place.
     */
    @Nullable
    private RealtimeOrderInfo realTimeInfo;


    @NonNull
    public String getOrderId() {
        return orderId;
    }


    public boolean isRunning() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3f07dd196baa3cf1274b63b91cdab87b", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3f07dd196baa3cf1274b63b91cdab87b");
        }
        // True only when a chain exists and has not been unsubscribed, so a chain that ended on
        // its own also counts as not running.
        return subscription != null && !subscription.isUnsubscribed();
    }

    public void setSequenceNo(int sequenceNo) {
        if (PatchProxy.isSupport(new Object[]{new Integer(sequenceNo)}, this, patchRedirect, false, "05629548ee4bff1757d2f3fe2f4d6400", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(sequenceNo)}, this, patchRedirect, false, "05629548ee4bff1757d2f3fe2f4d6400");
        } else {
            this.sequenceNo.set(sequenceNo);
        }
    }

    public void setLastSequenceNo(int lastSequenceNo) {
        if (PatchProxy.isSupport(new Object[]{new Integer(lastSequenceNo)}, this, patchRedirect, false, "b048772570b7fd5bf44f25b0b4c4811e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(lastSequenceNo)}, this, patchRedirect, false, "b048772570b7fd5bf44f25b0b4c4811e");
        } else {
            this.lastSequenceNo.set(lastSequenceNo);
        }
    }

    @Nullable
    public RealtimeOrderInfo getRealTimeInfo() {
        return realTimeInfo;
    }

    public OrderRealTimePoller(@NonNull String orderId, @Nullable OrderDataSource dataSource) {
        if (PatchProxy.isSupport(new Object[]{orderId, dataSource}, this, patchRedirect, false, "539edd23738500a1549b9ceaedcdc4cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderId, dataSource}, this, patchRedirect, false, "539edd23738500a1549b9ceaedcdc4cd");
        } else {
            // dataSource may be null; each request is then sent without location.
            this.sequenceNo = new AtomicInteger(-1);
            this.lastSequenceNo = new AtomicInteger(-1);
            this.orderId = orderId;
            this.dataSource = dataSource;
        }
    }

    /**
     * 启动轮询
     *
     * @param listener 回调
     */
    public void startPolling(@NonNull RealTimeInfoListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, patchRedirect, false, "3df6d5684c20a96f3bc89eb793c155a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, patchRedirect, false, "3df6d5684c20a96f3bc89eb793c155a5");
            return;
        }

        // Cleared before the running check, so a later chain error restarts polling instead of
        // stopping it, even when this call finds a chain already running and returns.
        stopped = false;
        if (isRunning()) {
            Logger.debug(TAG, "start fail--hasStarted, orderId:" + orderId);
            return;
        }
        // Example: with the 2 s initial delay and 5 s interval, requests go out about 2 s, 7 s and
        // 12 s after this call, and so on.
        startPolling(INITIAL_DELAY_SECONDS, POLL_INTERVAL_SECONDS, listener);
    }

    private void startPolling(int initialDelaySeconds, final int pollIntervalSeconds,
                              @NonNull final RealTimeInfoListener listener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(initialDelaySeconds), new Integer(pollIntervalSeconds), listener}, this, patchRedirect, false, "c2fc739637ba0aa1a04093547bb05b7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(initialDelaySeconds), new Integer(pollIntervalSeconds), listener}, this, patchRedirect, false, "c2fc739637ba0aa1a04093547bb05b7e");
            return;
        }
        Logger.trace(TAG, "start, orderId:" + orderId);
        Logger.trace(TAG, "start, preOrderId:" + OrderManager.getInstance().getOrderIdOf(OrderType.TYPE_PRE));
        // interval emits 0, 1, 2 and so on, and flatMap turns each tick into one request. flatMap
        // keeps earlier requests alive, so a slow one can overlap the next tick; the timeout below
        // bounds that to one interval. Results are observed on the Android main thread.
        subscription = Observable.interval((long) initialDelaySeconds, (long) pollIntervalSeconds, TimeUnit.SECONDS)
                .flatMap(new Func1<Long, Observable<RealtimeOrderInfo>>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public Observable<RealtimeOrderInfo> call(Long aLong) {
                        if (PatchProxy.isSupport(new Object[]{aLong}, this, patchRedirect, false, "e61d45081825a2b2f2225c6854b3511a", 4611686018427387904L)) {
                            return (Observable<RealtimeOrderInfo>) PatchProxy.accessDispatch(new Object[]{aLong}, this, patchRedirect, false, "e61d45081825a2b2f2225c6854b3511a");
                        }
                        IOrderDataSource.RealtimeParam param = new IOrderDataSource.RealtimeParam();
                        // Coordinates are set only when a data source exists and has a last known
                        // location; otherwise the param keeps its default values.
                        if (dataSource != null && dataSource.getLastKnownLocation() != null) {
                            param.latitude = dataSource.getLastKnownLocation().getLatitude();
                            param.longitude = dataSource.getLastKnownLocation().getLongitude();
                        }
                        param.radius = lastSequenceNo.get();
                        param.maxCount = sequenceNo.get();
                        param.cityId = OrderManager.getInstance().getOrderIdOf(OrderType.TYPE_PRE);
                        // Each request may take at most one poll interval. A timeout or any other
                        // failure is logged and replaced by a single null item, so one bad request
                        // does not end the chain.
                        return OrderDataSourceProxy.getInstance().getRealtimeOrder(orderId, param)
                                .timeout(pollIntervalSeconds, TimeUnit.SECONDS)
                                .onErrorResumeNext(
                                        new Func1<Throwable, Observable<? extends RealtimeOrderInfo>>() {
                                            public static ChangeQuickRedirect patchRedirect;

                                            @Override
                                            public Observable<? extends RealtimeOrderInfo> call(Throwable throwable) {
                                                if (PatchProxy.isSupport(new Object[]{throwable}, this, patchRedirect, false, "e589fcec0bdac1358fd963e869e1e7e7", 4611686018427387904L)) {
                                                    return (Observable<RealtimeOrderInfo>) PatchProxy.accessDispatch(new Object[]{throwable}, this, patchRedirect, false, "e589fcec0bdac1358fd963e869e1e7e7");
                                                }
                                                Logger.trace(TAG, "network error: " + throwable.getMessage());
                                                return Observable.just((RealtimeOrderInfo) null);
                                            }
                                        });
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onCompleted() {
                        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a02524193f49fb1d822c2e16c40ad187", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a02524193f49fb1d822c2e16c40ad187");
                            return;
                        }
                        Logger.trace(TAG, "onCompleted ");
                        // Clears the subscription so isRunning reports false.
                        stop();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, "ceb6067ec98b7fed47312242fefceb76", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, "ceb6067ec98b7fed47312242fefceb76");
                            return;
                        }
                        // Failures of single requests were already turned into null items
                        // upstream, so this path handles errors of the chain itself. If stop was
                        // not called, the old chain is cancelled before a new one starts, so the
                        // two never run side by side; otherwise the poller is cleared.
                        Logger.error(TAG, "onError ", e);
                        //不处理异常，停止轮训后重启
                        if (!stopped) {
                            Logger.trace(TAG, "restart , orderId:" + orderId);
                            if (subscription != null) {
                                subscription.unsubscribe();
                            }
                            // A restart waits a full interval instead of the initial delay.
                            // Example: with the 5 s interval, the first request after a restart
                            // goes out about 5 s later, then every 5 s.
                            startPolling(pollIntervalSeconds, pollIntervalSeconds, listener);
                        } else {
                            stop();
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleRealTimeInfo((RealtimeOrderInfo) o);
                    }

                    public void handleRealTimeInfo(RealtimeOrderInfo info) {
                        if (PatchProxy.isSupport(new Object[]{info}, this, patchRedirect, false, "ceb897684220bb94fb6187c65ef4abbc", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{info}, this, patchRedirect, false, "ceb897684220bb94fb6187c65ef4abbc");
                            return;
                        }
                        // A null info is still passed to the listener, so it learns this tick
                        // produced no data, while realTimeInfo keeps the previous result.
                        if (info != null) {
                            Logger.debug(TAG, "onRealTimeInfoChanged: " + info.orderId + ", " + info.orderStatus);
                            realTimeInfo = info;
                        } else {
                            Logger.debug(TAG, "onRealTimeInfoChanged: null");
                        }
                        listener.onRealTimeInfo(info);
                    }
                });

    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0617457aea1d3ef7209dad91bcb47d69", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0617457aea1d3ef7209dad91bcb47d69");
            return;
        }
        // Set before the running check, so an error that arrives after this call stops the chain
        // instead of restarting it; on an idle poller, only the flag changes.
        stopped = true;
        if (!isRunning()) {
            Logger.debug(TAG, "stop fail--hasStarted, orderId:" + orderId);
            return;
        }
        unsubscribe2();
    }

    private void unsubscribe2() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f3d453d56d57ffb5a6236d12b73492ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f3d453d56d57ffb5a6236d12b73492ce");
            return;
        }
        Logger.trace(TAG, "stop , orderId:" + orderId);
        // Nulling the field after cancelling is what makes isRunning false and lets startPolling
        // build a fresh chain.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = null;
    }


    /**
     * Delay before the first request and the gap between later ones, in seconds. The gap also caps
     * how long one request may take and how long a restart waits.
     */
    private static final int INITIAL_DELAY_SECONDS = 2;
    private static final int POLL_INTERVAL_SECONDS = 5;
    private static final String TAG = "OrderRealTimePollingTask";
}
