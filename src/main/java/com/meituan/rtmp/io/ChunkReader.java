package com.meituan.rtmp.io;

import com.meituan.rtmp.packets.RtmpHeader;
import com.meituan.rtmp.packets.RtmpPacket;
import com.meituan.rtmp.utils.AmfStreamUtils;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads RTMP chunks and joins them into messages. Each chunk stream keeps the last header read on
 * it (chunk headers of type 1 to 3 leave fields out) and the body read so far. A SET_CHUNK_SIZE
 * message from the peer changes the chunk size for the chunks that follow.
 */
public class ChunkReader {
    private static final int DEFAULT_CHUNK_SIZE = 128;

    private int chunkSize = DEFAULT_CHUNK_SIZE;
    private final Map<Integer, RtmpHeader> lastHeaders = new HashMap<>();
    private final Map<Integer, byte[]> partBodies = new HashMap<>();
    private final Map<Integer, Integer> partLengths = new HashMap<>();
    private final Map<Integer, Long> lastDeltas = new HashMap<>();

    public int getChunkSize() {
        return chunkSize;
    }

    public void setChunkSize(int chunkSize) {
        this.chunkSize = chunkSize;
    }

    /**
     * Reads one chunk. Returns the message that it completes, or null while the message has more
     * chunks to come. An end of stream throws EOFException.
     */
    public RtmpPacket readPacket(InputStream in) throws IOException {
        int basic = readByte(in);
        int fmt = basic >>> 6;
        int csid = basic & 0x3f;
        if (csid == 0) {
            csid = 64 + readByte(in);
        } else if (csid == 1) {
            csid = 64 + readByte(in) + (readByte(in) << 8);
        }
        RtmpHeader last = lastHeaders.get(csid);
        RtmpHeader header;
        if (fmt == 0) {
            header = new RtmpHeader();
            header.chunkStreamId = csid;
        } else if (last == null) {
            throw new IOException("chunk of type " + fmt + " on chunk stream " + csid + " without a header before it");
        } else {
            header = last.copy();
        }
        long tsField = 0;
        if (fmt <= 2) {
            tsField = readInt24(in);
        }
        if (fmt <= 1) {
            header.messageLength = readInt24(in);
            header.typeId = readByte(in);
        }
        if (fmt == 0) {
            header.messageStreamId = readByte(in) | (readByte(in) << 8) | (readByte(in) << 16) | (readByte(in) << 24);
        }
        boolean continuation = fmt == 3 && partBodies.containsKey(csid);
        if (fmt <= 2) {
            if (tsField == 0xffffff) {
                tsField = AmfStreamUtils.readInt(in) & 0xffffffffL;
            }
            // type 0 carries the timestamp itself, types 1 and 2 the delta from the last one
            header.timestamp = fmt == 0 ? tsField : header.timestamp + tsField;
            if (fmt == 0) {
                lastDeltas.remove(csid);
            } else {
                lastDeltas.put(csid, tsField);
            }
        } else if (last != null && last.timestamp >= 0xffffff) {
            AmfStreamUtils.readInt(in);
        }
        if (fmt == 3 && !continuation && last != null) {
            // a new message with the last header's delta: the timestamp moves on by that delta
            Long delta = lastDeltas.get(csid);
            header.timestamp = last.timestamp + (delta == null ? 0 : delta);
        }
        lastHeaders.put(csid, header);

        byte[] body = partBodies.get(csid);
        int have = continuation ? partLengths.get(csid) : 0;
        if (body == null) {
            body = new byte[header.messageLength];
        }
        int len = Math.min(chunkSize, body.length - have);
        readFully(in, body, have, len);
        have += len;
        if (have < body.length) {
            partBodies.put(csid, body);
            partLengths.put(csid, have);
            return null;
        }
        partBodies.remove(csid);
        partLengths.remove(csid);
        RtmpPacket packet = new RtmpPacket(header.copy(), body);
        if (header.getMessageType() == RtmpHeader.MessageType.SET_CHUNK_SIZE && body.length >= 4) {
            chunkSize = ((body[0] & 0x7f) << 24) | ((body[1] & 0xff) << 16) | ((body[2] & 0xff) << 8) | (body[3] & 0xff);
        }
        return packet;
    }

    private static int readByte(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException("rtmp stream ended");
        }
        return b;
    }

    private static int readInt24(InputStream in) throws IOException {
        return (readByte(in) << 16) | (readByte(in) << 8) | readByte(in);
    }

    private static void readFully(InputStream in, byte[] buffer, int offset, int len) throws IOException {
        while (len > 0) {
            int n = in.read(buffer, offset, len);
            if (n < 0) {
                throw new EOFException("rtmp stream ended");
            }
            offset += n;
            len -= n;
        }
    }
}
