/*
 * Adapts the NV network service to Retrofit's raw calls. Each get wraps one Retrofit request in a
 * RawCall whose execute builds an NV request, runs it synchronously on the shared service and
 * turns the NetworkResponse back into a RawResponse. cancel aborts the request built by the latest
 * execute, so before execute it does nothing.
 */
package com.sankuai.meituan.retrofit2.callfactory.nvnetwork;

import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.o;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Runs Retrofit's raw calls on the NV network service: the request is carried over, the answer brought back. */
public final class NVNetworkCallFactory implements RawCall.Factory {
    private final o service;

    private NVNetworkCallFactory(o service) {
        this.service = service;
    }

    public static NVNetworkCallFactory create(o service) {
        // A null service is rejected here, so execute never runs against one.
        if (service == null) {
            throw new NullPointerException("service == null");
        }
        return new NVNetworkCallFactory(service);
    }

    @Override
    public RawCall get(final Request request) {
        return new RawCall() {
            // volatile so that a cancel from another thread sees the request that execute built;
            // it stays null until then.
            private volatile com.dianping.nvnetwork.Request nvRequest;

            @Override
            public RawResponse execute() throws IOException {
                com.dianping.nvnetwork.Request.Builder builder = new com.dianping.nvnetwork.Request.Builder()
                        .url(request.url()).method(request.method());
                HashMap<String, String> headers = new HashMap<>();
                for (Header header : request.headers()) {
                    HttpHeaders.addHeader(headers, header.getName(), header.getValue());
                }
                RequestBody body = request.body();
                if (body != null) {
                    // The body's own content type is added only when no Content-Type header was
                    // set, so an explicit header wins.
                    if (body.contentType() != null && HttpHeaders.getHeader(headers, "Content-Type") == null) {
                        HttpHeaders.addHeader(headers, "Content-Type", body.contentType());
                    }
                    // The whole body is written into memory and handed to the builder as a byte
                    // stream.
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    body.writeTo(out);
                    builder.input(new ByteArrayInputStream(out.toByteArray()));
                }
                nvRequest = builder.headers(headers).build();
                NetworkResponse response = service.execSync(nvRequest);
                // A negative status carrying a Throwable is thrown as an IOException, wrapped when
                // it is not one, to fit execute's throws clause. A negative status without a
                // Throwable falls through and is returned as a response with that code.
                if (response.statusCode() < 0 && response.error() instanceof Throwable) {
                    Throwable error = (Throwable) response.error();
                    throw error instanceof IOException ? (IOException) error : new IOException(error);
                }
                List<Header> responseHeaders = new ArrayList<>();
                String contentType = null;
                if (response.headers() != null) {
                    for (Map.Entry<String, String> entry : response.headers().entrySet()) {
                        responseHeaders.add(new Header(entry.getKey(), entry.getValue()));
                    }
                    contentType = HttpHeaders.getHeader(response.headers(), "Content-Type");
                }
                // A null result becomes an empty array, so the body is built from zero bytes
                // rather than from null.
                byte[] bytes = response.result() == null ? new byte[0] : response.result();
                return new RawResponse.Builder().url(request.url()).code(response.statusCode()).headers(responseHeaders)
                        .body(ResponseBody.create(contentType, bytes)).build();
            }

            @Override
            public void cancel() {
                if (nvRequest != null) {
                    service.abort(nvRequest);
                }
            }
        };
    }
}
