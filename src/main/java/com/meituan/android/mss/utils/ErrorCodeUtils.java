/*
 * Turns a failed request wrapper into either a numeric code or a short description. A server-side
 * exception in the wrapper wins and supplies its own status code or message. Otherwise the
 * client-side throwable is classified by getExceptionCode. That method looks up the exception's
 * exact class in a fixed table. It falls back to three derived codes: one for null, one for
 * unchecked exceptions and one for any other exception.
 */
package com.meituan.android.mss.utils;

import com.meituan.android.mss.net.error.ErrorWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

import org.apache.http.conn.ConnectTimeoutException;

public class ErrorCodeUtils {
    // Robust hotfix hook: a loaded patch may take over the methods below.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Base for the fallback codes below: null gives -5010, an unlisted RuntimeException -5011 and
     * any other unlisted exception -5012, all outside the -406 to -599 range used by the table.
     */
    public static final int ERROR_CODE_BASE = -5001;

    public static final int ERROR_CODE_NULL_EXCEPTION = ERROR_CODE_BASE - 9;
    public static final int ERROR_CODE_RUNTIME_EXCEPTION = ERROR_CODE_BASE - 10;
    public static final int ERROR_CODE_OTHER = ERROR_CODE_BASE - 11;

    // Exact exception class -> error code; subclasses are not matched.
    private static Map<Class, Integer> exceptionCodeMap = new HashMap<Class, Integer>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        {
            put(IOException.class, -500);
            put(SocketException.class, -501);
            put(BindException.class, -502);
            put(ConnectException.class, -503);
            put(HttpRetryException.class, -504);
            put(MalformedURLException.class, -505);
            put(NoRouteToHostException.class, -506);
            put(PortUnreachableException.class, -507);
            put(ProtocolException.class, -508);
            put(SocketTimeoutException.class, -509);
            put(UnknownHostException.class, -510);
            put(UnknownServiceException.class, -511);
            put(URISyntaxException.class, -512);

            put(SSLException.class, -551);
            put(SSLHandshakeException.class, -552);
            put(SSLKeyException.class, -553);
            put(SSLPeerUnverifiedException.class, -554);
            put(SSLProtocolException.class, -555);

            // Matches only an exception whose runtime class is exactly Exception, not every
            // exception, because lookup uses getClass().
            put(Exception.class, -599);

            // specific ones
            put(ConnectTimeoutException.class, -406);
            // SocketTimeoutException extends InterruptedIOException but keeps its own -509, since
            // lookup is by exact class rather than by hierarchy.
            put(InterruptedIOException.class, -407);
            put(IllegalArgumentException.class, -417);
            put(IllegalStateException.class, -418);
        }
    };

    public static String describeError(ErrorWrapper errorWrapper) {
        Object[] args = {errorWrapper};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "49cb596d6d43b1e3a162f18fc5f6b273", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "49cb596d6d43b1e3a162f18fc5f6b273");
        }
        // Service errors take priority: if both parts are set, the client exception is ignored.
        if (errorWrapper.serviceException != null) {
            return errorWrapper.serviceException.getErrorMessage();
        }

        if (errorWrapper.clientException != null) {
            // Yields the code as decimal text, e.g. an UnknownHostException becomes "-510".
            return "" + getExceptionCode((Exception) errorWrapper.clientException.getThrowable());
        }

        return "unknown";
    }

    public static int getErrorCode(ErrorWrapper errorWrapper) {
        Object[] args = {errorWrapper};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "a28a097af0ee62bb825e411b377aa926", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "a28a097af0ee62bb825e411b377aa926");
        }
        // Same priority as describeError; here the server's status code is returned as is rather
        // than a mapped value.
        if (errorWrapper.serviceException != null) {
            return errorWrapper.serviceException.getStatusCode();
        }

        return getExceptionCode((Exception) errorWrapper.clientException.getThrowable());
    }

    public static int getExceptionCode(Exception e) {
        Object[] args = {e};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "db372df82989eb6ea8717cc11b70451e", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "db372df82989eb6ea8717cc11b70451e");
        }
        if (e == null) {
            return ERROR_CODE_NULL_EXCEPTION;
        }

        // Exact-class lookup: a FileNotFoundException is not listed and is checked, so it falls
        // through to the final -5012 rather than taking IOException's -500.
        Integer code = exceptionCodeMap.get(e.getClass());
        if (code != null) {
            return code;
        }

        // Unlisted unchecked exceptions, e.g. NullPointerException, land here as -5011; listed
        // ones such as IllegalStateException were already returned as -418 above.
        if (e instanceof RuntimeException) {
            return ERROR_CODE_RUNTIME_EXCEPTION;
        }

        return ERROR_CODE_OTHER;
    }
}
