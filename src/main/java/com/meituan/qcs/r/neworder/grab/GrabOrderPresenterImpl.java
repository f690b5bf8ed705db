/*
 * Runs the grab screen's timed phases on the main thread and reports each step to the attached
 * view. One shared ticker runs them: `start` runs the prepare countdown and then the accept
 * countdown, and `startFailCountDown` runs the third phase. Each new countdown, and `grabOrder`,
 * first stops the ticker that is running, so only one phase counts at a time. `ended` is set once
 * the grab is over, and it stops a late server answer from cancelling the screen. A view must be
 * attached for any tick to be shown, and `detachView` stops the ticker and both server requests.
 */
package com.meituan.qcs.r.neworder.grab;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder;
import com.meituan.qcs.r.module.network.exception.ApiException;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 抢单Presenter: a short wait before the order may be grabbed, then the grab window counts down;
 * a tap grabs the order, a window that runs out expires it. A failed, cancelled or expired grab
 * shows its result for a few seconds and then ends the grab.
 */
class GrabOrderPresenterImpl implements GrabOrderContract.GrabOrderPresenter {

    /**
     * Phase lengths in seconds. A phase of n seconds shows n ticks and calls `onDone` about n
     * seconds after it starts. For example, 2 ticks 2 at 0s and 1 at 1s, then calls `onDone` at
     * 2s, so the accept window opens about 2s after `start`.
     */
    static final int PREPARE_SECONDS = 2;
    static final int ACCEPT_SECONDS = 15;
    static final int FAIL_SECONDS = 3;

    private static final long TICK_MS = 1000L;

    @NonNull
    private final GrabOrderModel model;
    /**
     * Bound to the main looper, so ticks run on the same thread as the `observeOn` results, and
     * the fields are read there without locks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Nullable
    private GrabOrderContract.GrabOrderView view;
    @Nullable
    private AcceptableOrder order;
    @Nullable
    private Runnable ticker;
    @Nullable
    private Subscription grabSubscription;
    @Nullable
    private Subscription checkSubscription;
    /**
     * Set by `rejectOrder` and at the end of the fail countdown, and never cleared.
     */
    private boolean ended;

    GrabOrderPresenterImpl(@NonNull GrabOrderModel model) {
        this.model = model;
    }

    @Override
    public void attachView(GrabOrderContract.GrabOrderView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void detachView(GrabOrderContract.GrabOrderView view) {
        // Only the view still attached is cleared, so a late detach from an older view keeps a
        // newer one. Timers and requests are stopped in every case.
        if (this.view == view) {
            this.view = null;
        }
        stopTicker();
        unsubscribe(grabSubscription);
        unsubscribe(checkSubscription);
    }

    @Override
    public void setOrder(AcceptableOrder order) {
        this.order = order;
    }

    @Override
    public void start() {
        // The prepare phase chains into the accept phase from its `onDone`.
        countDown(PREPARE_SECONDS, new Tick() {
            @Override
            public void onTick(GrabOrderContract.GrabOrderView view, long seconds) {
                view.onPrepareCountDown(seconds);
            }

            @Override
            public void onDone(GrabOrderContract.GrabOrderView view) {
                startAcceptCountDown();
            }
        });
    }

    private void startAcceptCountDown() {
        countDown(ACCEPT_SECONDS, new Tick() {
            @Override
            public void onTick(GrabOrderContract.GrabOrderView view, long seconds) {
                view.onAcceptCountDown(seconds);
            }

            @Override
            public void onDone(GrabOrderContract.GrabOrderView view) {
                // Only tells the view. The presenter does not start the fail countdown itself.
                view.onAcceptExpired();
            }
        });
    }

    /** The grab window has opened: the server is asked whether the order is still to be had. */
    @Override
    public void onAcceptCountDownStarted() {
        // A repeated call drops the earlier check, so only the latest answer can act.
        unsubscribe(checkSubscription);
        checkSubscription = model.checkAcceptable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean acceptable) {
                        // Cancels only when the server says no, no grab was ever sent, a view is
                        // attached and the grab has not ended. `grabSubscription` is not cleared
                        // when a grab finishes, so once grabbed, a later "no" is ignored.
                        if (!acceptable && grabSubscription == null && view != null && !ended) {
                            stopTicker();
                            view.onAcceptCancelled();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Without an answer the order stays grabbable until its window runs out.
                    }
                });
    }

    @Override
    public void grabOrder() {
        // Stops the accept countdown so the window cannot expire while the grab request is out.
        stopTicker();
        QcsLocation location = LocationManager.getInstance().getLastLocation();
        // Without a valid fix, (0, 0) is sent.
        double latitude = location.isValid() ? location.getLatitude() : 0.0d;
        double longitude = location.isValid() ? location.getLongitude() : 0.0d;
        // A repeated tap drops the earlier request, so only one result reaches the view.
        unsubscribe(grabSubscription);
        grabSubscription = model.grabOrder(latitude, longitude)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrderInfo>() {
                    @Override
                    public void onNext(OrderInfo orderInfo) {
                        if (view != null) {
                            view.onOrderAccepted(orderInfo);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            // Other errors are wrapped with code -1 and their message, so the view
                            // handles a single error type.
                            view.onAcceptError(e instanceof ApiException ? (ApiException) e : new ApiException(-1, e.getMessage()));
                        }
                    }
                });
    }

    /** The order is kept as rejected, so it does not come back, and the server is told. */
    @Override
    public void rejectOrder() {
        stopTicker();
        ended = true;
        // Uses the order given to `setOrder`.
        CommandReceiver.getInstance().markRejected(order);
        // The result is ignored. The error action keeps an error from being thrown to RxJava. This
        // subscription is not kept, so `detachView` does not cancel it.
        model.rejectOrder().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    @Override
    public void startFailCountDown() {
        countDown(FAIL_SECONDS, new Tick() {
            @Override
            public void onTick(GrabOrderContract.GrabOrderView view, long seconds) {
                view.onFailCountDown(seconds);
            }

            @Override
            public void onDone(GrabOrderContract.GrabOrderView view) {
                // Set before `onGrabEnded`, so a check answer arriving afterwards cannot cancel.
                ended = true;
                view.onGrabEnded();
            }
        });
    }

    /**
     * Both callbacks are only called with a non-null view.
     */
    private interface Tick {

        void onTick(GrabOrderContract.GrabOrderView view, long seconds);

        void onDone(GrabOrderContract.GrabOrderView view);
    }

    /** Ticks once a second from seconds down to 1 on the main thread, then calls onDone. */
    private void countDown(final int seconds, final Tick tick) {
        // Replaces any running countdown.
        stopTicker();
        ticker = new Runnable() {
            // Each countdown counts in its own runnable.
            private long left = seconds;

            @Override
            public void run() {
                // While no view is attached, it returns without reposting, so the countdown stops
                // there and a later attach does not resume it.
                if (view == null) {
                    return;
                }
                // With 3 left it ticks 3, 2 and 1 a second apart. The fourth run finds 0 and calls
                // `onDone`.
                if (left > 0) {
                    tick.onTick(view, left);
                    left--;
                    handler.postDelayed(this, TICK_MS);
                } else {
                    // Cleared before `onDone`, so a countdown that `onDone` starts does not remove
                    // anything and sets its own ticker.
                    ticker = null;
                    tick.onDone(view);
                }
            }
        };
        // Posted with no delay, so the first tick shows the full count at once.
        handler.post(ticker);
    }

    private void stopTicker() {
        if (ticker != null) {
            handler.removeCallbacks(ticker);
            ticker = null;
        }
    }

    private static void unsubscribe(@Nullable Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
