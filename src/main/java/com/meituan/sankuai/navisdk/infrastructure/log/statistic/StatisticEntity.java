/*
 * Collects named parameters in insertion order and sends them to one of four outputs: a LoganLog
 * line via key(), LogManager via s3(), ocean click or view events via ocean(), and a formatted
 * message passed to d.b via monitor(). Callers chain param() and valid() and then call an output
 * method. Every output method first requires Statistic.IS_ENABLE and the entity's valid flag. s3,
 * ocean and monitor also need their own switch in the cloud business config, and they store the
 * report key in the key field before sending. Params are never cleared, so the same entity can be
 * reported again.
 */
package com.meituan.sankuai.navisdk.infrastructure.log.statistic;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.codelog.d;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.log.LogManager;
import com.meituan.sankuai.navisdk.utils.LoganLog;
import com.meituan.sankuai.navisdk.utils.NaviLog;
import com.meituan.sankuai.navisdk.utils.OceanUtils;
import com.meituan.sankuai.navisdk.utils.TypeUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class StatisticEntity {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts true and can only be lowered by valid(). While it is false, every output method
     * returns without doing anything.
     */
    private boolean valid;

    /**
     * A LinkedHashMap, so messages list parameters in the order they were first added. Putting an
     * existing name again replaces its value but keeps its original position.
     */
    @NotNull
    private Map<String, Object> params;

    /**
     * 上报使用的key，在{@link StatisticEntity#s3(String, int)}、{@link StatisticEntity#ocean(String, String)}和monitor中设置
     */
    private String key;

    public StatisticEntity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b66c74f879f139ead14a6651d6c56dbb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b66c74f879f139ead14a6651d6c56dbb");
            return;
        }
        params = new LinkedHashMap<>();
        valid = true;
    }

    @NotNull
    public StatisticEntity param(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "56d0db62ab801870863551d300eb1c14", 4611686018427387904L)) {
            return (StatisticEntity) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "56d0db62ab801870863551d300eb1c14");
        }
        // A null value is stored and later printed as "null" in the text formats.
        params.put(key, value);
        return this;
    }

    @NotNull
    public StatisticEntity param(String key, int value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "98cb54b4670e98d27740e6dacd91b220", 4611686018427387904L)) {
            return (StatisticEntity) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "98cb54b4670e98d27740e6dacd91b220");
        }
        params.put(key, value);
        return this;
    }

    @NotNull
    public StatisticEntity valid(boolean valid) {
        // The boolean is boxed as a Byte of 1 or 0 only for the PatchProxy argument array.
        Object[] args = {new Byte(valid ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "75d6c64cc5d2e373747aab1f8a6aeba8", 4611686018427387904L)) {
            return (StatisticEntity) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "75d6c64cc5d2e373747aab1f8a6aeba8");
        }
        // ANDs with the current flag, so valid(false) followed by valid(true) still leaves the
        // entity invalid.
        this.valid = this.valid && valid;
        return this;
    }

    /**
     * Unlike the other output methods, key() neither checks a cloud config switch nor stores the
     * key field.
     */
    public void key(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "6fd33aebbdfadbcf72c4c50c13f8b3cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "6fd33aebbdfadbcf72c4c50c13f8b3cd");
            return;
        }
        if (Statistic.IS_ENABLE && valid) {
            // Example: key "k" with params a=1 then b=x gives "Key:k&a:1&b:x&", with a trailing
            // ampersand.
            StringBuilder result = new StringBuilder("Key:" + key + "&");
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                result.append(entry.getKey() + ":" + entry.getValue() + "&");
            }
            LoganLog.log(key, result.toString());

            if (NaviLog.ON()) {
                NaviLog.e("NAVI_LOGAN", "logan key : " + key + " ,result : " + result);
            }
        }
    }

    public void s3(String topic, int level) {
        if (PatchProxy.isSupport(new Object[]{topic, level}, this, changeQuickRedirect, false, "abb86a27de9e0d8949db39b61796daa6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{topic, level}, this, changeQuickRedirect, false, "abb86a27de9e0d8949db39b61796daa6");
            return;
        }
        if (Statistic.IS_ENABLE && valid) {
            // Reports are dropped when the mt_navi_log_s3 business config switch is off.
            if (!Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig().mt_navi_log_s3) {
                return;
            }
            // The key field is assigned before this entity is passed to LogManager along with the
            // level.
            this.key = topic;
            LogManager.getInstance().log(this, level);

            // The debug echo is built separately, prefixed "S3:", and only when NaviLog is on.
            if (NaviLog.ON()) {
                StringBuilder result = new StringBuilder("S3:Key:" + topic + "&");
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    result.append(entry.getKey()).append(":").append(entry.getValue()).append("&");
                }
                NaviLog.e("NAVI_LOGAN", result.toString());
            }
        }
    }

    public void ocean(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "91139b939e16b0a71eeaa076b5232252", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "91139b939e16b0a71eeaa076b5232252");
            return;
        }
        // The cid is looked up in order: an ocean_cid param, then the global settings' ocean cid,
        // then the fixed default. An ocean_cid param is still sent among the reported params.
        String cid = TypeUtil.safeCast(params.get("ocean_cid"), String.class);
        if (TextUtils.isEmpty(cid)) {
            cid = Navigator.getInstance().getNaviGlobalSettings().getOceanCid();
        }
        if (TextUtils.isEmpty(cid)) {
            cid = "c_ditu_navi_default";
        }
        ocean(cid, key);
    }

    public void ocean(String cid, String key) {
        if (PatchProxy.isSupport(new Object[]{cid, key}, this, changeQuickRedirect, false, "698f4a21000589ed70146fe903c76eba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cid, key}, this, changeQuickRedirect, false, "698f4a21000589ed70146fe903c76eba");
            return;
        }
        if (Statistic.IS_ENABLE && valid) {
            if (!Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig().mt_navi_log_ocean) {
                return;
            }
            // Checked after the cloud switch. An empty key or cid drops the report without setting
            // the key field.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(cid)) {
                return;
            }
            Context context = Navigator.getInstance().getCommonData().getApplicationContext();
            if (context == null) {
                return;
            }
            this.key = key;
            // v_map stays null when there are no params, so the ocean call then gets null rather
            // than an empty map. The copy is a plain HashMap, so param order is not kept.
            HashMap<String, Object> v_map = null;
            for (Map.Entry<String, Object> stringObjectEntry : params.entrySet()) {
                if (stringObjectEntry == null) {
                    continue;
                }
                if (v_map == null) {
                    v_map = new HashMap<>();
                }
                v_map.put(stringObjectEntry.getKey(), stringObjectEntry.getValue());
            }

            // 以mc结尾的key按点击事件上报，其余按曝光事件上报
            if (key.endsWith("mc")) {
                // E.g. "btn_mc" goes to logMC, while "btn_mv" or "btn_MC" goes to logMV, since
                // endsWith is case-sensitive.
                OceanUtils.logMC(context, "ditu", cid, key, v_map);
            } else {
                OceanUtils.logMV(context, "ditu", cid, key, v_map);
            }
        }
    }

    public void monitor(Class<?> clazz, String tag, String topic) {
        if (PatchProxy.isSupport(new Object[]{clazz, tag, topic}, this, changeQuickRedirect, false, "736e404fefddcead609399ec48a3a210", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{clazz, tag, topic}, this, changeQuickRedirect, false, "736e404fefddcead609399ec48a3a210");
            return;
        }
        if (Statistic.IS_ENABLE && valid) {
            if (!Navigator.getInstance().getCommonData().getCloudData().getBusinessConfig().mt_navi_log_monitor) {
                return;
            }
            // All three must be present; otherwise nothing is sent and the key field is left
            // unchanged.
            if (clazz == null || TextUtils.isEmpty(tag) || TextUtils.isEmpty(topic)) {
                return;
            }
            this.key = topic;
            // Same "Key:topic&name:value&" layout as key().
            StringBuilder builder = new StringBuilder();
            builder.append("Key:").append(topic).append("&");
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry == null) {
                    continue;
                }
                builder.append(entry.getKey()).append(":").append(entry.getValue()).append("&");
            }

            d.b(clazz, tag, builder.toString());
        }
    }
}
