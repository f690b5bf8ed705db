/*
 * Pairs the cancel screen's view callbacks with the presenter calls that the screen makes.
 */
package com.meituan.qcs.r.module.cancelorder.ui;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.rider.module.base.BaseView;
import com.meituan.qcs.r.module.bean.order.cancel.CancelResponsibilityInfo;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelLiability;

public interface CancelContract {

    interface CancelView extends BaseView {
        void showContent();

        void showLiability(@NonNull CancelResponsibilityInfo result);

        void showError(@NonNull String errorMessage);

        void showProgress();

        void finishWithResult();

        void onCancelSuccess(@Nullable OrderCancelLiability result);

        void onCancelFailed();

        void close();
    }

    interface CancelPresenter extends BasePresenter<CancelView> {
        /**
         * Loads the responsibility info and reasons, and also serves as the retry from the error
         * view.
         */
        void requestCancelInfo();

        /**
         * Sends the chosen reason code and text; the text is the typed text for the free-text
         * entry.
         */
        void submitCancel(int reasonCode, String reasonText);
    }
}
