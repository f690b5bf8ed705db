/*
 * Holds one eagerly created manager whose single DriverImpl is the signed-in profile. login hands
 * the binding and flag to that profile's initData and returns the same object, and logout resets
 * it in place, so a profile reference obtained earlier reflects both.
 */
package com.meituan.qcs.driver.user;

import android.support.annotation.NonNull;

import com.meituan.qcs.r.user.bean.UserBinding;

public class UserManagerImpl implements UserManager {

    /**
     * Created when the class loads; the public constructor can still make further instances, each
     * with its own DriverImpl.
     */
    private static UserManager instance = new UserManagerImpl();

    @NonNull
    private DriverImpl userProfile;


    public UserManagerImpl() {
        userProfile = new DriverImpl();
    }

    public static UserManager getInstance() {
        return instance;
    }

    @Override
    @NonNull
    public UserProfile getUserProfile() {
        return userProfile;
    }

    @Override
    public void logout() {
        userProfile.reset();
    }

    @Override
    public UserProfile login(UserBinding userData, boolean clear) {
        loginInternal(userData, clear);
        return userProfile;
    }

    private void loginInternal(UserBinding userBinding, boolean clear) {
        userProfile.initData(userBinding, clear);
    }
}
