/*
 * Forwards common push messages to the plugin side as a listener. It creates no subscription
 * itself; whoever registers it calls onMessage. onMessage converts a CommonPushMessage to a map,
 * replaces the payload with it, and sends this object through DataTransportManager with method
 * name "receivePushMessage". Objects of any other type are not sent but logged as an event through
 * CarrierLogger.
 */
package com.meituan.qcs.driver.plugins.data.impl;

import android.util.Log;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.r.module.homepage.api.listener.IReceiveMessageListener;
import com.meituan.qcs.r.plugins.data.DataTransportManager;
import com.meituan.qcs.r.plugins.data.PluginData;
import com.meituan.qcs.r.plugins.jsonconvert.JsonConverter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class QcsrCommonPushData extends PluginData implements IReceiveMessageListener {
    public static ChangeQuickRedirect changeRedirect;
    private Map<String, Object> data;
    /**
     * logTag and actionName are set in the constructor. They serve as the tag and action of the
     * event logged when a message has the wrong type.
     */
    private String logTag;
    private String actionName;

    @Override
    public Object getArguments() {
        return getData();
    }

    @Override
    public String getMethodName() {
        return "receivePushMessage";
    }

    public QcsrCommonPushData() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "2729ba79f7e60ecfa60c94020d3bcc99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "2729ba79f7e60ecfa60c94020d3bcc99");
            return;
        }
        data = new HashMap<>();
        logTag = "QcsrCommonPushData";
        actionName = "receiveMessage";

    }

    @Override
    public void onMessage(Object messageObj) {
        if (PatchProxy.isSupport(new Object[]{messageObj}, this, changeRedirect, false, "a3431c146ec6e8f8f6880e51d005c636", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{messageObj}, this, changeRedirect, false, "a3431c146ec6e8f8f6880e51d005c636");
            return;
        }
        if (messageObj instanceof CommonPushMessage) {
            // The converted map replaces the previous payload rather than merging into it.
            data = JsonConverter.toMap((CommonPushMessage) messageObj);

            // A null map only skips the debug log. sendData still runs, and getArguments then
            // returns null.
            if (data != null) {
                Log.d(logTag, " msg = " + data.toString());
            }
            DataTransportManager.getInstance().sendData(QcsrCommonPushData.this);
        } else {
            CarrierLogger.logEventDefault(logTag, actionName, "object is not instance of CommonPushMessage");
        }
    }

    public Map<String, Object> getData() {
        return data;
    }
}
