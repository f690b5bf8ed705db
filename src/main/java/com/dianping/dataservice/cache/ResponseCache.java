/*
 * Declares an HTTP request handler that also keeps responses per request: callers can check
 * whether an entry is fresh for a ttl, store a response, drop one request's entry or clear
 * everything.
 */
package com.dianping.dataservice.cache;

import com.dianping.dataservice.Request;
import com.dianping.dataservice.RequestHandler;
import com.dianping.dataservice.http.HttpRequest;
import com.dianping.dataservice.http.HttpResponse;

public interface ResponseCache extends RequestHandler<HttpRequest, HttpResponse> {
	/**
	 * 判断请求 request 对应的缓存是否有效
	 */
	public boolean isFresh(Request request, long ttl);

	/**
	 * 储存请求 request 对应的响应 response
	 */
	public boolean store(Request request, HttpResponse response, long ttl);

	/**
	 * 清除请求 request 对应的缓存
	 */
	public void remove(Request request);

	/**
	 * 清除所有缓存
	 */
	public void clear();
}
