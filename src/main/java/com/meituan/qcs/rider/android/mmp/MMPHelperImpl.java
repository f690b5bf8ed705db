/*
 * Brings up the MMP mini-program runtime and the MSI API layer for the host app, and builds
 * intents that open a URI through RouterCenterActivity. release() reads the environment stored in
 * MmpManager and then, in a fixed order, does the following: it installs Cat monitoring, the MSI
 * context, the share API, four custom APIs, the forwarding providers from initMmpEnv, the network
 * call factory, preload config, a full-package check and an app preload, and finally starts
 * MMPStarter. A static flag lets that sequence run once per process. The providers built in
 * initMmpEnv hold the env object and pass each getter through to it.
 */
package com.meituan.qcs.rider.android.mmp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meituan.mmp.lib.MMPStarter;
import com.meituan.mmp.lib.RouterCenterActivity;
import com.meituan.mmp.lib.api.ApiRegistry;
import com.meituan.mmp.lib.api.share.AbsShareApi;
import com.meituan.mmp.lib.api.share.BaseShareApi;
import com.meituan.mmp.lib.engine.MMPHornPreloadConfig;
import com.meituan.mmp.lib.engine.PreloadConfig;
import com.meituan.mmp.main.CityController;
import com.meituan.mmp.main.DefaultCatHelper;
import com.meituan.mmp.main.IEnvInfo;
import com.meituan.mmp.main.MMPEnvHelper;
import com.meituan.mmp.main.NetworkConfig;
import com.meituan.msi.MsiRegistry;
import com.meituan.msi.provider.MsiProvider;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.r.android.mmp.api.IMMPHelper;
import com.meituan.qcs.r.android.mmp.msi.QcsCheckSession;
import com.meituan.qcs.r.android.mmp.msi.QcsGetUserInfo;
import com.meituan.qcs.r.android.mmp.msi.QcsLogin;
import com.meituan.qcs.r.android.mmp.msi.QcsLogout;
import com.meituan.qcs.r.android.mmp.msi.QcsShare;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MMPHelperImpl implements IMMPHelper {
    /**
     * Log tag for every CarrierLogger event in this class; the preload callback reads it through
     * getTag().
     */
    private static String TAG = "MMPHelperImpl";

    public static String getTag() {
        return TAG;
    }

    /**
     * Redirect object read by the PatchProxy guard at the top of each method declared directly in
     * MMPHelperImpl. Each anonymous class below declares its own field of the same name, and its
     * guards read that one instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, so the once-only check in release() spans every MMPHelperImpl instance in the
     * process; nothing in this class sets it back to false.
     */
    private static boolean initialized = false;

    @Override
    public void release() {
        // When PatchProxy.isSupport reports a redirect for this method, accessDispatch runs in its
        // place and the method returns without touching the flag. The same guard, each with its
        // own key string, opens the other methods and callbacks here, except getTag.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f37612aefaedf95bdc3059f52c0d2635", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f37612aefaedf95bdc3059f52c0d2635");
            return;
        }

        // A second or later call returns here, so the APIs, providers and preload below are never
        // registered or started twice.
        if (initialized) return;
        initialized = true;
        CarrierLogger.logEventDefault(TAG, "MMPinit", "");
        // MmpManager.init must have run before this. Otherwise getEnv throws
        // IllegalStateException, after the flag is already set.
        MmpManager.MmpEnvInfo env = MmpManager.getInstance().getEnv();

        // Every step from here on uses this same env object; nothing below reads MmpManager again.
        MMPEnvHelper.setCatHelper(new DefaultCatHelper());
        //初始化msi
        MsiRegistry.setAppContext(env.getApplicationContext());

        //注册内部ShareApi
        ApiRegistry apiRegistry = new ApiRegistry();
        // A single QcsShare instance is created here and captured by the lambda below, so every
        // MTShare built later is bound to it.
        BaseShareApi api = new QcsShare();
        // The lambda calls the static createShare, so it captures only api and not this; each time
        // mtShareApi is invoked, a new MTShare is built.
        apiRegistry.mtShareApi = () -> createShare(api);
        apiRegistry.registerApis();

        //注册内部login相关api
        MMPEnvHelper.registerCustomApi("qcsLogin", null, QcsLogin::new);
        // Like qcsLogin above, each of these registers a name with a null second argument and a
        // constructor reference. That reference yields a new instance of its class each time the
        // factory is invoked, so no API object is shared between uses.
        MMPEnvHelper.registerCustomApi("qcsLogout", null, QcsLogout::new);
        MMPEnvHelper.registerCustomApi("qcsCheckSession", null, QcsCheckSession::new);
        MMPEnvHelper.registerCustomApi("qcsGetUserInfo", null, QcsGetUserInfo::new);

        // initMmpEnv installs the MSI provider, IEnvInfo and CityController, all forwarding to
        // this env. It runs after the custom APIs are registered and before networking, preload
        // and MMPStarter.start.
        initMmpEnv(env);
        //初始化网络配置
        NetworkConfig.setCallFactory(com.meituan.android.singleton.NetworkConfig.getCallFactory("defaultnvnetwork"));
        // The call factory set just above comes from the host app's singleton NetworkConfig under
        // the key defaultnvnetwork. That class shares its simple name with the imported MMP
        // NetworkConfig, so it has to be written fully qualified. Enabling comes only after the
        // factory is in place.
        NetworkConfig.setEnabled(true);
        //开启预下载
        MMPHornPreloadConfig.getInstance().init(env.getApplicationContext(), false, false);
        //检查全量包
        MMPEnvHelper.ensureFullInited();
        //预加载小程序
        PreloadConfig.preloadApp("YOUR_PRELOAD_APP_ID", new com.meituan.mmp.main.ResultCallback<Void>() {

            // Static field of the anonymous callback class; its three guards read this field, not
            // MMPHelperImpl.changeQuickRedirect.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Void aVoid) {
                if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "9e6260a39b2714665bbae39ff13b7c02", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "9e6260a39b2714665bbae39ff13b7c02");
                    return;
                }
                // Each outcome is only logged under event preloadApp, with message success, fail:
                // plus the reason, or cancel; nothing else here reacts to it.
                CarrierLogger.logEventDefault(getTag(), "preloadApp", "success");
            }

            @Override
            public void onFail(String s, Exception e) {
                if (PatchProxy.isSupport(new Object[]{s, e}, this, changeQuickRedirect, false, "eab91fd92477d567182b4565254b4f1a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, e}, this, changeQuickRedirect, false, "eab91fd92477d567182b4565254b4f1a");
                    return;
                }
                // A null s is replaced by an empty string, giving just "fail: ", while a message
                // of timeout would give "fail: timeout".
                CarrierLogger.logEventDefault(getTag(), "preloadApp", "fail: " + (s == null ? "" : s));
            }

            @Override
            public void onCancel() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "744b47440a6c92d68253bd19fa835daa", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "744b47440a6c92d68253bd19fa835daa");
                    return;
                }
                CarrierLogger.logEventDefault(getTag(), "preloadApp", "cancel");
            }
        });

        // Started last, once the APIs, providers, network settings and preload request above have
        // all been set up.
        MMPStarter.start(env.getApplicationContext());
    }

    /**
     * Static, so the lambda at mtShareApi captures nothing but api; each call builds a fresh
     * MTShare and nothing is cached.
     */
    private static AbsShareApi.AbsMtShare createShare(BaseShareApi api) {
        if (PatchProxy.isSupport(new Object[]{api}, null, changeQuickRedirect, true, "d595823a9629c4f525aef22c79a44b98", 4611686018427387904L)) {
            return (AbsShareApi.AbsMtShare) PatchProxy.accessDispatch(new Object[]{api}, null, changeQuickRedirect, true, "d595823a9629c4f525aef22c79a44b98");
        }
        // Qualified inner-class creation: the new MTShare's enclosing instance is api, the
        // QcsShare created in release().
        return api.new MTShare();
    }

    @Override
    public Intent buildIntent(Context context, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{context, uri}, this, changeQuickRedirect, false, "1e9c488e204b089a544b3eda0ba1acb7", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, uri}, this, changeQuickRedirect, false, "1e9c488e204b089a544b3eda0ba1acb7");
        }
        // Explicit intent to RouterCenterActivity, where context only supplies the package for the
        // component and the whole uri becomes the intent data. No flags are added, so a caller
        // starting it from a non-Activity context has to set FLAG_ACTIVITY_NEW_TASK itself.
        Intent intent = new Intent(context, RouterCenterActivity.class);
        intent.setData(uri);
        return intent;
    }

    /**
     * Each provider method reads env on every call, so user, channel and city changes inside that
     * env object are seen. The providers keep this env object, so a later MmpManager.init does
     * not reach them.
     */
    private static void initMmpEnv(MmpManager.MmpEnvInfo env) {
        // With a redirect installed, none of the three providers below is registered.
        if (PatchProxy.isSupport(new Object[]{env}, null, changeQuickRedirect, true, "4528a5d5be6f2880c381876b5d22609d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{env}, null, changeQuickRedirect, true, "4528a5d5be6f2880c381876b5d22609d");
            return;
        }

        // MSI receives the application context plus a provider whose five getters each call the
        // matching env getter.
        MsiRegistry.init(env.getApplicationContext(), new MsiProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getAppId() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4839af9f26839837eb658f50b82499dc", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4839af9f26839837eb658f50b82499dc");
                }
                return env.getAppId();
            }

            @Override
            public String getUuid() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "30692de44c4b14bba58075efbb41eedf", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "30692de44c4b14bba58075efbb41eedf");
                }
                return env.getUuid();
            }

            @Override
            public String getAppCode() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6490c4fbb120b418fa58038d95884f4e", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6490c4fbb120b418fa58038d95884f4e");
                }
                return env.getAppCode();
            }

            @Override
            public String getChannel() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a5c5fa37bfed7f0d983705ea5f94511a", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a5c5fa37bfed7f0d983705ea5f94511a");
                }
                return env.getChannel();
            }

            @Override
            public String getUserId() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "807f810576cc5a653e135c678f42d3b7", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "807f810576cc5a653e135c678f42d3b7");
                }
                return env.getUserId();
            }
        });

        // IEnvInfo spells some names differently: getUUID, getUserID and getAppID map to
        // env.getUuid, env.getUserId and env.getAppId, while the other getters keep the same
        // names.
        MMPEnvHelper.init(new IEnvInfo() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Context getApplicationContext() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a6f2ba8d9f3b9ddee2edfd8b2dda646", 4611686018427387904L)) {
                    return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1a6f2ba8d9f3b9ddee2edfd8b2dda646");
                }
                return env.getApplicationContext();
            }

            @Override
            public String getUUID() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "287f0dbd4351a8bfe55d9a7027b30228", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "287f0dbd4351a8bfe55d9a7027b30228");
                }
                return env.getUuid();
            }

            @Override
            public String getUserID() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "77f373901fedd2adc8dd87d2a38589f2", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "77f373901fedd2adc8dd87d2a38589f2");
                }
                return env.getUserId();
            }

            @Override
            public String getChannel() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2c70d2dc42edb5ec2d128823dbeacb06", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2c70d2dc42edb5ec2d128823dbeacb06");
                }
                return env.getChannel();
            }

            @Override
            public String getAppCode() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "73d90cdca3a8e017d902be1ef3e71473", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "73d90cdca3a8e017d902be1ef3e71473");
                }
                return env.getAppCode();
            }

            @Override
            public String getAppID() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6eb2c94179692274c585ab99f9620eda", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6eb2c94179692274c585ab99f9620eda");
                }
                return env.getAppId();
            }

            @Override
            public String getAppName() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d91875a57e113e8faadb215258f2d5ec", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d91875a57e113e8faadb215258f2d5ec");
                }
                return env.getAppName();
            }

            @Override
            public int getAppVersionCode() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb9d877841277401f5f9a6f3a4947244", 4611686018427387904L)) {
                    // accessDispatch returns Object, so this cast unboxes through Integer and a
                    // null result would throw NullPointerException. The long and boolean casts in
                    // the other getters behave the same way.
                    return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb9d877841277401f5f9a6f3a4947244");
                }
                return env.getAppVersionCode();
            }

            @Override
            public boolean isProdEnv() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4ebfbb1352d86320b96bf67fe54a8a33", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4ebfbb1352d86320b96bf67fe54a8a33");
                }
                return env.isProdEnv();
            }

            @Override
            public String getAppVersionName() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7e7586c65151186a6cf7f43b39dbd532", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7e7586c65151186a6cf7f43b39dbd532");
                }
                return env.getAppVersionName();
            }


            @Override
            public int getMobileAppId() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8e7aa7a7a7c443ee88efa0545d4d015a", 4611686018427387904L)) {
                    return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8e7aa7a7a7c443ee88efa0545d4d015a");
                }
                return env.getMobileAppId();
            }

            @Override
            public String getWXAppId() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "40b96b07a0c3aa8d6b700fe235b306d9", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "40b96b07a0c3aa8d6b700fe235b306d9");
                }
                return env.getWXAppId();
            }

        });

        // Both locate getters return the same env.getCityId and env.getCityName values as the
        // plain getters. With MmpEnvImpl, a city that is missing or whose id does not parse
        // reports id -1, and a missing city reports its name as an empty string.
        MMPEnvHelper.setCityController(new CityController() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public long getCityId() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "155a48197ff6ce3cc2d76011d02fc035", 4611686018427387904L)) {
                    return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "155a48197ff6ce3cc2d76011d02fc035");
                }
                return env.getCityId();
            }

            @Override
            public String getCityName() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7b86147b4a8f85f648781acfd7683200", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7b86147b4a8f85f648781acfd7683200");
                }
                return env.getCityName();
            }

            @Override
            public long getLocateCityId() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6e70b51116e01a0cee7ab9aa6cd56e00", 4611686018427387904L)) {
                    return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6e70b51116e01a0cee7ab9aa6cd56e00");
                }
                return env.getCityId();
            }

            @Override
            public String getLocateCityName() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5953bf16649b4144ac176ca5b0130cb9", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5953bf16649b4144ac176ca5b0130cb9");
                }
                return env.getCityName();
            }
        });

    }
}
