package com.meituan.qcs.carrier.monitor;

/**
 * A value that the daily reporter adds up per day and sends once a day. A metric joins the
 * reporter when it is built; it counts only while the reporter has it enabled.
 */
public abstract class Metric {
    private final String type;
    private final String subtype;
    private final String metricKey;
    private volatile boolean enabled;

    protected Metric(String type, String subtype, String metricKey) {
        this.type = type;
        this.subtype = subtype;
        this.metricKey = metricKey;
        DailyReporter.getInstance().addMetric(this);
    }

    public String getType() {
        return type;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getMetricKey() {
        return metricKey;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return what was counted since the last call, which starts the next count from zero.
     */
    public abstract long getValue();
}
