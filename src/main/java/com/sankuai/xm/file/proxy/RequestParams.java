package com.sankuai.xm.file.proxy;

/**
 * The report fields of the latest file request: when, which request, which style and event, the
 * status code and message it ended with.
 */
public class RequestParams {
    private static long timestamp;
    private static String requestId;
    private static String style;
    private static String eventId;
    private static short statusCode;
    private static String message;

    public static synchronized void setParams(long ts, String reqId, String requestStyle, String event) {
        timestamp = ts;
        requestId = reqId;
        style = requestStyle;
        eventId = event;
    }

    public static synchronized void setStatusCode(short code) {
        statusCode = code;
    }

    public static synchronized void setMessage(String msg) {
        message = msg;
    }

    public static synchronized String describe() {
        return "ts=" + timestamp + ",req=" + requestId + ",style=" + style + ",event=" + eventId
                + ",code=" + statusCode + ",msg=" + message;
    }
}
