package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for the maker's Retrofit fork (com.sankuai.meituan.retrofit2): a call of a prepared
 * request with no service interface: the interceptors, then the raw call of the call factory;
 * the body is the raw response's. The call itself is the Retrofit stand-in's, with no converter.
 */
public final class FakeMMPClientCall implements Call<ResponseBody> {
    private static final Executor CALLBACK_EXECUTOR = Executors.newCachedThreadPool();

    private final Retrofit client;
    private volatile Call<ResponseBody> call;

    public FakeMMPClientCall(RawCall.Factory callFactory, List<Interceptor> interceptors) {
        this(clientOf(callFactory, interceptors));
    }

    private FakeMMPClientCall(Retrofit client) {
        this.client = client;
    }

    private static Retrofit clientOf(RawCall.Factory callFactory, List<Interceptor> interceptors) {
        Retrofit.Builder builder = new Retrofit.Builder().callFactory(callFactory).callbackExecutor(CALLBACK_EXECUTOR);
        if (interceptors != null) {
            builder.addInterceptors(interceptors);
        }
        return builder.build();
    }

    public FakeMMPClientCall setRequest(Request request) {
        this.call = client.newCall(request, null);
        return this;
    }

    @Override
    public Response<ResponseBody> execute() throws IOException {
        return call.execute();
    }

    @Override
    public void enqueue(final Callback<ResponseBody> callback) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> c, Response<ResponseBody> response) {
                callback.onResponse(FakeMMPClientCall.this, response);
            }

            @Override
            public void onFailure(Call<ResponseBody> c, Throwable t) {
                callback.onFailure(FakeMMPClientCall.this, t);
            }
        });
    }

    @Override
    public boolean isExecuted() {
        return call != null && call.isExecuted();
    }

    @Override
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        return call != null && call.isCanceled();
    }

    @Override
    public Call<ResponseBody> clone() {
        return new FakeMMPClientCall(client).setRequest(request());
    }

    @Override
    public Request request() {
        return call == null ? null : call.request();
    }
}
