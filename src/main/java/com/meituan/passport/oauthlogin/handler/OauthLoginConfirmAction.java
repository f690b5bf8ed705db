/*
 * Bridges an Rx stream into the Yoda login confirmation step. A factory builds one action per
 * confirmation, fixing the handler, account API, request token, confirm data, request code and
 * activity. Each value the stream emits is passed as a String, together with those six captured
 * values, to YodaConfirmHandler.confirm. Both the factory and the callback first give a loaded hot
 * patch the chance to run instead.
 */
package com.meituan.passport.oauthlogin.handler;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.api.AccountApi;
import com.meituan.passport.handler.resume.YodaConfirmHandler;
import com.meituan.passport.pojo.YodaConfirmData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * Rx callback that holds the six values fixed at creation and, on each emitted value, passes them
 * along with that value to YodaConfirmHandler.confirm.
 */
public final class OauthLoginConfirmAction implements Action1 {
    /**
     * Shared by every instance and by the static factory; both check it before running their own
     * body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private final YodaConfirmHandler loginConfirmer;
    private final AccountApi accountApi;
    private final String requestToken;
    private final YodaConfirmData confirmData;
    private final String requestCode;
    private final FragmentActivity activity;

    public OauthLoginConfirmAction(YodaConfirmHandler loginConfirmer, AccountApi accountApi,
            String requestToken, YodaConfirmData confirmData, String requestCode, FragmentActivity activity) {
        this.loginConfirmer = loginConfirmer;
        this.accountApi = accountApi;
        this.requestToken = requestToken;
        this.confirmData = confirmData;
        this.requestCode = requestCode;
        this.activity = activity;
    }

    public static Action1 create(
            YodaConfirmHandler loginConfirmer, AccountApi accountApi,
            String requestToken, YodaConfirmData confirmData, String requestCode, FragmentActivity activity) {
        // The arguments are packed in declaration order, so a patch body receives them in that
        // order.
        Object[] objArr = new Object[]{loginConfirmer, accountApi, requestToken, confirmData, requestCode, activity};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // Hot-patch hook: a loaded patch may replace this method's body.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "09237900311b5c32762481820970b2c9", 4611686018427387904L)) {
            return (Action1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "09237900311b5c32762481820970b2c9");
        }
        // This default path builds a fresh action on each call, with no caching or reuse.
        return new OauthLoginConfirmAction(loginConfirmer, accountApi, requestToken, confirmData, requestCode, activity);
    }

    @Override
    public void call(Object obj) {
        Object[] objArr = new Object[]{obj};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;

        // Unlike the factory, this check passes the instance and false. When a patch handles it,
        // confirm is skipped entirely.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8e78b44929ec62564a8189d33cd89a04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8e78b44929ec62564a8189d33cd89a04");
        } else {
            // The emitted value must be a String or null; any other type makes the cast throw
            // ClassCastException inside call.
            YodaConfirmHandler.confirm(loginConfirmer, accountApi, requestToken, confirmData, requestCode, activity, (String) obj);
        }
    }
}
