/*
 * Wraps Retrofit service interfaces in a dynamic proxy that adds a check on the network executor's
 * queue and unwraps ApiException from ConversionException. ProxyHandler forwards each method to
 * the real Retrofit service and inspects the result. Observables get the check at subscribe time
 * and an error remap. Calls are wrapped in CallWrapper, whose execute does the same synchronously.
 * setExecutor is optional; without it checkQueue does nothing.
 */
package com.meituan.qcs.r.module.network.retrofitfactory;

import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.exception.ConversionException;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.ThreadPoolExecutor;

import rx.functions.Action0;
import rx.functions.Func1;

public class RetrofitProxy {

    private static final String TAG = "QcsRetrofitProxy";

    private Retrofit retrofit;
    private ThreadPoolExecutor executor;
    private static final int QUEUE_WARN_STEP = 12;

    // Reports when the network executor's queue keeps growing
    private void checkQueue(Object webobj) {
        if (executor != null) {
            int size = executor.getQueue().size();
            // Fires when the queue size is 1, 13, 25 and so on; for example, 12 or 24 queued tasks
            // are not reported, but 13 is.
            if (size % QUEUE_WARN_STEP == 1) {
                // webobj is only used for its toString: the Method on the Observable path, the
                // request URL on the Call path.
                Logger.trace(TAG, executor.toString() + ";" + webobj.toString());
                MetricsReporter.getInstance().report("network", "Request", "too many request:" + size);
            }
        }
    }

    public RetrofitProxy(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public void setExecutor(ThreadPoolExecutor executor) {
        this.executor = executor;
    }

    public <T> T create(Class<T> service) {
        T t = this.retrofit.create(service);

        InvocationHandler invocationHandler = new ProxyHandler<T>(t);

        // The proxy implements only the service interface, so its methods, along with equals,
        // hashCode and toString, all go through ProxyHandler.
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service}, invocationHandler);
    }

    private class ProxyHandler<T> implements InvocationHandler {

        private T target;

        private ProxyHandler(T t) {
            this.target = t;
        }

        @Override
        public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
            Object webobj = method.invoke(this.target, args);
            // Results of type rx.Observable get the queue check and error mapping attached. A Call is
            // wrapped, and anything else is returned unchanged.
            if (webobj instanceof rx.Observable) {
                return ((rx.Observable) webobj)
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                // Runs on each subscription rather than when the Observable is
                                // created, so resubscribing checks the queue again.
                                checkQueue(method);
                            }
                        })
                        .onErrorResumeNext(new Func1<Throwable, rx.Observable<?>>() {

                            @Override
                            public rx.Observable<?> call(Throwable throwable) {
                                return handleError(throwable);
                            }

                            // Unwraps an ApiException carried by a ConversionException
                            private rx.Observable<?> handleError(Throwable throwable) {
                                // Only a ConversionException whose cause is an ApiException is
                                // unwrapped; every other error is re-emitted unchanged.
                                if (throwable instanceof ConversionException && throwable.getCause() instanceof ApiException) {
                                    return rx.Observable.error(throwable.getCause());
                                }
                                return rx.Observable.error(throwable);
                            }
                        });
            } else if (webobj instanceof Call) {
                return new CallWrapper<>((Call) webobj);
            }
            return webobj;
        }
    }
    private class CallWrapper<T> implements Call<T>, Cloneable {

        private Call<T> delegate;

        private CallWrapper(Call<T> call) {
            this.delegate = call;
        }

        @Override
        public void enqueue(Callback<T> callback) {
            // Passes straight through: asynchronous calls get no queue check and no ApiException
            // unwrapping.
            delegate.enqueue(callback);
        }

        @Override
        public Response<T> execute() throws IOException {
            try {
                // The check runs before the blocking request, tagged with the request URL.
                checkQueue(this.delegate.request().url());
                return delegate.execute();
            } catch (ConversionException exception) {
                if (exception.getCause() instanceof ApiException) {
                    // Rethrows the cause itself, so callers catching IOException receive the
                    // ApiException with its code and msg.
                    throw (ApiException) exception.getCause();
                }
                throw exception;
            }
        }

        @Override
        public boolean isExecuted() {
            return delegate.isExecuted();
        }

        @Override
        public void cancel() {
            delegate.cancel();
        }

        @Override
        public boolean isCanceled() {
            return delegate.isCanceled();
        }

        @Override
        public Call<T> clone() {
            // Wraps the cloned delegate again so the copy keeps the same execute behavior.
            return new CallWrapper<>(delegate.clone());
        }

        @Override
        public Request request() {
            return delegate.request();
        }
    }
}
