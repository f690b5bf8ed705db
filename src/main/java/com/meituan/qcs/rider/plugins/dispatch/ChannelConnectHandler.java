/*
 * Handles the "channelConnect" call by tracing and logging the event, asking DataTransportManager
 * to send all its data, recording the "flutter-channel-register" metric, and then passing true to
 * result.a. The method name and argument map are ignored, so any call routed here takes this same
 * path. register() adds an instance to the PluginManager singleton.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import com.meituan.metrics.MetricsClient;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.plugins.PluginManager;
import com.meituan.qcs.r.plugins.data.DataTransportManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

public class ChannelConnectHandler implements c_2<Boolean> {
    private static final String channelConnectTag = "QcsrPageChannelService_ChannelConnect";

    @Override
    public boolean a(final String methodName, final Map map, final e<Boolean> result) {
        handleChannelConnect(result);
        return true;
    }

    @Override
    public Object a() {
        return null;
    }

    @Override
    public void a(final Object data) {

    }

    @Override
    public List<String> b() {
        final List<String> names = new ArrayList<>();
        names.add("channelConnect");
        return names;
    }

    @Override
    public String c() {
        return "QcsrService";
    }

    public static void register() {
        PluginManager.getInstance().addListener(new ChannelConnectHandler());
    }

    /**
     * The order matters: result.a(true) is reached only if the trace, the log call and sendAllData
     * all return without throwing.
     */
    private void handleChannelConnect(e<Boolean> result) {
        Logger.trace(channelConnectTag, "handleChannelConnect");
        CarrierLogger.logEventDefault(channelConnectTag, "handleChannelConnect", "success");
        DataTransportManager.getInstance().sendAllData();

        MetricsClient.getInstance().logEvent("flutter-channel-register");
        result.a(true);
    }
}
