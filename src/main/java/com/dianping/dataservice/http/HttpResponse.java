package com.dianping.dataservice.http;

import com.dianping.apache.http.NameValuePair;
import com.dianping.dataservice.Response;

import java.util.List;

/**
 * An HTTP response: status code and headers besides result and error.
 */
public interface HttpResponse extends Response {

    int getStatusCode();

    List<NameValuePair> getHeaders();

    default int statusCode() {
        return getStatusCode();
    }

    default List<NameValuePair> headers() {
        return getHeaders();
    }
}
