package com.meituan.passport.api;

import com.meituan.passport.pojo.Result;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

/**
 * The passport server's calls of the retrieve-password page: a new password for the account
 * that the page verified. Each answers with the account's new token.
 */
public interface OpenApi {

    @POST("passport/user/password/retrieve")
    Observable<Result> resetPassword(@Query("user") String user, @Query("password") String password,
            @Query("confirmPassword") String confirmPassword, @Query("fingerprint") String riskEncrypt,
            @Query("fingerprint2") String verifyCode);

    /** The same after a risk check: with the check's code. */
    @POST("passport/user/password/riskretrieve")
    Observable<Result> riskResetPassword(@Query("user") String user, @Query("password") String password,
            @Query("confirmPassword") String confirmPassword, @Query("fingerprint") String riskEncrypt,
            @Query("fingerprint2") String verifyCode, @Query("code") String code);
}
