package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Stand-in for the maker's Retrofit fork (com.sankuai.meituan.retrofit2): a URL-encoded form body. */
public final class FormBody extends RequestBody {
    private final byte[] content;

    private FormBody(String encoded) {
        this.content = encoded.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String contentType() {
        return "application/x-www-form-urlencoded";
    }

    @Override
    public long contentLength() {
        return content.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(content);
    }

    public static final class Builder {
        private final StringBuilder encoded = new StringBuilder();

        /** Adds a field; a null value is sent empty. */
        public Builder add(String name, String value) {
            if (encoded.length() > 0) {
                encoded.append('&');
            }
            encoded.append(encode(name)).append('=').append(encode(value == null ? "" : value));
            return this;
        }

        public FormBody build() {
            return new FormBody(encoded.toString());
        }

        private static String encode(String s) {
            try {
                return URLEncoder.encode(s, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
