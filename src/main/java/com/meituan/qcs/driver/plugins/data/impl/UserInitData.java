/*
 * Supplies the logged-in driver's identity to the plugin side. The constructor sends this object
 * at once if the user is already logged in, and registers a listener that sends it again on every
 * login while ignoring the other login events. The payload is not built in advance: each call to
 * getArguments reads the company code and driver id from the current UserProfile into the map. The
 * transport therefore always gets current values under the method name "initUserInfo".
 */
package com.meituan.qcs.driver.plugins.data.impl;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.plugins.data.DataTransportManager;
import com.meituan.qcs.r.plugins.data.PluginData;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.driver.user.UserProfile;
import com.meituan.qcs.r.user.listener.UserListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息 Data
 */
public class UserInitData extends PluginData {
    public static ChangeQuickRedirect changeRedirect;
    private static final String TAG = "QcsUserInitHornData";
    /**
     * Public and shared across sends; getArguments overwrites mtId and driverId in it each time.
     */
    public Map<String, Object> data;

    @Override
    public String getMethodName() {
        return "initUserInfo";
    }

    public UserInitData() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "252b6c62975dddffb52d326ed65f6357", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "252b6c62975dddffb52d326ed65f6357");
            return;
        }
        data = new HashMap<>();
        // Sending here covers a user who logged in before this object existed, since the listener
        // below only fires on later logins.
        if (UserManagerImpl.getInstance().getUserProfile().isLoggedIn()) {
            DataTransportManager.getInstance().sendData(UserInitData.this);
        }
        UserManagerImpl.getInstance().getUserProfile()
                .addUserListener(new UserListener() {
                    public static ChangeQuickRedirect changeRedirect;

                    @Override
                    public void onLogout() {

                    }

                    @Override
                    public void onLogin() {
                        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "940ec32ea82413fc8b140829d88e72f3", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "940ec32ea82413fc8b140829d88e72f3");
                            return;
                        }
                        DataTransportManager.getInstance().sendData(UserInitData.this);
                        Logger.trace(TAG, "transportUserInfo onLogin");
                    }

                    @Override
                    public void onLogCancel() {

                    }

                    @Override
                    public void onLogUpdate() {

                    }
                });
    }

    @Override
    public Object getArguments() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "895d1ae43aa65d880c7588f715b1b548", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "895d1ae43aa65d880c7588f715b1b548");
        }
        // Values are read when the send happens, not cached. After a login as a different driver,
        // the next call puts that driver's id.
        UserProfile userProfile = UserManagerImpl.getInstance().getUserProfile();
        // The company code is the value sent under the key mtId.
        String mtId = userProfile.getCompanyCodeOrEmpty();
        String driverId = userProfile.getDriverId();
        Logger.trace(TAG, "native send mtId:" + mtId + ",driverId:" + driverId);
        // A null driverId is still put, because HashMap accepts null values, so both keys are
        // always present.
        data.put("mtId", mtId);
        data.put("driverId", driverId);
        return data;
    }

    private void init() {

    }
}
