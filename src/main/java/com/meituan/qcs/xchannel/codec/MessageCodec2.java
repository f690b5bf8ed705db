package com.meituan.qcs.xchannel.codec;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.xchannel.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * Computes a message's encoded size from its fields without encoding it: a 12-byte fixed part, a
 * varint length prefix, then the payload. A null message counts as 0.
 */
public class MessageCodec2 {
    public static ChangeQuickRedirect patchRedirect;

    public static int sizeOf(Message2 message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "cb99a5b0716d4c5853f1bd4cbc6b7cbe", 5188146770730811392L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "cb99a5b0716d4c5853f1bd4cbc6b7cbe")).intValue();
        } else if (message == null) {
            return 0;
        } else {
            // Every message starts at 12 fixed bytes. An opcode not listed below stays at 12, with
            // no length prefix.
            int i = 12;
            // The timestamp is taken even when logging is off; only the log line is skipped.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            switch (message.getOpCode()) {
                // Ping and Pong have no payload, only a zero length prefix: 12 + 1 = 13 bytes.
                case Ping:
                case Pong:
                    i = 12 + sizeOfVarint(0);
                    break;
                case Request:
                    // The cast relies on the opcode matching the subclass. A message whose opcode
                    // was changed to Request with setOpCode but is not a Request2 throws
                    // ClassCastException. Example: a 200-byte payload with a 2-byte prefix gives
                    // 12 + 2 + 200 = 214.
                    int sizeOfRequest = sizeOfRequest((Request2) message);
                    i = 12 + sizeOfVarint(sizeOfRequest) + sizeOfRequest;
                    break;
                case Response:
                    int sizeOfResponse = sizeOfResponse((Response2) message);
                    i = 12 + sizeOfVarint(sizeOfResponse) + sizeOfResponse;
                    break;
                case OneWay:
                    int sizeOfOneWay = sizeOfOneWay((OneWayMessage) message);
                    i = 12 + sizeOfVarint(sizeOfOneWay) + sizeOfOneWay;
                    break;
            }
            if (LogUtil.isEnabled()) {
                LogUtil.info("calc message bytes consume time=" + (SystemClock.elapsedRealtime() - elapsedRealtime) + " msgid=" + message.msgId);
            }
            return i;
        }
    }

    public static int sizeOfRequest(@NonNull Request2 request2) {
        Object[] objArr = {request2};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "87540d45e31f2b03ab25312053725543", 5188146770730811392L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "87540d45e31f2b03ab25312053725543")).intValue();
        }
        // Request payload: the id as a length-prefixed string, then the headers, then the body.
        return sizeOfString(request2.getTarget()) + sizeOfHeaders(request2.getHeaders()) + sizeOfBytes(request2.getBody());
    }

    public static int sizeOfResponse(@NonNull Response2 response2) {
        Object[] objArr = {response2};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "741e5d1df196aaf187c2ba3efc389fc4", 5188146770730811392L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "741e5d1df196aaf187c2ba3efc389fc4")).intValue();
        }
        // Unlike a request, the id here is counted as a varint. It is followed by the status
        // message, headers and body.
        return sizeOfVarint(response2.getStatusCode()) + sizeOfString(response2.getStatusMessage()) + sizeOfHeaders(response2.getHeaders()) + sizeOfBytes(response2.getBody());
    }

    private static int sizeOfOneWay(@NonNull OneWayMessage oneWayMessage) {
        Object[] objArr = {oneWayMessage};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "0972e14856c4847a8e473b3b0d0c162f", 5188146770730811392L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "0972e14856c4847a8e473b3b0d0c162f")).intValue();
        }
        return sizeOfString(oneWayMessage.getTopic()) + sizeOfHeaders(oneWayMessage.getHeaders()) + sizeOfBytes(oneWayMessage.getBody());
    }

    private static int sizeOfString(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "79aa4ec1502368a6adcc0bc0fc86c498", 5188146770730811392L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "79aa4ec1502368a6adcc0bc0fc86c498")).intValue();
        } else if (TextUtils.isEmpty(str)) {
            return sizeOfVarint(0);
        } else {
            // Length is counted in encoded bytes, not chars, so multibyte characters make this
            // larger than str.length(). Example: 3 encoded bytes cost 1 + 3 = 4.
            byte[] bytes = str.getBytes(MessageCodec.CHARSET);
            return sizeOfVarint(bytes.length) + bytes.length;
        }
    }

    // Number of bytes the encoded value takes at 7 bits per byte.
    private static int sizeOfVarint(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "927a2cecc6d3f1b1a443ba5fb51013cb", 5188146770730811392L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "927a2cecc6d3f1b1a443ba5fb51013cb")).intValue();
        }
        // Counted on the encoded value: 0 to 127 take 1 byte, 128 takes 2, and 16384 takes 3. The
        // do-while always gives at least 1, and a negative encoded value also counts as 1.
        int zigzagEncode = MessageCodec.zigzagEncode(i);
        int i2 = 0;
        do {
            zigzagEncode /= 128;
            i2++;
        } while (zigzagEncode > 0);
        return i2;
    }

    private static int sizeOfHeaders(HeaderMap2 headerMap2) {
        Object[] objArr = {headerMap2};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9e92d8bda4f8f41c7b73a1ab49d184cb", 5188146770730811392L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9e92d8bda4f8f41c7b73a1ab49d184cb")).intValue();
        }
        // A null map counts as zero entries, which is one byte. Otherwise the count prefix is
        // followed by each key and value, each sized as a string.
        int sizeOfVarint = sizeOfVarint(headerMap2 != null ? headerMap2.size() : 0);
        if (headerMap2 != null) {
            for (Map.Entry<String, String> entry : headerMap2) {
                sizeOfVarint = sizeOfVarint + sizeOfString(entry.getKey()) + sizeOfString(entry.getValue());
            }
        }
        return sizeOfVarint;
    }

    private static int sizeOfBytes(byte[] bArr) {
        Object[] objArr = {bArr};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7af2e6602bab4f156f07ee83b1e1d816", 5188146770730811392L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7af2e6602bab4f156f07ee83b1e1d816")).intValue();
        } else if (bArr == null) {
            return sizeOfVarint(0);
        } else {
            return sizeOfVarint(bArr.length) + bArr.length;
        }
    }
}
