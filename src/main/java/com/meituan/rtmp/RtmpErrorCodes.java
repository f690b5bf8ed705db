/*
 * Collects, as constants, the integer codes for connection failures, an invalid URL and publish
 * states; the class holds no logic.
 */
package com.meituan.rtmp;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Values fall in separate bands: -2001 and -2002, -3001 to -3007, 100 and 101, and 1000 to 1003.
 * RtmpPublishSession uses 101 as a literal rather than through this class.
 */
public class RtmpErrorCodes {
    /**
     * Patch hook field that starts as null; no member of this class reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect = null;
    public static final int ERROR_CONNECT_FAIL = -2001;
    public static final int ERROR_DISCONNECT = -2002;
    public static final int ERROR_HANDSHAKE = -3005;
    public static final int ERROR_SOCKET_CLOSED = -3003;
    public static final int ERROR_SOCKET_READ = -3002;
    public static final int ERROR_SOCKET_WRITE = -3001;
    public static final int ERROR_STREAM_END = -3006;
    public static final int ERROR_TIMEOUT = -3004;
    public static final int ERROR_UNKNOWN = -3007;
    /**
     * The session also passes the literal codes 102, 122, 123, 124 and 204 into its retry paths,
     * and none of them falls in the bands listed above.
     */
    public static final int ERROR_URL_INVALID = 101;
    public static final int STATUS_PUBLISHING = 1000;
    public static final int STATUS_PUBLISH_STOPPED = 1001;
    public static final int STATUS_RECONNECTING = 1002;
    public static final int STATUS_RETRY_FAILED = 1003;
    public static final int STATUS_STARTED = 100;
}
