/*
 * Answers the "sntpClockTime" call by passing the current ServerClock time, as a Long of
 * milliseconds, to the result handle. Any other name is accepted and returns true without a reply.
 * register() adds one new instance to the PluginManager.
 */
package com.meituan.qcs.rider.plugins.dispatch;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.r.plugins.PluginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xservicekit.handler.c_2;
import xservicekit.handler.e;

public class SntpClockTimeService implements c_2<Object> {
    private static final String sntpTag = "Flutter-MethodChannel-SntpClockTime";

    @Override
    public boolean a(String name, Map map, e<Object> result) {
        int action;
        // String.hashCode is compared first and equals confirms it, so a name that only shares the
        // hash falls through to default and leaves action at -1.
        switch (name.hashCode()) {
            case 178946980:
                if (name.equals("sntpClockTime")) {
                    action = 0;
                    break;
                }
            default:
                action = -1;
                break;
        }
        if (action == 0) {
            replyClockTime(map, result);
        }
        return true;
    }

    private void replyClockTime(Map map, e<Object> result) {
        // A null handle skips the reply, but the call still counts as handled.
        if (result != null) {
            result.a(Long.valueOf(ServerClock.currentTimeMillis()));
        }
    }

    @Override
    public List<String> b() {
        List<String> arrayList = new ArrayList<>();
        arrayList.add("sntpClockTime");
        return arrayList;
    }

    public static void register() {
        PluginManager.getInstance().addListener(new SntpClockTimeService());
    }

    @Override
    public Object a() {
        return null;
    }

    @Override
    public void a(Object obj) {

    }

    @Override
    public String c() {
        return "QcsrService";
    }
}
