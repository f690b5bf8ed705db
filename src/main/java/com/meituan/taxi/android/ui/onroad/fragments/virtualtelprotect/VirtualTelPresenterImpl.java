/*
 * Dials the given virtual number when it is present. Otherwise it fetches one from the model off
 * the main thread and delivers either the number or a failure code on the main thread. Only one
 * request is live at a time, and detaching cancels it.
 */
package com.meituan.taxi.android.ui.onroad.fragments.virtualtelprotect;

import android.text.TextUtils;

import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.taxi.android.model.chat.VirtualTelInfo;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The order's virtual number is dialled when the order has one; else it is asked of the server,
 * and a failure's code goes to the view.
 */
public class VirtualTelPresenterImpl implements VirtualTelContract.VirtualTelPresenter {
    private VirtualTelContract.VirtualTelView view;
    private final VirtualTelModel model;
    /**
     * The one outstanding lookup, kept so a new call or detachView can cancel it.
     */
    private Subscription request;

    public VirtualTelPresenterImpl(VirtualTelContract.VirtualTelView view, VirtualTelModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void callVirtualPhone(String orderId, String virtualPhone) {
        // A detached presenter neither dials nor sends a request.
        if (view == null) {
            return;
        }
        // A number the order already has is used directly, without asking the server.
        if (!TextUtils.isEmpty(virtualPhone)) {
            view.dial(virtualPhone);
            return;
        }
        // Cancels the earlier lookup, so only the latest request's answer reaches the view.
        if (request != null) {
            request.unsubscribe();
        }
        // The telephone argument is always passed as an empty string here.
        request = model.getVirtualTelNo(orderId, "").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<VirtualTelInfo>() {
                    @Override
                    public void onSuccess(VirtualTelInfo info) {
                        if (view == null) {
                            return;
                        }
                        if (info != null && !TextUtils.isEmpty(info.virtualNumber)) {
                            view.dial(info.virtualNumber);
                        } else {
                            // An answer with no number is reported with the code of a
                            // default-constructed ApiException.
                            view.dialCode(new ApiException().code);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (view != null) {
                            view.dialCode(e.code);
                        }
                    }
                });
    }

    @Override
    public void detachView(VirtualTelContract.VirtualTelView view) {
        // Only clears the view when the same view detaches, but the outstanding request is
        // cancelled either way.
        if (this.view == view) {
            this.view = null;
        }
        if (request != null) {
            request.unsubscribe();
            request = null;
        }
    }
}
