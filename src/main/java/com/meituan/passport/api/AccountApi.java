package com.meituan.passport.api;

import com.meituan.passport.pojo.Address;
import com.meituan.passport.pojo.User;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

/**
 * The passport server's account calls.
 */
public interface AccountApi {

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
}
