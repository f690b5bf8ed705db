package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for the maker's Retrofit fork (com.sankuai.meituan.retrofit2): a call of a prepared
 * request with no service interface: the interceptors, then the raw call of the call factory;
 * the body is the raw response's.
 */
public final class FakeMMPClientCall implements Call<ResponseBody> {
    private static final Executor CALLBACK_EXECUTOR = Executors.newCachedThreadPool();

    private final RawCall.Factory callFactory;
    private final List<Interceptor> interceptors;
    private volatile Request request;
    private volatile RawCall rawCall;
    private volatile boolean executed;
    private volatile boolean canceled;

    public FakeMMPClientCall(RawCall.Factory callFactory, List<Interceptor> interceptors) {
        this.callFactory = callFactory;
        this.interceptors = interceptors == null ? new ArrayList<Interceptor>() : new ArrayList<>(interceptors);
    }

    public FakeMMPClientCall setRequest(Request request) {
        this.request = request;
        return this;
    }

    @Override
    public Response<ResponseBody> execute() throws IOException {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already executed.");
            }
            executed = true;
        }
        if (canceled) {
            throw new IOException("Canceled");
        }
        RawResponse raw = new Chain(0, request).proceed(request);
        // The success rule of Response.isSuccessful: 2xx, or a business code of 1000 and above.
        if (raw.code() < 200 || raw.code() >= 300 && raw.code() < 1000) {
            return Response.error(raw.body(), raw);
        }
        return Response.success(raw.body(), raw);
    }

    @Override
    public void enqueue(final Callback<ResponseBody> callback) {
        CALLBACK_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Response<ResponseBody> response;
                try {
                    response = execute();
                } catch (Throwable t) {
                    callback.onFailure(FakeMMPClientCall.this, t);
                    return;
                }
                callback.onResponse(FakeMMPClientCall.this, response);
            }
        });
    }

    @Override
    public boolean isExecuted() {
        return executed;
    }

    @Override
    public void cancel() {
        canceled = true;
        RawCall call = rawCall;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public Call<ResponseBody> clone() {
        return new FakeMMPClientCall(callFactory, interceptors).setRequest(request);
    }

    @Override
    public Request request() {
        return request;
    }

    private final class Chain implements Interceptor.Chain {
        private final int index;
        private final Request request;

        Chain(int index, Request request) {
            this.index = index;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public RawResponse proceed(Request request) throws IOException {
            if (index < interceptors.size()) {
                return interceptors.get(index).intercept(new Chain(index + 1, request));
            }
            if (callFactory == null) {
                throw new IOException("No call factory set");
            }
            rawCall = callFactory.get(request);
            return rawCall.execute();
        }
    }
}
