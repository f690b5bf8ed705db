package com.sankuai.meituan.retrofit2.callfactory.urlconnection;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for the maker's Retrofit fork (com.sankuai.meituan.retrofit2): raw calls carried out by HttpURLConnection. */
public class UrlConnectionCallFactory implements RawCall.Factory {

    public static UrlConnectionCallFactory create() {
        return new UrlConnectionCallFactory();
    }

    @Override
    public RawCall get(final Request request) {
        return new RawCall() {
            private volatile HttpURLConnection connection;

            @Override
            public RawResponse execute() throws IOException {
                HttpURLConnection c = (HttpURLConnection) new URL(request.url()).openConnection();
                connection = c;
                c.setRequestMethod(request.method());
                for (Header header : request.headers()) {
                    c.addRequestProperty(header.getName(), header.getValue());
                }
                com.sankuai.meituan.retrofit2.RequestBody source = request.body();
                if (source != null) {
                    c.setDoOutput(true);
                    if (source.contentType() != null) {
                        c.setRequestProperty("Content-Type", source.contentType());
                    }
                    OutputStream out = c.getOutputStream();
                    source.writeTo(out);
                    out.close();
                }
                int code = c.getResponseCode();
                List<Header> headers = new ArrayList<>();
                for (Map.Entry<String, List<String>> entry : c.getHeaderFields().entrySet()) {
                    if (entry.getKey() == null) {
                        continue;
                    }
                    for (String value : entry.getValue()) {
                        headers.add(new Header(entry.getKey(), value));
                    }
                }
                InputStream stream = code >= 400 ? c.getErrorStream() : c.getInputStream();
                ResponseBody body = stream == null ? null : new ResponseBody.Builder()
                        .contentType(c.getContentType()).contentLength(c.getContentLengthLong()).soure(stream).build();
                return new RawResponse.Builder().url(c.getURL().toString()).code(code)
                        .reason(c.getResponseMessage()).headers(headers).body(body).build();
            }

            @Override
            public void cancel() {
                HttpURLConnection c = connection;
                if (c != null) {
                    c.disconnect();
                }
            }
        };
    }
}
