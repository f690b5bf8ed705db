/*
 * Reports a remote on/off switch for login code conversion. register initializes Horn and
 * registers a callback under the switch key. Each time Horn delivers an enabled config, the
 * callback parses it and passes the result to the listener. Parsing defaults to true for empty,
 * malformed or missing values, so the listener gets false only when the key is present and its
 * value reads as false.
 */
package com.sankuai.meituan.config;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoginCodeConversionConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String SWITCH_KEY = "login_code_conversion_switch";

    public interface SwitchListener {
        void onResult(boolean enabled);
    }

    public static void register(Context context, SwitchListener switchListener) {
        Object[] objArr = {context, switchListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "0878a2d067bf9329155be4edbb2605de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "0878a2d067bf9329155be4edbb2605de");
            return;
        }
        // Initialization comes before registration in every call.
        Horn.init(context);
        Horn.register(SWITCH_KEY, new SwitchCallback(switchListener));
    }

    private static class SwitchCallback implements HornCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * May be null, in which case onChanged parses nothing and calls nobody.
         */
        private SwitchListener listener;

        public SwitchCallback(SwitchListener switchListener) {
            Object[] objArr = {switchListener};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "6a9cefb3a67eda4108f363b00652480f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "6a9cefb3a67eda4108f363b00652480f");
            } else {
                this.listener = switchListener;
            }
        }

        @Override
        public void onChanged(boolean enable, String config) {
            // The boolean is boxed as a Byte, 1 or 0, to build the patch dispatch arguments.
            Object[] objArr = {new Byte(enable ? (byte) 1 : (byte) 0), config};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "90928a786be0df31a1ef90900dbff080", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "90928a786be0df31a1ef90900dbff080");
                return;
            }
            // A disabled delivery returns early, so the listener is not called at all rather than
            // being told false.
            if (!enable) {
                return;
            }
            if (listener != null) {
                listener.onResult(parseSwitch(config));
            }
        }

        private boolean parseSwitch(String config) {
            Object[] objArr = {config};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "62433a5ed531a1d06d3078264e54e04f", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "62433a5ed531a1d06d3078264e54e04f")).booleanValue();
            } else if (config == null || config.length() <= 0) {
                // 默认开启
                return true;
            } else {
                // A parse failure, or JSON that is not an object such as an array, is swallowed
                // and leaves jsonObject null; the next check turns that into true. Example:
                // {"login_code_conversion_switch":false} yields false, while {} or unparsable text
                // yields true.
                JsonObject jsonObject = null;
                try {
                    jsonObject = new JsonParser().parse(config).getAsJsonObject();
                } catch (Exception ignored) {

                }

                boolean enabled = true;
                if (jsonObject == null || jsonObject.get(SWITCH_KEY) == null) {
                    return true;
                }
                try {
                    // getAsBoolean throws for values such as a nested object; the catch then
                    // returns the initial true.
                    enabled = jsonObject.get(SWITCH_KEY).getAsBoolean();
                    return enabled;
                } catch (Exception ignored) {
                    return enabled;
                }
            }
        }
    }
}
