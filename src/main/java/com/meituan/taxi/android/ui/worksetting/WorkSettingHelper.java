package com.meituan.taxi.android.ui.worksetting;

import com.meituan.qcs.r.bean.user.DispatchType;
import com.meituan.qcs.r.user.bean.QcsDriver;
import com.meituan.qcs.r.user.cache.PrefsDriverCache;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Where the work setting screen finds the signed-in driver's own settings when the server's
 * cannot be had: the driver as the app last stored it.
 */
public class WorkSettingHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public UserProvider userProvider;

    public WorkSettingHelper() {
        final PrefsDriverCache cache = new PrefsDriverCache();
        this.userProvider = new UserProvider() {
            @Override
            public UserManager getUserManager() {
                return new UserManager() {
                    @Override
                    public Driver getDriver() {
                        final QcsDriver driver = cache.getDriver();
                        return new Driver() {
                            @Override
                            public DispatchType getDispatchType() {
                                return driver.getDispatchType();
                            }

                            @Override
                            public int getOrderRange() {
                                return driver.getReceiveDistance();
                            }
                        };
                    }
                };
            }
        };
    }

    public interface UserProvider {
        UserManager getUserManager();
    }

    public interface UserManager {
        Driver getDriver();
    }

    /** The stored driver's dispatch type and order range (meters). */
    public interface Driver {
        DispatchType getDispatchType();

        int getOrderRange();
    }
}
