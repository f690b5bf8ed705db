/*
 * Starts the login module. init gives PassPort a config adapter and a
 * DriverPassPortAccountListenerImpl, then subscribes to the user profile so that a local logout
 * also logs PassPort out. buildPassPortConfig wraps the ModuleConfig in an anonymous LoginConfig
 * whose getters read the module config at call time. getEnvironment turns the module environment
 * into a PassPort environment. The two init steps run in that order, so PassPort is set up before
 * any profile event can reach the listener, and every method checks PatchProxy first and skips its
 * body when a redirect takes the call.
 */
package com.meituan.qcs.r.module.login.impl;

import android.app.Application;
import android.location.Location;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.r.module.login.api.baseservice.ILoginModule;
import com.meituan.qcs.r.module.login.config.LoginConfig;
import com.meituan.qcs.r.module.login.passport.api.IPassPortConfig;
import com.meituan.qcs.r.module.login.ui.DriverPassPortInitializer;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.user.listener.UserListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoginModuleImpl implements ILoginModule {
    /**
     * PatchProxy checks this at the top of each method of this class; the anonymous classes below
     * carry their own patchRedirect fields.
     */
    public static ChangeQuickRedirect patchRedirect;

    // region 静态常量
    public static final String TAG = "LoginModuleImpl"; //$NON-NLS-1$
    // endregion

    // region 初始化
    @Override
    public void init(Application application, ILoginModule.ModuleConfig loginModuleConfig) {
        // A redirect that accepts init replaces both setup steps below.
        if (PatchProxy.isSupport(new Object[] {application, loginModuleConfig}, this,
                patchRedirect, false, "449db2d36b7db98dd4b6f36786e13a62",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {application, loginModuleConfig}, this,
                    patchRedirect, false, "449db2d36b7db98dd4b6f36786e13a62");
            return;
        }
        //1. 初始化PassPort
        new DriverPassPortInitializer().init(application, buildPassPortConfig(loginModuleConfig),
                new DriverPassPortAccountListenerImpl());

        //2. 监听UserManager中的用户登录信息
        UserManagerImpl.getInstance().getUserProfile().addListener(new UserListener() {
            // Only onLogout does more than log: it clears PassPort. onLogin is left empty, while
            // onLogUpdate and onLogCancel only record an event.
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onLogin() {

            }

            @Override
            public void onLogout() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                        "55bbdad5919d8cdc0910ce438fecd0c2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                            "55bbdad5919d8cdc0910ce438fecd0c2");
                    return;
                }
                // The event is logged before the PassPort logout, so it is recorded even if that
                // call throws.
                CarrierLogger.logEventDefault(TAG, "", "onLogout");
                // A new DriverPassPortInitializer is created for this call; init keeps no
                // reference to the instance it used.
                new DriverPassPortInitializer().logout();
            }

            @Override
            public void onLogUpdate() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                        "73666ac1dad69259491e66dce7d2249e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                            "73666ac1dad69259491e66dce7d2249e");
                    return;
                }
                // An update is only logged; PassPort is not told about profile updates here.
                CarrierLogger.logEventDefault(TAG, "", "onLogUpdate");
            }

            @Override
            public void onLogCancel() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                        "a5e4d89a100253d8627870dbff2df93b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                            "a5e4d89a100253d8627870dbff2df93b");
                    return;
                }
                // A cancellation is only logged, and PassPort state is left untouched.
                CarrierLogger.logEventDefault(TAG, "", "onLogCancel");
            }
        });

    }

    /**
     * 构建passPort要注入的config对象
     *
     * @return config对象
     */
    private IPassPortConfig buildPassPortConfig(ILoginModule.ModuleConfig config) {
        // The adapter returned below is built once per init call; it stores no values of its own
        // and forwards each getter to config whenever PassPort calls it.
        if (PatchProxy.isSupport(new Object[] {config}, this, patchRedirect, false,
                "00fee7f8cdd2e48fe0d8f19e4b313493", 4611686018427387904L)) {
            return (IPassPortConfig) PatchProxy.accessDispatch(new Object[] {config}, this,
                    patchRedirect, false, "00fee7f8cdd2e48fe0d8f19e4b313493");
        }
        // The returned object captures config, so config must be non-null unless only getNetEnv is
        // called. Every other getter dereferences config, while getNetEnv goes through
        // getEnvironment, which answers RELEASE for null.
        return new LoginConfig() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public boolean isDebugMode() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                        "b2fa3191200ab236b940a802c905c45e", 4611686018427387904L)) {
                    // The redirected value is unboxed from Boolean, so a redirect must return a
                    // non-null Boolean here; the same holds for the Integer getters below.
                    return (Boolean) PatchProxy.accessDispatch(new Object[0], this,
                            patchRedirect, false, "b2fa3191200ab236b940a802c905c45e");
                }
                // The flag is read afresh on every call, so PassPort sees a change if the
                // ModuleConfig changes its debug flag after init.
                return config.isDebug();
            }

            @Override
            public int getPartner() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                        "ba83941fc19898346c5923020d85f2ec", 4611686018427387904L)) {
                    return (Integer) PatchProxy.accessDispatch(new Object[0], this,
                            patchRedirect, false, "ba83941fc19898346c5923020d85f2ec");
                }
                // PassPort's partner value comes from the module's getPartnerId.
                return config.getPartnerId();
            }

            @Override
            public int getAppId() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                        "67697ce987d9bd4150e511872380b459", 4611686018427387904L)) {
                    return (Integer) PatchProxy.accessDispatch(new Object[0], this,
                            patchRedirect, false, "67697ce987d9bd4150e511872380b459");
                }
                // The app id is passed straight through from the module config.
                return config.getAppId();
            }

            @Override
            public IPassPortConfig.Environment getNetEnv() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                        "dcfdc6f0cd8cc16977b5c1f307a84384", 4611686018427387904L)) {
                    return (IPassPortConfig.Environment) PatchProxy.accessDispatch(new Object[0], this,
                            patchRedirect, false, "dcfdc6f0cd8cc16977b5c1f307a84384");
                }
                // Uses the outer instance's getEnvironment, so PassPort receives the mapped
                // PassPort enum, not the module's own environment type.
                return LoginModuleImpl.this.getEnvironment(config);
            }

            @Override
            public String getFingerPrint() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                        "1f04b429604d9cd936f0bed7b0f32ad6", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this,
                            patchRedirect, false, "1f04b429604d9cd936f0bed7b0f32ad6");
                }
                // The fingerprint is read from the module config on each call.
                return config.getFingerprint();
            }

            @Override
            public String getLoginJoinKey() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                        "8ba32ff36877c9bd9dea3e10a6103a82", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this,
                            patchRedirect, false, "8ba32ff36877c9bd9dea3e10a6103a82");
                }
                // PassPort's login join key is filled from the module config's channel.
                return config.getChannel();
            }

            @Override
            public Location getLocation() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                        "2338717e13030b3ed477d3c6ce37c7c8", 4611686018427387904L)) {
                    return (Location) PatchProxy.accessDispatch(new Object[0], this,
                            patchRedirect, false, "2338717e13030b3ed477d3c6ce37c7c8");
                }
                // Returned as given, so whatever Location the module config holds at call time,
                // including null, reaches PassPort.
                return config.getLocation();
            }

            @Override
            public int getCityId() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                        "c94a5ea5f6a7a6ce5829f02ccfd3d5b2", 4611686018427387904L)) {
                    return (Integer) PatchProxy.accessDispatch(new Object[0], this,
                            patchRedirect, false, "c94a5ea5f6a7a6ce5829f02ccfd3d5b2");
                }
                // The city id comes from the module config each time, so a city change after init
                // reaches PassPort if the config reports it.
                return config.getCityId();
            }

            @Override
            public String getTokenId() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                        "0cbc61d16098407d531e6f1b87e89c1b", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this,
                            patchRedirect, false, "0cbc61d16098407d531e6f1b87e89c1b");
                }
                // PassPort's token id is answered with the module config's uuid.
                return config.getUuid();
            }

            @Override
            public String getAppName() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                        "bcb8c5a9e6a9e7f8d97bcf2c275b86ee", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this,
                            patchRedirect, false, "bcb8c5a9e6a9e7f8d97bcf2c275b86ee");
                }
                return config.getAppName();
            }

            @Override
            public String getWebviewSchema() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                        "8ebbded62bd9e184eb03fd0e9e04e41a", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this,
                            patchRedirect, false, "8ebbded62bd9e184eb03fd0e9e04e41a");
                }
                // The webview schema is the module config's web scheme, passed through unchanged.
                return config.getWebScheme();
            }

        };
    }

    /**
     * 获取环境
     *
     * @return 环境
     */
    private IPassPortConfig.Environment getEnvironment(ILoginModule.ModuleConfig config) {
        // A redirect here takes priority over both the null check and the mapping.
        if (PatchProxy.isSupport(new Object[] {config}, this, patchRedirect, false,
                "19f216c0209c8d6931ca138c4f404111", 4611686018427387904L)) {
            return (IPassPortConfig.Environment) PatchProxy.accessDispatch(new Object[] {config}, this,
                    patchRedirect, false, "19f216c0209c8d6931ca138c4f404111");
        }
        // A null config yields RELEASE, which lets getNetEnv work even when the adapter was built
        // from a null config.
        if (config == null) {
            return IPassPortConfig.Environment.RELEASE;
        }

        // This is the starting value, and each switch branch overwrites it.
        IPassPortConfig.Environment environment = IPassPortConfig.Environment.RELEASE;
        // Each module environment maps to the PassPort environment of the same name, so STAGE
        // gives STAGE and DEV gives DEV. If getEnvironment() returns null, the switch throws
        // NullPointerException.
        switch (config.getEnvironment()) {
            case RELEASE:
                environment = IPassPortConfig.Environment.RELEASE;
                break;
            case STAGE:
                environment = IPassPortConfig.Environment.STAGE;
                break;
            case TEST:
                environment = IPassPortConfig.Environment.TEST;
                break;
            case DEV:
                environment = IPassPortConfig.Environment.DEV;
                break;
            // Reached for any module environment constant not listed above, which falls back to
            // RELEASE instead of failing.
            default:
                environment = IPassPortConfig.Environment.RELEASE;
                break;
        }

        return environment;
    }
    // endregion

}
