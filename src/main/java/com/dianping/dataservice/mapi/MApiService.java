package com.dianping.dataservice.mapi;

import com.dianping.dataservice.RequestHandler;

/**
 * The service that runs mapi requests.
 */
public interface MApiService extends RequestHandler<CacheableMapiRequest, MapiResponse> {
}
