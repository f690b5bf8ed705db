// Stand-in for the voice record's streaming (RTMP) server: a loopback server that keeps the audio that each stream sends.
package com.meituan.rtmp;

import com.meituan.rtmp.amf.AmfNull;
import com.meituan.rtmp.amf.AmfNumber;
import com.meituan.rtmp.amf.AmfObject;
import com.meituan.rtmp.amf.AmfString;
import com.meituan.rtmp.amf.AmfValue;
import com.meituan.rtmp.io.ChunkReader;
import com.meituan.rtmp.packets.RtmpHeader;
import com.meituan.rtmp.packets.RtmpPacket;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the voice record's streaming server, which can't be had here: on loopback, plain
 * handshake, answers connect, createStream and publish (with NetStream.Publish.Start, or the error
 * code set in refusePublish), and keeps the audio messages and the stream names published, and per
 * stream the audio that it sent and whether its publisher is still connected. The stand-in server
 * starts and stops one with itself; the tests of the streaming module start their own.
 */
public class LoopbackRtmpServer implements Closeable {
    public final List<byte[]> audio = new CopyOnWriteArrayList<>();
    public final List<String> published = new CopyOnWriteArrayList<>();
    public final AtomicInteger connections = new AtomicInteger();
    public final AtomicInteger closed = new AtomicInteger();
    public volatile String refusePublish;
    /** Per stream name: audio messages and bytes received, and whether its publisher is connected. */
    private final Map<String, long[]> streams = new ConcurrentHashMap<>();
    private final ServerSocket server;

    public LoopbackRtmpServer() throws IOException {
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "rtmp-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public String url(String stream) {
        return "rtmp://" + address() + "/live/" + stream;
    }

    /** "host:port" of the server, for a stream URL. */
    public String address() {
        return server.getInetAddress().getHostAddress() + ":" + server.getLocalPort();
    }

    /** Per stream published: its audio messages and bytes, and whether its publisher is connected. */
    public Map<String, Map<String, Object>> streams() {
        Map<String, Map<String, Object>> all = new LinkedHashMap<>();
        for (Map.Entry<String, long[]> entry : streams.entrySet()) {
            Map<String, Object> stream = new LinkedHashMap<>();
            stream.put("audioMessages", entry.getValue()[0]);
            stream.put("audioBytes", entry.getValue()[1]);
            stream.put("connected", entry.getValue()[2] == 1);
            all.put(entry.getKey(), stream);
        }
        return all;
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
        long[] stream = null;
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
                    if (stream != null) {
                        stream[0]++;
                        stream[1] += packet.getBody().length;
                    }
                } else if (type == RtmpHeader.MessageType.COMMAND_AMF0) {
                    String name = answer(packet.readValues(), out);
                    if (name != null) {
                        stream = new long[] {0, 0, 1};
                        streams.put(name, stream);
                    }
                }
            }
        } catch (IOException e) {
            if (stream != null) {
                stream[2] = 0;
            }
            closed.incrementAndGet();
        }
    }

    /** Answers a command; returns the stream name of a publish that it accepted. */
    private String answer(List<AmfValue> values, OutputStream out) throws IOException {
        String name = ((AmfString) values.get(0)).getValue();
        AmfNumber txn = (AmfNumber) values.get(1);
        RtmpPacket reply = null;
        String accepted = null;
        if ("connect".equals(name)) {
            reply = RtmpPacket.command(3, 0, new AmfString("_result"), txn, new AmfObject(), info("status", "NetConnection.Connect.Success"));
        } else if ("createStream".equals(name)) {
            reply = RtmpPacket.command(3, 0, new AmfString("_result"), txn, new AmfNull(), new AmfNumber(1));
        } else if ("publish".equals(name)) {
            published.add(((AmfString) values.get(3)).getValue());
            String refused = refusePublish;
            // the stream's name, without the parameters that follow it ("v-1?mtencryption=aes128")
            accepted = refused == null ? ((AmfString) values.get(3)).getValue().split("\\?")[0] : null;
            reply = RtmpPacket.command(5, 1, new AmfString("onStatus"), new AmfNumber(0), new AmfNull(),
                    refused == null ? info("status", "NetStream.Publish.Start") : info("error", refused));
        }
        if (reply != null) {
            reply.writeTo(out, 128);
            out.flush();
        }
        return accepted;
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
}
