/*
 * Mutable holder for one HTTP request; a null header map becomes an empty HashMap, so putHeader
 * never meets null.
 */
package com.sankuai.statictunnel.common;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {
    public String url;
    public String method;
    public String body;
    public String contentType;
    public Map<String, String> headers;

    public RequestParams(String url, String method, String body, Map<String, String> headers) {
        this.url = url;
        this.method = method;
        this.body = body;
        if (headers == null) {
            this.headers = new HashMap<>();
        } else {
            // The given map is kept, not copied, so putHeader also changes the caller's map.
            this.headers = headers;
        }
    }

    public void putHeader(String name, String value) {
        headers.put(name, value);
    }
}
