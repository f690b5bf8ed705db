/*
 * Polls the server for an order assigned to the driver and reports the first one whose status
 * falls in the picking-to-paid range. startPolling builds an interval stream that requests the
 * running order on each tick, turns network failures into null, and completes once
 * notifyOrderIfMatched accepts an order. The running flag is shared by startPolling, stopPolling
 * and the match handler: it blocks a second stream while one is live, and it is cleared on a match
 * so polling can be started again. stopPolling cancels the live subscription.
 */
package com.meituan.qcs.r.module.homepage.polling;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.homepage.HomePageManager;
import com.meituan.qcs.r.module.homepage.IHomePageConfig;
import com.meituan.qcs.r.module.homepage.api.IHomepageOrderService;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 获取指派单
 */
public class AssignOrderPuller {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "AssignOrderPuller";

    /**
     * Callback for a matched order. It may be null, in which case a match still ends polling.
     */
    private PollListener listener;

    /**
     * True from startPolling until stopPolling runs or an order matches.
     */
    private boolean running;

    /**
     * The live interval stream, kept so stopPolling can unsubscribe it.
     */
    private Subscription subscription;


    /**
     * 指定监听器
     *
     * @param listener 监听到符合条件的订单后会回调onOrderPolled这个方法
     */
    public AssignOrderPuller(PollListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "d9a58f87d6db240e54dd75bbec71e90b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "d9a58f87d6db240e54dd75bbec71e90b");
            return;
        }

        running = false;
        this.listener = listener;
    }


    /**
     * 从服务端轮询指派的订单
     */
    public void startPolling() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ca72516855078ec0dac3ac076732ad2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ca72516855078ec0dac3ac076732ad2");
            return;
        }

        // Prevents a second interval stream while one is already live.
        if (running) return;

        stopPolling();  //保证Pulling进程只有一个

        running = true;

        Logger.trace(TAG, "startPollAssignOrder");

        // Default used when the page config is absent or its feature level is zero or below.
        int pollInterval = 30; // 秒

        IHomePageConfig.HomeFeatureFlags pageConfig = HomePageManager.getInstance().getPageConfig();
        //设置轮询间隔
        if (pageConfig != null && pageConfig.getFeatureLevel() > 0) {
            pollInterval = pageConfig.getFeatureLevel();
        }

        // The same value also serves as the request timeout. Example: a feature level of 10 gives
        // a first tick after 10 seconds, a tick every 10 seconds after that, and each request
        // abandoned after 10 seconds; without config all three are 30.
        final int requestTimeout = pollInterval;
        // Work is subscribed on the io scheduler and results are observed on the Android main
        // thread, so the match check and the listener callback run on the main thread. takeUntil
        // completes the stream right after the first item for which the check returns true.
        subscription = Observable.interval(pollInterval, pollInterval, TimeUnit.SECONDS)
                .flatMap(aLong -> fetchRunningOrder(requestTimeout, aLong))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                //获取数据, 有可能是订单, 也有可能是网络失败,网络失败把消息值返回null
                .takeUntil(this::notifyOrderIfMatched)
                .subscribe(ApiCallback.empty());
    }


    /**
     * 请求进行中的订单，网络错误时返回null
     *
     * @param period 请求超时时间（秒）
     * @param aLong  轮询计数
     */
    private static Observable<OrderInfo> fetchRunningOrder(final int period, final Long aLong) {
        if (PatchProxy.isSupport(new Object[]{new Integer(period), aLong}, null, changeQuickRedirect, true, "8cb84c032239616057f5cc2811a9598d", 4611686018427387904L)) {
            return (Observable<OrderInfo>) PatchProxy.accessDispatch(new Object[]{new Integer(period), aLong}, null, changeQuickRedirect, true, "8cb84c032239616057f5cc2811a9598d");
        }
        // The timeout makes a slow request fail, and onErrorResumeNext turns that failure, or any
        // other error, into a single null item, so the interval stream itself does not end on a
        // request error.
        return NetworkServiceSingleton.getInstance().create(IHomepageOrderService.class).getRunningOrder()
                .timeout(period, TimeUnit.SECONDS)
                .onErrorResumeNext(AssignOrderPuller::handleNetworkError);
    }


    private static Observable<OrderInfo> handleNetworkError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, "d7893d050d552149bb713b86dfdc0588", 4611686018427387904L)) {
            return (Observable<OrderInfo>) PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, "d7893d050d552149bb713b86dfdc0588");
        }
        Logger.trace(TAG, "network error: " + throwable.getMessage());
        // A null order is emitted instead of an error; notifyOrderIfMatched treats it as no match
        // and polling continues.
        return Observable.just((OrderInfo) null);
    }


    /**
     * 是否有新订单
     *
     * @param orderInfo 轮询到的订单
     */
    private Boolean notifyOrderIfMatched(OrderInfo orderInfo) {
        if (PatchProxy.isSupport(new Object[]{orderInfo}, this, changeQuickRedirect, false, "1f8d49ae8ed85c647caf6c474eb6882d", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{orderInfo}, this, changeQuickRedirect, false, "1f8d49ae8ed85c647caf6c474eb6882d");
        }
        if (orderInfo != null && orderInfo.isValid()) {
            // The lower bound is inclusive and the upper bound exclusive, using the values of
            // PIKING and PAYED.
            if (orderInfo.orderStatus >= OrderStatus.PIKING.getValue() && orderInfo.orderStatus < OrderStatus.PAYED.getValue()) {
                if (listener != null) {
                    listener.onOrderPolled(orderInfo);
                }
                // Cleared here because takeUntil ends the stream; without this a later
                // startPolling would return early and never poll again.
                running = false;
                // Returning true makes takeUntil complete the stream after this item.
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭轮询
     */
    public void stopPolling() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c4d95ff655b936cb525a144ffbc17ec6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c4d95ff655b936cb525a144ffbc17ec6");
            return;
        }

        // Does nothing when not running, including after a match has already cleared the flag.
        if (!running) return;

        running = false;

        Logger.trace(TAG, "stopPollAssignOrder");

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public interface PollListener {
        void onOrderPolled(OrderInfo orderInfo);
    }
}
