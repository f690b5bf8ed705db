/*
 * Defines the integer codes the tunnel reports, with negative values for its own failures and
 * positive values for HTTP status, and maps exceptions to codes. toErrorCode first looks up the
 * exception's exact runtime class in EXCEPTION_CODES, then falls back to a generic runtime or
 * unknown code.
 */
package com.sankuai.statictunnel.common;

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

/**
 * Tunnel 异常码: 负数
 * Http Response 错误码:正数
 * Http 协议错误码:忽略
 */
public class ErrorCodes {
    public static final int SUCCESS = 200; // OK
    public static final int ERROR_SERVER = -5000; // Server error
    public static final int ERROR_USER_CANCELED = -5001; // User defined error(用户手动取消)
    public static final int ERROR_UNRECOVERABLE = -5002; // 永久无法解析的异常, 无需重试
    public static final int ERROR_RECOVERABLE = -5005; // 暂时无法解析的异常, 可以重试
    public static final int ERROR_NULL_EXCEPTION = -5010; //异常对象为null
    public static final int ERROR_RUNTIME = -5011; //未知的RuntimeException
    public static final int ERROR_UNKNOWN = -5012; //未知Exception

    public static final int ERROR_IO = -5103; // IO exception
    public static final int ERROR_FILE_ACCESS = -5104; // File visit error
    public static final int ERROR_MD5 = -5105; // MD5 error
    public static final int ERROR_FILE_SIZE = -5106; // File size error

    /**
     * Shares the value 200 with SUCCESS, so the two cannot be told apart by code alone.
     */
    public static final int SUCCESS_ALIAS = 200; // Bundle 已存在,alias存储成功
    public static final int ERROR_ALIAS_STORE = -2001; // Bundle alias存储失败
    public static final int ERROR_HASH_CHECK = -2000; // hash码校验失败


    /**
     * Keys match by exact class, not by inheritance. Exception maps to -599 only for a plain
     * Exception, and each listed SSL subclass gets its own code rather than -551.
     */
    public static Map<Class, Integer> EXCEPTION_CODES = new HashMap<Class, Integer>() {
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
            put(java.net.URISyntaxException.class, -512);

            put(SSLException.class, -551);
            put(SSLHandshakeException.class, -552);
            put(SSLKeyException.class, -553);
            put(SSLPeerUnverifiedException.class, -554);
            put(SSLProtocolException.class, -555);

            put(Exception.class, -599);

            put(ConnectTimeoutException.class, -406); // connection timeout error
            put(InterruptedIOException.class, -407); // io error
            put(IllegalArgumentException.class, -417);
            put(IllegalStateException.class, -418);

        }
    };

    /**
     * Example: a SocketTimeoutException returns -509. An unlisted IOException subclass such as
     * FileNotFoundException returns -5012, being neither an exact key nor a RuntimeException. A
     * NullPointerException returns -5011.
     */
    public static int toErrorCode(Exception e) {

        // A null exception yields -5010 instead of throwing.
        if (e == null) {
            return ERROR_NULL_EXCEPTION;
        }
        Integer errorCode = EXCEPTION_CODES.get(e.getClass());

        if (errorCode != null) {
            return errorCode;
        }

        // Only reached for classes without an exact entry, so IllegalArgumentException keeps -417
        // instead of this code.
        if (e instanceof RuntimeException) {
            return ERROR_RUNTIME;
        }

        return ERROR_UNKNOWN;
    }
}
