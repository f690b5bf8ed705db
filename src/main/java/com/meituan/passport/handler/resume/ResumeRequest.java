package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.User;

/**
 * The resume step of the user name change: it keeps the new name so that a request resumed after
 * the server's risk check resends the same value. The risk check runs in the verification SDK,
 * which this app does not ship, so no error is resumed here: each goes on to the next handler.
 */
public class ResumeRequest extends ResumeChain<User> {
    private final String userName;

    public ResumeRequest(FragmentActivity activity, String userName) {
        super(activity);
        this.userName = userName;
    }

    @Override
    public rx.Observable<User> onApiError(ApiException apiException, FragmentActivity activity) {
        return rx.Observable.error(apiException);
    }
}
