package com.meituan.qcs.commonpush.report;

import android.content.Context;

import com.dianping.monitor.impl.n;

import java.util.List;

/**
 * The push client's metric report: the monitor (n) under the names PushReporter calls, with a
 * switch that stops sending while off.
 */
public class DisplayUtils extends n {
    private boolean enabled = true;

    public DisplayUtils(int appId, Context context) {
        super(appId, context);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public DisplayUtils addValues(String key, List<Float> values) {
        a(key, values);
        return this;
    }

    public DisplayUtils addTags(String key, String value) {
        a(key, value);
        return this;
    }

    public DisplayUtils addExtra(String extra) {
        a(extra);
        return this;
    }

    public void send() {
        if (enabled) {
            a();
        }
    }
}
