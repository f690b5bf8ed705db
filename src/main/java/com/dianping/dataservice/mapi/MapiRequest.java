package com.dianping.dataservice.mapi;

import com.dianping.dataservice.http.HttpRequest;

/**
 * A mapi request; its cache key, when it has one, replaces the URL as the cache's key.
 */
public interface MapiRequest extends HttpRequest {

    String cacheKey();
}
