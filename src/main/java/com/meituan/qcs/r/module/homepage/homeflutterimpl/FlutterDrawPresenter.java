/*
 * Relays driver info applied to the drawer presenter to Flutter-side listeners through a static
 * PublishSubject that every instance shares. Each applyDriverInfo call runs the base handling
 * first and then emits the same object. A subscriber obtained from getDriverInfoObservable
 * therefore sees only values applied after it subscribed.
 */
package com.meituan.qcs.r.module.homepage.homeflutterimpl;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.bean.user.DriverInfo;
import com.meituan.qcs.rider.module.base.BaseView;
import com.meituan.qcs.r.module.homepage.drawer.DrawerContract;
import com.meituan.qcs.r.module.homepage.drawer.DrawerPresenterImpl;

public class FlutterDrawPresenter extends DrawerPresenterImpl {

    private static final String TAG = "FlutterDrawPresenter";

    /**
     * Being static, this one stream is shared by all presenters and outlives any single one, and a
     * PublishSubject replays nothing to late subscribers.
     */
    private static rx.subjects.PublishSubject<DriverInfo> driverInfoSubject = rx.subjects.PublishSubject.create();

    public FlutterDrawPresenter(DrawerContract.DrawerView view, DrawerContract.DriverModel model) {
        super(view, model);
        if (driverInfoSubject == null) {
            driverInfoSubject = rx.subjects.PublishSubject.create();
        }
    }

    @Override
    public void onDetachView(DrawerContract.DrawerView view) {
        unbindView(view);
    }

    @Override
    public void applyDriverInfo(DriverInfo driverInfo) {
        super.applyDriverInfo(driverInfo);
        Logger.trace(TAG, "q4 flutter,update driver info from native");
        driverInfoSubject.onNext(driverInfo);
    }

    public static rx.Observable<DriverInfo> getDriverInfoObservable() {
        // asObservable hides the subject, so callers can listen but cannot push values themselves.
        return driverInfoSubject.asObservable();
    }

    @Override
    public void unbindView(DrawerContract.DrawerView view) {
       super.unbindView(view);
    }
}
