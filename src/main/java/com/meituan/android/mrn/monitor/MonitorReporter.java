/*
 * Sends one metric value together with the tags gathered on an instance. Tags added with putTag or
 * addTag stay in the map after send, so every later metric of that instance carries them.
 */
package com.meituan.android.mrn.monitor;

import com.dianping.monitor.impl.n;
import com.meituan.android.mrn.common.MRNAppInfo;
import com.meituan.android.mrn.config.MRNConfig;
import com.meituan.android.mrn.utils.EnvironmentInfo;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends one MRN metric with its tags through the monitor reporter. The shared instance keeps its
 * tags between sends; newInstance() starts with none.
 */
public class MonitorReporter {

    private static final MonitorReporter INSTANCE = new MonitorReporter();

    private final Map<String, String> tags = new LinkedHashMap<>();

    public static MonitorReporter getInstance() {
        return INSTANCE;
    }

    public static MonitorReporter newInstance() {
        return new MonitorReporter();
    }

    /**
     * Synchronized with send, so a send never walks the map while a tag is being added. A repeated
     * key replaces its value but keeps its first position.
     */
    public synchronized MonitorReporter putTag(String key, String value) {
        tags.put(key, value);
        return this;
    }

    public MonitorReporter addTag(String key, String value) {
        return putTag(key, value);
    }

    public void sendMetric(String name, long value) {
        send(name, value);
    }

    public synchronized void send(String name, long value) {
        // A fresh reporter is built on each send, so the app id, context and token are read at
        // send time.
        n reporter = new n(MRNAppInfo.getAppId(), EnvironmentInfo.getContext(), MRNConfig.getInstance().getToken());
        for (Map.Entry<String, String> entry : tags.entrySet()) {
            reporter.a(entry.getKey(), entry.getValue());
        }
        // The value passes through float, which holds integers exactly only up to 16777216; for
        // example, 16777217 is sent as 16777216.
        reporter.a(name, Collections.singletonList((float) value)).a();
    }
}
