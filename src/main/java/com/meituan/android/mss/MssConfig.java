/*
 * Holds SDK-wide settings in mutable static fields and fills them from a JSON string. init runs
 * its body at most once: it starts the service loader asynchronously if it is not already running,
 * initializes the static tunnel with the app and union IDs, then registers a Horn listener on the
 * static tunnel key whose callback can pass data to updateConfig. updateConfig is public and only
 * forwards to applyConfig, so callers can also push settings directly.
 */
package com.meituan.android.mss;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mss.utils.MssLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.statictunnel.StaticTunnel;

import dianping.com.nvlinker.NVLinker;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Mss sdk config
 */
public class MssConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "MssCoreConfig";

    //是否使用sntp时间,默认使用
    public static boolean useSntpTime = true;

    //监控采样率
    public static int monitorSamplingRate = 100;

    //是否使用静态通道
    public static boolean useStaticTunnel = false;

    //鉴权过期时间
    public static int authExpireTime = 900;

    //超时限定
    public static int timeoutLimit = 15;

    /**
     * Set to true by the first init call and never reset, so later calls do nothing, even if a
     * step after the flag was set failed.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    private static final String HORN_KEY = "static_tunnel_sdk";

    public static void updateConfig(String data) {
        applyConfig(data);
    }

    public static void init(Context context) {
        // This is a Robust hot-patch hook. When a patch is installed, the call is handed to the
        // patch and the method returns early.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "323723bd486f46e07f3782d3d385f1f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "323723bd486f46e07f3782d3d385f1f4");
            return;
        }
        //CAS初始化，保证只初始化一次
        if (initialized.compareAndSet(false, true)) {
            if (!ServiceLoader.isInitialized()) {
                MssLogger.logInfo(TAG, "service loader init");
                ServiceLoader.initAsync(context, null);
            }

            // The static tunnel receives the app and union IDs that NVLinker returns at this moment.
            StaticTunnel.init(context, NVLinker.getAppID(), NVLinker.getUnionID());

            //Horn 配置监听
            Horn.accessCache(HORN_KEY, new HornCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onChanged(boolean isEmpty, String data) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(isEmpty ? (byte) 1 : (byte) 0), data}, this, changeQuickRedirect, false, "869b43a4a68b437de6278047671754d5", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(isEmpty ? (byte) 1 : (byte) 0), data}, this, changeQuickRedirect, false, "869b43a4a68b437de6278047671754d5");
                        return;
                    }
                    if (isEmpty) {
                        updateConfig(data);
                    }
                }
            });
        }
    }

    private static void applyConfig(String data) {

        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, "88f34aeca8d71f336aa301d7868f2cf4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, "88f34aeca8d71f336aa301d7868f2cf4");
            return;
        }
        MssLogger.logInfo(TAG, "updateConfig-> " + data);
        // Null or empty input returns here, and every field keeps its value.
        if (TextUtils.isEmpty(data)) return;
        try {
            // Malformed JSON throws before any field is assigned, so the catch below only logs it
            // and the old values stay.
            JSONObject json = new JSONObject(data);
            // An empty object {} also keeps the current values.
            if (json.length() == 0) return;

            // Once a non-empty object is parsed, every field is reassigned, and a missing key
            // resets its field to the default. For example, {"timeout_limit":30} sets timeoutLimit
            // to 30 but sets useSntpTime back to true, monitorSamplingRate to 100, useStaticTunnel
            // to false and authExpireTime to 900.
            useSntpTime = json.optBoolean("use_sntp_time", true);
            monitorSamplingRate = json.optInt("monitor_sampling_rate", 100);

            useStaticTunnel = json.optBoolean("use_static_tunnel", false);

            // 15 * 60 is 900, the same as the field's initial value.
            authExpireTime = json.optInt("auth_expire_time", 15 * 60);

            timeoutLimit = json.optInt("timeout_limit", 15);
        } catch (Throwable e) {
            MssLogger.logInfo(TAG, e.getMessage());
        }
    }
}
