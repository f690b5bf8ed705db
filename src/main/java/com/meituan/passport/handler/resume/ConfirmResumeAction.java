/*
 * Adapts a call to YodaConfirmHandler.confirm into an RxJava Action1, so that a request code
 * delivered later can be joined with arguments captured earlier. The static create factory builds
 * an instance whose six final fields hold the handler, API, token, confirm data, request id and
 * activity. call then forwards all of them, plus the value it receives, to confirm. Both create
 * and call first ask PatchProxy whether the shared redirect covers the method, and run their own
 * bodies only when PatchProxy.isSupport returns false.
 */
package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.api.AccountApi;
import com.meituan.passport.pojo.YodaConfirmData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 把传入的requestCode连同构造时保存的参数一起交给{@link YodaConfirmHandler#confirm}处理的Action。
 */
public final class ConfirmResumeAction implements rx.functions.Action1 {
    /**
     * Static and shared by all instances; PatchProxy reads it in both create and call before
     * either runs its own body.
     */
    public static ChangeQuickRedirect redirect;

    private final YodaConfirmHandler handler;
    private final AccountApi accountApi;
    private final String token;
    private final YodaConfirmData confirmData;

    private final String requestId;
    private final FragmentActivity activity;

    public ConfirmResumeAction(YodaConfirmHandler handler,
                               AccountApi accountApi,
                               String token,
                               YodaConfirmData confirmData,
                               String requestId,
                               FragmentActivity activity) {
        this.handler = handler;
        this.accountApi = accountApi;
        this.token = token;
        this.confirmData = confirmData;

        this.requestId = requestId;
        this.activity = activity;
    }

    /**
     * Argument order matches the constructor: the parameter named string becomes the token field
     * and api becomes accountApi.
     */
    public static rx.functions.Action1 create(YodaConfirmHandler handler,
                                             AccountApi api,
                                             String string,
                                             YodaConfirmData confirmData,
                                             String requestId,
                                             FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{handler, api, string, confirmData, requestId, activity},
                null,
                redirect,
                true,
                "3395737025015e3d703ef41181760d62",
                4611686018427387904L)) {
            return (rx.functions.Action1) PatchProxy.accessDispatch(new Object[]{handler, api, string, confirmData, requestId, activity},
                    null,
                    redirect,
                    true,
                    "3395737025015e3d703ef41181760d62");
        } else {
            return new ConfirmResumeAction(handler, api, string, confirmData, requestId, activity);
        }
    }

    @Override
    public void call(Object requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode},
                this,
                redirect,
                false,
                "7d513f51244afb2c5efc91e741b05944",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode},
                    this,
                    redirect,
                    false,
                    "7d513f51244afb2c5efc91e741b05944");
        } else {
            // The cast succeeds for a String or null; any other type passed to call throws
            // ClassCastException before confirm is reached.
            YodaConfirmHandler.confirm(handler, accountApi, token, confirmData, requestId, activity, (String) requestCode);
        }

    }
}
