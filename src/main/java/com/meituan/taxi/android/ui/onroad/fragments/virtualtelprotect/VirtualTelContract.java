package com.meituan.taxi.android.ui.onroad.fragments.virtualtelprotect;

import com.meituan.qcs.r.module.base.Presenter;

/**
 * Calling the passenger through the order's virtual number: the screen dials what the presenter
 * finds, or shows why there is nothing to dial.
 */
public interface VirtualTelContract {

    interface VirtualTelView {
        void setPresenter(Presenter presenter);

        /** The virtual number could not be had: the server's code says why. */
        void dialCode(int dialCode);

        /** Dial this number. */
        void dial(String number);
    }

    interface VirtualTelPresenter extends Presenter {
        void callVirtualPhone(String orderId, String virtualPhone);

        void detachView(VirtualTelView view);
    }
}
