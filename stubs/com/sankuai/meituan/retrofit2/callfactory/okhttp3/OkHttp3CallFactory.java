package com.sankuai.meituan.retrofit2.callfactory.okhttp3;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okio.BufferedSink;

/** Stand-in for the maker's Retrofit fork (com.sankuai.meituan.retrofit2): raw calls carried out by an OkHttp 3 client. */
public class OkHttp3CallFactory implements RawCall.Factory {
    private final OkHttpClient client;

    protected OkHttp3CallFactory(OkHttpClient client) {
        this.client = client;
    }

    /** For a subclass that carries out its calls itself (its own get). */
    protected OkHttp3CallFactory() {
        this(null);
    }

    public static OkHttp3CallFactory create(OkHttpClient client) {
        if (client == null) {
            throw new NullPointerException("client == null");
        }
        return new OkHttp3CallFactory(client);
    }

    @Override
    public RawCall get(Request request) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url());
        for (Header header : request.headers()) {
            builder.addHeader(header.getName(), header.getValue());
        }
        okhttp3.RequestBody body = null;
        final com.sankuai.meituan.retrofit2.RequestBody source = request.body();
        if (source != null) {
            body = new okhttp3.RequestBody() {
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
            body = okhttp3.RequestBody.create(null, new byte[0]);
        }
        builder.method(request.method(), body);
        final okhttp3.Call call = client.newCall(builder.build());
        return new RawCall() {
            @Override
            public RawResponse execute() throws IOException {
                okhttp3.Response response = call.execute();
                List<Header> headers = new ArrayList<>();
                for (int i = 0; i < response.headers().size(); i++) {
                    headers.add(new Header(response.headers().name(i), response.headers().value(i)));
                }
                okhttp3.ResponseBody b = response.body();
                ResponseBody body = b == null ? null : new ResponseBody.Builder()
                        .contentType(b.contentType() == null ? null : b.contentType().toString())
                        .contentLength(b.contentLength()).soure(b.byteStream()).build();
                return new RawResponse.Builder().url(response.request().url().toString()).code(response.code())
                        .reason(response.message()).headers(headers).body(body).build();
            }

            @Override
            public void cancel() {
                call.cancel();
            }
        };
    }
}
