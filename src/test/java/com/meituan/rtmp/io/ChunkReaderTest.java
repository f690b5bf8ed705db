/*
 * Writes RTMP messages into a byte buffer, either with RtmpPacket.writeTo or as hand-built chunk
 * bytes, and reads them back with a single ChunkReader. Between readPacket calls the reader keeps
 * the last header of each chunk stream and the peer's chunk size. The tests check four things:
 * chunks join into one message, a set-chunk-size message changes how later chunks are split, a
 * type 1 header inherits from the last header on its chunk stream, and a cut-off stream ends in
 * EOFException.
 */
package com.meituan.rtmp.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.meituan.rtmp.packets.RtmpHeader;
import com.meituan.rtmp.packets.RtmpPacket;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.InputStream;

public class ChunkReaderTest {

    /**
     * Fills each byte with its index, wrapping past 255, so a misplaced chunk boundary changes the
     * content the test compares.
     */
    private static byte[] body(int size) {
        byte[] body = new byte[size];
        for (int i = 0; i < size; i++) {
            body[i] = (byte) i;
        }
        return body;
    }

    @Test
    public void aMessageLongerThanTheChunkSizeIsJoinedFromItsChunks() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new RtmpPacket(new RtmpHeader(4, RtmpHeader.MessageType.AUDIO, 1, 0x1234567L), body(300)).writeTo(out, 128);
        InputStream in = new ByteArrayInputStream(out.toByteArray());
        ChunkReader reader = new ChunkReader();

        // At chunk size 128 the 300 bytes go as chunks of 128, 128 and 44. The first two reads
        // return null while the message is incomplete, and the third read returns it.
        assertNull(reader.readPacket(in));
        assertNull(reader.readPacket(in));
        RtmpPacket packet = reader.readPacket(in);

        assertArrayEquals(body(300), packet.getBody());
        assertEquals(RtmpHeader.MessageType.AUDIO, packet.getHeader().getMessageType());
        assertEquals(1, packet.getHeader().messageStreamId);
        // past 0xFFFFFF the timestamp travels as the extended timestamp
        assertEquals(0x1234567L, packet.getHeader().timestamp);
    }

    @Test
    public void thePeersChunkSizeAppliesToTheChunksAfterIt() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The body is the new size as a big-endian 32-bit number: 0x00000100 = 256.
        new RtmpPacket(new RtmpHeader(2, RtmpHeader.MessageType.SET_CHUNK_SIZE, 0, 0), new byte[]{0, 0, 1, 0}).writeTo(out, 128);
        // The 200 bytes go out in a single 256-byte chunk, which a reader still splitting at 128
        // would misread.
        new RtmpPacket(new RtmpHeader(3, RtmpHeader.MessageType.COMMAND_AMF0, 0, 0), body(200)).writeTo(out, 256);
        InputStream in = new ByteArrayInputStream(out.toByteArray());
        ChunkReader reader = new ChunkReader();

        reader.readPacket(in);
        assertEquals(256, reader.getChunkSize());
        assertArrayEquals(body(200), reader.readPacket(in).getBody());
    }

    @Test
    public void aTypeOneHeaderTakesTheStreamOfTheLastAndAddsItsTimestampDelta() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new RtmpPacket(new RtmpHeader(4, RtmpHeader.MessageType.AUDIO, 7, 1000), body(2)).writeTo(out, 128);
        // type 1 on chunk stream 4: delta 64, length 1, type 8 (audio)
        out.write(new byte[]{0x44, 0, 0, 64, 0, 0, 1, 8, 9});
        InputStream in = new ByteArrayInputStream(out.toByteArray());
        ChunkReader reader = new ChunkReader();
        // Reads the first message so that chunk stream 4 holds a full header for the type 1 chunk
        // to build on. That gives timestamp 1000 + 64 = 1064 and message stream 7.
        reader.readPacket(in);

        RtmpPacket packet = reader.readPacket(in);
        assertEquals(1064, packet.getHeader().timestamp);
        assertEquals(7, packet.getHeader().messageStreamId);
        assertArrayEquals(new byte[]{9}, packet.getBody());
    }

    @Test(expected = EOFException.class)
    public void aStreamThatEndsInsideAChunkIsAnEndOfStream() throws Exception {
        // A basic header byte for a type 0 chunk on stream 4 is followed by only two bytes, where
        // the message header needs eleven.
        new ChunkReader().readPacket(new ByteArrayInputStream(new byte[]{0x04, 0, 0}));
    }
}
