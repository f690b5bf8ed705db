/*
 * Builds a payload of the driver's IM session list, sent under method name "receiveIMSessionList".
 * The constructor looks up the IDriverSessionList service and starts a fetch. When the fetch
 * succeeds, the callback replaces the map with the bean converted by JsonConverter and sends this
 * object through DataTransportManager. If the service is missing, or the fetch fails or has not
 * yet returned, getData yields an empty map.
 */
package com.meituan.qcs.driver.plugins.data.impl;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.im.api.IDriverSessionList;
import com.meituan.qcs.r.module.im.api.bean.DriverSessionListBean;
import com.meituan.qcs.r.plugins.data.DataTransportManager;
import com.meituan.qcs.r.plugins.data.PluginData;
import com.meituan.qcs.r.plugins.jsonconvert.JsonConverter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ImSessionListData extends PluginData {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "Flutter-QcsrReceiveIMessageData";
    private Map<String, Object> data;

    public ImSessionListData() {
        // When PatchProxy.isSupport is true, the call is handed to accessDispatch and the
        // constructor returns before data is created, so getData would then return null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c15945e5dea0467a9558592eed984ce2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c15945e5dea0467a9558592eed984ce2");
            return;
        }
        // The map is created before the service lookup, so the early return on a missing service
        // still leaves an empty, non-null map.
        data = new HashMap<>();


        IDriverSessionList iDriverSessionList = ServiceLocator.getDefaultService(IDriverSessionList.class);
        if (iDriverSessionList == null) {
            return;
        }
        iDriverSessionList.fetchSessionList(new IDriverSessionList.SessionListCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(DriverSessionListBean driverSessionListBean) {
                if (PatchProxy.isSupport(new Object[]{driverSessionListBean}, this, changeQuickRedirect, false, "3eb5abba855028415da8348008b20e5d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{driverSessionListBean}, this, changeQuickRedirect, false, "3eb5abba855028415da8348008b20e5d");
                    return;
                }
                // This replaces the whole map instead of filling it, so a reference obtained
                // earlier from getData keeps the old empty map.
                ImSessionListData.this.data = JsonConverter.toMap(driverSessionListBean);
                DataTransportManager.getInstance().sendData(ImSessionListData.this);
            }

            @Override
            public void onError(String s) {

            }
        });
    }

    public Map<String, Object> getData() {
        return data;
    }

    @Override
    public String getMethodName() {
        return "receiveIMSessionList";
    }

    @Override
    public Object getArguments() {
        return getData();
    }
}
