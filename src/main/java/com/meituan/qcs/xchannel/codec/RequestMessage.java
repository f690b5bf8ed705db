/*
 * Holds the three Request body fields, which MessageCodec writes and reads in the order target,
 * headers, body. The constructor fixes the opcode to Request, and decode later replaces it from
 * the frame header. Setters keep the given references without copying, and each null field is
 * encoded as a zero length.
 */
package com.meituan.qcs.xchannel.codec;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RequestMessage extends Message {
    public static ChangeQuickRedirect patchRedirect;
    private String target;
    private HeaderMap headers;
    private byte[] body;

    public RequestMessage() {
        super(OpCode.Request);
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "59e0c9645e584c763ca64e2d4915785f", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "59e0c9645e584c763ca64e2d4915785f");
        }
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public byte[] getBody() {
        return body;
    }

    public HeaderMap getHeaders() {
        return headers;
    }

    public void setHeaders(HeaderMap headers) {
        this.headers = headers;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }
}
