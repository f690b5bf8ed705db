package com.meituan.android.mss.model;

/**
 * Fields of the service's XML error body, filled by ServiceException while it parses the body.
 */
public class Error {

    public String code;

    public String message;

    public String resource;

    public String requestId;

    public String hostId;

    @Override
    public String toString() {
        return "Error{code=" + code + ", message=" + message + ", resource=" + resource
                + ", requestId=" + requestId + ", hostId=" + hostId + "}";
    }
}
