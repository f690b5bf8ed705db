package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.exception.ConversionException;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for the maker's Retrofit fork (com.sankuai.meituan.retrofit2): turns an annotated service interface into calls. Each method's HTTP annotation
 * (GET, POST, PUT, DELETE, ...) and parameter annotations (Path, Query, QueryMap, Field, FieldMap,
 * Header, HeaderMap, Body, Url, Part) build a {@link Request}; the interceptors and the raw call
 * factory carry it out; the converter factories turn the body into the declared type and the call
 * adapter factories into the declared return type (a {@link Call} needs none).
 */
public final class Retrofit {
    private final String baseUrl;
    private final RawCall.Factory callFactory;
    private final List<Converter.Factory> converterFactories;
    private final List<CallAdapter.Factory> adapterFactories;
    private final List<Interceptor> interceptors;
    private final Executor callbackExecutor;

    Retrofit(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.callFactory = builder.callFactory;
        this.converterFactories = Collections.unmodifiableList(new ArrayList<>(builder.converterFactories));
        this.adapterFactories = Collections.unmodifiableList(new ArrayList<>(builder.adapterFactories));
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
        this.callbackExecutor = builder.callbackExecutor != null ? builder.callbackExecutor : Executors.newCachedThreadPool();
    }

    public String baseUrl() {
        return baseUrl;
    }

    public RawCall.Factory callFactory() {
        return callFactory;
    }

    public List<Interceptor> interceptors() {
        return interceptors;
    }

    public Builder newBuilder() {
        Builder b = new Builder().baseUrl(baseUrl).callFactory(callFactory).callbackExecutor(callbackExecutor);
        b.converterFactories.addAll(converterFactories);
        b.adapterFactories.addAll(adapterFactories);
        b.interceptors.addAll(interceptors);
        return b;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                return invokeService(method, args == null ? new Object[0] : args);
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object invokeService(Method method, Object[] args) throws IOException {
        Type returnType = method.getGenericReturnType();
        Annotation[] methodAnnotations = method.getAnnotations();
        CallAdapter adapter = null;
        Type responseType;
        if (Utils.rawType(returnType) == Call.class) {
            responseType = Utils.parameterUpperBound(0, (ParameterizedType) returnType);
        } else {
            for (CallAdapter.Factory factory : adapterFactories) {
                adapter = factory.get(returnType, methodAnnotations, this);
                if (adapter != null) {
                    break;
                }
            }
            if (adapter == null) {
                throw new IllegalArgumentException("No call adapter for " + returnType + " of " + method);
            }
            responseType = adapter.responseType();
        }
        Request request = buildRequest(method, args);
        Converter<ResponseBody, ?> converter = responseBodyConverter(responseType, methodAnnotations);
        Call<?> call = new ServiceCall(request, converter);
        return adapter == null ? call : adapter.adapt(call);
    }

    private Request buildRequest(Method method, Object[] args) throws IOException {
        String httpMethod = null;
        String path = "";
        boolean form = false;
        boolean multipart = false;
        List<Header> headers = new ArrayList<>();
        for (Annotation a : method.getAnnotations()) {
            String name = a.annotationType().getSimpleName();
            if (name.equals("GET") || name.equals("POST") || name.equals("PUT") || name.equals("DELETE")
                    || name.equals("HEAD") || name.equals("PATCH") || name.equals("OPTIONS")) {
                httpMethod = name;
                Object v = value(a);
                path = v == null ? "" : String.valueOf(v);
            } else if (name.equals("FormUrlEncoded")) {
                form = true;
            } else if (name.equals("Multipart")) {
                multipart = true;
            } else if (name.equals("Headers")) {
                for (String line : (String[]) value(a)) {
                    int colon = line.indexOf(':');
                    headers.add(new Header(line.substring(0, colon).trim(), line.substring(colon + 1).trim()));
                }
            }
        }
        if (httpMethod == null) {
            throw new IllegalArgumentException("No HTTP method annotation on " + method);
        }
        StringBuilder query = new StringBuilder();
        StringBuilder formBody = new StringBuilder();
        List<MultipartBody.Part> parts = new ArrayList<>();
        RequestBody body = null;
        Annotation[][] paramAnnotations = method.getParameterAnnotations();
        Type[] paramTypes = method.getGenericParameterTypes();
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            for (Annotation a : paramAnnotations[i]) {
                String name = a.annotationType().getSimpleName();
                if (name.equals("Url")) {
                    path = String.valueOf(arg);
                } else if (name.equals("Path")) {
                    String v = String.valueOf(arg);
                    path = path.replace("{" + value(a) + "}", encoded(a) ? v : encode(v));
                } else if (name.equals("Query") && arg != null) {
                    appendPairs(query, (String) value(a), arg, encoded(a));
                } else if (name.equals("QueryMap") && arg != null) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) arg).entrySet()) {
                        appendPairs(query, String.valueOf(e.getKey()), e.getValue(), encoded(a));
                    }
                } else if (name.equals("Field") && arg != null) {
                    appendPairs(formBody, (String) value(a), arg, encoded(a));
                } else if (name.equals("FieldMap") && arg != null) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) arg).entrySet()) {
                        appendPairs(formBody, String.valueOf(e.getKey()), e.getValue(), encoded(a));
                    }
                } else if (name.equals("Header") && arg != null) {
                    headers.add(new Header((String) value(a), String.valueOf(arg)));
                } else if (name.equals("HeaderMap") && arg != null) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) arg).entrySet()) {
                        headers.add(new Header(String.valueOf(e.getKey()), String.valueOf(e.getValue())));
                    }
                } else if (name.equals("Part") && arg != null) {
                    if (arg instanceof MultipartBody.Part) {
                        parts.add((MultipartBody.Part) arg);
                    } else if (arg instanceof List) {
                        for (Object p : (List<?>) arg) {
                            parts.add((MultipartBody.Part) p);
                        }
                    } else {
                        parts.add(MultipartBody.Part.createFormData((String) value(a), null, requestBody(arg, paramTypes[i], paramAnnotations[i], method)));
                    }
                } else if (name.equals("Body")) {
                    body = requestBody(arg, paramTypes[i], paramAnnotations[i], method);
                }
            }
        }
        if (form) {
            body = RequestBodyBuilder.build(formBody.toString().getBytes("UTF-8"), "application/x-www-form-urlencoded");
        } else if (multipart) {
            body = new MultipartBody(parts);
        }
        String url = resolve(path);
        if (query.length() > 0) {
            url += (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        return new Request.Builder().url(url).method(httpMethod).addHeaders(headers).body(body).build();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private RequestBody requestBody(Object arg, Type type, Annotation[] paramAnnotations, Method method) throws IOException {
        if (arg instanceof RequestBody) {
            return (RequestBody) arg;
        }
        for (Converter.Factory factory : converterFactories) {
            Converter converter = factory.requestBodyConverter(type, paramAnnotations, method.getAnnotations(), this);
            if (converter != null) {
                return (RequestBody) converter.convert(arg);
            }
        }
        throw new IllegalArgumentException("No request body converter for " + type + " of " + method);
    }

    private Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations) {
        if (type == ResponseBody.class) {
            return null;
        }
        for (Converter.Factory factory : converterFactories) {
            Converter<ResponseBody, ?> converter = factory.responseBodyConverter(type, annotations, this);
            if (converter != null) {
                return converter;
            }
        }
        if (type == Void.class) {
            return null;
        }
        throw new IllegalArgumentException("No response body converter for " + type);
    }

    private String resolve(String path) {
        if (path.startsWith("http://") || path.startsWith("https://") || baseUrl == null) {
            return path;
        }
        if (path.startsWith("/")) {
            // As Retrofit resolves it: a path from the root replaces the base URL's own path.
            int hostEnd = baseUrl.indexOf('/', baseUrl.indexOf("//") + 2);
            return (hostEnd < 0 ? baseUrl : baseUrl.substring(0, hostEnd)) + path;
        }
        if (!baseUrl.endsWith("/") && !path.startsWith("/") && !path.isEmpty()) {
            return baseUrl + "/" + path;
        }
        return baseUrl + path;
    }

    private static void appendPairs(StringBuilder out, String name, Object value, boolean encoded) {
        if (value instanceof Iterable) {
            for (Object v : (Iterable<?>) value) {
                appendPairs(out, name, v, encoded);
            }
            return;
        }
        if (value == null) {
            return;
        }
        if (out.length() > 0) {
            out.append('&');
        }
        String v = String.valueOf(value);
        out.append(encoded ? name : encode(name)).append('=').append(encoded ? v : encode(v));
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    private static Object value(Annotation a) {
        try {
            return a.annotationType().getMethod("value").invoke(a);
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean encoded(Annotation a) {
        try {
            return Boolean.TRUE.equals(a.annotationType().getMethod("encoded").invoke(a));
        } catch (Exception e) {
            return false;
        }
    }

    /** A call of a prepared request through this client; with no converter the body stays raw. */
    <T> Call<T> newCall(Request request, Converter<ResponseBody, T> converter) {
        return new ServiceCall<>(request, converter);
    }

    /** A call of a service method: the interceptors, then the raw call, then the body converter. */
    private final class ServiceCall<T> implements Call<T> {
        private final Request request;
        private final Converter<ResponseBody, T> converter;
        private volatile RawCall rawCall;
        private volatile boolean executed;
        private volatile boolean canceled;

        ServiceCall(Request request, Converter<ResponseBody, T> converter) {
            this.request = request;
            this.converter = converter;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Response<T> execute() throws IOException {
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
            ResponseBody body = raw.body();
            // The success rule of Response.isSuccessful: 2xx, or a business code of 1000 and above.
            if (raw.code() < 200 || raw.code() >= 300 && raw.code() < 1000) {
                return Response.error(body, raw);
            }
            if (converter == null) {
                return Response.success((T) body, raw);
            }
            try {
                return Response.success(converter.convert(body), raw);
            } catch (RuntimeException e) {
                throw e instanceof ConversionException ? e : new ConversionException(e.getMessage(), e);
            }
        }

        @Override
        public void enqueue(final Callback<T> callback) {
            callbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Response<T> response;
                    try {
                        response = execute();
                    } catch (Throwable t) {
                        callback.onFailure(ServiceCall.this, t);
                        return;
                    }
                    callback.onResponse(ServiceCall.this, response);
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
        public Call<T> clone() {
            return new ServiceCall<>(request, converter);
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

    public static final class Builder {
        private String baseUrl;
        private RawCall.Factory callFactory;
        private final List<Converter.Factory> converterFactories = new ArrayList<>();
        private final List<CallAdapter.Factory> adapterFactories = new ArrayList<>();
        private final List<Interceptor> interceptors = new ArrayList<>();
        private Executor callbackExecutor;

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder callFactory(RawCall.Factory factory) {
            this.callFactory = factory;
            return this;
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            converterFactories.add(factory);
            return this;
        }

        public Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            adapterFactories.add(factory);
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder addInterceptors(List<Interceptor> list) {
            interceptors.addAll(list);
            return this;
        }

        public Builder callbackExecutor(Executor executor) {
            this.callbackExecutor = executor;
            return this;
        }

        public Retrofit build() {
            return new Retrofit(this);
        }
    }
}
