/*
 * Carries the values of one network request as public fields, built either empty or from six
 * values passed to the constructor.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

@Keep
public class NaviNetworkRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int engineMode;
    public int reqId;
    public int serverType;
    public String requestParams;
    public int routeType;
    public Map<String, Object> kvParams;
    public Map<String, Object> extraParams;
    public String data;

    public NaviNetworkRequest() {
    }

    /**
     * Leaves kvParams and extraParams null until they are assigned directly; this constructor
     * makes no PatchProxy check before storing its arguments.
     */
    public NaviNetworkRequest(int engineMode, int reqId, int serverType, String requestParams, int routeType, String data) {
        this.engineMode = engineMode;
        this.reqId = reqId;
        this.serverType = serverType;
        this.requestParams = requestParams;
        this.routeType = routeType;
        this.data = data;
    }
}
