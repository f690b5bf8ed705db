/*
 * Accumulates CPU usage readings for one page as a running mean and a maximum, then writes both as
 * two metric entries tagged with the page name. Samples arrive through addSample, from
 * CpuMonitor.doSample, and once sampling ends the object is handed to MetricsCache; fillJson reads
 * avgCpu, maxCpu and pageName at that point.
 */
package com.meituan.metrics.sampler.cpu;

import com.meituan.android.common.metricx.utils.Logger;
import com.meituan.metrics.sampler.SampleEvent;
import com.meituan.metrics.util.MetricUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CpuMetric extends SampleEvent {

    public static ChangeQuickRedirect changeQuickRedirect;

    private double avgCpu;

    private int sampleCount;

    /**
     * Starts at zero, so negative samples never change it.
     */
    private double maxCpu;

    private String pageName;

    public CpuMetric() {
    }

    public CpuMetric(String pageName) {
        if (PatchProxy.isSupport(new Object[]{pageName}, this, changeQuickRedirect, false, "", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{pageName}, this, changeQuickRedirect, false, "");
            return;
        }
        this.pageName = pageName;
    }

    public void addSample(double cpu) {
        if (PatchProxy.isSupport(new Object[]{new Double(cpu)}, this, changeQuickRedirect, false, "", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(cpu)}, this, changeQuickRedirect, false, "");
            return;
        }
        // Rebuilds the old total from mean times count before adding the new value; e.g. a mean of
        // 10 over 2 samples plus 40 gives (20 + 40) / 3 = 20.
        double total = this.avgCpu * this.sampleCount + cpu;
        total /= this.sampleCount + 1;
        this.avgCpu = total;
        if (this.maxCpu < cpu) {
            this.maxCpu = cpu;
        }
        // Counted only after the mean, since the lines above weight the old mean by the old count.
        sampleCount += 1;
        Logger.getInstance().log("CpuEvent ", this.toString());
    }

    public double getAvgCpu() {
        return avgCpu;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public double getMaxCpu() {
        return maxCpu;
    }

    @Override
    public String getPageName() {
        return this.pageName;
    }

    @Override
    public double getValue() {
        return this.avgCpu;
    }

    @Override
    public void fillJson(JSONObject data) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "");
            return;
        }
        JSONArray metrics = new JSONArray();
        JSONObject tags = new JSONObject();
        tags.put("pageName", pageName);
        // valueFormat and extra come from SampleEvent; both entries share the same tags object.
        metrics.put(MetricUtil.buildMetric("mobile.cpu.avg", valueFormat.format(avgCpu), tags, extra));
        metrics.put(MetricUtil.buildMetric("mobile.cpu.max", valueFormat.format(maxCpu), tags, extra));
        data.put("metrics", metrics);
    }

    @Override
    public String getMetricName() {
        // The name reported for the event as a whole differs from the two entry names written by
        // fillJson.
        return "mobile.cpu.v2";
    }

    @Deprecated
    public String getAvgMetricName() {
        return "mobile.cpu.avg";
    }
}
