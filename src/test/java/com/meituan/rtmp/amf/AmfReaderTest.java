/*
 * Checks AmfReader.read on hand-built AMF0 bytes: an ECMA array and a strict array are decoded
 * into their value classes, size() is compared with the whole encoding, and the ECMA array is
 * written back and compared byte for byte. It also checks that an unimplemented type marker and a
 * negative strict-array length each end in IOException.
 */
package com.meituan.rtmp.amf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class AmfReaderTest {

    /**
     * Takes ints so that values above 0x7F need no casts; each one is narrowed to its low 8 bits,
     * so 0xFF becomes -1.
     */
    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    @Test
    public void ecmaArrayIsReadWithItsSizeAndWrittenBackByteForByte() throws IOException {
        // Keys are a two-byte length followed by their bytes, with no type marker; values carry
        // their own marker, and the list ends with an empty key and 0x09.
        byte[] encoded = bytes(
                0x08, 0, 0, 0, 2,                           // ECMA array, 2 entries
                0, 2, 'o', 'k', 0x01, 1,                    // "ok": true
                0, 1, 'n', 0x00, 0x40, 0x59, 0, 0, 0, 0, 0, 0, // "n": 100.0
                0, 0, 9);                                   // end marker
        ByteArrayInputStream in = new ByteArrayInputStream(encoded);

        AmfValue value = AmfReader.read(in);

        assertTrue(value instanceof AmfEcmaArray);
        AmfEcmaArray array = (AmfEcmaArray) value;
        assertTrue(((AmfBoolean) array.getProperty("ok")).isValue());
        assertEquals(100.0, ((AmfNumber) array.getProperty("n")).getValue(), 0);
        // size() covers the whole encoding, marker, count and end marker included: 5 + 6 + 12 + 3
        // = 26 bytes.
        assertEquals(encoded.length, array.size());
        // Reading must consume the end marker as well, leaving the stream empty.
        assertEquals(0, in.available());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        array.writeTo(out);
        assertArrayEquals(encoded, out.toByteArray());
    }

    @Test
    public void strictArrayOfMixedValuesCountsEveryChild() throws IOException {
        // Strict array with 3 children: the string "hi" (0x02, length 2), then null 0x05 and
        // undefined 0x06, which have no payload.
        byte[] encoded = bytes(0x0A, 0, 0, 0, 3, 0x02, 0, 2, 'h', 'i', 0x05, 0x06);

        AmfStrictArray array = (AmfStrictArray) AmfReader.read(new ByteArrayInputStream(encoded));

        assertEquals(3, array.getChildCount());
        assertEquals("hi", ((AmfString) array.getChildren().get(0)).getValue());
        assertTrue(array.getChildren().get(1) instanceof AmfNull);
        assertTrue(array.getChildren().get(2) instanceof AmfUndefined);
        // 12 bytes: 5 for the marker and count, 5 for the string, and 1 each for the two markers.
        assertEquals(encoded.length, array.size());
    }

    @Test
    public void unimplementedTypeAndNegativeArrayLengthAreRejected() {
        try {
            AmfReader.read(new ByteArrayInputStream(bytes(0x11)));
            fail("AVM+ object accepted");
        } catch (IOException expected) {
            // expected
        }
        try {
            // FF FF FF FF read as a signed 32-bit count gives -1, which the message must quote.
            AmfReader.read(new ByteArrayInputStream(bytes(0x0A, 0xFF, 0xFF, 0xFF, 0xFF)));
            fail("negative length accepted");
        } catch (IOException expected) {
            assertTrue(expected.getMessage().contains("-1"));
        }
    }
}
