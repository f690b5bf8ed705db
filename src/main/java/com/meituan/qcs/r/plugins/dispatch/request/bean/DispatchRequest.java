/*
 * Holds one dispatch request: a method name, a service name, parameter and extra maps, and a
 * callback for map replies. All fields are public and set by the constructor exactly as passed.
 * The nested Builder collects values through chained setters and hands them to that constructor in
 * build.
 */
package com.meituan.qcs.r.plugins.dispatch.request.bean;

import java.util.HashMap;
import java.util.Map;

import xservicekit.handler.e;

public class DispatchRequest {
    public String method;

    public String service;

    public Map<String/*key*/,Object/*value*/> params;

    public Map<String/*key*/,Object/*value*/> extras;

    public e<Map<String/*key*/,Object/*value*/>> callback;

    /**
     * The references passed in are stored, not copied, so later changes to those maps show through
     * the request.
     */
    public DispatchRequest(String method, String service, Map<String, Object> params, Map<String, Object> extras, e<Map<String, Object>> callback) {
        this.method = method;
        this.service = service;
        this.params = params;
        this.extras = extras;
        this.callback = callback;
    }

    public static final class Builder {

        public String method;

        public String service;

        private Map<String/*key*/,Object/*value*/> params;

        private Map<String/*key*/,Object/*value*/> extras;

        public e<Map<String/*key*/,Object/*value*/>> callback;

        public Builder() {
            // Both maps start empty, so a request built without setParams or setExtras still has
            // non-null maps. Passing null to either setter replaces that default.
            extras = new HashMap<>();
            params = new HashMap<>();
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setService(String service) {
            this.service = service;
            return this;
        }

        public Builder setExtras(Map<String/*key*/,Object/*value*/> extras) {
            this.extras = extras;
            return this;
        }

        public Builder setParams(Map<String/*key*/,Object/*value*/> params) {
            this.params = params;
            return this;
        }

        public Builder setCallback(e<Map<String/*key*/,Object/*value*/>> callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Each call makes a new request from the current builder values. Method, service and
         * callback stay null if never set.
         */
        public DispatchRequest build() {
            return new DispatchRequest(method,service,params,extras,
                    callback);
        }


    }
}
