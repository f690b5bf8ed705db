package com.meituan.passport.api;

import com.meituan.passport.pojo.Address;
import com.meituan.passport.pojo.BindStatus;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.Ticket;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.YodaResult;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.QueryMap;

import java.util.Map;

import rx.Observable;

/**
 * The passport server's account calls.
 */
public interface AccountApi {

    /** Sends a sign-in code to the mobile number (with the picture code when the server asked for one); answers with the result. */
    @POST("passport/user/mobilelogincode")
    Observable<Result> mobileLoginCode(@Query("mobile") String mobile, @Query("captcha") String captcha,
            @Query("fingerprint") String fingerprint, @Query("fingerprint2") String fingerprint2);

    /** Signs in with the mobile number and the code sent to it; answers with the user. */
    @POST("passport/user/mobilelogin")
    Observable<User> mobileLogin(@Query("mobile") String mobile, @Query("code") String code,
            @Query("fingerprint") String fingerprint, @Query("fingerprint2") String fingerprint2);

    /** Renames the signed-in user; answers with the user as now stored. */
    @POST("passport/user/username")
    Observable<User> modifyUserName(@Query("token") String token, @Query("username") String username);

    /** Adds an address (no id, or -1) or edits the one with that id; answers with it as saved. */
    @POST("passport/address/save")
    Observable<Address> saveAddress(@Query("token") String token, @Query("id") Long id, @Query("name") String name,
            @Query("phoneNumber") String phone, @Query("province") Long province, @Query("city") Long city,
            @Query("district") Long district, @Query("address") String address, @Query("zipCode") String zipCode,
            @Query("isDefault") boolean isDefault);

    @POST("passport/user/password")
    Observable<User> modifyPassword(@Query("token") String token, @Query("password") String password,
            @Query("newPassword") String newPassword, @Query("confirmPassword") String confirmPassword);

    /** Sets a new password for the account of a mobile number that got a code; answers with its token. */
    @POST("passport/user/password/reset")
    Observable<Result> resetPasswordV2(@QueryMap Map<String, String> params, @Query("fingerprint") String fingerprint,
            @Query("fingerprint2") String fingerprint2);

    /**
     * Signs in by account (mobile, countryCode and password in params); a request that the risk
     * check held goes again with its request and response codes. Answers with the user.
     */
    @POST("passport/user/login")
    Observable<User> loginv7(@QueryMap Map<String, String> params, @Query("requestCode") String requestCode,
            @Query("responseCode") String responseCode, @Query("fingerprint") String fingerprint,
            @Query("fingerprint2") String fingerprint2);

    /**
     * Checks a mobile number (the user name, as sent) for a sign-in: answers with the ticket of its
     * account; a check that the risk check held goes again with its ticket and captcha.
     */
    @POST("passport/user/check")
    Observable<Ticket> checkUserName(@Query("userName") String userName, @Query("countryCode") String countryCode,
            @Query("ticket") String ticket, @Query("captcha") String captcha, @Query("fingerprint") String fingerprint,
            @Query("fingerprint2") String fingerprint2);

    /** Signs in with a third-party account (WeChat), named by its authorisation code; answers with the user it is bound to. */
    @POST("passport/oauth/login/code")
    Observable<User> codeOauth(@Query("type") String type, @Query("appid") String appId, @Query("code") String code,
            @Query("justVerify") boolean justVerify, @Query("fingerprint") String fingerprint,
            @Query("fingerprint2") String fingerprint2);

    /** Signs in with a third-party account (QQ), named by its token info; answers with the user it is bound to. */
    @POST("passport/oauth/login/token")
    Observable<User> accessTokenOauth(@Query("type") String type, @Query("client_id") String appId,
            @Query("tokenInfo") String tokenInfo, @Query("justVerify") boolean justVerify,
            @Query("fingerprint") String fingerprint, @Query("fingerprint2") String fingerprint2);

    /** Signs in with a ticket that another app of the account shared; answers with the user. */
    @POST("passport/login/share")
    Observable<User> newShareLogin(@QueryMap Map<String, String> params, @Query("fingerprint") String fingerprint,
            @Query("loginParam") String loginParam);

    /** Binds a WeChat account, named by its authorisation code, to the signed-in user (token and confirm in params). */
    @POST("passport/oauth/bind/code")
    Observable<BindStatus> bindOauthCode(@Query("type") String type, @Query("code") String code,
            @Query("appid") String appId, @QueryMap Map<String, Object> params);

    /** Binds a QQ account, named by its open id and access token, to the signed-in user (token and confirm in params). */
    @POST("passport/oauth/bind/token")
    Observable<BindStatus> bind(@Query("type") String type, @Query("openid") String openId,
            @Query("access_token") String accessToken, @Query("appid") String appId, @QueryMap Map<String, Object> params);

    /** Unbinds the signed-in user's account from a third-party platform. */
    @POST("passport/oauth/unbind")
    Observable<Result> unbind(@Query("token") String token, @Query("type") String type);

    /** The data of the verification page that a held request's request code names. */
    @POST("passport/yoda/pagedata")
    Observable<YodaResult> getPageData(@Query("requestCode") String requestCode, @Query("fingerprint") String fingerprint,
            @Query("fingerprint2") String fingerprint2);

    /**
     * Confirms a sign-in that the server held for an extra confirmation: the confirmation's
     * response code, the account's ticket and the held request's code. Answers with the user.
     */
    @POST("passport/user/verifylogin")
    Observable<User> verifyLogin(@Query("responseCode") String responseCode, @Query("userTicket") String userTicket,
            @Query("requestCode") String requestCode, @Query("token") String token);

    /**
     * Sends a sign-in code to the mobile number that a third-party sign-in's ticket is to be bound
     * to; the captcha is empty until the server asks for one.
     */
    @POST("passport/user/bindmobile/code")
    Observable<Result> bindMobileLoginCode(@Query("mobile") String mobile, @Query("captcha") String captcha,
            @Query("ticket") String ticket, @Query("fingerprint") String fingerprint,
            @Query("fingerprint2") String fingerprint2);

    /**
     * Binds the mobile number to the ticket's account with the code that was sent, and signs it in:
     * answers with the user. The type is 0 for a first try and what the bound-phone dialog chose
     * after a 101055.
     */
    @POST("passport/user/bindmobile/login")
    Observable<User> bindmobilelogin(@Query("mobile") String mobile, @Query("code") String code,
            @Query("ticket") String ticket, @Query("type") int type, @Query("fingerprint") String fingerprint,
            @Query("fingerprint2") String fingerprint2);
}
