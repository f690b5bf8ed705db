package com.dianping.dataservice.mapi.impl;

import com.dianping.apache.http.NameValuePair;
import com.dianping.dataservice.http.impl.HttpResponseImpl;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.model.SimpleMsg;

import java.util.List;

/**
 * A mapi response: status, parsed result, headers, the raw bytes and the error, with where it
 * came from (cache or network) and when it was last modified.
 */
public class BasicMapiResponse extends HttpResponseImpl implements MapiResponse {

    private final byte[] rawData;
    private final boolean isCache;
    private final long lastModified;

    public BasicMapiResponse(int statusCode, Object result, List<NameValuePair> headers, byte[] rawData, Object error) {
        this(statusCode, result, headers, rawData, error, false, 0);
    }

    public BasicMapiResponse(int statusCode, Object result, List<NameValuePair> headers, byte[] rawData, Object error,
            boolean isCache, long lastModified) {
        super(statusCode, result, headers, error);
        this.rawData = rawData;
        this.isCache = isCache;
        this.lastModified = lastModified;
    }

    @Override
    public byte[] rawData() {
        return rawData;
    }

    @Override
    public boolean isCache() {
        return isCache;
    }

    @Override
    public long lastModified() {
        return lastModified;
    }

    /** The error when the server sent a message, else one made from the error's text. */
    @Override
    public SimpleMsg message() {
        Object error = error();
        if (error instanceof SimpleMsg) {
            return (SimpleMsg) error;
        }
        String text = error instanceof Throwable ? String.valueOf(((Throwable) error).getMessage()) : String.valueOf(error);
        return new SimpleMsg("error", text, getStatusCode());
    }
}
