/*
 * Registers one callback for the ride_hailing_config entry with Horn and forwards successful
 * updates to a ConfigListener. A static flag turns every call after the first into a no-op, so a
 * later listener or later conditions are ignored. On each successful update the raw data goes
 * first to onConfigChanged, then into HornConfigStore, and only then does onConfigLoaded fire, so
 * only the second callback sees the refreshed store.
 */
package com.meituan.android.savior.base.horn;

import android.content.Context;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class HornConfigRegistrar {
    public static ChangeQuickRedirect patchRedirect;
    private static boolean registered = false;
    private static final String CONFIG_NAME = "ride_hailing_config";

    public interface ConfigListener {
        void onConfigChanged(String config);
        void onConfigLoaded();
    }

    public static void init(Context context, final ConfigListener listener, Map<String, Object> conditions) {
        // When PatchProxy reports a patch for this method, the call is forwarded to it and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[]{context, listener, conditions}, null, patchRedirect, true, "7f0e6f749c6a7f7afdd3a50e3e721e89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, listener, conditions}, null, patchRedirect, true, "7f0e6f749c6a7f7afdd3a50e3e721e89");
            return;
        }
        if (registered) {
            return;
        }
        Horn.init(context);
        Horn.register(CONFIG_NAME, new HornCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onChanged(boolean status, String data) {
                if (PatchProxy.isSupport(new Object[]{new Byte(status ? (byte) 1 : (byte) 0), data}, this, patchRedirect, false, "2a089cd483e6a5868aa0279d50f83aa2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(status ? (byte) 1 : (byte) 0), data}, this, patchRedirect, false, "2a089cd483e6a5868aa0279d50f83aa2");
                    return;
                }
                // A false status brings no usable data, so neither listener method fires and the
                // store is left unchanged.
                if (!status) {
                    return;
                }
                if (listener != null) {
                    listener.onConfigChanged(data);
                }
                HornConfigStore.getInstance().update(data);
                if (listener != null) {
                    listener.onConfigLoaded();
                }
            }
        }, conditions);
        registered = true;
    }
}
