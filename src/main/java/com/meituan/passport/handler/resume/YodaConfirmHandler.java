package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.api.AccountApi;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.YodaConfirmData;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Confirms a sign-in that the server held for an extra confirmation (error 101157, with the page's
 * data in YodaConfirmData): once the confirmation gives its response code, the sign-in is verified
 * with the account's ticket, and the signed-in user or the refusal goes to this handler's result.
 */
public class YodaConfirmHandler {
    private final PublishSubject<User> result = PublishSubject.create();

    /** The confirmed sign-in's user, or its refusal. */
    public Observable<User> getResult() {
        return result;
    }

    /** Verifies the held sign-in (its request code) with the confirmation's response code. */
    public static void confirm(YodaConfirmHandler handler, AccountApi accountApi, String token,
            YodaConfirmData confirmData, String requestCode, FragmentActivity activity, String responseCode) {
        if (handler == null || confirmData == null || activity == null || activity.isFinishing()) {
            return;
        }
        accountApi.verifyLogin(responseCode, confirmData.userTicket, requestCode, token).subscribe(handler.result);
    }
}
