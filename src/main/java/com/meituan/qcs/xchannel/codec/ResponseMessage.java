/*
 * Holds the Response body fields, which MessageCodec encodes in the order status code, status
 * message, headers, body; the constructor fixes the opcode to Response.
 */
package com.meituan.qcs.xchannel.codec;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ResponseMessage extends Message {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Written as a zigzag varint, so negative codes are allowed; decode reads at most 4 varint
     * bytes.
     */
    private int statusCode;
    private String statusMessage;
    private HeaderMap headers;
    /**
     * Kept by reference; an empty array sent through the codec decodes as null.
     */
    private byte[] body;

    public ResponseMessage() {
        super(OpCode.Response);
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3abf8beec322fb1c95a9adeb3381cb3b", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3abf8beec322fb1c95a9adeb3381cb3b");
        }
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public HeaderMap getHeaders() {
        return headers;
    }

    public void setHeaders(HeaderMap headers) {
        this.headers = headers;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }
}
