/*
 * Starts or stops the work-status polling run by IHomePageFlutterService, and answers true to both
 * names listed in b(). The service is fetched once, in the constructor. If it is null, each call
 * only logs an error and still answers true, so the caller can't tell a missing service from
 * success. This class keeps no state besides the service reference, so nothing here checks that
 * start and stop come in pairs or stops a double start.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.homepage.api.IHomePageFlutterService;
import com.meituan.qcs.r.plugins.PluginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

public class DriverInfoAndStatusHandler implements c_2<Object> {

    private static final String LOG_TAG = "Flutter-QcsrPageChannelService_DriverInfoAndStatus";

    private IHomePageFlutterService homePageFlutterService;

    public DriverInfoAndStatusHandler() {
        homePageFlutterService = ServiceLocator.getDefaultService(IHomePageFlutterService.class);
    }

    @Override
    public String c() {
        return "QcsrService";
    }

    @Override
    public List<String> b() {
        List<String> list = new ArrayList<>();
        list.add("startWorkStatusPolling");
        list.add("stopWorkStatusPolling");
        return list;
    }

    @Override
    public boolean a(String method, Map args, e<Object> result) {
        // A name that matches no case gets no result call but still returns true.
        switch (method) {
            case "startWorkStatusPolling": {
                handleStartWorkStatusPolling(args, result);
                break;
            }
            case "stopWorkStatusPolling": {
                handleStopWorkStatusPolling(args, result);
                break;
            }
            default:
                break;
        }
        return true;
    }

    private void handleStartWorkStatusPolling(Map arguments, e<Object> result) {
        //开始轮询更新工作状态
        if (homePageFlutterService != null) {
            homePageFlutterService.startCheckWorkStatus();
        } else {
            Logger.error(LOG_TAG, "mIHomePageFlutterService is null");
        }
        // true is passed whether polling started or only an error was logged.
        result.a(true);
    }

    private void handleStopWorkStatusPolling(Map arguments, e<Object> result) {
        //结束轮询更新工作状态
        if (homePageFlutterService != null) {
            homePageFlutterService.stopCheckWorkStatus();
        } else {
            Logger.error(LOG_TAG, "mIHomePageFlutterService is null");
        }
        // As with start, the reply is true even when the service was missing.
        result.a(true);
    }

    @Override
    public Object a() {
        return null;
    }

    @Override
    public void a(Object callback) {

    }

    public static void register() {
        // The new handler fetches IHomePageFlutterService at this moment, so the service has to be
        // registered before this call for polling to work.
        PluginManager.getInstance().addListener(new DriverInfoAndStatusHandler());
    }
}
