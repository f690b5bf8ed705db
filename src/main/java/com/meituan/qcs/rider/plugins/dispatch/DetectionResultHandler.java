/*
 * Answers the call "detectionResult" with the URL from DetectionPollingService, or with an empty
 * string when that service can't be found.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.detection.api.DetectionPollingService;
import com.meituan.qcs.r.plugins.PluginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

public class DetectionResultHandler implements c_2<String> {
    @Override
    public String c() {
        return "QcsrService";
    }

    @Override
    public List<String> b() {
        List<String> list = new ArrayList<>();
        list.add("detectionResult");
        return list;
    }

    @Override
    public boolean a(String method, Map args, e<String> result) {
        // method and args are ignored, so any name sent here gets the same URL answer.
        handleDetectionResult(result);
        return true;
    }

    private void handleDetectionResult(e<String> result){
        String url = "";
        // The service is fetched on every call rather than kept in a field.
        DetectionPollingService detectionPollingService = ServiceLocator.getDefaultService(DetectionPollingService.class);
        if (detectionPollingService != null) {
            url = detectionPollingService.getUrl();
        }

        // When result is null, the URL is worked out but not delivered.
        if (result != null) {
            result.a(url);
        }
    }

    @Override
    public Object a() {
        return null;
    }

    @Override
    public void a(Object callback) {

    }

    public static void register() {
        PluginManager.getInstance().addListener(new DetectionResultHandler());
    }
}
