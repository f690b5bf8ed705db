/*
 * Request interceptor that writes every request body through a byte-counting stream, and gzips the
 * body when the request names no Content-Encoding. intercept picks the mode, gzipBody builds the
 * replacement body, and countingStream supplies the counter, which reports its byte total to
 * MonitorReporter.recordUploadFlow on close. The gzip stream sits above the counter, so the
 * counted size is the compressed size. Requests without a body pass through untouched.
 */
package com.meituan.qcs.carrier.monitor;

import com.meituan.qcs.carrier.IoUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPOutputStream;

public final class GzipInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static bridge that the anonymous RequestBody in gzipBody calls to reach the private
     * countingStream of its enclosing interceptor; each call returns a fresh counter starting at
     * 0.
     */
    public static OutputStream wrapOutputStream(GzipInterceptor gzipInterceptor, OutputStream outputStream) {
        return gzipInterceptor.countingStream(outputStream);
    }

    @Override
    public final RawResponse intercept(Interceptor.Chain chain) throws IOException {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect, the method is handed to
        // PatchProxy.accessDispatch and its result returned; the same guard opens each method in
        // this file.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ac36fe16fc20d714e025b6614a1c54a0", 4611686018427387904L)) {
            return (RawResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ac36fe16fc20d714e025b6614a1c54a0");
        }
        Request req = chain.request();
        // A null request, or one without a body, goes to chain.proceed as it is, so it is never
        // counted as upload flow.
        if (!(req == null || req.body() == null)) {
            Request.Builder builder = req.newBuilder();
            // Only a missing header turns on compression; a request that already carries any
            // Content-Encoding keeps its body bytes as they are, but they are still counted.
            if (req.header("Content-Encoding") == null) {
                builder.addHeader("Content-Encoding", "gzip");
                builder.body(gzipBody(req.body(), true));
            } else {
                builder.body(gzipBody(req.body(), false));
            }
            req = builder.build();
        }
        return chain.proceed(req);
    }

    /**
     * Wraps body without reading it; the content is produced only when the wrapper's writeTo runs,
     * and the gzip flag decides both the reported length and whether compression is applied.
     */
    private RequestBody gzipBody(final RequestBody body, final boolean gzip) {
        Object[] objArr = {body, new Byte(gzip ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5dc97bfd5299ca3cf4ddb51488463ddb", 4611686018427387904L)) {
            return (RequestBody) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5dc97bfd5299ca3cf4ddb51488463ddb");
        }
        return new RequestBody() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String contentType() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fa54b6edb35485151ffcf2d9b88fb417", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fa54b6edb35485151ffcf2d9b88fb417");
                }
                return body.contentType();
            }

            @Override
            public long contentLength() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "56643ef18b43764a9dd711559a2aaed9", 4611686018427387904L)) {
                    return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "56643ef18b43764a9dd711559a2aaed9")).longValue();
                }
                // compressed length is unknown in advance
                return gzip ? -1 : body.contentLength();
            }

            @Override
            public void writeTo(OutputStream sink) throws IOException {
                OutputStream target;
                Object[] objArr = {sink};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5ae2f406bbb68c55c0482c5b1ef23772", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5ae2f406bbb68c55c0482c5b1ef23772");
                    return;
                }
                OutputStream out = null;
                try {
                    // With gzip the chain is GZIPOutputStream, then the counter, then sink, so a
                    // 1,000-byte body that compresses to 300 bytes is recorded as 300. Without
                    // gzip the counter sits directly on sink and records 1,000.
                    if (gzip) {
                        target = new GZIPOutputStream(GzipInterceptor.wrapOutputStream(GzipInterceptor.this, sink));
                    } else {
                        target = GzipInterceptor.wrapOutputStream(GzipInterceptor.this, sink);
                    }
                    out = target;
                    body.writeTo(out);
                    // Closing the outermost stream cascades: GZIPOutputStream writes its trailer
                    // and then closes the counter, which reports its total and closes sink.
                    out.close();
                    // Clearing out after a successful close keeps the finally block from closing
                    // the chain a second time; if writeTo or close throws first, out is still set
                    // and goes to IoUtils.safeClose.
                    out = null;
                } finally {
                    IoUtils.safeClose(out);
                }
            }
        };
    }

    // Counts the bytes written and reports them as upload flow on close.
    private OutputStream countingStream(final OutputStream out) {
        Object[] objArr = {out};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e6bfa8575a4fd64587f4c18829c50c15", 4611686018427387904L)) {
            return (OutputStream) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e6bfa8575a4fd64587f4c18829c50c15");
        }
        return new OutputStream() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // An AtomicLong, so increments made from different threads are not lost.
            public final AtomicLong count = new AtomicLong();

            // Only the single-byte write is overridden, so the bulk writes inherited from
            // OutputStream call this once per byte and every byte is counted.
            @Override
            public void write(int b) throws IOException {
                Object[] objArr = {new Integer(b)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "98a221a5b6854ae75075bb93ee004706", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "98a221a5b6854ae75075bb93ee004706");
                    return;
                }
                this.count.addAndGet(1);
                out.write(b);
            }

            @Override
            public void flush() throws IOException {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d452e16ea0a9ff82bd85394fface676b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d452e16ea0a9ff82bd85394fface676b");
                } else {
                    out.flush();
                }
            }

            @Override
            public void close() throws IOException {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0d31e7ea4471b7999fa6309beccb815e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0d31e7ea4471b7999fa6309beccb815e");
                    return;
                }
                // getAndSet(0) reports the running total and resets it, so a second close reports
                // 0; the report comes before out.close(), so it is made even if closing the sink
                // throws.
                MonitorReporter.recordUploadFlow(this.count.getAndSet(0));
                out.close();
            }
        };
    }
}
