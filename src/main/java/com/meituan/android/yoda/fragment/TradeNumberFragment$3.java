package com.meituan.android.yoda.fragment;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.ResultCallback;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Handles the page-info request made in onViewCreated. Every path hides the progress first.
 */
public final class TradeNumberFragment$3 implements ResultCallback {
    public static ChangeQuickRedirect patchRedirect;
    public final TradeNumberFragment fragment;

    public TradeNumberFragment$3(TradeNumberFragment tradeNumberFragment) {
        this.fragment = tradeNumberFragment;
    }

    @Override
    public final void onError(String requestId, @NonNull Error error) {
        if (PatchProxy.isSupport(new Object[]{requestId, error}, this, patchRedirect, false,
                "f15a0e48b39a3b3eab09b8fcb4098eff",
                4611686018427387904L,
                new Class[]{String.class, Error.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestId, error}, this,
                    patchRedirect, false,
                    "f15a0e48b39a3b3eab09b8fcb4098eff",
                    new Class[]{String.class, Error.class},
                    Void.TYPE);
            return;
        }
        fragment.hideLoading();
        fragment.handleError(requestId, error, false);
    }

    @Override
    public final void onSuccess(String requestId, @NonNull Object result) {
        // This cast happens before the patch check, so a result of another type throws even when a
        // patch is present.
        YodaResult yodaResult = (YodaResult) result;
        if (PatchProxy.isSupport(new Object[]{requestId, yodaResult}, this, patchRedirect, false,
                "fe3faa26c1021b935876728216396474",
                4611686018427387904L,
                new Class[]{String.class, YodaResult.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestId, yodaResult}, this,
                    patchRedirect, false,
                    "fe3faa26c1021b935876728216396474",
                    new Class[]{String.class, YodaResult.class},
                    Void.TYPE);
            return;
        }
        fragment.hideLoading();
        // 获取验证参数
        String tradeNumber = fragment.parseData(yodaResult, String.class);
        // A null parse means there is no usable data. A non-null value needs no further action
        // here.
        if (tradeNumber == null) {
            // A status of 0 that carries an error is passed to handleError without finishing.
            if (yodaResult.status == 0 && yodaResult.error != null) {
                fragment.handleError(requestId, yodaResult.error, false);
            } else {
                boolean isDataError = fragment.isDataError();
                // Shows the network toast only when isDataError returns false.
                if (!isDataError) {
                    Activity activity = fragment.getActivity();
                    ViewUtils.showToast(activity, R.string.yoda_error_net);
                }
            }
        }
    }
}
