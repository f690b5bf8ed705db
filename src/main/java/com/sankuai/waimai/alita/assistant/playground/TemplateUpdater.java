/*
 * Keeps one template URL up to date through conditional downloads. Each update sends the stored
 * headers. A successful download stores its ETag as the if-None-Match value, so the next request
 * can be answered with 304. The single callback maps each ParseResult status to the listener:
 * failures go to onError, and onTemplateLoaded receives either a new package or null when nothing
 * changed. idle is false while a fetch is outstanding and becomes true when either callback runs.
 */
package com.sankuai.waimai.alita.assistant.playground;

import android.content.Context;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class TemplateUpdater {
    private String templateUrl;
    private TemplateListener listener;
    private Map<String, String> headers;
    private TemplateLoader<AlitaTemplateResponseParser.ParseResult> loader;
    private boolean idle = true;
    private TemplateLoader.TemplateCallback<AlitaTemplateResponseParser.ParseResult> callback = new TemplateLoader.TemplateCallback<AlitaTemplateResponseParser.ParseResult>() {
        @Override
        public void onSuccess(final AlitaTemplateResponseParser.ParseResult parseResult) {
            idle = true;
            //callback to user
            if (parseResult.status == AlitaTemplateResponseParser.ParseResult.STATUS_DOWNLOAD_FAILED
                    || parseResult.status == AlitaTemplateResponseParser.ParseResult.STATUS_UNPACK_FAILED) {
                if (null != listener) {
                    listener.onError(parseResult.error);
                }
            } else if (parseResult.status == AlitaTemplateResponseParser.ParseResult.STATUS_SUCCESS) {
                // This writes into the same map that later fetches send. For example, a download
                // with ETag "abc" makes the next request carry if-None-Match: abc; until the first
                // success the value is "".
                headers.put("if-None-Match", parseResult.etag);
                if (null != listener) {
                    listener.onTemplateLoaded(parseResult.templatePackage);
                }
            } else if (parseResult.status == AlitaTemplateResponseParser.ParseResult.STATUS_NOT_MODIFIED) {
                if (null != listener) {
                    // null means the template is unchanged, and the stored ETag is left as it was.
                    listener.onTemplateLoaded(null);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            idle = true;
            if (null != listener) {
                listener.onError(e);
            }
        }
    };

    public TemplateUpdater(Context context, String templateUrl) {
        this.templateUrl = templateUrl;
        this.loader = new TemplateLoader<>(context, new AlitaTemplateResponseParser());
    }

    public void setListener(TemplateListener listener) {
        this.listener = listener;
    }

    public void update() {
        fetch();
    }

    private void cancelRequest() {
        loader.cancel();
    }

    /**
     * Only unsubscribes the current request; the listener and headers are kept, so a later update
     * can go on with the same ETag.
     */
    public void cancel() {
        cancelRequest();
    }

    private void fetch() {
        prepareHeaders();
        idle = false;
        loader.download(templateUrl, headers, callback);
    }

    /**
     * The map is created once, on the first fetch, and later fetches reuse it, which is what keeps
     * the ETag across updates.
     */
    private void prepareHeaders() {
        if (null == headers) {
            headers = new HashMap<>();
            headers.put("if-None-Match", "");
            headers.put("Accept", "application/zip");
        }
    }

    public interface TemplateListener {
        void onTemplateLoaded(@Nullable AlitaTemplateResponseParser.TemplatePackage templatePackage);

        void onError(Throwable e);
    }
}
