/*
 * Stores extra navigation parameters by key together with their type, and passes the
 * engine-request subset to the INaviTbt service from CallManager. Each accepted add or remove
 * sends the whole rebuilt map again, not only the change. getEngineRequestParams checks every
 * stored entry against the same rule before it converts the value.
 */
package com.meituan.sankuai.navisdk.params;

import android.text.TextUtils;
import android.util.Pair;

import com.meituan.sankuai.navisdk.infrastructure.callcenter.CallManager;
import com.meituan.sankuai.navisdk.tbt.interfaces.INaviTbt;
import com.meituan.sankuai.navisdk.utils.TypeUtil;

import java.util.HashMap;
import java.util.Map;

public class NaviParamsManager {

    /**
     * In each pair, first is the type string and second is the raw value.
     */
    private Map<String, Pair<String, Object>> mNaviExtParams; // (key value) <type, value>

    private CallManager mCallManager;

    public NaviParamsManager(CallManager callManager) {
        mNaviExtParams = new HashMap<String, Pair<String, Object>>();
        mCallManager = callManager;
    }

    /**
     * 解析参数类型，并存储
     * 根据类型判断，过滤无关参数
     *
     * @param type    参数类型
     *                <type = request>导航引擎请求参数 <br/>
     */
    public void filterAndAddParams(String key, Object value, String type) {

        // A null value removes the key only when it passes isRequestParam; otherwise the call does
        // nothing.
        if (value == null) {
            if (isRequestParam(key, type)) {
                mNaviExtParams.remove(key);
                mCallManager.get(INaviTbt.class).setExtraRequestInfo(getEngineRequestParams());
            }
        } else {
            // A parameter that is neither "appinfo" nor of type "request" is never stored, so it
            // never reaches the engine.
            if (isRequestParam(key, type)) { //向导航引擎传入
                mNaviExtParams.put(key, new Pair<String, Object>(type, value));
                mCallManager.get(INaviTbt.class).setExtraRequestInfo(getEngineRequestParams());
            }
        }

    }


    private boolean isRequestParam(String key, String type) {

        // The key "appinfo" is accepted whatever its type, for example with the type "config".
        if (TextUtils.equals("appinfo", key)) { //appinfo 总是发送给导航引擎
            return true;
        }

        if (TextUtils.equals("request", type)) {
            return true;
        }
        return false;
    }

    /**
     * 将所有的引擎请求 相关参数
     */
    public Map<String, String> getEngineRequestParams() {
        Map<String, String> engineParams = new HashMap<String, String>();

        for (Map.Entry<String, Pair<String, Object>> entry : mNaviExtParams.entrySet()) {
            if (entry == null) {
                continue;
            }
            String key = entry.getKey();
            Pair pair = entry.getValue();
            if (pair == null) {
                continue;
            }
            // The stored type is checked again, so only keys that pass isRequestParam get into the
            // result map.
            if (isRequestParam(key, (String) pair.first)) {
                engineParams.put(key, TypeUtil.safeCast(pair.second, String.class));
            }
        }
        return engineParams;
    }
}
