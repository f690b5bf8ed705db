/*
 * Presents an HttpsURLConnection whose request setup and response reading are forwarded to an
 * NvHttpConnection built from the same URL and RequestExecutor. Callers set method, headers,
 * timeouts and redirects, then read streams, status and headers, and each of these calls goes
 * straight to the delegate, so the delegate holds the request state. Only the hostname verifier
 * and SSL socket factory are written to both the inherited state and the delegate. Certificate,
 * cipher, proxy, connect and disconnect calls are answered here with fixed values or do nothing.
 * Every forwarding method first offers the call to PatchProxy.
 */
package com.dianping.nvnetwork;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

public class HttpsConnectionWrapper extends HttpsURLConnection {

    /**
     * Shared by all instances. When PatchProxy.isSupport accepts the argument array, this redirect
     * and the method's key, accessDispatch handles the call and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Assigned only in the constructor and dereferenced by every forwarding method, so it has to
     * be non-null before any of them runs.
     */
    private NvHttpConnection delegate;

    public HttpsConnectionWrapper(URL url, RequestExecutor requestExecutor) {
        // Java requires super(url) first, so the URL is recorded on the inherited state before the
        // patch check runs.
        super(url);
        Object[] objArr = {url, requestExecutor};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // If a patch takes over construction, this body never creates the delegate, and the
        // forwarding methods below would then hit a null field.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ffbedeaec519efc927befb761c91c593", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ffbedeaec519efc927befb761c91c593");
        } else {
            this.delegate = new NvHttpConnection(url, requestExecutor);
        }
    }

    @Override
    public Certificate[] getLocalCertificates() {
        // Returns an empty array rather than null, so callers that loop over the result see no
        // certificates instead of failing on null.
        return new Certificate[0];
    }

    @Override
    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        // Same empty-array answer, and this override never throws SSLPeerUnverifiedException.
        return new Certificate[0];
    }

    @Override
    public void setHostnameVerifier(HostnameVerifier v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "79db729068ed5bd28e5c9465516bd2d8", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "79db729068ed5bd28e5c9465516bd2d8");
            return;
        }
        // Stored at both levels: super keeps it so the inherited getHostnameVerifier returns it,
        // and the delegate receives the same object.
        super.setHostnameVerifier(v);
        this.delegate.setHostnameVerifier(v);
    }

    @Override
    public void setSSLSocketFactory(SSLSocketFactory sf) {
        Object[] objArr = {sf};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f518f4238f80b09495ba67b5083d0fc2", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f518f4238f80b09495ba67b5083d0fc2");
            return;
        }
        // As with the hostname verifier, both the inherited state and the delegate receive sf, so
        // the inherited getSSLSocketFactory reports what was set.
        super.setSSLSocketFactory(sf);
        this.delegate.setSslSocketFactory(sf);
    }

    @Override
    public String getCipherSuite() {
        // Returns null on every call without asking the delegate.
        return null;
    }

    @Override
    public boolean usingProxy() {
        // Reports no proxy on every call without consulting the delegate.
        return false;
    }

    @Override
    public void connect() throws IOException {
    }

    @Override
    public void disconnect() {
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        Object[] objArr = {method};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "303415ecbc84d0d78d6b54b054d57aec", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "303415ecbc84d0d78d6b54b054d57aec");
        } else {
            this.delegate.setRequestMethod(method);
        }
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        Object[] objArr = {field, newValue};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "35942a8eb172d65f20edc82906933604", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "35942a8eb172d65f20edc82906933604");
        } else {
            this.delegate.setRequestProperty(field, newValue);
        }
    }

    @Override
    public void addRequestProperty(String field, String newValue) {
        Object[] objArr = {field, newValue};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "27a95dd1dcce2cbf8048471050104dbe", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "27a95dd1dcce2cbf8048471050104dbe");
        } else {
            this.delegate.addRequestProperty(field, newValue);
        }
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        // The int is boxed with Integer.valueOf to fit the Object[] given to PatchProxy. The value
        // itself reaches only the delegate, leaving the inherited getConnectTimeout() at its
        // default.
        Object[] objArr = {Integer.valueOf(timeoutMillis)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6db8a12490b799688e0dcfe7197a5948", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6db8a12490b799688e0dcfe7197a5948");
        } else {
            this.delegate.setConnectTimeout(timeoutMillis);
        }
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        // Same pattern as the connect timeout: boxed for the patch check, then stored only by the
        // delegate.
        Object[] objArr = {Integer.valueOf(timeoutMillis)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6e96acc4623efe5d8882cdd09eaaa284", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6e96acc4623efe5d8882cdd09eaaa284");
        } else {
            this.delegate.setReadTimeout(timeoutMillis);
        }
    }

    @Nullable
    @Override
    public String getRequestProperty(String field) {
        Object[] objArr = {field};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // Reads from the delegate, the same place setRequestProperty and addRequestProperty write,
        // and may return null as the annotation allows.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "37342a3df2b1e7d467b861edb7a2d139", 5188146770730811392L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "37342a3df2b1e7d467b861edb7a2d139") : this.delegate.getRequestProperty(field);
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        // An empty Object[] is still built because the patch check always takes an argument array,
        // even for methods without parameters.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "846cff66ee2d3a928ecf6d3ded9d017a", 5188146770730811392L) ? (OutputStream) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "846cff66ee2d3a928ecf6d3ded9d017a") : this.delegate.getOutputStream();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // Any IOException raised by the delegate propagates unchanged to the caller.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4cc0a6894f703fb5656b1bb1beef4e0a", 5188146770730811392L) ? (InputStream) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4cc0a6894f703fb5656b1bb1beef4e0a") : this.delegate.getInputStream();
    }

    @Override
    public InputStream getErrorStream() {
        // No checked exception is declared here, unlike getInputStream, so the delegate's
        // getErrorStream cannot pass an IOException through this method.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "25c65e1d5935c7a8049ceca5858764b6", 5188146770730811392L) ? (InputStream) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "25c65e1d5935c7a8049ceca5858764b6") : this.delegate.getErrorStream();
    }

    @Override
    public int getResponseCode() throws IOException {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // A patched result arrives as Object and is cast to Integer, then unboxed. A null from the
        // patch would throw NullPointerException at the unboxing.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bbca69343066ca07d86ae7444e9da56b", 5188146770730811392L) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bbca69343066ca07d86ae7444e9da56b")).intValue() : this.delegate.getResponseCode();
    }

    @Override
    public int getContentLength() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // Same Integer cast and unboxing as getResponseCode on the patched path; otherwise the
        // delegate's length is returned as is.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6b89de3ce1717fd8a4218f0299752352", 5188146770730811392L) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6b89de3ce1717fd8a4218f0299752352")).intValue() : this.delegate.getContentLength();
    }

    @Override
    public String getResponseMessage() throws IOException {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // Forwarded to the delegate, and any IOException it raises is passed on to the caller.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9ca6a00c45dfa070924b3821191967d0", 5188146770730811392L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9ca6a00c45dfa070924b3821191967d0") : this.delegate.getResponseMessage();
    }

    @Override
    public String getHeaderField(int pos) {
        Object[] objArr = {Integer.valueOf(pos)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // Index-based lookup. Together with getHeaderFieldKey(int), it lets callers walk the
        // headers by position, and the delegate answers both.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f35ef09d19fc3e3dd5056dc1c2aadb58", 5188146770730811392L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f35ef09d19fc3e3dd5056dc1c2aadb58") : this.delegate.getHeaderField(pos);
    }

    @Nullable
    @Override
    public Map<String, List<String>> getHeaderFields() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // The whole header map comes from the delegate. A patched result is cast unchecked from
        // Object to Map.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "94721250c4acb2184d85d1f3a3dc62e8", 5188146770730811392L) ? (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "94721250c4acb2184d85d1f3a3dc62e8") : this.delegate.getHeaderFields();
    }

    @Nullable
    @Override
    public String getHeaderField(String field) {
        Object[] objArr = {field};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // Name-based lookup answered by the delegate. It may return null, as the annotation says.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a26fcaed2412946879b6da05daa93655", 5188146770730811392L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a26fcaed2412946879b6da05daa93655") : this.delegate.getHeaderField(field);
    }

    @Override
    public String getHeaderFieldKey(int position) {
        Object[] objArr = {Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "58df1faa8264966b87f4721f3038e990", 5188146770730811392L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "58df1faa8264966b87f4721f3038e990") : this.delegate.getHeaderFieldKey(position);
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        // The boolean is boxed as a Byte to enter the patch argument array, so true becomes (byte)
        // 1 and false becomes (byte) 0.
        Object[] objArr = {Byte.valueOf(followRedirects ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fec1912b0cb45bf55d082fa730754d86", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fec1912b0cb45bf55d082fa730754d86");
        } else {
            this.delegate.setInstanceFollowRedirects(followRedirects);
        }
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // Reads the flag back from the delegate, where setInstanceFollowRedirects writes it, so
        // the inherited instanceFollowRedirects field is never consulted.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "80537b5e8234e7cfd440c39904957d4f", 5188146770730811392L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "80537b5e8234e7cfd440c39904957d4f")).booleanValue() : this.delegate.getInstanceFollowRedirects();
    }
}
