package com.dianping.dataservice.http;

import com.dianping.apache.http.NameValuePair;
import com.dianping.dataservice.Request;

import java.io.InputStream;
import java.util.List;

/**
 * An HTTP request: method, body, timeout and headers besides the URL.
 */
public interface HttpRequest extends Request {

    String method();

    InputStream input();

    long timeout();

    List<NameValuePair> headers();

    void addHeaders(List<NameValuePair> headers);
}
