package com.dianping.dataservice.mapi;

import com.dianping.dataservice.http.HttpResponse;
import com.dianping.model.SimpleMsg;

/**
 * A mapi response: the raw bytes, the server's message, whether it came from the cache and when it was last modified.
 */
public interface MapiResponse extends HttpResponse {

    byte[] rawData();

    boolean isCache();

    long lastModified();

    /** The server's message for a failed request. */
    SimpleMsg message();
}
