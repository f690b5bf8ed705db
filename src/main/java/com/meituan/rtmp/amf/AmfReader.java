/*
 * Parses one AMF value from a stream: it reads a single type byte, maps it through
 * AmfType.valueOf, creates the matching AmfValue and lets that object read its own payload. Nested
 * values such as array children are read by calling back into this method. A PatchProxy redirect,
 * when present, replaces the whole method.
 */
package com.meituan.rtmp.amf;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;

public class AmfReader {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static AmfValue read(InputStream in) throws IOException {
        AmfType type;
        if (PatchProxy.isSupport(new Object[] {in}, null, changeQuickRedirect, true, "eaf92eefcd31001beff7c42cb0bbbef9", 4611686018427387904L)) {
            return (AmfValue) PatchProxy.accessDispatch(new Object[]{in}, null, changeQuickRedirect, true, "eaf92eefcd31001beff7c42cb0bbbef9");
        }
        AmfValue value;
        // Exactly one byte is consumed here as the type marker; each value class then reads only
        // its payload.
        switch (type = AmfType.valueOf((byte) in.read())) {
            case NUMBER:
                value = new AmfNumber();
                break;
            case BOOLEAN:
                value = new AmfBoolean();
                break;
            case STRING:
                value = new AmfString();
                break;
            case OBJECT:
                value = new AmfObject();
                break;
            // Null and undefined carry no payload, so they are returned without calling readFrom.
            case NULL:
                return new AmfNull();
            case UNDEFINED:
                return new AmfUndefined();
            case ECMA_MAP:
                value = new AmfEcmaArray();
                break;
            case STRICT_ARRAY:
                value = new AmfStrictArray();
                break;
            default:
                // Any type without a case here ends parsing with an IOException naming that type.
                throw new IOException("Unknown/unimplemented AMF data type: " + type);
        }
        // The payload read starts right after the marker byte consumed above.
        value.readFrom(in);
        return value;
    }
}
