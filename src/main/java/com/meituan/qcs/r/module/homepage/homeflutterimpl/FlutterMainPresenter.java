/*
 * Publishes the driver's underway order to Flutter listeners through a static PublishSubject that
 * all instances share. handleUnderwayOrder emits the given status when it carries an order id.
 * Otherwise a nonzero counter starts fetchUnderwayOrderId, which queries the driver status and
 * then either emits it or resets the ongoing order, while a zero counter resets at once. The fetch
 * subscription is added to the inherited subscriptions so it is tracked with the presenter's other
 * work.
 */
package com.meituan.qcs.r.module.homepage.homeflutterimpl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.bean.user.DriverStatus;
import com.meituan.qcs.rider.module.base.BaseView;
import com.meituan.qcs.r.module.homepage.mainpage.MainActivity;
import com.meituan.qcs.r.module.homepage.mainpage.MainPageContract;
import com.meituan.qcs.r.module.homepage.mainpage.MainPagePresenter;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;

import rx.Subscription;

public class FlutterMainPresenter extends MainPagePresenter {

    private static final String TAG4 = "FlutterMainPresenter";

    private static rx.subjects.PublishSubject<DriverStatus> driverStatusSubject = rx.subjects.PublishSubject.create();

    @Override
    public void onDetachView(MainPageContract.View2 view) {
        unbindView(view);
    }

    public FlutterMainPresenter(MainPageContract.View2 view, MainPageContract.Model model) {
        super(view, model);
        if (driverStatusSubject == null){
            driverStatusSubject = rx.subjects.PublishSubject.create();
        }
    }

    @Override
    public void handleUnderwayOrder(DriverStatus driverStatus, int counter) {
       if (driverStatus != null && !TextUtils.isEmpty(driverStatus.underwayOrderId)) {
           driverStatusSubject.onNext(driverStatus);
       }else if(counter != 0){
           fetchUnderwayOrderId();
       } else {
           resetOngoingOrder();
       }
    }

    @Override
    public void fetchUnderwayOrderId() {
        // The request runs on the io scheduler and its callbacks run on the Android main thread,
        // so both the reset and the emission happen there.
        Subscription subscription = interactor.getDriverStatus().subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<DriverStatus>() {
                    @Override
                    public void onResponse(DriverStatus driverStatus) {
                        handleDriverStatus(driverStatus);
                    }


                    public void handleDriverStatus(DriverStatus driverStatus) {
                        // A null status yields a null id, which TextUtils.isEmpty treats as empty,
                        // so the else branch only dereferences a non-null driverStatus.
                        final String orderId = (driverStatus != null)? driverStatus.underwayOrderId:null;
                        if (TextUtils.isEmpty(orderId)) {
                            resetOngoingOrder();
                        } else {
                            Logger.trace(TAG4, "q4 flutter,update underway orderId  from native:" + orderId+", navigation provider:"+driverStatus.driverNavProvider);
                            driverStatusSubject.onNext(driverStatus);
                        }
                    }
                    @Override
                    public void onFailed(@NonNull ApiException e) {
                        // A failed request is handled like a response with no underway order, so
                        // listeners get no emission.
                        resetOngoingOrder();
                        Logger.error(TAG4, "fetchUnderwayOrderId Failed: " + e.toString());
                    }
                });

        subscriptions.add(subscription);
    }

    /**
     * Returns a read-only view of the status stream, and subscribers receive only statuses emitted
     * after they subscribe.
     */
    public static rx.Observable<DriverStatus> checkForUpdate() {
        return driverStatusSubject.asObservable();
    }

    @Override
    public void unbindView(MainPageContract.View2 view) {
        super.unbindView(view);
    }

    public static void forwardToMainActivity(String orderIssueUrl) {
        MainActivity.b(orderIssueUrl);
    }
}
