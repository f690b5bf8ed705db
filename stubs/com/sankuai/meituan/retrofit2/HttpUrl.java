package com.sankuai.meituan.retrofit2;

import java.net.URI;
import java.util.Set;

/**
 * Stand-in for the maker's Retrofit fork (com.sankuai.meituan.retrofit2): a parsed http(s) URL,
 * carried by OkHttp 3's HttpUrl. parse gives null for a URL that is not http or https.
 */
public final class HttpUrl {
    private final okhttp3.HttpUrl url;

    private HttpUrl(okhttp3.HttpUrl url) {
        this.url = url;
    }

    public static HttpUrl parse(String url) {
        okhttp3.HttpUrl parsed = url == null ? null : okhttp3.HttpUrl.parse(url);
        return parsed == null ? null : new HttpUrl(parsed);
    }

    public URI uri() {
        return url.uri();
    }

    public Set<String> queryParameterNames() {
        return url.queryParameterNames();
    }

    public String queryParameter(String name) {
        return url.queryParameter(name);
    }

    public Builder newBuilder() {
        return new Builder(url.newBuilder());
    }

    @Override
    public String toString() {
        return url.toString();
    }

    public static final class Builder {
        private final okhttp3.HttpUrl.Builder builder;

        private Builder(okhttp3.HttpUrl.Builder builder) {
            this.builder = builder;
        }

        public Builder addQueryParameter(String name, String value) {
            builder.addQueryParameter(name, value);
            return this;
        }

        public HttpUrl build() {
            return new HttpUrl(builder.build());
        }
    }
}
