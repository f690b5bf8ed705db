/*
 * Prepares outgoing network requests before they are sent. A request whose URL path is
 * whitelisted, or every request while filtering is off, gets only the caller's rewriter. All other
 * requests may also go through a registered RequestRewriter and get a "siua" header from a
 * HeaderSource. Setters configure the single shared instance returned by getInstance, and each
 * prepareRequest call reads that state. An exception during preparation makes prepareRequest
 * return the request it was given.
 */
package com.dianping.dataservice.mapi;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.util.DebugLogger;
import com.dianping.util.WrappedInputStream;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MapiRequestProcessor {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Used only for requests that fail isPathAllowed, and only when prepareRequest gets no
     * rewriter of its own. Null means no forced rewrite.
     */
    private RequestHooks.RequestRewriter requestRewriter;
    /**
     * Only the first header in its list is read, and only when that header's value is non-empty.
     */
    private RequestHooks.HeaderSource headerSource;
    /**
     * While false, isPathAllowed accepts every request, so the forced path is never taken.
     */
    private boolean filterEnabled;
    /**
     * The JVM initializes this holder on first access, so the shared instance is created lazily
     * and exactly once.
     */
    private static final class InstanceHolder {
        public static ChangeQuickRedirect patchRedirect;
        private static final MapiRequestProcessor instance = new MapiRequestProcessor();

        public InstanceHolder() {
        }

        public static MapiRequestProcessor getInstance() {
            return instance;
        }
    }

    private MapiRequestProcessor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8a69b50949a9dd041831a5666802ca1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8a69b50949a9dd041831a5666802ca1a");
            // Returning here skips both assignments, leaving filterEnabled false and pathWhitelist
            // null, which isPathAllowed treats as filtering off.
            return;
        }
        this.filterEnabled = true;
        // An empty whitelist with filtering on sends every request down the forced path.
        this.pathWhitelist = new HashSet<>();
    }

    public void setRequestRewriter(RequestHooks.RequestRewriter rewriter) {
        this.requestRewriter = rewriter;
    }

    public void setHeaderSource(RequestHooks.HeaderSource source) {
        this.headerSource = source;
    }

    /**
     * A null argument is ignored and the previous set kept. The given set is stored without
     * copying, so later changes by the caller affect filtering.
     */
    public void setPathWhitelist(Set<String> paths) {
        if (paths != null) {
            this.pathWhitelist = paths;
        }
    }

    public void setFilterEnabled(boolean enabled) {
        this.filterEnabled = enabled;
    }

    /**
     * Whitelisted requests return at once with only the caller's rewriter applied, and get no
     * header injection and no log line.
     */
    public Request prepareRequest(Request request, RequestHooks.RequestRewriter rewriterOriginal) {
        Request processedRequest;
        Object[] objArr = {request, rewriterOriginal};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9c9383a6b3b6586ac0cc944fec186590", 4611686018427387904L)) {
            return (Request) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9c9383a6b3b6586ac0cc944fec186590");
        }
        if (isPathAllowed(request)) {
            if (rewriterOriginal != null) {
                return rewriterOriginal.rewrite(request);
            }
            return request;
        }
        try {
            long startTime = SystemClock.elapsedRealtimeNanos();
            String msgRewriteStage = "-";
            String msgRewritePath = "-";
            boolean bUaInjected = false;
            // The caller's rewriter takes priority over the registered one and is applied whatever
            // the body type.
            if (rewriterOriginal != null) {
                msgRewritePath = "original";
                processedRequest = rewriterOriginal.rewrite(request);
            } else if (this.requestRewriter == null) {
                processedRequest = request;
            } else {
                msgRewritePath = "force";
                InputStream body = request.input();
                // With the registered rewriter, a request with no body ("null") or a
                // WrappedInputStream body ("wrapped") is rewritten. Any other stream is left
                // unchanged and logged as "skip".
                if (body == null) {
                    msgRewriteStage = "null";
                    processedRequest = this.requestRewriter.rewrite(request);
                } else if (!(body instanceof WrappedInputStream)) {
                    msgRewritePath = "skip";
                    processedRequest = request;
                } else {
                    msgRewriteStage = "wrapped";
                    processedRequest = this.requestRewriter.rewrite(request);
                }
            }
            // The header is added only when the request lacks it. If a rewriter returned null,
            // headers() throws here and the catch returns the original request.
            if (!processedRequest.headers().containsKey("siua") && this.headerSource != null) {
                List<com.dianping.apache.http.a> headers = this.headerSource.getHeaders();
                if (null != headers && headers.size() > 0) {
                    com.dianping.apache.http.a ch = headers.get(0);
                    if (!(null == ch || TextUtils.isEmpty(ch.getValue()))) {
                        bUaInjected = true;
                        processedRequest.addHeader("siua", ch.getValue());
                    }
                }
            }
            // Formatting is skipped unless the log level is below Integer.MAX_VALUE. Cost example:
            // 2,500,000 ns elapsed prints as 2.5 ms.
            if (DebugLogger.logLevel < Integer.MAX_VALUE) {
                DebugLogger.debug("MAPI", String.format(
                    Locale.getDefault(), "[RP] [%s] [%s] [%b] Request process cost [%f]ms. URL:%s-%s",
                    msgRewritePath,
                    msgRewriteStage,
                    Boolean.valueOf(bUaInjected),
                    Float.valueOf(((float) (SystemClock.elapsedRealtimeNanos() - startTime)) / 1000000.0f),
                    request.method(),
                    request.url()
                ));
            }
            return processedRequest;
        } catch (Exception e) {
            e.printStackTrace();
            // Errors thrown by rewriters or header sources are printed, and the request is sent as
            // received.
            return request;
        }
    }

    /**
     * Holds exact path strings compared with the parsed URL path. Query and host play no part in
     * the match.
     */
    private Set<String> pathWhitelist;

    // true when the request is passed on without forced rewriting
    private boolean isPathAllowed(Request request) {
        String path;
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3a2cd8b0c34b5e9b37b2eda9067ede6d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3a2cd8b0c34b5e9b37b2eda9067ede6d")).booleanValue();
        }
        // Filtering off lets every request through.
        if (!this.filterEnabled) {
            return true;
        }
        // A null or empty whitelist matches nothing, so every request takes the forced path.
        if (this.pathWhitelist == null || this.pathWhitelist.size() <= 0) {
            return false;
        }
        String urlString = request.url();
        try {
            path = Uri.parse(urlString).getPath();
        } catch (Throwable t) {
            t.printStackTrace();
            path = null;
        }
        // An empty or absent path never matches.
        if (TextUtils.isEmpty(path) || !this.pathWhitelist.contains(path)) {
            return false;
        }
        return true;
    }

    public static MapiRequestProcessor getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "4b06b93a7ebcc5313fa7f57e8f5ebd24", 4611686018427387904L)) {
            return (MapiRequestProcessor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "4b06b93a7ebcc5313fa7f57e8f5ebd24");
        }
        // Every caller shares the one instance, so the setters act globally.
        return InstanceHolder.getInstance();
    }
}
