/*
 * Collects one set of locating timestamps and a performance string, then reports them once as a
 * JSON event about five seconds after scheduleReport is first called. Each record method keeps
 * only the first time stamped, with zero meaning "not yet recorded". resetStartLocate can clear
 * the start time while no result has arrived. When the delayed task runs, the JSON after the
 * marker in the stored string is extended with the three timestamps and sent.
 */
package com.meituan.android.common.pos.utils;

import android.text.TextUtils;

import com.meituan.uploadfile.utils.BackgroundHandler;
import com.meituan.uploadfile.utils.DebugLog;
import com.meituan.uploadfile.utils.MapLocateReporter;

import org.json.JSONObject;

public class LocatePerformance {
    private static volatile LocatePerformance instance = null;

    private String performanceInfo;//以"perform_index_default"开头、后接JSON的性能数据

    private long startLocateTime;//打点开始定位的时间
    private long gotLocateTime;//打点获取到定位结果的时间
    private long gotFusionTime;//打点得到融合定位的定位结果时间

    private boolean reportScheduled;//是否已经计划好5秒后延时上报性能数据

    private String startLocateKey = "start_locate";//开始定位的key
    private String gotLocateKey = "got_locate";//定位回调给出定位结果的key
    private String gotFusionKey = "got_fusion";//得到融合定位结果的key

    public LocatePerformance() {
        performanceInfo = null;
        startLocateTime = 0l;
        gotLocateTime = 0l;
        gotFusionTime = 0l;
        reportScheduled = false;
    }

    public static LocatePerformance getInstance() {
        if (instance == null) {
            synchronized (LocatePerformance.class) {
                if (instance == null) {
                    instance = new LocatePerformance();
                }
            }
        }
        return instance;
    }

    public void recordGotLocate() {
        if (gotLocateTime == 0) {
            gotLocateTime = System.currentTimeMillis();
        }
    }

    public void recordStartLocate() {
        if (startLocateTime == 0) {
            startLocateTime = System.currentTimeMillis();
        }
    }

    public void recordGotFusion() {
        if (gotFusionTime == 0) {
            gotFusionTime = System.currentTimeMillis();
        }
    }

    /**
     * Only the first non-null value is kept; later calls are ignored.
     */
    public void setPerformanceInfo(String performanceInfo) {
        if (this.performanceInfo == null) {
            this.performanceInfo = performanceInfo;
        }
    }

    /**
     * Clearing the start only while no result is recorded lets the next recordStartLocate stamp a
     * fresh time; once a result exists, the original start is kept.
     */
    public void resetStartLocate() {
        if (startLocateTime != 0 && gotLocateTime == 0) {
            startLocateTime = 0;
        }
    }

    public void scheduleReport() {
        if (reportScheduled) {
            return;
        }
        // The flag is never cleared, so at most one report is posted per instance.
        reportScheduled = true;

        BackgroundHandler.getInstance().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // Runs about 5000 ms later on the background handler, so timestamps
                        // recorded during the delay are included.
                        report();
                    }
                }, 5000);
    }

    private void report() {
        if (TextUtils.isEmpty(performanceInfo)) {
            return;
        }

        try {

            int index = performanceInfo.indexOf("perform_index_default");
            if (index < 0) {
                return;
            }

            // For "ab" followed by the marker and {"k":1}, index is 2 and the substring starts at
            // 2 + 21 = 23, leaving just the JSON object; timestamps never recorded go out as 0.
            String info = performanceInfo.substring(index + "perform_index_default".length());
            JSONObject jsonObject = new JSONObject(info);

            jsonObject.put(startLocateKey, startLocateTime);
            jsonObject.put(gotLocateKey, gotLocateTime);
            jsonObject.put(gotFusionKey, gotFusionTime);

            MapLocateReporter.reportEvent(301, "performance", jsonObject.toString());
        } catch (Exception e) {
            // Malformed JSON after the marker ends here with a debug log and no report.
            DebugLog.log("report exception:" + e.getMessage());
        }
    }

}
