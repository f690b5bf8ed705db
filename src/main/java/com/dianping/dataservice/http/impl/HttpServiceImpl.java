/*
 * Runs HTTP requests over HttpURLConnection, either on an Executor through HttpTask or on the
 * calling thread. submitTask registers each task in runningTasks under its request. cancelTask and
 * cancelAll remove entries, and deliverResult only reaches the callback if its own entry is still
 * present, so a cancelled task never reports finish or failure. Each HttpTask opens the
 * connection, sends any POST or PUT body, and reads the whole response into memory with 4096-byte
 * buffers from the shared pool. Exceptions are turned into a ProtocolHttpResponse carrying one of
 * the negative error codes. Upload and download progress are tracked separately.
 */
package com.dianping.dataservice.http.impl;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.dianping.apache.http.NameValuePair;
import com.dianping.apache.http.message.BasicNameValuePair;
import com.dianping.dataservice.Callback;
import com.dianping.dataservice.ProgressCallback;
import com.dianping.dataservice.Request;
import com.dianping.dataservice.Response;
import com.dianping.dataservice.http.HttpRequest;
import com.dianping.dataservice.http.HttpRequestImpl;
import com.dianping.dataservice.http.HttpResponse;
import com.dianping.dataservice.http.HttpService;
import com.dianping.nvnetwork.http.impl.ProgressInputStream;
import com.dianping.nvnetwork.util.LoggableInputStream;
import com.dianping.util.ByteArrayPool;
import com.dianping.util.DebugLogger;
import com.dianping.util.MyTask;
import com.dianping.util.PooledByteArrayOutputStream;
import com.dianping.util.UserAgentUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class HttpServiceImpl implements HttpService {
    private static final String logTag = "http";
    /**
     * These codes are negative so they never collide with a real HTTP status in the response's
     * status field; the CONNECT codes come from opening and connecting, the READ codes from
     * reading the status, body and headers.
     */
    private static final int ERROR_CONNECT_HOST = -102;
    private static final int ERROR_CONNECT_TIMEOUT = -103;
    private static final int ERROR_CONNECT_UNKNOWN = -105;
    private static final int ERROR_GENERIC = -107;
    private static final int ERROR_READ_TIMEOUT = -104;
    private static final int ERROR_READ_UNKNOWN = -106;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every task for 4096-byte copy buffers and for the pooled output streams that
     * collect request and response bodies; each buffer taken is recycled in a finally block.
     */
    private ByteArrayPool bufferPool;
    private Executor executor;
    /**
     * Holds each asynchronous task from submitTask until cancelTask, cancelAll or deliverResult
     * removes it; the request is the key, so one request has at most one registered task at a
     * time.
     */
    private ConcurrentHashMap<HttpRequest, HttpTask> runningTasks;

    @Override
    public void abort(HttpRequest pRequest, Callback<HttpRequest, HttpResponse> pListener, boolean pInterrupt) {
        cancelTask(pRequest, pListener, pInterrupt);
    }

    @Override
    public void exec(HttpRequest pRequest, Callback<HttpRequest, HttpResponse> pListener) {
        submitTask(pRequest, pListener);
    }

    @Override
    public HttpResponse execSync(HttpRequest pRequest) {
        return runSync(pRequest);
    }

    public HttpServiceImpl(Context content, Executor pExecutor) {
        Object[] objArr = {content, pExecutor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect for this method, PatchProxy.accessDispatch
        // handles the call and the body below is skipped; every method in this file starts with
        // the same guard, and for a constructor that leaves the fields unset.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b71051298ccacc769a1aa500cda7a8c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b71051298ccacc769a1aa500cda7a8c9");
            return;
        }
        this.runningTasks = new ConcurrentHashMap<>();
        this.executor = pExecutor;
        // 4096 matches the chunk size used for every copy buffer and the upload progress threshold
        // in HttpTask.
        this.bufferPool = new ByteArrayPool(4096);
    }

    public synchronized void release() {
    }

    /**
     * Both submitTask and runSync get their tasks here, so a subclass can return its own HttpTask
     * to change how every request is opened or reported.
     */
    public HttpTask createTask(HttpRequest pRequest, Callback<HttpRequest, HttpResponse> pListener) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{pRequest, pListener}, this, changeQuickRedirect2, false, "9577e6600d74249e65a27352774c16b8", 4611686018427387904L)) {
            return (HttpTask) PatchProxy.accessDispatch(new Object[]{pRequest, pListener}, this, changeQuickRedirect2, false, "9577e6600d74249e65a27352774c16b8");
        }
        return new HttpTask(pRequest, pListener);
    }

    /**
     * Guards the timing logs in onCancelled and deliverResult, so their strings are only built
     * when debug logging is on.
     */
    public boolean isLogEnabled() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "88c3b293cebfbcaee335a69c4a255455", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "88c3b293cebfbcaee335a69c4a255455")).booleanValue();
        }
        return DebugLogger.isLoggable(3);
    }

    public void log(String msg) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect2, false, "52f45e8178bebc2ceea8922656a3af0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect2, false, "52f45e8178bebc2ceea8922656a3af0f");
            return;
        }
        DebugLogger.debug(logTag, msg);
    }

    public void submitTask(HttpRequest pRequest, Callback<HttpRequest, HttpResponse> pListener) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{pRequest, pListener}, this, changeQuickRedirect2, false, "7c45873ccf16fa271cda54031d7b8d49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pRequest, pListener}, this, changeQuickRedirect2, false, "7c45873ccf16fa271cda54031d7b8d49");
            return;
        }
        HttpTask task = createTask(pRequest, pListener);
        // putIfAbsent lets only the first submission of a request run: while a task for the same
        // key is still registered, the new task is never started and its listener is never called;
        // only an error is logged.
        if (this.runningTasks.putIfAbsent(pRequest, task) == null) {
            try {
                task.executeOnExecutor(this.executor, new Void[0]);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                DebugLogger.error(logTag, "cannot exec , " + e.getMessage());
            }
        } else {
            DebugLogger.error(logTag, "cannot exec duplicate request (same instance)");
        }
    }

    public HttpResponse runSync(HttpRequest pRequest) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{pRequest}, this, changeQuickRedirect2, false, "811765b0ad1a468633fc8c1e59549c18", 4611686018427387904L)) {
            return (HttpResponse) PatchProxy.accessDispatch(new Object[]{pRequest}, this, changeQuickRedirect2, false, "811765b0ad1a468633fc8c1e59549c18");
        }
        // doInBackground is called directly, so the response goes straight back to the caller.
        // onPreExecute, progress publishing and deliverResult are not involved, and startTime
        // stays 0. The null callback is never dereferenced because both progress branches check it
        // first.
        HttpTask task = createTask(pRequest, null);
        return task.doInBackground(new Void[0]);
    }

    public void cancelTask(HttpRequest pRequest, Callback<HttpRequest, HttpResponse> pListener, boolean mayInterruptIfRunning) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{pRequest, pListener, new Byte(mayInterruptIfRunning ? (byte) 1 : 0)}, this, changeQuickRedirect2, false, "dc9a87d110166299f70fb35a10534e98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pRequest, pListener, new Byte(mayInterruptIfRunning ? (byte) 1 : 0)}, this, changeQuickRedirect2, false, "dc9a87d110166299f70fb35a10534e98");
            return;
        }
        // Cancels only when the registered task was submitted with this same listener instance; a
        // different listener for the same request leaves the task running. The entry is removed
        // before cancel, so the task's later deliverResult fails its remove and never calls the
        // listener.
        HttpTask task = this.runningTasks.get(pRequest);
        if (task != null && task.callback == pListener) {
            this.runningTasks.remove(pRequest, task);
            task.cancel(mayInterruptIfRunning);
        }
    }

    public int getRunningTaskCount() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "97fd84323948adead61e83e79cf0f947", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "97fd84323948adead61e83e79cf0f947")).intValue();
        }
        return this.runningTasks.size();
    }

    public void cancelAll(boolean mayInterruptIfRunning) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Byte(mayInterruptIfRunning ? (byte) 1 : 0)}, this, changeQuickRedirect2, false, "fdea2ab485bf462ccdaa9b20b10fff3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(mayInterruptIfRunning ? (byte) 1 : 0)}, this, changeQuickRedirect2, false, "fdea2ab485bf462ccdaa9b20b10fff3e");
            return;
        }
        // Every registered task is cancelled and then the map is cleared, so each of them later
        // finds no entry in deliverResult and reports nothing.
        for (Map.Entry<HttpRequest, HttpTask> entry : this.runningTasks.entrySet()) {
            HttpTask task = entry.getValue();
            if (task != null) {
                task.cancel(mayInterruptIfRunning);
            }
        }
        this.runningTasks.clear();
    }

    /**
     * doInBackground calls this only for ERROR_CONNECT_UNKNOWN and ERROR_READ_UNKNOWN, after the
     * exception has been mapped; the body here does nothing, so overriding it is how those
     * failures can be observed.
     */
    public synchronized void onTaskError(HttpRequest pRequest, int errorCode, Exception ex) {
    }

    /**
     * Covers one request from start to finish: onPreExecute reports the start, doInBackground
     * opens, sends and reads, and deliverResult hands the response to the callback; it also
     * listens to ProgressInputStream so that uploads can report progress.
     */
    public class HttpTask extends MyTask<Void, Void, HttpResponse> implements ProgressInputStream.ProgressListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        protected Callback<HttpRequest, HttpResponse> callback;
        /**
         * Holds the response Content-Length, or -1 when the server gives none; receivedBytes
         * counts body bytes read so far against it.
         */
        protected int contentLength;
        protected HttpURLConnection connection;
        /**
         * Throttle timestamp for upload progress only; the download loop in doInBackground keeps
         * its own local copy.
         */
        protected long lastNotifyTime;
        protected HttpRequest request;
        protected int receivedBytes;
        protected int statusCode;
        protected long startTime;
        /**
         * Holds the upload size as reported by the body stream's available(), while
         * transferredBytes counts what ProgressInputStream has passed on. useProgress is set only
         * when that size exceeds 4096, and it makes notifyProgress report these upload figures.
         */
        protected int totalLength;
        protected int transferredBytes;
        protected boolean useProgress;

        /**
         * Hook applied before the connection is built; openConnection reads URL, proxy, headers,
         * timeout, method and body from the returned request, while doInBackground and the logs
         * keep using the original one.
         */
        public HttpRequest wrapRequest(HttpRequest pRequest) {
            return pRequest;
        }

        public HttpTask(HttpRequest pRequest, Callback<HttpRequest, HttpResponse> aCallback2) {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{HttpServiceImpl.this, pRequest, aCallback2}, this, changeQuickRedirect2, false, "04c4355c9a4c6310fe582a55e42dda4a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{HttpServiceImpl.this, pRequest, aCallback2}, this, changeQuickRedirect2, false, "04c4355c9a4c6310fe582a55e42dda4a");
                return;
            }
            this.request = pRequest;
            this.callback = aCallback2;
        }

        @Override // com.dianping.util.MyTask
        public void onPreExecute() {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "d8fe75b6b52c2d494b7af3c17a2fcf24", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "d8fe75b6b52c2d494b7af3c17a2fcf24");
                return;
            }
            // startTime is taken here for the elapsed times logged in onCancelled and
            // deliverResult.
            Callback<HttpRequest, HttpResponse> cb = this.callback;
            if (cb instanceof ProgressCallback) {
                ((ProgressCallback) cb).onRequestStart(this.request);
            }
            this.startTime = SystemClock.elapsedRealtime();
        }

        private HttpURLConnection openConnection() throws Exception {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "d130e35e9a6de40e7aee2b10275bb2d8", 4611686018427387904L)) {
                return (HttpURLConnection) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "d130e35e9a6de40e7aee2b10275bb2d8");
            }
            // The proxy is honoured only when the request is an HttpRequestImpl; other request
            // types always connect directly.
            HttpRequest request2 = wrapRequest(this.request);
            Proxy proxy = null;
            if (request2 instanceof HttpRequestImpl) {
                proxy = ((HttpRequestImpl) request2).proxy();
            }
            HttpURLConnection connection2 = (HttpURLConnection) com.meituan.metrics.traffic.hurl.HurlTrafficHooks.wrapConnection(proxy != null ? new URL(request2.url()).openConnection(proxy) : new URL(request2.url()).openConnection());
            connection2.setDoInput(true);
            // identity asks the server not to compress, so the body bytes are stored as received.
            // Request headers are applied afterwards and replace same-named properties, so a
            // request carrying its own User-Agent or Accept-Encoding overrides these defaults.
            connection2.setRequestProperty("Accept-Encoding", "identity");
            if (UserAgentUtils.userAgent != null) {
                connection2.setRequestProperty("User-Agent", UserAgentUtils.userAgent);
            }
            List<NameValuePair> headers = request2.headers();
            if (headers != null) {
                for (NameValuePair entry : headers) {
                    connection2.setRequestProperty(entry.getName(), entry.getValue());
                }
            }
            // On releases before FROYO, keep-alive is switched off through a system property,
            // which affects every HttpURLConnection in the process, not only this one.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                System.setProperty("http.keepAlive", "false");
            }
            // One value, in milliseconds after the int cast, serves as both the connect and the
            // read timeout; zero or negative leaves the connection defaults.
            long timeoutCosed = request2.timeout();
            if (timeoutCosed > 0) {
                connection2.setConnectTimeout((int) timeoutCosed);
                connection2.setReadTimeout((int) timeoutCosed);
            }
            // GET, DELETE and HEAD send no body, while POST and PUT enable output and upload
            // request.input() if present. Any other method throws, which doInBackground reports as
            // ERROR_CONNECT_UNKNOWN.
            if ("GET".equals(request2.method()) || "DELETE".equals(request2.method()) || "HEAD".equals(request2.method())) {
                connection2.setRequestMethod(request2.method());
            } else if ("POST".equals(request2.method()) || "PUT".equals(request2.method())) {
                connection2.setRequestMethod(request2.method());
                connection2.setDoOutput(true);
                InputStream stream = request2.input();
                if (stream != null) {
                    // available() is taken as the full body size, and the fixed-length mode below
                    // declares exactly this number, so the stream must yield that many bytes in
                    // total.
                    this.totalLength = stream.available();
                    this.transferredBytes = 0;
                    // Progress is wired only for bodies over 4096 bytes: a 10000-byte body reports
                    // through updateProgress, while a body of exactly 4096 bytes does not.
                    if (this.totalLength > 4096) {
                        ProgressInputStream progessStream = new ProgressInputStream(stream, 4096);
                        progessStream.setProgressListener(this);
                        stream = progessStream;
                        this.useProgress = true;
                    }
                    byte[] buffer = HttpServiceImpl.this.bufferPool.take(4096);
                    // The whole body is copied into memory first; the collector starts at
                    // totalLength, or at 4096 when available() gave 0.
                    ByteArrayOutputStream data = new PooledByteArrayOutputStream(HttpServiceImpl.this.bufferPool, this.totalLength > 0 ? this.totalLength : 4096);
                    OutputStream out = null;
                    try {
                        while (true) {
                            int readed = stream.read(buffer);
                            if (readed == -1) {
                                break;
                            }
                            data.write(buffer, 0, readed);
                            data.flush();
                        }
                        // Fixed-length streaming sends a Content-Length header and lets the
                        // connection stream the bytes instead of buffering them a second time.
                        connection2.setFixedLengthStreamingMode(this.totalLength);
                        out = new BufferedOutputStream(connection2.getOutputStream());
                        out.write(data.toByteArray());
                        out.flush();
                        // out is cleared before close so that, if close throws, the catch below
                        // does not close it again.
                        OutputStream toClose = out;
                        out = null;
                        toClose.close();
                    } catch (Exception e) {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException ignored) {
                            }
                        }
                        // On any failure the connection is dropped and the exception rethrown, so
                        // doInBackground maps it to a connect error code.
                        connection2.disconnect();
                        throw e;
                    } finally {
                        // Runs on success and on failure, returning the copy buffer to the pool.
                        HttpServiceImpl.this.bufferPool.recycle(buffer);
                        data.close();
                    }
                }
            } else {
                throw new IllegalArgumentException("unknown http method " + request2.method());
            }
            return connection2;
        }

        /**
         * Checking isCancelled before each read turns a cancellation into an IOException, which
         * doInBackground reports as ERROR_READ_UNKNOWN instead of going on with the download.
         */
        private int readChunk(InputStream in, byte[] buffer) throws IOException {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{in, buffer}, this, changeQuickRedirect2, false, "513132d238b35296fb1a4d484312b491", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{in, buffer}, this, changeQuickRedirect2, false, "513132d238b35296fb1a4d484312b491")).intValue();
            } else if (!isCancelled()) {
                return in.read(buffer);
            } else {
                throw new IOException("task cancelled.");
            }
        }

        /**
         * Failures are returned, not thrown: connect-stage failures return at once with a CONNECT
         * code, and anything after connecting, including cancellation, yields a READ code. On
         * success the status, full body and headers go into a ProtocolHttpResponse.
         */
        public HttpResponse doInBackground(Void... params) {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect2, false, "704d97c5548b74d47027c0919a02eb96", 4611686018427387904L)) {
                return (HttpResponse) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect2, false, "704d97c5548b74d47027c0919a02eb96");
            }
            InputStream bodyContent = this.request.input();
            // the request body is rewound once the response has been read
            InputStream markedContent = null;
            // Marking before openConnection lets the finally block below rewind a body that
            // openConnection has consumed. The mark limit is 16384 bytes, so a stream that
            // enforces it cannot be rewound after more has been read. A connect failure returns
            // before that finally block, so the body is then left consumed.
            if (bodyContent != null && bodyContent.markSupported()) {
                bodyContent.mark(16384);
                markedContent = bodyContent;
            }
            try {
                this.connection = openConnection();
                this.connection.connect();
            } catch (Exception e) {
                e.printStackTrace();
                int errorCode;
                // For example, a connect timeout becomes -103 and an unresolvable host or refused
                // connection becomes -102. Anything else, such as an unknown method, becomes -105
                // with onTaskError notified.
                if (e instanceof SocketTimeoutException) {
                    errorCode = ERROR_CONNECT_TIMEOUT;
                } else if (e instanceof UnknownHostException || e instanceof ConnectException) {
                    errorCode = ERROR_CONNECT_HOST;
                } else {
                    errorCode = ERROR_CONNECT_UNKNOWN;
                    HttpServiceImpl.this.onTaskError(this.request, ERROR_CONNECT_UNKNOWN, e);
                }
                ProtocolHttpResponse errorResponse = new ProtocolHttpResponse(errorCode, null, null, e);
                // If openConnection itself threw, connection is still null and the protocol is 0;
                // otherwise the URL scheme decides between 8 and 0.
                if (this.connection != null && this.connection.getURL().toString().startsWith("https://")) {
                    errorResponse.protocol = 8;
                } else {
                    errorResponse.protocol = 0;
                }
                return errorResponse;
            }
            InputStream in = null;
            try {
                // getResponseCode sends the request and reads the status line; its failures fall
                // to the READ error path below.
                this.statusCode = this.connection.getResponseCode();
                InputStream bodyStream;
                try {
                    // HttpURLConnection throws from getInputStream for error statuses such as 404,
                    // so the error stream is tried next and the server's error body is still
                    // returned with its status code.
                    bodyStream = this.connection.getInputStream();
                } catch (IOException e) {
                    HttpServiceImpl.this.log("get inputstream failed!");
                    bodyStream = null;
                }
                if (bodyStream == null) {
                    bodyStream = this.connection.getErrorStream();
                }
                in = bodyStream;
                if (bodyStream == null) {
                    throw new IOException("cannot read body stream!");
                }
                // A missing Content-Length reads as -1, and any negative value is kept as -1.
                this.contentLength = this.connection.getContentLength();
                if (this.contentLength < 0) {
                    this.contentLength = -1;
                }
                this.receivedBytes = 0;
                // Example: Content-Length 20000 gives a 20000-byte read buffer and collector,
                // while 0 or -1 gives 4096.
                int capacity = this.contentLength > 0 ? this.contentLength : 4096;
                in = new BufferedInputStream(bodyStream, capacity);
                ByteArrayOutputStream baos = new PooledByteArrayOutputStream(HttpServiceImpl.this.bufferPool, capacity);
                byte[] body;
                byte[] buffer = null;
                try {
                    buffer = HttpServiceImpl.this.bufferPool.take(4096);
                    // Local throttle for download progress; starting at 0 lets the first
                    // qualifying chunk publish at once, as long as more than 200 ms have passed
                    // since boot.
                    long lastNotifyTime = 0;
                    while (true) {
                        int totalReadedLen = readChunk(in, buffer);
                        if (totalReadedLen == -1) {
                            break;
                        }
                        baos.write(buffer, 0, totalReadedLen);
                        this.receivedBytes += totalReadedLen;
                        // Download progress is published only for GET bodies of at least 4096
                        // bytes when there is a callback. The chunk that reaches Content-Length
                        // always publishes, and other chunks publish at most once per 200 ms. A
                        // 3000-byte GET body or any POST response publishes nothing.
                        if ("GET".equals(this.request.method()) && this.contentLength >= 4096 && this.callback != null) {
                            if (this.receivedBytes >= this.contentLength) {
                                publishProgress(new Void[0]);
                            } else {
                                long now = SystemClock.elapsedRealtime();
                                if (now - lastNotifyTime > 200) {
                                    publishProgress(new Void[0]);
                                    lastNotifyTime = now;
                                }
                            }
                        }
                    }
                    body = baos.toByteArray();
                } finally {
                    HttpServiceImpl.this.bufferPool.recycle(buffer);
                    baos.close();
                }
                // Headers are read by index until both key and value are null; the status line may
                // appear at index 0 with a null key, and then it is kept as a header with a null
                // name.
                List<NameValuePair> headers = new ArrayList<>(8);
                int i = 0;
                while (true) {
                    String key = this.connection.getHeaderFieldKey(i);
                    String val = this.connection.getHeaderField(i);
                    if (key == null && val == null) {
                        break;
                    }
                    headers.add(new BasicNameValuePair(key, val));
                    i++;
                }
                // On this path body is a byte array even when the response is empty, never null.
                ProtocolHttpResponse response = new ProtocolHttpResponse(this.statusCode, body, headers, null);
                if (this.connection != null && this.connection.getURL().toString().startsWith("https://")) {
                    response.protocol = 8;
                } else {
                    response.protocol = 0;
                }
                return response;
            } catch (Exception e) {
                e.printStackTrace();
                int errorCode;
                // A read timeout becomes -104; every other failure here, including cancellation
                // and an unreadable body stream, becomes -106 and is passed to onTaskError.
                if (e instanceof SocketTimeoutException) {
                    errorCode = ERROR_READ_TIMEOUT;
                } else {
                    errorCode = ERROR_READ_UNKNOWN;
                    HttpServiceImpl.this.onTaskError(this.request, ERROR_READ_UNKNOWN, e);
                }
                ProtocolHttpResponse errorResponse = new ProtocolHttpResponse(errorCode, null, null, e);
                if (this.connection != null && this.connection.getURL().toString().startsWith("https://")) {
                    errorResponse.protocol = 8;
                } else {
                    errorResponse.protocol = 0;
                }
                return errorResponse;
            } finally {
                // Closing here covers success and error alike; in is the buffered wrapper once one
                // was made, and closing it also closes the underlying stream.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Returns the marked request body to its start, so the upload does not leave it
                // consumed; a failed reset is ignored.
                if (markedContent != null) {
                    try {
                        markedContent.reset();
                    } catch (Exception e) {
                        // a body that cannot be rewound is left as it is
                    }
                }
            }
        }

        /**
         * Takes each newProgress as an increment from ProgressInputStream while openConnection
         * copies the body into memory, which is before the bytes are written to the connection. It
         * publishes once the running total reaches totalLength, and otherwise at most every 50 ms,
         * using the lastNotifyTime field.
         */
        @Override // com.dianping.nvnetwork.http.impl.ProgressInputStream.ProgressListener
        public void updateProgress(int newProgress) {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{new Integer(newProgress)}, this, changeQuickRedirect2, false, "0dc3ea51bfb9f0eb112073584b4708ee", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(newProgress)}, this, changeQuickRedirect2, false, "0dc3ea51bfb9f0eb112073584b4708ee");
                return;
            }
            Callback<HttpRequest, HttpResponse> cb = this.callback;
            if (cb != null && this.useProgress) {
                this.transferredBytes += newProgress;
                if (this.transferredBytes >= this.totalLength) {
                    publishProgress(new Void[0]);
                    return;
                }
                long now = SystemClock.elapsedRealtime();
                if (now - this.lastNotifyTime > 50) {
                    publishProgress(new Void[0]);
                    this.lastNotifyTime = now;
                }
            }
        }

        /**
         * Reports transferredBytes of totalLength when the upload was wrapped for progress, and
         * otherwise receivedBytes of contentLength; only listeners that are a ProgressCallback are
         * told.
         */
        @Override // com.dianping.util.MyTask
        public void notifyProgress(Void... progress) {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{progress}, this, changeQuickRedirect2, false, "7f4190e6d565353e092c322d5ab260a9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{progress}, this, changeQuickRedirect2, false, "7f4190e6d565353e092c322d5ab260a9");
                return;
            }
            if (!this.useProgress) {
                Callback<HttpRequest, HttpResponse> cb = this.callback;
                if (cb instanceof ProgressCallback) {
                    ((ProgressCallback) cb).onRequestProgress(this.request, this.receivedBytes, this.contentLength);
                }
            } else if (this.callback instanceof ProgressCallback) {
                ((ProgressCallback) this.callback).onRequestProgress(this.request, this.transferredBytes, this.totalLength);
            }
        }

        /**
         * Only logs: the listener gets no call here, and the logged statusCode is 0 if the task
         * was cancelled before a status was read.
         */
        @Override // com.dianping.util.MyTask
        public void onCancelled() {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "82ab84bc59fcc9b17898d779522edc02", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "82ab84bc59fcc9b17898d779522edc02");
            } else if (HttpServiceImpl.this.isLogEnabled()) {
                long elapsed = SystemClock.elapsedRealtime() - this.startTime;
                String method = this.request.method();
                int code = this.statusCode;
                String url = this.request.url();
                HttpServiceImpl.this.log("abort (" + method + "," + code + "," + elapsed + "ms) " + url);
                if (this.request.input() instanceof LoggableInputStream) {
                    HttpServiceImpl.this.log("    " + ((LoggableInputStream) this.request.input()).toString());
                }
            }
        }

        /**
         * remove(request, this) succeeds only while this exact task is still registered, so a task
         * that was cancelled or replaced stays silent. Failure versus finish is decided only by
         * whether result() is null, and the log repeats that choice along with the error for
         * failures.
         */
        @Override // com.dianping.util.MyTask
        public void deliverResult(HttpResponse result) {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect2, false, "1e90c26746e606daf3b1619cacbccef4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect2, false, "1e90c26746e606daf3b1619cacbccef4");
            } else if (HttpServiceImpl.this.runningTasks.remove(this.request, this)) {
                if (result.result() == null) {
                    this.callback.onRequestFailed(this.request, result);
                } else {
                    this.callback.onRequestFinish(this.request, result);
                }
                if (HttpServiceImpl.this.isLogEnabled()) {
                    long elapsed = SystemClock.elapsedRealtime() - this.startTime;
                    StringBuilder logBuff = new StringBuilder();
                    if (result.result() != null) {
                        logBuff.append("finish (");
                    } else {
                        logBuff.append("fail (");
                    }
                    logBuff.append(this.request.method()).append(',').append(this.statusCode).append(',').append(elapsed).append("ms");
                    logBuff.append(") ").append(this.request.url());
                    HttpServiceImpl.this.log(logBuff.toString());
                    if (this.request.input() instanceof LoggableInputStream) {
                        HttpServiceImpl.this.log("    " + ((LoggableInputStream) this.request.input()).toString());
                    }
                    if (result.result() == null) {
                        HttpServiceImpl.this.log("    " + result.error());
                    }
                }
            }
        }
    }
}
