/*
 * Encodes and decodes one AMF0 object, keeping its byte length in cachedSize so that size() can
 * skip a rebuild. writeTo emits the type byte, then each key through AmfString.writeString without
 * a type byte, then the value's own writeTo, then the end marker. readFrom reads pairs until an
 * empty key is followed by 0x09, passing each value to AmfReader and counting the bytes as it
 * goes.
 */
package com.meituan.rtmp.amf;

import com.meituan.rtmp.utils.AmfStreamUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An AMF0 object: type byte, then key/value pairs (keys without a type byte), closed by the
 * end marker 00 00 09. Properties keep their order.
 */
public class AmfObject implements AmfValue {
    protected static final byte[] endMarker = {0x00, 0x00, 0x09};

    /**
     * LinkedHashMap keeps insertion order, so writeTo emits pairs in the order they were set or
     * read, and setting an existing key keeps its place.
     */
    protected Map<String, AmfValue> properties = new LinkedHashMap<>();
    /**
     * -1 until computed; reset by every change.
     */
    protected int cachedSize = -1;

    public AmfValue getProperty(String key) {
        return properties.get(key);
    }

    public void setProperty(String key, AmfValue value) {
        properties.put(key, value);
        cachedSize = -1;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(AmfType.OBJECT.getValue());
        for (Map.Entry<String, AmfValue> entry : properties.entrySet()) {
            AmfString.writeString(out, entry.getKey(), true);
            entry.getValue().writeTo(out);
        }
        out.write(endMarker);
    }

    @Override
    public void readFrom(InputStream in) throws IOException {
        properties.clear();
        // Starts at 1 for the type byte that AmfReader already consumed. Each pair adds 2 length
        // bytes, the key bytes and value.size(), and the end marker adds 3.
        cachedSize = 1;
        while (true) {
            int keyLength = AmfStreamUtils.readUnsignedShort(in);
            InputStream valueIn = in;
            // An empty key is either the start of the end marker or a property whose name is
            // empty, and the next byte tells which.
            if (keyLength == 0) {
                int next = in.read();
                if (next == endMarker[2]) {
                    cachedSize += 3;
                    return;
                }
                // an empty key: the byte read is the value's type byte
                valueIn = new SequenceInputStream(new ByteArrayInputStream(new byte[]{(byte) next}), in);
            }
            byte[] key = new byte[keyLength];
            AmfStreamUtils.readFully(in, key);
            String name = new String(key, StandardCharsets.UTF_8);
            AmfValue value = AmfReader.read(valueIn);
            properties.put(name, value);
            // For an empty key, the byte pushed back is the value's type byte, which value.size()
            // already counts.
            cachedSize += 2 + keyLength + value.size();
        }
    }

    @Override
    public int size() {
        if (cachedSize == -1) {
            int size = 1;
            for (Map.Entry<String, AmfValue> entry : properties.entrySet()) {
                size += AmfString.sizeOf(entry.getKey(), true) + entry.getValue().size();
            }
            // For example, one property "a" holding the string "b" gives 1 + 3 + 4 + 3 = 11.
            cachedSize = size + 3;
        }
        return cachedSize;
    }
}
