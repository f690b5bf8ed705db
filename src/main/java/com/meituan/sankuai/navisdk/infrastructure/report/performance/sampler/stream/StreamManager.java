/*
 * Watches network traffic and forwards matching transfers to a StreamRecordHandler on a dedicated
 * thread. init parses a JSON TrafficConfig and calls start, which registers the traffic listener,
 * stores the URL path fragments to match and creates the HandlerThread and handler. Each
 * intercepted transfer becomes an InfoStream that parseTraffic filters by URL path. hasStart
 * guards against starting twice, and onDestroy clears it and quits the thread.
 */
package com.meituan.sankuai.navisdk.infrastructure.report.performance.sampler.stream;

import android.os.HandlerThread;
import android.support.annotation.Keep;

import com.meituan.metrics.b;
import com.meituan.metrics.traffic.g;
import com.meituan.sankuai.navisdk.utils.GsonUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StreamManager {

    private static StreamManager instance = new StreamManager();

    public StreamManager() {
    }

    public static StreamManager getInstance() {
        return instance;
    }

    /**
     * Set by start only when the config is enabled, but init also sets it after start returns,
     * even for a null or disabled config, so later init calls then do nothing.
     */
    private boolean hasStart;
    private StreamRecordHandler handler;
    private List<String> url = new ArrayList<>();
    private HandlerThread handlerThread;

    /**
     * Wraps each intercepted URL and byte counts in a new InfoStream and hands it to parseTraffic.
     */
    private g mTrafficInterceptedListener = new g() {
        @Override
        public void onTrafficIntercepted(String url, long downStream, long upStream, Map<String, List<String>> reqHeaders, Map<String, List<String>> respHeaders) {
            InfoStream stream = new InfoStream();
            stream.url = url;
            stream.downStream = downStream;
            stream.upStream = upStream;
            parseTraffic(stream);
        }
    };

    private void initMetrics() {
        b.a().a(mTrafficInterceptedListener);
    }

    public void onDestroy() {
        hasStart = false;
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    public void init(String remoteConfig) {
        if (hasStart) {
            return;
        }
        try {
            // A JSON parse failure is swallowed here, leaving hasStart false so a later init can
            // try again.
            TrafficConfig config = GsonUtil.fromJson(remoteConfig, TrafficConfig.class);
            start(config);
            hasStart = true;
        } catch (Exception e) {
        }
    }

    public void start(TrafficConfig config) {
        if (config == null) {
            return;
        }
        if (config.enable) {
            if (hasStart) {
                return;
            }
            initMetrics();
            // The configured list replaces the default empty list and may be null, in which case
            // parseTraffic records nothing.
            url = config.url;
            this.handlerThread = new HandlerThread("mt_navi_stream_record");
            handlerThread.start();
            // The handler gets the thread's looper plus the configured duration and reportAllToS3
            // flag.
            handler = new StreamRecordHandler(handlerThread.getLooper(), config.duration, config.reportAllToS3);
            hasStart = true;
        }
    }

    public void parseTraffic(InfoStream stream) {
        if (stream == null) {
            return;
        }
        try {
            // Only the URL path is matched, so host and query string are ignored; a malformed URL
            // throws and is printed.
            String path = new URL(stream.url).getPath();
            if (this.url != null) {
                for (String configUrl : url) {
                    // Plain substring match: a path containing several configured fragments is
                    // recorded once per match, each time with url already replaced by the path.
                    if (path.contains(configUrl)) {
                        stream.url = path;
                        handler.recordTraffic(stream);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Keep
    public static class TrafficConfig {
        public boolean enable;
        public List<String> url;
        public long duration;
        public boolean reportAllToS3;
    }

}
