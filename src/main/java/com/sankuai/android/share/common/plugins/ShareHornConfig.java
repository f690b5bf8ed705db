/*
 * Reads share settings from Horn's local cache by key and hands them out through one shared
 * instance. The two string getters load their value once and keep it in static fields, so a later
 * Horn change is not seen by this process. The switch check instead reads and parses its JSON on
 * every call. Each method first lets PatchProxy run a replacement body when patchRedirect handles
 * that method.
 */
package com.sankuai.android.share.common.plugins;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareHornConfig {
    public static ChangeQuickRedirect patchRedirect;
    private final static ShareHornConfig instance = new ShareHornConfig();
    private static String userDefined;
    private static String backflowControl;

    public static ShareHornConfig getInstance(){
        return instance;
    }

    /**
     * 获取用户自定义分享平台配置
     */
    public String getUserDefined(){
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "11b5ea5a38fd0464950b5b40f6011572", 4611686018427387904L)) {
            return (String) PatchProxy
                    .accessDispatch(new Object[0], this, patchRedirect, false, "11b5ea5a38fd0464950b5b40f6011572");
        }
        // Only a non-null value is kept, so a null from Horn makes the next call query the cache
        // again.
        if (userDefined == null) {
            userDefined = Horn.accessCache("share_user_defined");
        }
        return userDefined;
    }

    /**
     * 获取回流控制配置
     */
    public String getBackflowControl(){
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "cb97e29daad79c7c3f4e6e51db75d3aa", 4611686018427387904L)) {
            return (String) PatchProxy
                    .accessDispatch(new Object[0], this, patchRedirect, false, "cb97e29daad79c7c3f4e6e51db75d3aa");
        }
        // This uses the same load-once caching as the user-defined value, but under its own key.
        if (backflowControl == null) {
            backflowControl = Horn.accessCache("share_backflow_control");
        }
        return backflowControl;
    }

    /**
     * 获取分享标准化策略
     */
    public boolean isStandardInterfaceSwitchOn(){
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bebf1e603efd897ca0dac7d5c3154679", 4611686018427387904L)) {
            return (Boolean) PatchProxy
                    .accessDispatch(new Object[0], this, patchRedirect, false, "bebf1e603efd897ca0dac7d5c3154679");
        }
        String shareHornConfig = Horn.accessCache("share_standard_interface_switch");
        if (!TextUtils.isEmpty(shareHornConfig)) {
            try {
                 JSONObject jsonObject = new JSONObject(shareHornConfig);
                // For example, {"share_standard_interface_switch":true} gives true, while empty
                // text, bad JSON, a missing key or a value getBoolean rejects all end in false.
                if(jsonObject.has("share_standard_interface_switch")){
                    return jsonObject.getBoolean("share_standard_interface_switch");
                }
            } catch (JSONException ignore) { }
        }
        return false;
    }
}
