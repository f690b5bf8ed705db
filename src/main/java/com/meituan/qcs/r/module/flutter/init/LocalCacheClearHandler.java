/*
 * Removes given keys from the default PreferenceStore whenever the user logs out or the driver id
 * changes, by adding listeners to the current user profile.
 */
package com.meituan.qcs.r.module.flutter.init;

import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.driver.user.UserProfile;
import com.meituan.qcs.r.user.listener.DriverIdListener;
import com.meituan.qcs.r.user.listener.UserListener;

public class LocalCacheClearHandler {

    /**
     * Each call adds a new pair of listeners without removing earlier ones, so two calls make
     * every event clear the keys twice. Both listeners share the same keys array.
     */
    public static void init(final String... keys){
        UserProfile userProfile = UserManagerImpl.getInstance().getUserProfile();
        userProfile.addUserListener(new UserListener() {
            @Override
            public void onLogin() {

            }

            @Override
            public void onLogout() {
                clear(keys);
            }

            @Override
            public void onLogCancel() {

            }

            @Override
            public void onLogUpdate() {

            }
        });

        userProfile.addDriverIdListener(new DriverIdListener() {
            @Override
            public void onDriverIdChanged(String s, String s1) {
                clear(keys);
            }
        });
    }

    private static void clear(String[] keys) {
        // Returns early on a null or empty key list, for example when init is called with no
        // arguments.
        if(keys == null || keys.length <= 0){
            return;
        }
        for (String key : keys) {
            PreferenceStore.getDefault().remove(key);
        }
    }

}
