package com.dianping.dataservice.http;

import com.dianping.dataservice.RequestHandler;

/**
 * The service that runs HTTP requests.
 */
public interface HttpService extends RequestHandler<HttpRequest, HttpResponse> {
}
