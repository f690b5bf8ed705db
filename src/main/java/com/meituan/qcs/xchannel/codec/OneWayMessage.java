/*
 * Message with the OneWay op code that carries a topic string, a HeaderMap and a byte-array body,
 * all null until set; the accessors store and return these references without copying.
 */
package com.meituan.qcs.xchannel.codec;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OneWayMessage extends Message {
    public static ChangeQuickRedirect changeQuickRedirect;
    private byte[] body;
    private HeaderMap headers;
    private String topic;

    public OneWayMessage() {
        // super must run first, so a message id is drawn from the shared counter even when the
        // rest of this constructor is diverted by PatchProxy.
        super(OpCode.OneWay);
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "474bc2ca088fdb79bb67e21e1912e413", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "474bc2ca088fdb79bb67e21e1912e413");
        }
    }

    public String getTopic() {
        return this.topic;
    }

    public void setTopic(String str) {
        this.topic = str;
    }

    public byte[] getBody() {
        return this.body;
    }

    public HeaderMap getHeaders() {
        return this.headers;
    }

    public void setHeaders(HeaderMap headerMap2) {
        this.headers = headerMap2;
    }

    public void setBody(byte[] bArr) {
        this.body = bArr;
    }
}
