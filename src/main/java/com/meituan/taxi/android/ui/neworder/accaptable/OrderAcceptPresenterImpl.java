/*
 * Drives the new-order card: a one-second countdown on the main-thread handler reports the locked
 * seconds, then the seconds left, then expiry. acceptOrder halts that countdown and sends the
 * accept with the last valid position, and its answer picks the view's ending. The order must be
 * set before startCountdown, playOrderSound or acceptOrder. stop, which detachView also calls,
 * cancels both the pending tick and the accept request.
 */
package com.meituan.taxi.android.ui.neworder.accaptable;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.model.order.AcceptOrderResult;
import com.meituan.taxi.android.model.order.AcceptableOrder;
import com.meituan.taxi.android.network.api.IOrderService;
import com.meituan.taxi.android.sound.SoundManager;
import com.meituan.taxi.android.sound.SoundSource;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Counts the order's valid time down once a second: the first {@link #LOCK_SECONDS} seconds keep
 * the button locked (so a tap meant for the previous screen does not take the order), the rest
 * may accept it; at zero the order has expired. The accept goes to v1/order/riderAcceptOrder with
 * the driver's last position, and its result decides the card's end.
 */
public class OrderAcceptPresenterImpl implements OrderAcceptContract.OrderAcceptPresenter<OrderAcceptContract.ContractView> {
    /**
     * The first this many seconds of the order's valid time call onCountdownTick; the later ones
     * call onCountdownUpdate.
     */
    static final int LOCK_SECONDS = 3;
    private final Context context;
    /**
     * Bound to the main looper, so each tick and each view call it makes run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OrderAcceptContract.ContractView view;
    private AcceptableOrder order;
    /**
     * Counts down by one on each tick. At zero or below, the next tick expires the order and posts
     * no further tick.
     */
    private long secondsLeft;
    private Subscription acceptSubscription;
    /**
     * Kept as one instance so removeCallbacks(tick) can drop the pending post before a restart, an
     * accept or a stop.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    public OrderAcceptPresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(OrderAcceptContract.ContractView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // Pending work is cancelled before the view is cleared, so no tick or network answer needs
        // the view after this.
        stop();
        this.view = null;
    }

    @Override
    public void setOrder(AcceptableOrder order) {
        this.order = order;
    }

    @Override
    public void startCountdown() {
        // Drops any tick still queued. Without this, calling startCountdown again would run two
        // chains that each decrement secondsLeft.
        handler.removeCallbacks(tick);
        // toSeconds truncates, so a valid time of 14999 ms gives 14 seconds.
        secondsLeft = TimeUnit.MILLISECONDS.toSeconds(order.getOrderValidTime());
        // The first tick runs at once rather than after a second, so the view shows the count
        // immediately.
        onTick();
    }

    private void onTick() {
        // With no view the chain ends here, because nothing re-posts the tick.
        if (view == null) {
            return;
        }
        if (secondsLeft <= 0) {
            view.onOrderExpired();
            return;
        }
        // For a valid time of 15000 ms (15 s): secondsLeft 15 gives 15 - (15 - 3) = 3, then 2,
        // then 1. At 12 locked is 0, so onCountdownUpdate(12) is called, and so on down to 1.
        long locked = secondsLeft - (TimeUnit.MILLISECONDS.toSeconds(order.getOrderValidTime()) - LOCK_SECONDS);
        if (locked > 0) {
            view.onCountdownTick(locked);
        } else {
            view.onCountdownUpdate(secondsLeft);
        }
        secondsLeft--;
        // Re-posting after each tick makes the countdown a chain of one-second delays, not a
        // fixed-rate timer.
        handler.postDelayed(tick, TimeUnit.SECONDS.toMillis(1));
    }

    @Override
    public void onAcceptEnabled() {
        Logger.info("new_order", "accept_enabled:" + order.orderId);
    }

    @Override
    public void acceptOrder() {
        // The card stops counting down while the accept is in flight, so it cannot expire during
        // the request.
        handler.removeCallbacks(tick);
        QcsLocation location = LocationManager.getInstance().getLastLocation();
        // Without a valid last location, latitude and longitude are both sent as 0.
        boolean valid = location != null && location.isValid();
        acceptSubscription = NetworkServiceProvider.getInstance().create(IOrderService.class)
                .acceptOrder(order.orderId, order.dispatchId, valid ? location.getLatitude() : 0,
                        valid ? location.getLongitude() : 0)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<AcceptOrderResult>() {
                    @Override
                    public void onSuccess(AcceptOrderResult result) {
                        if (view == null) {
                            return;
                        }
                        // Accepted only when the result says success and carries order info; a
                        // canceled result takes the canceled path; anything else, including a null
                        // result, is a failure.
                        if (result != null && result.isSuccess() && result.orderInfo != null) {
                            view.onOrderAccepted(result.orderInfo);
                        } else if (result != null && result.isCanceled()) {
                            view.onOrderCanceled();
                        } else {
                            // A null result is reported with code -1, otherwise with the result's
                            // own code.
                            view.onAcceptFailed(new ApiException(result == null ? -1 : result.result, null));
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Network failures reach the view only while it is still attached.
                        if (view != null) {
                            view.onAcceptFailed(e);
                        }
                    }
                });
    }

    /** Speaks the order: where from, where to, and how far the pick-up is. */
    @Override
    public void playOrderSound() {
        // Null departure or destination is spoken as an empty string in the voice text.
        String text = context.getString(R.string.order_accept_voice_new_order,
                order.departure == null ? "" : order.departure,
                order.destination == null ? "" : order.destination, formatDistance(order.distance));
        SoundSource source = new SoundSource();
        source.priority = 100;
        SoundManager.getInstance().play(source.addPath(text));
    }

    /** Metres below 1 km, else km with one decimal. */
    @Override
    public String formatDistance(int meters) {
        // For example, 850 gives the metre string with 850, and 1500 gives the km string with
        // "1.5". Locale.US keeps the decimal point a dot whatever the device locale.
        if (meters < 1000) {
            return context.getString(R.string.order_accept_distance_m, meters);
        }
        return context.getString(R.string.order_accept_distance_km,
                String.format(Locale.US, "%.1f", meters / 1000.0));
    }

    @Override
    public void stop() {
        handler.removeCallbacks(tick);
        // Unsubscribing also means a late answer never reaches the view.
        if (acceptSubscription != null && !acceptSubscription.isUnsubscribed()) {
            acceptSubscription.unsubscribe();
        }
    }
}
