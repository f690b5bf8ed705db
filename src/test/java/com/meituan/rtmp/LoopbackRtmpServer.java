package com.meituan.rtmp;

import com.meituan.rtmp.amf.AmfNull;
import com.meituan.rtmp.amf.AmfNumber;
import com.meituan.rtmp.amf.AmfObject;
import com.meituan.rtmp.amf.AmfString;
import com.meituan.rtmp.amf.AmfValue;
import com.meituan.rtmp.io.ChunkReader;
import com.meituan.rtmp.packets.RtmpHeader;
import com.meituan.rtmp.packets.RtmpPacket;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The streaming server for the tests, on loopback: plain handshake, answers connect, createStream
 * and publish (with NetStream.Publish.Start, or the error code set in refusePublish), and keeps the
 * audio messages and the stream names published.
 */
public class LoopbackRtmpServer implements Closeable {
    public final List<byte[]> audio = new CopyOnWriteArrayList<>();
    public final List<String> published = new CopyOnWriteArrayList<>();
    public final AtomicInteger connections = new AtomicInteger();
    public final AtomicInteger closed = new AtomicInteger();
    public volatile String refusePublish;
    private final ServerSocket server;

    public LoopbackRtmpServer() throws IOException {
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "rtmp-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public String url(String stream) {
        return "rtmp://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort() + "/live/" + stream;
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                connections.incrementAndGet();
                Thread t = new Thread(() -> serve(socket), "rtmp-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            byte[] c0c1 = readFully(in, 1537);
            out.write(3);
            out.write(new byte[1536]);
            out.write(c0c1, 1, 1536);
            out.flush();
            readFully(in, 1536);
            ChunkReader reader = new ChunkReader();
            while (true) {
                RtmpPacket packet = reader.readPacket(in);
                if (packet == null) {
                    continue;
                }
                RtmpHeader.MessageType type = packet.getHeader().getMessageType();
                if (type == RtmpHeader.MessageType.AUDIO) {
                    audio.add(packet.getBody());
                } else if (type == RtmpHeader.MessageType.COMMAND_AMF0) {
                    answer(packet.readValues(), out);
                }
            }
        } catch (IOException e) {
            closed.incrementAndGet();
        }
    }

    private void answer(List<AmfValue> values, OutputStream out) throws IOException {
        String name = ((AmfString) values.get(0)).getValue();
        AmfNumber txn = (AmfNumber) values.get(1);
        RtmpPacket reply = null;
        if ("connect".equals(name)) {
            reply = RtmpPacket.command(3, 0, new AmfString("_result"), txn, new AmfObject(), info("status", "NetConnection.Connect.Success"));
        } else if ("createStream".equals(name)) {
            reply = RtmpPacket.command(3, 0, new AmfString("_result"), txn, new AmfNull(), new AmfNumber(1));
        } else if ("publish".equals(name)) {
            published.add(((AmfString) values.get(3)).getValue());
            String refused = refusePublish;
            reply = RtmpPacket.command(5, 1, new AmfString("onStatus"), new AmfNumber(0), new AmfNull(),
                    refused == null ? info("status", "NetStream.Publish.Start") : info("error", refused));
        }
        if (reply != null) {
            reply.writeTo(out, 128);
            out.flush();
        }
    }

    private static AmfObject info(String level, String code) {
        AmfObject info = new AmfObject();
        info.setProperty("level", new AmfString(level));
        info.setProperty("code", new AmfString(code));
        return info;
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] buffer = new byte[n];
        int pos = 0;
        while (pos < n) {
            int r = in.read(buffer, pos, n - pos);
            if (r < 0) {
                throw new IOException("closed");
            }
            pos += r;
        }
        return buffer;
    }

    /** Stops taking connections, and returns once the clients hung up, so no stream runs on into the next test. */
    @Override
    public void close() throws IOException {
        server.close();
        try {
            await(() -> closed.get() >= connections.get());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Waits up to 20 s for the condition. */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    /**
     * The phone's audio devices for a recording: a microphone that gives silence at its real rate
     * (16 kHz, 16-bit mono) and an AAC encoder that takes the recorder's 4 KB frames. Robolectric's
     * own microphone answers at once and its encoder takes 512 bytes, so a recording on them queues
     * frames without end, until the test process runs out of memory.
     */
    public static void phoneAudio() {
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(4096, 4096,
                (in, out) -> out.put(in)));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(Math.max(1, size / 32));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }
}
