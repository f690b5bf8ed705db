/*
 * Declares the view and presenter pair for voice recording on an order: the view learns when
 * recording permission is denied, and the presenter starts, pauses and checks voice and reports
 * problems for an order id.
 */
package com.meituan.qcs.rider.module.xvoice;

import android.support.annotation.NonNull;

import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.rider.module.base.BaseView;
import com.meituan.robust.ChangeQuickRedirect;

public class XVoiceContract {

    public static ChangeQuickRedirect quickRedirect;

    interface XVoiceView extends BaseView {
        void onPermissionDenied();
    }

    interface XVoicePresenterContract extends BasePresenter<XVoiceView> {

        boolean isVoiceActive();

        void releaseVoice();

        void stopVoice();

        void startVoice(@NonNull String orderId);

        void uploadAbnormal(String orderId);
    }
}
