/*
 * Groups the view, data source and presenter interfaces used to show a virtual phone number for an
 * order. The presenter asks the data source, whose calls return Rx Observables, and passes either
 * a number or an error code to the view.
 */
package com.meituan.qcs.r.moudle.virtualtelprotect;

import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.rider.module.base.BaseView;
import com.meituan.qcs.r.moudle.virtualtelprotect.model.VirtualNumberInfo;

import rx.Observable;

public interface VirtualTelContract {

    interface View2 extends BaseView {
        public void showVirtualTel(String virtualPhoneNo);

        public void showErrorCode(int errorCode);
    }

    interface DataSource {
        public Observable<VirtualNumberInfo> getVirtualTelNo(String orderId, String passengerPhone);

        Observable<Object> reportMobileChatEvent(String orderId, int status);
    }

    interface PresenterContract extends BasePresenter<View2> {
        public void requestVirtualTel(String passengerPhone);

        public void reportOrderStatus();
    }

}
