/*
 * Handles a dispatch-type change push by one of two routes, chosen on each call by the home footer
 * config. When caching is enabled, it only emits a data-less signal on a static subject that
 * callers of getDispatchTypeObservable receive. Otherwise it fetches the dispatch type from the
 * rider service and writes the converted value into the user profile. The subject is shared by
 * every instance. The subscription field belongs to one handler, so each instance keeps at most
 * one fetch running.
 */
package com.meituan.qcs.rider.module.homepage.push;

import com.meituan.qcs.commonpush.interfaces.MessageCallback;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.bean.user.DispatchType;
import com.meituan.qcs.r.module.homepage.HomePageManager;
import com.meituan.qcs.r.module.homepage.IHomePageConfig;
import com.meituan.qcs.r.module.homepage.api.IHomepageRiderService;
import com.meituan.qcs.r.module.homepage.model.DispatchNotifyMessage;
import com.meituan.qcs.r.module.homepage.model.DispatchType2;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.driver.user.UserManagerImpl;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ChangeDistypeHandler implements MessageCallback<DispatchNotifyMessage> {
    private static final String TAG = "ChangeDistypeHandler";

    private Subscription subscription;
    /**
     * Static, so all instances emit into and all observers read from the same stream.
     * PublishSubject delivers only to subscribers present at emission time, so a signal sent
     * before anyone subscribes is lost.
     */
    private static rx.subjects.PublishSubject<Object> dispatchTypeSubject = rx.subjects.PublishSubject.create();

    /**
     * asObservable hides the subject, so callers can subscribe but cannot push values into it.
     */
    public static Observable<Object> getDispatchTypeObservable() {
        return dispatchTypeSubject.asObservable();
    }

    @Override
    public void onMessage(CommonPushMessage<DispatchNotifyMessage> message) {

    }

    @Override
    public void onData(DispatchNotifyMessage data) {
        IHomePageConfig.HomeEntryConfig homeEntryConfig = HomePageManager.getInstance().getFooterConfig();
        // A null config takes the native branch, the same as a config with caching disabled.
        if(homeEntryConfig != null && homeEntryConfig.isCacheEnabled() ){//切单流程走fe缓存
            Logger.log(TAG,"onMessage ChangeDistypeHandler flutter");
            dispatchTypeSubject.onNext(new Object());
        }else{//切单流程走原生存储
            Logger.log(TAG,"onMessage ChangeDistypeHandler native");
            // Drops the previous fetch, so an older response arriving late cannot overwrite the
            // profile after a newer push.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            Observable<DispatchType2> dispatchTypeObservable =
                    NetworkServiceSingleton.getInstance().create(IHomepageRiderService.class).getDispatchType();
            subscription =
                    dispatchTypeObservable.retry(3L).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable t) {

                        }

                        @Override
                        public void onNext(Object o) {
                            handleDispatchType((DispatchType2) o);
                        }

                        public void handleDispatchType(DispatchType2 dispatchType2) {
                            // A null result only logs, so the profile keeps its previous dispatch
                            // type.
                            if (dispatchType2 != null) {
                                DispatchType dispatchType = DispatchType.convertToDispatchType(dispatchType2.dispatchType);
                                UserManagerImpl.getInstance().getUserProfile().setDispatchType(dispatchType);
                            } else {
                                Logger.log(TAG,"getDispatchType mDriverInfoService:");
                            }
                        }
                    });
        }
    }
}
