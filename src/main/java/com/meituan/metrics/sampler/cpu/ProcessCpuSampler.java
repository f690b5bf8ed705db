/*
 * Records usage samples for a whole named process. It reuses CpuMetric's running mean and maximum
 * but reports only the mean, as a single metric tagged with the process name. CpuMonitor creates
 * it, feeds it each reading in doSample and exposes it through getProcessSampler.
 */
package com.meituan.metrics.sampler.cpu;

import com.meituan.metrics.util.MetricUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcessCpuSampler extends CpuMetric {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String processName;

    /**
     * Runs through CpuMetric's no-argument constructor, so the page name stays null.
     */
    public ProcessCpuSampler(String process) {
        if (PatchProxy.isSupport(new Object[]{process}, this, changeQuickRedirect, false, "", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{process}, this, changeQuickRedirect, false, "");
            return;
        }
        this.processName = process;
    }

    public String getProcessName() {
        return processName;
    }

    @Override
    public void fillJson(JSONObject data) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "", 5188146770730811392L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "");
            return;
        }
        JSONArray metrics = new JSONArray();
        JSONObject tags = new JSONObject();
        tags.put("processName", this.processName);
        // getValue returns the running mean; the maximum is tracked but not written here.
        metrics.put(MetricUtil.buildMetric("mobile.process.cpu", valueFormat.format(getValue()), tags, extra));
        data.put("metrics", metrics);
    }

    @Override
    public String getMetricName() {
        return "mobile.process.cpu";
    }

}
