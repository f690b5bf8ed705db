/*
 * build() captures the builder's current values in an anonymous RawResponse, so later setter calls
 * leave it unchanged; headers() stores a copy of the given list, or an empty list for null.
 */
package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the maker's Retrofit fork (com.sankuai.meituan.retrofit2): the raw HTTP answer that a call factory returns. */
public interface RawResponse {
    String url();

    int code();

    String reason();

    List<Header> headers();

    ResponseBody body();

    final class Builder {
        private String url;
        private int code;
        private String reason;
        private List<Header> headers = Collections.emptyList();
        private ResponseBody body;

        public Builder() {
        }

        /** Starts from a copy of the given answer. */
        public Builder(RawResponse response) {
            url(response.url()).code(response.code()).reason(response.reason()).headers(response.headers()).body(response.body());
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder headers(List<Header> headers) {
            this.headers = headers == null ? Collections.<Header>emptyList() : new ArrayList<>(headers);
            return this;
        }

        public Builder body(ResponseBody body) {
            this.body = body;
            return this;
        }

        public RawResponse build() {
            final String u = url;
            final int c = code;
            final String r = reason;
            final List<Header> h = headers;
            final ResponseBody b = body;
            return new RawResponse() {
                public String url() {
                    return u;
                }

                public int code() {
                    return c;
                }

                public String reason() {
                    return r;
                }

                public List<Header> headers() {
                    return h;
                }

                public ResponseBody body() {
                    return b;
                }
            };
        }
    }
}
