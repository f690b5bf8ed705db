/*
 * Tracks location-upload health for one order, keeping one LocFlowInfo for each order status. The
 * constructor and updateOrderStatus create the current LocFlowInfo and subscribe it to the
 * UploadStateSource streams. Those streams feed state flags, single location pairs and lists of
 * pairs. Each single pair is queued as a pending record tagged with the order status at arrival,
 * and later lists settle those records against the current or a cached LocFlowInfo. When the
 * status changes while records are still pending, the old LocFlowInfo is cached and is finished
 * once a one-pair list arrives. Finishing a LocFlowInfo at or past bill checking destroys the
 * monitor and notifies the listener.
 */
package com.meituan.qcs.driver.service.monitor;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class UploadMonitor {
    private static final String TAG = "UploadMonitor";

    public UploadMonitor(
            @NonNull String orderId,
            int orderStatus,
            @NonNull UploadStateSource source,
            @NonNull MonitorDestroyListener listener
    ) {
        // A null or empty id leaves mCurrentMonitor null and subscribes nothing, so this instance
        // records nothing.
        if (orderId == null || orderId.isEmpty()) {
            return;
        }
        Logger.debug(TAG, "new UploadMonitor " + orderId);
        mCurrentMonitor = new LocFlowInfo(orderId, orderStatus, ServerClock.currentTimeMillis(), "stateChange");
        mMonitorDestroyListener = listener;
        dataSource = source;
        subscribeToSources();

        // A monitor created for a canceled order, or one at or past bill checking, gets the
        // ten-minute closing timer at once; updateOrderStatus starts it only on a change to bill
        // checking or later.
        if (OrderStatus.fromValue(orderStatus).isCanceled() || orderStatus >= OrderStatus.CHECKING_BILL.getValue()) {
            scheduleLastStatusTimer();
        }
    }

    public List<LocFlowInfo> getMonitors() {
        // Cached LocFlowInfos come first, in map iteration order, followed by the current one in a
        // new list, so adding to or removing from the result leaves the map unchanged.
        final List<LocFlowInfo> monitors = new ArrayList<>(mCachedFlowInfos.values());
        monitors.add(mCurrentMonitor);

        return monitors;
    }

    private void subscribeToSources() {
        if (dataSource == null) {
            return;
        }

        // Each stream drives one state flag of the current LocFlowInfo, stamped with server time;
        // the pairing of stream to handler is set only here, and a handler's name need not
        // describe its source.
        subscriptions.add(dataSource.observeAppForeground().subscribe(this::onBackgroundStateChanged));
        subscriptions.add(dataSource.observeLocationReady().subscribe(this::onNetErrStateChanged));
        subscriptions.add(dataSource.observeNetworkConnected().subscribe(this::onWsErrStateChanged));
        subscriptions.add(dataSource.observeServiceRunning().subscribe(this::onLocServiceDestroyStateChanged));
        subscriptions.add(dataSource.uploadEnabledSubject().asObservable().subscribe(this::onGpsStateChanged));
        subscriptions.add(dataSource.uploadStateSubject().asObservable().subscribe(this::onVdrStateChanged));
        subscriptions.add(dataSource.locationUploadSubject().asObservable().subscribe(this::onNonNavStateChanged));
        subscriptions.add(dataSource.observePowerSaving().subscribe(this::onLogoutStateChanged));

        // Lists of pairs go to uploadRecords and single pairs are queued by addPendingRecord;
        // together they keep mPendingRecords in step with uploads.
        subscriptions.add(dataSource.observeLocationPairs().subscribe(this::uploadRecords));
        subscriptions.add(dataSource.observeLocationPair().subscribe(this::addPendingRecord));
    }

    private void onBackgroundStateChanged(Boolean value) {
        if (null != mCurrentMonitor) {
            mCurrentMonitor.updateBackgroundState(value, ServerClock.currentTimeMillis());
        }
    }

    private void onNetErrStateChanged(Boolean value) {
        if (null != mCurrentMonitor) {
            mCurrentMonitor.updateNetErrState(value, ServerClock.currentTimeMillis());
        }
    }

    private void onWsErrStateChanged(Boolean value) {
        mCurrentMonitor.updateWsErrState(value, ServerClock.currentTimeMillis());
    }

    private void onLocServiceDestroyStateChanged(Boolean value) {
        mCurrentMonitor.updateLocServiceDestroyState(value, ServerClock.currentTimeMillis());
    }

    private void onGpsStateChanged(Boolean value) {
        mCurrentMonitor.updateGpsState(value, ServerClock.currentTimeMillis());
    }

    private void onVdrStateChanged(Boolean value) {
        mCurrentMonitor.updateVdrState(value, ServerClock.currentTimeMillis());
    }

    private void onNonNavStateChanged(Boolean value) {
        // The flag is inverted, so a true value from locationUploadSubject is stored as false.
        mCurrentMonitor.updateNonNavState(!value, ServerClock.currentTimeMillis());
    }

    private void onLogoutStateChanged(Boolean logout) {
        final long timestamp = ServerClock.currentTimeMillis();
        if (mCurrentMonitor == null) {
            return;
        }
        mCurrentMonitor.updateLogoutState(logout, timestamp);
        // A true value also calls onTimeTick with the same timestamp used for the state update.
        if (logout) {
            mCurrentMonitor.onTimeTick(timestamp);
        }
    }

    private void uploadRecords(@Nullable List<Pair<QcsLocation, QcsLocation>> pair) {
        if (pair == null || pair.isEmpty() || mCurrentMonitor == null) {
            return;
        }
        try {
            // A one-pair list discards every pending record and counts that pair against the
            // current monitor, using the foreground state at this moment; it is also where every
            // cached LocFlowInfo is ticked, finished and dropped.
            if (pair.size() == 1 && pair.get(0) != null) {
                mPendingRecords.clear();
                mCurrentMonitor.countValidLocation(pair.get(0).first,
                        pair.get(0).second,
                        ForegroundTracker.getInstance().isForeground());
                if (!mCachedFlowInfos.isEmpty()) {
                    Logger.debug(TAG, "upload mCachedFlowInfo");
                    CarrierLogger.logEventDefault(TAG, "uploadSuccess","upload mCachedFlowInfo");
                    for(LocFlowInfo fiv: mCachedFlowInfos.values()) {
                        fiv.onTimeTick(ServerClock.currentTimeMillis());
                        // finishMonitor calls destroy here when a cached LocFlowInfo is at or past
                        // bill checking, which clears all subscriptions.
                        finishMonitor(fiv);
                    }
                    mCachedFlowInfos.clear();
                }
            } else if (pair.size() > 1 && mPendingRecords.size() >= pair.size()) {
                // all but the newest pending record are settled by this batch
                final List<LocationRecord> recordToBeProcessed = new ArrayList<>(mPendingRecords.subList(0, pair.size() - 1));
                // A list longer than the pending queue is skipped and leaves the queue as it is.
                // Example: with five pending records and a three-pair list, records 0 and 1 are
                // settled and records 2 to 4 stay pending.
                mPendingRecords = new ArrayList<>(mPendingRecords.subList(pair.size() - 1, mPendingRecords.size()));
                for (LocationRecord record : recordToBeProcessed) {
                    // Records whose status matches the current monitor count there; others go to
                    // the cached LocFlowInfo for their status, and with none cached they are only
                    // logged as non-count-upload.
                    if (record.status == mCurrentMonitor.getOrderStatus()) {
                        mCurrentMonitor.countValidLocation(record.start, record.end, record.flag);
                    } else {
                        final LocFlowInfo flowInfo = mCachedFlowInfos.get(OrderStatus.fromValue(record.status));
                        if (flowInfo != null) {
                            flowInfo.countValidLocation(record.start, record.end, record.flag);
                        } else {
                            CarrierLogger.logEventDefault(
                                    TAG,
                                    "uploadSuccess",
                                    "non-count-upload");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The exception is logged and swallowed, so the stream keeps delivering and the
            // pending queue keeps whatever state it had reached.
            CarrierLogger.logEventDefault(TAG, "uploadRecordExp", e.toString());
        }
    }

    private void addPendingRecord(Pair<QcsLocation, QcsLocation> pair) {
        // The ongoing order's status at arrival is clamped to zero when negative, so the record
        // can later be matched to the LocFlowInfo of that status even after the status changes.
        mPendingRecords.add(new LocationRecord(
                pair.first, pair.second,
                Math.max(OrderManager.getInstance().getStatusOf(OrderType.TYPE_ON_GOING), 0),
                ForegroundTracker.getInstance().isForeground()
        ));
        // The pair is also passed to countMissingLocation, together with whether the source
        // reports upload as active.
        mCurrentMonitor.countMissingLocation(pair, dataSource.isUploadActive());
    }

    public void updateOrderStatus(String orderId, int orderStatus) {
        // Only a real status change for the monitored order is handled; other ids and repeated
        // statuses are ignored.
        if (orderId != null && mCurrentMonitor != null && orderId.equals(mCurrentMonitor.getOrderId()) &&
                orderStatus != mCurrentMonitor.getOrderStatus()) {
            // Once the monitor is at or past bill checking, later moves beyond bill checking are
            // ignored, so the after-finish LocFlowInfo and its timer stay in place.
            if (mCurrentMonitor.getOrderStatus() >= OrderStatus.CHECKING_BILL.getValue() &&
                    orderStatus > OrderStatus.CHECKING_BILL.getValue()) {
                return;
            }
            CarrierLogger.logEventDefault(TAG, "updateOrderStatus","orderStatus = " + orderStatus);
            Logger.debug(TAG, "updateOrderStatus " + orderStatus);
            mCurrentMonitor.onTimeTick(ServerClock.currentTimeMillis());
            // With records still pending, the old LocFlowInfo is cached under its status so later
            // lists can still count them; it is finished when a one-pair list arrives.
            if (!mPendingRecords.isEmpty()) {
                mCachedFlowInfos.put(OrderStatus.fromValue(mCurrentMonitor.getOrderStatus()), mCurrentMonitor);
            } else {
                finishMonitor(mCurrentMonitor);
                // For a status at or past bill checking, finishMonitor has already destroyed the
                // monitor, so no new LocFlowInfo is made.
                if (mCurrentMonitor.getOrderStatus() >= OrderStatus.CHECKING_BILL.getValue()) {
                    return;
                }
            }
            final boolean compiledFlag = orderStatus >= OrderStatus.CHECKING_BILL.getValue();
            mCurrentMonitor = new LocFlowInfo(orderId, orderStatus, ServerClock.currentTimeMillis(), compiledFlag ? "afterOrderFinish10min" : "stateChange");
            // clear unsubscribes every stream and any running timer but leaves the
            // CompositeSubscription reusable; without it, each stream would be subscribed twice
            // after resubscribing.
            subscriptions.clear();
            subscribeToSources();
            if (compiledFlag) {
                scheduleLastStatusTimer();
            }
        }
    }

    private void scheduleLastStatusTimer() {
        Logger.debug(TAG, "startLastStatusTimer");
        // Observable.timer emits once and then completes, so the work runs in onCompleted on the
        // main thread, and errors are ignored. Because the timer sits in the same
        // CompositeSubscription, a status change or destroy cancels it.
        subscriptions.add(
                Observable.timer(10L, TimeUnit.MINUTES).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Long>() {
                            @Override
                            public void onCompleted() {
                                if (mCurrentMonitor == null) {
                                    return;
                                }
                                mCurrentMonitor.onTimeTick(ServerClock.currentTimeMillis());
                                // This follows the same rule as updateOrderStatus: pending records
                                // keep the LocFlowInfo cached until the next one-pair list, and
                                // otherwise it is finished now.
                                if (!mPendingRecords.isEmpty()) {
                                    mCachedFlowInfos.put(OrderStatus.fromValue(mCurrentMonitor.getOrderStatus()), mCurrentMonitor);
                                } else {
                                    finishMonitor(mCurrentMonitor);
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                            }

                            @Override
                            public void onNext(Long aLong) {
                            }
                        })
        );
    }

    private void finishMonitor(final LocFlowInfo flowInfo) {
        // analyzeAbnormal runs before the completeness check, and only incomplete LocFlowInfos are
        // logged, under the location_ready_rate event with their abnormal type.
        flowInfo.analyzeAbnormal(-1L);
        if (flowInfo.isIncomplete()) {
            final String msg = flowInfo.toUploadMsg();
            CarrierLogger.logEventDefault("location_ready_rate", flowInfo.getAbnormalType(), msg);
            Logger.debug(TAG, "uploadLocFlowInfo finish " + flowInfo.toUploadMsg());
        }

        // Finishing any LocFlowInfo at or past bill checking, whether cached or current, ends the
        // whole monitor.
        if (flowInfo.getOrderStatus() >= OrderStatus.CHECKING_BILL.getValue()) {
            destroy();
        }
    }

    public void destroy() {
        // The order id comes from the current LocFlowInfo. After the clear, no stream or timer
        // reaches this instance, and the listener is told which order's monitor ended.
        CarrierLogger.logEventDefault(TAG, "destroy", mCurrentMonitor.getOrderId());
        Logger.debug(TAG, "destroy: " + mCurrentMonitor.getOrderId());
        subscriptions.clear();
        if (mMonitorDestroyListener != null) {
            mMonitorDestroyListener.onMonitorDestroy(mCurrentMonitor.getOrderId());
        }
    }

    /**
     * Holds a queued pair together with the order status and foreground state captured when it
     * arrived.
     */
    static class LocationRecord {
        public LocationRecord(QcsLocation start, QcsLocation end, int status, boolean isForeground) {
            this.start = start;
            this.end = end;
            this.status = status;
            flag = isForeground;
        }

        private QcsLocation start;
        private QcsLocation end;
        private int status;
        private boolean flag;
    }

    interface MonitorDestroyListener {
        void onMonitorDestroy(String orderId);
    }

    /**
     * Queue of pairs not yet settled, in arrival order; uploadRecords trims or clears it, and a
     * non-empty queue decides whether an ending LocFlowInfo is cached instead of finished.
     */
    private List<LocationRecord> mPendingRecords = new ArrayList<>();

    /**
     * Holds one LocFlowInfo for each earlier status awaiting settlement; a second put for the same
     * status replaces the earlier entry.
     */
    public ConcurrentHashMap<OrderStatus, LocFlowInfo> mCachedFlowInfos = new ConcurrentHashMap<>();

    private LocFlowInfo mCurrentMonitor;

    /**
     * Holds every stream subscription and the timer; it is cleared on each resubscribe and on
     * destroy.
     */
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    private MonitorDestroyListener mMonitorDestroyListener;
    private UploadStateSource dataSource;
}
