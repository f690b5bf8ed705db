/*
 * Wraps one pushed order as a dispatch-queue event and decides, on a worker thread, whether it can
 * be taken. canAccept first fetches the order's reward activities under a configured timeout and
 * copies them onto the wrapped order. For dispatch type ASSIGN, it then reads the order details
 * and accepts only statuses within a fixed range. For any other type, it asks the server whether
 * the order can be shown, which also records the server's acceptable flag. Each request subscribes
 * on the computation scheduler and blocks the caller on a CountDownLatch until the stream ends,
 * while the subscribers write into the shared order and flag through the static accessors.
 */
package com.meituan.qcs.r.android.neworder.datasource.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.module.bean.order.BoardingPoint;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.bean.order.neworder.CheckOrderResult;
import com.meituan.qcs.r.android.neworder.datasource.OrderDataSourceProxy;
import com.meituan.qcs.r.android.neworder.datasource.bean.OrderActivity;
import com.meituan.qcs.request.dispatchqueue.DispatchEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscriber;

public class AcceptOrderRequest implements DispatchEvent{

    public static ChangeQuickRedirect patchRedirect;

    private static final String TAG = "AcceptOrderRequest";

    /**
     * Looked up in the constructor and may be null. When it is null, the activity fetch uses a
     * one-second timeout.
     */
    @Nullable
    private NewOrderRequestConfig config;

    /**
     * Starts false. Within this class only checkAcceptable writes it, so for ASSIGN orders it
     * keeps its initial value unless it is set through acceptableOf.
     */
    private AtomicBoolean acceptable;

    /**
     * Static accessor that lets the anonymous subscribers reach and modify the wrapped order.
     */
    public static com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder orderOf(AcceptOrderRequest acceptOrderRequest) {
        return acceptOrderRequest.order;
    }

    /**
     * Gives the subscribers the flag. AtomicBoolean makes a write from a computation thread
     * visible to a later isAcceptable caller.
     */
    public static AtomicBoolean acceptableOf(AcceptOrderRequest acceptOrderRequest) {
        return acceptOrderRequest.acceptable;
    }

    /**
     * The object which express's itself based on the payload.
     *
     * @return - the payload must not null
     */
    @Override
    @NonNull
    public Object getPayload() {
        // The payload is the wrapped order itself, so consumers see the reward and pickup fields
        // written during canAccept.
        return getOrder();
    }

    /**
     * Mutated in place during canAccept. Server responses overwrite the reward fields, the meeting
     * scene and the pickup coordinates.
     */
    @NonNull
    private com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder order;

    public AcceptOrderRequest(@NonNull com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder order) {
        // A patched constructor returns before any field is set.
        if (PatchProxy.isSupport(new Object[]{order}, this, patchRedirect, false, "e6747436256e716d6033ff47effdf0a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{order}, this, patchRedirect, false, "e6747436256e716d6033ff47effdf0a1");
            return;
        }
        // Resolved separately for each request through the service locator, and the result may be
        // null.
        config = ServiceLocator.getDefaultService(NewOrderRequestConfig.class);
        acceptable = new AtomicBoolean(false);
        this.order = order;
    }

    public static AcceptOrderRequest create(@NonNull com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder order) {
        if (PatchProxy.isSupport(new Object[]{order}, null, patchRedirect, true, "debf476f892b36b32a36a1c50ae5ff8a", 4611686018427387904L)) {
            return (AcceptOrderRequest) PatchProxy.accessDispatch(new Object[]{order}, null, patchRedirect, true, "debf476f892b36b32a36a1c50ae5ff8a");
        }
        // Equivalent to calling the constructor, but with its own patch check.
        return new AcceptOrderRequest(order);
    }

    @NonNull
    public com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder getOrder() {
        return order;
    }

    @Override
    public int getPriority() {
        // An order without priorityInfo gets priority 0.
        return order.priorityInfo != null ? order.priorityInfo.priority : 0;
    }

    @Override
    public String getOrderId() {
        return order.orderId;
    }

    /**
     * Blocks the calling thread through two sequential requests, so it must not run on the main
     * thread. A failed or timed-out activity fetch is ignored, and only the second request decides
     * the result.
     */
    @WorkerThread
    @Override
    public boolean canAccept() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6a7ca45d77cbaffe4b7af8ab4d8155d4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6a7ca45d77cbaffe4b7af8ab4d8155d4")).booleanValue();
        }
        fetchOrderActivities();
        // The match ignores case. For example, "assign" takes the order-info path, while any other
        // value or null goes to checkAcceptable.
        if ("ASSIGN".equalsIgnoreCase(order.dispatchType)) {
            return fetchOrderInfo();
        }
        return checkAcceptable();
    }

    @Override
    public boolean isAcceptable() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1a09c3ab5bd825c8b6edd8937fb328ca", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1a09c3ab5bd825c8b6edd8937fb328ca")).booleanValue();
        }
        // Reads the flag as last written. Before canAccept has run, it is false.
        return acceptable.get();
    }

    private boolean fetchOrderInfo() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "67a2d1d2772957810532f16b52fef9ca", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "67a2d1d2772957810532f16b52fef9ca")).booleanValue();
        }
        String orderId = order.orderId;
        // Starts true, so if the request fails or completes without an item, this method still
        // returns true.
        AtomicBoolean result = new AtomicBoolean(true);
        // Holds a single count, released by onCompleted or onError, so the wait ends once the
        // stream terminates either way.
        final CountDownLatch latch = new CountDownLatch(1);
        OrderDataSourceProxy.getInstance().fetchOrderInfo(orderId)
                .subscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.schedulers.Schedulers.computation())
                .subscribe(new Subscriber() {

                    // Each anonymous subscriber carries its own patch hook, which guards its
                    // handler method.
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onNext(Object orderInfo) {
                        handleOrderInfo((OrderInfo) orderInfo);
                    }

                    public void handleOrderInfo(OrderInfo orderInfo) {
                        if (PatchProxy.isSupport(new Object[]{orderInfo}, this, patchRedirect, false, "d1aa2207cf492de5828a8f032326e0d7", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{orderInfo}, this, patchRedirect, false, "d1aa2207cf492de5828a8f032326e0d7");
                            return;
                        }
                        // Only statuses from PIKING to CHECKING_BILL are accepted, both ends
                        // included, comparing numeric values.
                        result.set(orderInfo.orderStatus >= OrderStatus.PIKING.getValue() && orderInfo.orderStatus <= OrderStatus.CHECKING_BILL.getValue());
                        if (orderInfo.travelInfo != null) {
                            // The meeting scene is copied whenever travelInfo is present, even
                            // when it is null. The pickup coordinates are replaced only when a
                            // boarding point is given; otherwise the order keeps its existing
                            // ones.
                            orderOf(AcceptOrderRequest.this).meetingSceneModel = orderInfo.travelInfo.meetingSceneModel;

                            if (orderInfo.travelInfo.boardingPoint != null) {
                                BoardingPoint boardingPoint = orderInfo.travelInfo.boardingPoint;

                                orderOf(AcceptOrderRequest.this).pickupLongitude = boardingPoint.longitude;
                                orderOf(AcceptOrderRequest.this).pickupLatitude = boardingPoint.latitude;
                                Logger.trace(TAG, "use boardingPoint for navigation: " + boardingPoint.toString());
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        latch.countDown();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors are swallowed here, which leaves result at whatever it held.
                        latch.countDown();
                    }
                });

        // Waits with no time limit, because no timeout is set on this request.
        awaitQuietly(latch);
        return result.get();
    }

    private boolean checkAcceptable() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d3d3fc87be3b718d178b77afc1fa0f32", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d3d3fc87be3b718d178b77afc1fa0f32")).booleanValue();
        }
        String orderId = this.order.orderId;
        String dispatchId = this.order.dispatchId;
        // Starts false, so a failed request or an empty stream reports the order as not showable.
        AtomicBoolean result = new AtomicBoolean(false);
        final CountDownLatch latch = new CountDownLatch(1);
        OrderDataSourceProxy.getInstance().fetchNewOrder(orderId, dispatchId)
                .subscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.schedulers.Schedulers.computation())
                .subscribe(new Subscriber() {

                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onNext(Object checkOrderResult) {
                        handleCheckResult((CheckOrderResult) checkOrderResult);
                    }

                    public void handleCheckResult(CheckOrderResult checkResult) {
                        if (PatchProxy.isSupport(new Object[]{checkResult}, this, patchRedirect, false, "561e055bfdd8a0992c8538f02e0e93b5", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{checkResult}, this, patchRedirect, false, "561e055bfdd8a0992c8538f02e0e93b5");
                            return;
                        }

                        // Showing and accepting are decided separately: code 0 sets the return
                        // value, while the acceptable field feeds isAcceptable. For example, code
                        // 0 with acceptable false makes canAccept return true but isAcceptable
                        // false. A null result makes both false.
                        boolean canShow = checkResult != null && checkResult.code == 0;
                        acceptableOf(AcceptOrderRequest.this).set(checkResult != null && checkResult.acceptable);

                        result.set(canShow);
                    }

                    @Override
                    public void onCompleted() {
                        latch.countDown();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        latch.countDown();
                    }
                });

        awaitQuietly(latch);
        return result.get();
    }

    private void fetchOrderActivities() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1f0a9c706f1b326091dc8971efab3bd7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1f0a9c706f1b326091dc8971efab3bd7");
            return;
        }
        // The last known position supplies the driver coordinates sent with the estimate.
        com.meituan.qcs.android.location.client.QcsLocation location = LocationManager.getInstance().getLastLocation();
        // A missing config or a value of zero gives 1. For example, getVdrActive() of 3 gives
        // 3 and of 0 gives 1. Negative values pass through unchanged. The result is passed with
        // TimeUnit.SECONDS below.
        int seconds = (config != null && config.getVdrActive() != 0) ? config.getVdrActive() : 1;
        final CountDownLatch latch = new CountDownLatch(1);
        // order.distance is sent as routeDistance and order.orderDistance as orderDistance. The
        // timeout below turns a slow response into onError, which releases the latch, so this wait
        // is bounded unlike the other two.
        OrderDataSourceProxy.getInstance().fetchEstimate(order.orderId, order.distance, order.orderDistance,
                location.getLatitude(), location.getLongitude())
                .subscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.schedulers.Schedulers.computation())
                .timeout(seconds, TimeUnit.SECONDS)
                .subscribe(new Subscriber() {

                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onNext(Object activity) {
                        handleActivities((OrderActivity) activity);
                    }

                    public void handleActivities(OrderActivity activity) {
                        if (PatchProxy.isSupport(new Object[]{activity}, this, patchRedirect, false, "54611abd71a48c9f8aedaf6a25f323a8", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{activity}, this, patchRedirect, false, "54611abd71a48c9f8aedaf6a25f323a8");
                            return;
                        }
                        // A null body leaves the order's reward fields untouched. Otherwise both
                        // fields are overwritten, even with null values.
                        if (activity != null) {
                            orderOf(AcceptOrderRequest.this).rewardContent = activity.rewardContent;
                            orderOf(AcceptOrderRequest.this).rewardLabels = activity.rewardLabels;
                        }
                    }

                    @Override
                    public void onCompleted() {
                        latch.countDown();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A timeout or failure only releases the latch, and canAccept then
                        // continues without reward data.
                        latch.countDown();
                    }
                });
        awaitQuietly(latch);
    }

    /**
     * Waits on the latch. If the thread is interrupted, it restores the interrupt flag and returns
     * early, so the caller reads its result as it stands, possibly before any response has
     * arrived.
     */
    private static void awaitQuietly(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
