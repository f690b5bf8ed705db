package com.sankuai.meituan.retrofit2.callfactory.okhttp;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okio.BufferedSink;

/** Stand-in for the maker's Retrofit fork (com.sankuai.meituan.retrofit2): raw calls carried out by an OkHttp 2 client. */
public class OkHttpCallFactory implements RawCall.Factory {
    private final OkHttpClient client;

    protected OkHttpCallFactory(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpCallFactory create(OkHttpClient client) {
        if (client == null) {
            throw new NullPointerException("client == null");
        }
        return new OkHttpCallFactory(client);
    }

    @Override
    public RawCall get(Request request) {
        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder().url(request.url());
        for (Header header : request.headers()) {
            builder.addHeader(header.getName(), header.getValue());
        }
        com.squareup.okhttp.RequestBody body = null;
        final com.sankuai.meituan.retrofit2.RequestBody source = request.body();
        if (source != null) {
            body = new com.squareup.okhttp.RequestBody() {
                @Override
                public MediaType contentType() {
                    return source.contentType() == null ? null : MediaType.parse(source.contentType());
                }

                @Override
                public long contentLength() {
                    return source.contentLength();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    OutputStream out = sink.outputStream();
                    source.writeTo(out);
                    out.flush();
                }
            };
        } else if ("POST".equals(request.method()) || "PUT".equals(request.method()) || "PATCH".equals(request.method())) {
            body = com.squareup.okhttp.RequestBody.create(null, new byte[0]);
        }
        builder.method(request.method(), body);
        final com.squareup.okhttp.Call call = client.newCall(builder.build());
        return new RawCall() {
            @Override
            public RawResponse execute() throws IOException {
                com.squareup.okhttp.Response response = call.execute();
                List<Header> headers = new ArrayList<>();
                for (int i = 0; i < response.headers().size(); i++) {
                    headers.add(new Header(response.headers().name(i), response.headers().value(i)));
                }
                com.squareup.okhttp.ResponseBody b = response.body();
                ResponseBody body = b == null ? null : new ResponseBody.Builder()
                        .contentType(b.contentType() == null ? null : b.contentType().toString())
                        .contentLength(b.contentLength()).soure(b.byteStream()).build();
                return new RawResponse.Builder().url(response.request().urlString()).code(response.code())
                        .reason(response.message()).headers(headers).body(body).build();
            }

            @Override
            public void cancel() {
                call.cancel();
            }
        };
    }
}
