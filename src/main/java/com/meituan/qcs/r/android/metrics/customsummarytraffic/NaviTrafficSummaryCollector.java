/*
 * Passes traffic records to the SummaryTrace summary named "mtNaviSummary" only when their URL
 * contains a keyword from a remotely configured whitelist. The constructor subscribes to the
 * config stream of HornConfigManager, and each GlobalConfig that carries a non-null mtNaviUrlList
 * replaces the keyword list. filter reads that shared list through isUrlMonitored on every record.
 */
package com.meituan.qcs.r.android.metrics.customsummarytraffic;

import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.trace.SummaryTrace;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.r.module.config.model.GlobalConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscriber;

/**
 * 支持 白名单 url 关键词筛选
 */
public class NaviTrafficSummaryCollector extends SummaryTrace {

    private static final String moduleName = "mtNaviSummary";
    /**
     * Stays empty until the first config arrives, so until then filter passes nothing. Iterating a
     * CopyOnWriteArrayList walks a snapshot, so a concurrent replacement cannot break the loop in
     * isUrlMonitored.
     */
    private CopyOnWriteArrayList<String> urlKeywords;

    public NaviTrafficSummaryCollector() {
        super(moduleName);
        urlKeywords = new CopyOnWriteArrayList<>();
        Subscriber observer = new Subscriber<GlobalConfig>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(final Throwable e) {

            }

            @Override
            public void onNext(final GlobalConfig globalConfig) {
                onConfigChanged(globalConfig);
            }

            public void onConfigChanged(GlobalConfig globalConfig) {
                if (globalConfig != null && globalConfig.mtNaviUrlList != null) {
                    List<String> keywords = globalConfig.mtNaviUrlList;
                    // Clearing and then adding are two separate steps, so a reader between them
                    // can see an empty list and drop a record. A config with a null list keeps the
                    // previous keywords.
                    urlKeywords.clear();
                    urlKeywords.addAll(keywords);
                }
            }
        };
        HornConfigManager.getInstance().observeConfig().subscribe(observer);
    }

    @Override
    public void filter(TrafficRecord record, int netType) {
        // Records without a URL are never summarized.
        if (record.getUrl() != null) {
            if (isUrlMonitored(record.getUrl())) {
                super.filter(record, netType);
            }
        }
    }

    public boolean isUrlMonitored(String url) {
        for (String keyword: urlKeywords) {
            // This is a plain substring test. A keyword "navi" matches any URL that contains
            // "navi" anywhere. Null keywords are skipped.
            if (keyword != null && url.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
