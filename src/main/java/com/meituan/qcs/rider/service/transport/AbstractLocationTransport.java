/*
 * Buffers the latest valid location pair and periodically uploads buffered pairs in batches over a
 * channel that a subclass supplies. onLocationUpdate keeps only the newest valid pair in
 * lastLocations. setActive schedules an UploadWorker on a single-thread scheduler. Each run of the
 * worker moves that pair into the buffer, drains the buffer and hands batches of up to 20 to
 * uploadBatch. Failed batches go back into the buffer for a later run, and listeners hear of each
 * saved pair and each uploaded batch. start and stop only toggle the started flag, with stop also
 * cancelling the scheduled task; scheduling happens in setActive.
 */
package com.meituan.qcs.rider.service.transport;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.android.module.net.state.NetStateManager;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.rider.service.LocationReporter;
import com.meituan.qcs.rider.service.TrackUpLoadManager;
import com.meituan.qcs.driver.service.monitor.LocMonitorManager;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * Subclasses supply the transport: uploadBatch sends one batch and reports success,
 * getUploadInterval gives the run period, and isChannelEnabled gates both recording and
 * scheduling.
 */
public abstract class AbstractLocationTransport implements TrackUpLoadManager.TrackStrategy {
    /**
     * Each method first asks PatchProxy whether this redirect takes the call; if it does, the
     * redirected result is returned and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    public static final long TIMEOUT_MS = 9000;
    public static final long MAX_INTERVAL_MS = 300000;
    private static final String TAG = "AbstractLocationTransport";
    private static final int BUFFER_CAPACITY = 200;
    private static final int BATCH_SIZE = 20;
    @Nullable
    protected ScheduledFuture uploadTask;
    /**
     * Only guards start and stop against repeated calls; neither setActive nor the worker reads
     * it.
     */
    public boolean started;
    private ThreadFactory threadFactory;
    /**
     * Newest valid pair, written by onLocationUpdate on the caller's thread and read by the worker
     * on the scheduler thread; it is never cleared here, so every run buffers it again until a
     * newer pair replaces it.
     */
    private Pair<QcsLocation, QcsLocation> lastLocations;
    /**
     * Pairs waiting for upload, created with capacity 200; batches that fail are added back here.
     */
    private LocationCacheQueue buffer;
    protected ScheduledExecutorService scheduler;
    /**
     * Told of every pair saved to the buffer and every batch uploaded; the constructor seeds it
     * with the location state monitor.
     */
    protected List<UploadCallback> listeners;
    /**
     * These accessors let UploadWorker reach the enclosing transport's private fields.
     */
    public static Pair getLastLocations(AbstractLocationTransport abstractLocationTransport) {
        return abstractLocationTransport.lastLocations;
    }
    public static LocationCacheQueue getBuffer(AbstractLocationTransport abstractLocationTransport) {
        return abstractLocationTransport.buffer;
    }
    /**
     * Returning false or throwing makes the worker put the whole batch back into the buffer.
     */
    public abstract boolean uploadBatch(List<Pair<QcsLocation, QcsLocation>> list) throws JSONException, IOException;

    /**
     * Period in milliseconds between upload runs, chosen by the same flag that setActive receives.
     */
    public abstract long getUploadInterval(boolean z);

    /**
     * When false, incoming locations are dropped and setActive schedules nothing.
     */
    public abstract boolean isChannelEnabled();

    public AbstractLocationTransport() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "af1a61917b484c914675010d3e17031c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "af1a61917b484c914675010d3e17031c");
            return;
        }
        started = false;
        // The single upload thread is named GpsUploader_ws only when this object's exact class is
        // WebSocketLocationTransport, and GpsUploader_rapi for any other subclass.
        threadFactory = new ThreadFactory() {
                public static ChangeQuickRedirect patchRedirect;
                @Override
                public Thread newThread(@NonNull Runnable runnable) {
                    Object[] objArr = {runnable};
                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e502d9531f04ce6b067124f081a60831", 4611686018427387904L)) {
                        return (Thread) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e502d9531f04ce6b067124f081a60831");
                    }
                    Thread thread = new Thread(runnable);
                    thread.setName("GpsUploader_" + (AbstractLocationTransport.this.getClass() == WebSocketLocationTransport.class ? "ws" : "rapi"));
                    return thread;
                }
            };
        buffer = new LocationCacheQueue(200);
        // Every UploadWorker runs on this one thread, so runs never overlap and each drain and
        // re-add finishes before the next run starts.
        scheduler = Executors.newSingleThreadScheduledExecutor(threadFactory);
        listeners = new ArrayList();
        listeners.add(LocMonitorManager.getInstance().getStateMonitor());
    }

    @Override
    public void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "85c34cb5c7df5a636562538bd8b6a381", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "85c34cb5c7df5a636562538bd8b6a381");
            return;
        }
        if (started) {
            LocationReporter.reportTrack(TAG, "try start but return");
            return;
        }
        started = true;
        LocationReporter.reportTrack(TAG, "start_upload");
        Logger.trace(TAG, "start_upload");
    }

    @Override
    public void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5c5f1d0410f1120afcc4a54f69af3488", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5c5f1d0410f1120afcc4a54f69af3488");
            return;
        }
        if (!started) {
            LocationReporter.reportTrack(TAG, "try stop but return");
            return;
        }
        started = false;
        // Cancelling with interrupt may cut off an upload that is in progress; the buffer is kept,
        // so its pairs are still there for the next schedule.
        if (this.uploadTask != null && !this.uploadTask.isCancelled()) {
            this.uploadTask.cancel(true);
        }
        LocationReporter.reportTrack(TAG, "stop_upload");
        Logger.trace(TAG, "stop_upload");
    }

    @Override
    public void onLocationUpdate(QcsLocation qcsLocation, QcsLocation qcsLocation2) {
        Object[] objArr = {qcsLocation, qcsLocation2};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "26580889eae0dd34db4a4bdd9dd2e6d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "26580889eae0dd34db4a4bdd9dd2e6d2");
            return;
        }
        if (!isChannelEnabled()) {
            return;
        }
        // An invalid first location leaves the previous pair in place, so the worker keeps sending
        // the last good pair.
        if (isValidLocation(qcsLocation)) {
            this.lastLocations = new Pair(qcsLocation, qcsLocation2);
        }
    }

    public boolean isValidLocation(QcsLocation qcsLocation) {
        Object[] objArr = {qcsLocation};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3d07d66ce38fed462ac502a3bda49fae", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3d07d66ce38fed462ac502a3bda49fae")).booleanValue();
        }
        // Rejects a null location, a zero timestamp and the vendor name "empty"; TextUtils.equals
        // also accepts a null vendor name.
        return (qcsLocation == null || qcsLocation.getTime() == 0 || TextUtils.equals(qcsLocation.getVendorName(), "empty")) ? false : true;
    }

    @Override
    public void setActive(boolean z) {
        long j;
        Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "65436b282337a9f2837a983c1d6eef1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "65436b282337a9f2837a983c1d6eef1f");
            return;
        }
        LocationReporter.reportTrack(TAG, "changeLocateType continueLocate =" + z);
        // Any earlier schedule is cancelled before the channel check, so calling this while the
        // channel is disabled stops uploads altogether.
        if (this.uploadTask != null && !this.uploadTask.isCancelled()) {
            this.uploadTask.cancel(true);
            Logger.trace(TAG, "cancel task result=" + this.uploadTask.isCancelled());
        }
        if (!isChannelEnabled()) {
            Logger.trace(TAG, "channel disabled, return");
            return;
        }
        long uploadInterval = getUploadInterval(z);
        // initial delay before the first upload run
        if (z) {
            j = 500;
        } else {
            j = 3000;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(getClass() == WebSocketLocationTransport.class ? "ws" : "rapi");
        sb.append("_upload_interval = ");
        sb.append(uploadInterval);
        Logger.trace(TAG, sb.toString());
        // With z true and an interval of 2000 ms, runs happen at 0.5 s, 2.5 s, 4.5 s and so on;
        // scheduleAtFixedRate throws if the interval is zero or negative.
        this.uploadTask = this.scheduler.scheduleAtFixedRate(new UploadWorker(), j, uploadInterval, TimeUnit.MILLISECONDS);
    }

    /**
     * Reads the ongoing-order status from OrderManager twice and maps any negative value to 0, so
     * -1 gives 0 and 2 gives 2.
     */
    public int getOngoingOrderCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2e6cb113e56af19b3d82442c0f1c2ac2", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2e6cb113e56af19b3d82442c0f1c2ac2")).intValue();
        }
        if (OrderManager.getInstance().getStatusOf(OrderType.TYPE_ON_GOING) >= 0) {
            return OrderManager.getInstance().getStatusOf(OrderType.TYPE_ON_GOING);
        }
        return 0;
    }

    /**
     * One scheduled run: buffer the latest pair, then, if the user is logged in and the network is
     * up, upload the buffer in batches and requeue the failures.
     */
    protected class UploadWorker implements Runnable {
        public static ChangeQuickRedirect patchRedirect;

        public UploadWorker() {
        }

        @Override
        public void run() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "160174d212cb2e4407312c11aa8ef7a8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "160174d212cb2e4407312c11aa8ef7a8");
                return;
            }
            // Catching here keeps the fixed-rate schedule alive, because a run that throws
            // suppresses all later runs of the task.
            try {
                uploadBuffered();
            } catch (Exception e) {
                Logger.trace(AbstractLocationTransport.TAG, "UploadWorker run exception = " + e);
                LocationReporter.reportTrack("UploadWorkerException", e.getMessage());
            }
        }

        private void uploadBuffered() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "181b0b4cec75ac5ca95a00cead009319", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "181b0b4cec75ac5ca95a00cead009319");
                return;
            }
            String str = AbstractLocationTransport.this.getClass() == WebSocketLocationTransport.class ? "ws" : "rapi";
            // The latest pair is added on every run, even if an earlier run already buffered or
            // uploaded it.
            if (null != AbstractLocationTransport.getLastLocations(AbstractLocationTransport.this)) {
                AbstractLocationTransport.getBuffer(AbstractLocationTransport.this).add(AbstractLocationTransport.getLastLocations(AbstractLocationTransport.this));
                notifyLocationSaved(AbstractLocationTransport.getLastLocations(AbstractLocationTransport.this));
            }
            if (AbstractLocationTransport.getBuffer(AbstractLocationTransport.this).isEmpty() && AbstractLocationTransport.getLastLocations(AbstractLocationTransport.this) != null) {
                AbstractLocationTransport.getBuffer(AbstractLocationTransport.this).add(AbstractLocationTransport.getLastLocations(AbstractLocationTransport.this));
                notifyLocationSaved(AbstractLocationTransport.getLastLocations(AbstractLocationTransport.this));
            }
            boolean isNetworkConnected = NetStateManager.isNetworkConnected(AppContext.getInstance());
            // Without login or network nothing is drained, so buffered pairs wait for a later run.
            if (UserManagerImpl.getInstance().getUserProfile().isLogin() && isNetworkConnected) {
                LinkedList linkedList = new LinkedList();
                LinkedList linkedList2 = new LinkedList();
                // Asks the buffer to move its pairs into linkedList, with a limit of 200; any
                // pairs past the limit stay buffered.
                AbstractLocationTransport.getBuffer(AbstractLocationTransport.this).drainTo(linkedList, 200);
                boolean z = false;
                int i = 0;
                int size = linkedList.size();
                // upload in batches of at most 20 points; failed batches go back into the buffer
                while (true) {
                    // Walks the drained list in windows of up to 20. For 45 pairs the windows are
                    // [0,20), [20,40) and [40,45), and size goes 25, 5, 0. An empty drain still
                    // makes one call with an empty sublist.
                    int min = Math.min(size, 20);
                    size -= min;
                    int i2 = i + min;
                    List subList = linkedList.subList(i, i2);
                    try {
                        try {
                            z = AbstractLocationTransport.this.uploadBatch(subList);
                        } catch (Exception e) {
                            z = false;
                            Logger.trace(AbstractLocationTransport.TAG, "unknown error", e);
                        }
                    } catch (Throwable th) {
                        Logger.debug(AbstractLocationTransport.TAG, "worker_" + str + " upload finished " + z + " " + min);
                        throw th;
                    }
                    Logger.debug(AbstractLocationTransport.TAG, "worker_" + str + " upload finished " + z + " " + min);
                    if (!z) {
                        // Copies the elements of the failed window, since subList is only a view
                        // of linkedList.
                        linkedList2.addAll(subList);
                    } else {
                        notifyUploaded(subList);
                    }
                    if (size <= 0) {
                        break;
                    }
                    i = i2;
                }
                if (linkedList2.size() > 0) {
                    // Failed pairs re-enter the buffer only after every batch has been tried, so
                    // one failure does not stop the later batches in the same run.
                    AbstractLocationTransport.getBuffer(AbstractLocationTransport.this).addAll(linkedList2);
                    if (str.equalsIgnoreCase("ws")) {
                        Logger.debug(AbstractLocationTransport.TAG, "now channel is ws,but has failure uploadpoints");
                        return;
                    }
                    return;
                }
                return;
            }
            Logger.debug("", "ApiLocation upload loginService not login:");
            boolean isLogin = UserManagerImpl.getInstance().getUserProfile().isLogin();
            // Records the login and network flags, reading the login state a second time.
            CarrierLogger.logEventDefault("uploadLocation", "worker_" + str, "upload failed because [ isLogin = " + isLogin + " or isNetworkAvailable = " + isNetworkConnected + " ]");
        }
        /**
         * The try around the loop stops an exception in one listener from ending the run, but the
         * listeners after it miss this pair.
         */
        private void notifyLocationSaved(Pair<QcsLocation, QcsLocation> pair) {
            Object[] objArr = {pair};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "35b9903863cca7768e31c5cd38d1074a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "35b9903863cca7768e31c5cd38d1074a");
                return;
            }
            try {
                if (AbstractLocationTransport.this.listeners == null || AbstractLocationTransport.this.listeners.isEmpty()) {
                    return;
                }
                Iterator<UploadCallback> it = AbstractLocationTransport.this.listeners.iterator();
                while (it.hasNext()) {
                    it.next().onLocation(pair);
                }
            } catch (Exception e) {
                Logger.trace(AbstractLocationTransport.TAG, "notifySaveLoc exception = " + e);
                LocationReporter.reportTrack("notifySaveLoc", e.getMessage());
            }
        }
        /**
         * Uses the same guard as notifyLocationSaved and passes each listener the sublist view of
         * the batch just sent.
         */
        private void notifyUploaded(@Nullable List<Pair<QcsLocation, QcsLocation>> list) {
            Object[] objArr = {list};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "128b54db452295b2a868f15f0f5bda8b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "128b54db452295b2a868f15f0f5bda8b");
                return;
            }
            try {
                if (AbstractLocationTransport.this.listeners == null || AbstractLocationTransport.this.listeners.isEmpty()) {
                    return;
                }
                Iterator<UploadCallback> it = AbstractLocationTransport.this.listeners.iterator();
                while (it.hasNext()) {
                    it.next().onLocations(list);
                }
            } catch (Exception e) {
                Logger.trace(AbstractLocationTransport.TAG, "notifyUpload exception = " + e);
                LocationReporter.reportTrack("notifyUpload", e.getMessage());
            }
        }
    }
}
