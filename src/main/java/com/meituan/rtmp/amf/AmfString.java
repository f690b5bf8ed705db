package com.meituan.rtmp.amf;

import com.meituan.rtmp.utils.AmfStreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A short AMF0 string: type byte, 2-byte length, UTF-8 bytes. Object keys are written the same
 * way without the type byte.
 */
public class AmfString implements AmfValue {
    private String value;

    public AmfString() {
    }

    public AmfString(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        writeString(out, value, false);
    }

    @Override
    public void readFrom(InputStream in) throws IOException {
        value = readString(in, true);
    }

    public static void writeString(OutputStream out, String string, boolean isKey) throws IOException {
        byte[] bytes = (string == null ? "" : string).getBytes(StandardCharsets.UTF_8);
        if (!isKey) {
            out.write(AmfType.STRING.getValue());
        }
        AmfStreamUtils.writeUnsignedShort(out, bytes.length);
        out.write(bytes);
    }

    /**
     * Reads a string; without isKey the type byte comes first and is skipped.
     */
    public static String readString(InputStream in, boolean isKey) throws IOException {
        if (!isKey) {
            in.read();
        }
        byte[] bytes = new byte[AmfStreamUtils.readUnsignedShort(in)];
        AmfStreamUtils.readFully(in, bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static int sizeOf(String string, boolean isKey) {
        return (isKey ? 0 : 1) + 2 + (string == null ? 0 : string.getBytes(StandardCharsets.UTF_8).length);
    }

    @Override
    public int size() {
        return sizeOf(value, false);
    }
}
