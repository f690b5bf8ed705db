package com.sankuai.meituan.mapsdk.mapcore.report;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the map SDK's report dispatcher: no analytics SDK here, reports are kept in memory by page key. */
public class ReportDispatcher {
    private static final ReportDispatcher INSTANCE = new ReportDispatcher();

    public static class Sent {
        public final String pageKey;
        public final ReportBean report;

        Sent(String pageKey, ReportBean report) {
            this.pageKey = pageKey;
            this.report = report;
        }
    }

    private final List<Sent> sent = new ArrayList<>();

    public static ReportDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void report(String pageKey, ReportBean report) {
        if (report != null) {
            sent.add(new Sent(pageKey, report));
        }
    }

    public synchronized List<Sent> getSent() {
        return new ArrayList<>(sent);
    }

    public synchronized void clear() {
        sent.clear();
    }
}
