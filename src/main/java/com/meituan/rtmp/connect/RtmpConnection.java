package com.meituan.rtmp.connect;

import android.net.Uri;
import android.text.TextUtils;
import com.meituan.robust.ChangeQuickRedirect;

import com.meituan.rtmp.amf.AmfNull;
import com.meituan.rtmp.amf.AmfNumber;
import com.meituan.rtmp.amf.AmfObject;
import com.meituan.rtmp.amf.AmfString;
import com.meituan.rtmp.amf.AmfValue;
import com.meituan.rtmp.base.encrypt.AesCipher;
import com.meituan.rtmp.io.ChunkReader;
import com.meituan.rtmp.packets.RtmpHeader;
import com.meituan.rtmp.packets.RtmpPacket;
import com.meituan.rtmp.packets.UserControl;
import com.meituan.rtmp.report.RtmpEventReporter;
import com.meituan.rtmp.utils.RtmpLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One RTMP publishing connection: it opens the socket to the stream URL's host, does the plain
 * handshake, then connect, createStream and publish; once the server answers
 * NetStream.Publish.Start, audio and video messages can be sent on the stream. A ReadThread reads
 * the server's messages and hands them back here. What happens is reported to the
 * RtmpEventListener; retrying is the listener's business (through the ConnectionHandler, which
 * also calls reconnect and closeSocket).
 * <p>
 * No anonymous class and no switch over an enum here: the compiler's switch tables of this class
 * are the nested class SwitchMaps.
 */
public class RtmpConnection implements ConnectionCallback {

    /**
     * The connection's owner: told when a connect begins, and asked for the host's addresses
     * (null or empty: the system resolver is used).
     */
    public interface ConnectionListener {
        void onConnecting();

        List<InetAddress> resolveHost(String host);
    }

    public enum State {
        IDLE(0),
        CONNECTING(1),
        HANDSHAKE_DONE(2),
        PUBLISHING(3),
        CLOSED(4);

        private final int code;

        State(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /** Codes handed to the listener's onError / onFailed / onException. */
    public static final int CODE_SOCKET_FAIL = 120;
    public static final int CODE_READ_FAIL = 201;
    public static final int CODE_READ_EXCEPTION = 202;
    public static final int CODE_SEND_FAIL = 203;

    private static final int DEFAULT_PORT = 1935;
    private static final int HANDSHAKE_SIZE = 1536;
    private static final int TIMEOUT_MS = 5000;
    private static final int OUT_CHUNK_SIZE = 4096;
    private static final int CSID_CONTROL = 2;
    private static final int CSID_COMMAND = 3;
    private static final int CSID_AUDIO = 4;
    private static final int CSID_VIDEO = 6;
    private static final int CSID_STREAM = 8;
    private static final int TXN_CONNECT = 1;
    private static final int TXN_CREATE_STREAM = 2;

    private final RtmpEventListener listener;
    private final ConnectionHandler handler;
    private ConnectionListener connectionListener;
    private volatile State state = State.IDLE;
    private final Object writeLock = new Object();
    private final AtomicInteger pendingCount = new AtomicInteger();

    private Socket socket;
    private OutputStream out;
    private ReadThread readThread;
    private int outChunkSize = 128;
    private int bufferSizeKb;

    private String streamUrl;
    private String host;
    private int port;
    private String app;
    private String streamName;
    private String tcUrl;
    private int streamId;

    private String uploadUrl;
    private String backupUrl;
    private boolean transferEncrypt;

    public RtmpConnection(RtmpEventListener listener, ConnectionHandler handler) {
        this.listener = listener;
        this.handler = handler;
    }

    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    /**
     * The session's transfer encryption: its key and nonce (RecordSession keeps them as upload
     * and backup URL) and whether it is on (null, null, false when it is off).
     */
    public void setEncryptUrls(String uploadUrl, String backupUrl, boolean transferEncrypt) {
        this.uploadUrl = uploadUrl;
        this.backupUrl = backupUrl;
        this.transferEncrypt = transferEncrypt;
    }

    /**
     * The socket's send buffer in KB, from the next connect on (0: the system's).
     */
    public void setBufferSize(int kbSize) {
        this.bufferSizeKb = kbSize;
    }

    public State getState() {
        return state;
    }

    /** True while the stream is published, that is while media can be sent. */
    public boolean isConnected() {
        return state == State.PUBLISHING;
    }

    /** Video frames queued and not yet sent; the publisher raises it, sending a video frame lowers it. */
    public AtomicInteger getPendingCount() {
        return pendingCount;
    }

    public String getConnectionInfo() {
        String info = host + ":" + port + " app=" + app + " stream=" + streamName + " state=" + state;
        if (transferEncrypt) {
            info += " encrypted";
        }
        return info;
    }

    /**
     * Connects to streamUrl and asks to publish; blocks until the handshake is done (the answers to
     * the commands come on the read thread). Any earlier socket is closed first.
     */
    public synchronized void connect(String streamUrl) {
        this.streamUrl = streamUrl;
        closeSocketQuietly();
        if (!parseUrl(streamUrl)) {
            RtmpEventReporter.reportUrlInvalid(streamUrl);
            listener.onUrlInvalid();
            return;
        }
        if (TextUtils.isEmpty(app) || TextUtils.isEmpty(streamName)) {
            listener.onStreamTypeInvalid();
            return;
        }
        listener.onStart();
        setState(State.CONNECTING);
        if (connectionListener != null) {
            connectionListener.onConnecting();
        }
        Socket s = new Socket();
        InputStream in;
        try {
            if (bufferSizeKb > 0) {
                s.setSendBufferSize(bufferSizeKb * 1024);
            }
            s.connect(new InetSocketAddress(resolve(host), port), TIMEOUT_MS);
            s.setTcpNoDelay(true);
            s.setSoTimeout(TIMEOUT_MS);
            socket = s;
            out = new BufferedOutputStream(s.getOutputStream());
            in = new BufferedInputStream(s.getInputStream());
        } catch (IOException e) {
            RtmpEventReporter.reportSocketConnect(streamUrl, false);
            closeQuietly(s);
            setState(State.IDLE);
            listener.onError(CODE_SOCKET_FAIL, "connect " + host + ":" + port + " failed: " + e.getMessage());
            return;
        }
        RtmpEventReporter.reportSocketConnect(streamUrl, true);
        try {
            // the read timeout stays until the stream is published: a server that stops answering
            // the commands ends the read thread
            handshake(in, out);
        } catch (IOException e) {
            closeSocketQuietly();
            setState(State.IDLE);
            listener.onFailure("handshake failed: " + e.getMessage());
            return;
        }
        RtmpEventReporter.logHandshakeSuccess(streamUrl);
        setState(State.HANDSHAKE_DONE);
        handler.startConnectTimeout();
        readThread = new ReadThread(in, new ChunkReader(), this);
        readThread.start();
        try {
            byte[] size = {0, 0, (byte) (OUT_CHUNK_SIZE >> 8), (byte) OUT_CHUNK_SIZE};
            write(new RtmpPacket(new RtmpHeader(CSID_CONTROL, RtmpHeader.MessageType.SET_CHUNK_SIZE, 0, 0), size));
            outChunkSize = OUT_CHUNK_SIZE;
            AmfObject args = new AmfObject();
            args.setProperty("app", new AmfString(app));
            args.setProperty("type", new AmfString("nonprivate"));
            args.setProperty("flashVer", new AmfString("FMLE/3.0 (compatible; FMSc/1.0)"));
            args.setProperty("tcUrl", new AmfString(tcUrl));
            write(RtmpPacket.command(CSID_COMMAND, 0, new AmfString("connect"), new AmfNumber(TXN_CONNECT), args));
        } catch (IOException e) {
            // the read thread sees the broken socket and reports it
            closeSocket();
        }
    }

    /**
     * Connects again to the last URL; nothing after close() or before any connect.
     */
    public void reconnect() {
        if (streamUrl == null || state == State.CLOSED) {
            return;
        }
        RtmpLogger.log("reconnect::" + streamUrl);
        connect(streamUrl);
    }

    /**
     * Closes the socket; the read thread then reports the broken connection, which the listener
     * retries.
     */
    public void closeSocket() {
        Socket s = socket;
        if (s != null) {
            closeQuietly(s);
        }
    }

    /**
     * Ends the connection for good: no callbacks from its reader, no reconnect until the next
     * connect.
     */
    public synchronized void close() {
        boolean wasPublishing = state == State.PUBLISHING;
        closeSocketQuietly();
        setState(State.CLOSED);
        pendingCount.set(0);
        if (wasPublishing) {
            listener.onPublishState(false);
            listener.onReportStop();
        }
    }

    /** Sends one audio message (FLV audio tag body) with its timestamp in ms. */
    public boolean sendBuffer(byte[] data, int length, long dts) {
        return sendMedia(RtmpHeader.MessageType.AUDIO, CSID_AUDIO, data, length, dts);
    }

    /** Sends one video message (FLV video tag body) with its timestamp in ms. */
    public boolean receiveBuffer(byte[] data, int length, long dts) {
        if (pendingCount.get() > 0) {
            pendingCount.decrementAndGet();
        }
        return sendMedia(RtmpHeader.MessageType.VIDEO, CSID_VIDEO, data, length, dts);
    }

    private boolean sendMedia(RtmpHeader.MessageType type, int csid, byte[] data, int length, long dts) {
        if (state != State.PUBLISHING || data == null) {
            return false;
        }
        byte[] body = new byte[Math.min(length, data.length)];
        System.arraycopy(data, 0, body, 0, body.length);
        if (transferEncrypt && type == RtmpHeader.MessageType.AUDIO && body.length > 2) {
            body = encrypt(body, dts);
            if (body == null) {
                return false;
            }
        }
        try {
            write(new RtmpPacket(new RtmpHeader(csid, type, streamId, dts), body));
            return true;
        } catch (IOException e) {
            RtmpEventReporter.reportSendPacketFail(streamUrl, CODE_SEND_FAIL, e.getMessage());
            // the read thread sees the closed socket and reports it once
            closeSocket();
            return false;
        }
    }

    /**
     * Transfer encryption (the stream URL carries mtencryption=aes128): the audio data after the
     * 2-byte tag header is encrypted with AES-128-CTR under the session's 16-byte key; the counter
     * block is the session's 8-byte nonce followed by the frame's timestamp (8 bytes, big-endian).
     * Null when the key or nonce does not fit.
     */
    private byte[] encrypt(byte[] body, long dts) {
        byte[] key = uploadUrl == null ? null : uploadUrl.getBytes();
        byte[] nonce = backupUrl == null ? null : backupUrl.getBytes();
        byte[] result = null;
        if (key != null && key.length == 16 && nonce != null && nonce.length == 8) {
            byte[] iv = new byte[16];
            System.arraycopy(nonce, 0, iv, 0, 8);
            for (int i = 0; i < 8; i++) {
                iv[15 - i] = (byte) (dts >>> (8 * i));
            }
            byte[] payload = new byte[body.length - 2];
            System.arraycopy(body, 2, payload, 0, payload.length);
            byte[] sealed = AesCipher.encryptCtr(payload, key, iv);
            if (sealed != null) {
                result = new byte[2 + sealed.length];
                result[0] = body[0];
                result[1] = body[1];
                System.arraycopy(sealed, 0, result, 2, sealed.length);
            }
        }
        RtmpEventReporter.recordEncryptResult(result != null);
        return result;
    }

    // ConnectionCallback: called on the read thread; a reader that is no longer current is ignored.

    @Override
    public void onPacket(RtmpPacket packet) {
        if (Thread.currentThread() != readThread) {
            return;
        }
        try {
            handlePacket(packet);
        } catch (IOException e) {
            closeSocket();
        }
    }

    @Override
    public void onError(String msg) {
        if (lostReader()) {
            listener.onFailed(CODE_READ_FAIL, msg);
        }
    }

    @Override
    public void onException(Throwable t) {
        if (lostReader()) {
            listener.onException(CODE_READ_EXCEPTION, t);
        }
    }

    @Override
    public void onClose(String msg) {
        if (lostReader()) {
            listener.onEndOfStream();
        }
    }

    private synchronized boolean lostReader() {
        if (Thread.currentThread() != readThread || state == State.CLOSED) {
            return false;
        }
        readThread = null;
        closeSocketQuietly();
        setState(State.IDLE);
        return true;
    }

    private void handlePacket(RtmpPacket packet) throws IOException {
        RtmpHeader.MessageType type = packet.getHeader().getMessageType();
        if (type == null) {
            return;
        }
        byte[] body = packet.getBody();
        switch (SwitchMaps.$SwitchMap$com$meituan$rtmp$packets$RtmpHeader$MessageType[type.ordinal()]) {
            case 2: // USER_CONTROL_MESSAGE
                UserControl.Type event = UserControl.typeOf(body);
                if (event != null && SwitchMaps.$SwitchMap$com$meituan$rtmp$packets$UserControl$Type[event.ordinal()] == 2) {
                    write(UserControl.pingResponse(body));
                }
                break;
            case 4: // SET_PEER_BANDWIDTH: acknowledge with the same window
                if (body.length >= 4) {
                    byte[] size = {body[0], body[1], body[2], body[3]};
                    write(new RtmpPacket(new RtmpHeader(CSID_CONTROL, RtmpHeader.MessageType.WINDOW_ACKNOWLEDGEMENT_SIZE, 0, 0), size));
                }
                break;
            case 5: // COMMAND_AMF0
                handleCommand(packet.readValues());
                break;
            default:
                break;
        }
    }

    private void handleCommand(List<AmfValue> values) throws IOException {
        String name = stringOf(values, 0);
        double txn = values.size() > 1 && values.get(1) instanceof AmfNumber ? ((AmfNumber) values.get(1)).getValue() : 0;
        if ("_result".equals(name)) {
            if (txn == TXN_CONNECT) {
                write(RtmpPacket.command(CSID_COMMAND, 0, new AmfString("createStream"), new AmfNumber(TXN_CREATE_STREAM), new AmfNull()));
            } else if (txn == TXN_CREATE_STREAM) {
                if (values.size() < 4 || !(values.get(3) instanceof AmfNumber)) {
                    listener.onWarning(true, "createStream answered without a stream id");
                    return;
                }
                streamId = (int) ((AmfNumber) values.get(3)).getValue();
                RtmpEventReporter.logCreateStreamResult(streamUrl, streamId, streamName, "live");
                write(RtmpPacket.command(CSID_STREAM, streamId, new AmfString("publish"), new AmfNumber(0), new AmfNull(),
                        new AmfString(streamName), new AmfString("live")));
            }
        } else if ("_error".equals(name)) {
            String description = infoOf(values, "description");
            listener.onNotice(description != null ? description : "command " + (int) txn + " failed");
        } else if ("onStatus".equals(name)) {
            String code = infoOf(values, "code");
            RtmpEventReporter.logOnStatusResult(streamUrl, code);
            if ("NetStream.Publish.Start".equals(code)) {
                handler.cancelConnectTimeout();
                Socket s = socket;
                if (s != null) {
                    s.setSoTimeout(0);
                }
                setState(State.PUBLISHING);
                listener.onPublishState(true);
                listener.onReportStart();
                listener.onStreamReady();
            } else if ("error".equals(infoOf(values, "level"))) {
                listener.onNotice(code);
            }
        }
    }

    private static String stringOf(List<AmfValue> values, int index) {
        return values.size() > index && values.get(index) instanceof AmfString ? ((AmfString) values.get(index)).getValue() : null;
    }

    /** A string property of the info object, the 4th value of _error and onStatus. */
    private static String infoOf(List<AmfValue> values, String key) {
        if (values.size() > 3 && values.get(3) instanceof AmfObject) {
            AmfValue value = ((AmfObject) values.get(3)).getProperty(key);
            if (value instanceof AmfString) {
                return ((AmfString) value).getValue();
            }
        }
        return null;
    }

    private void write(RtmpPacket packet) throws IOException {
        synchronized (writeLock) {
            OutputStream o = out;
            if (o == null) {
                throw new IOException("not connected");
            }
            packet.writeTo(o, outChunkSize);
            o.flush();
        }
    }

    private static void handshake(InputStream in, OutputStream out) throws IOException {
        byte[] c1 = new byte[HANDSHAKE_SIZE];
        new Random().nextBytes(c1);
        for (int i = 0; i < 8; i++) {
            // time and zero fields
            c1[i] = 0;
        }
        out.write(3);
        out.write(c1);
        out.flush();
        int version = in.read();
        if (version != 3) {
            throw new IOException("server rtmp version " + version);
        }
        byte[] s1 = new byte[HANDSHAKE_SIZE];
        readFully(in, s1);
        out.write(s1);
        out.flush();
        readFully(in, new byte[HANDSHAKE_SIZE]);
    }

    private static void readFully(InputStream in, byte[] buffer) throws IOException {
        int pos = 0;
        while (pos < buffer.length) {
            int n = in.read(buffer, pos, buffer.length - pos);
            if (n < 0) {
                throw new IOException("stream ended during handshake");
            }
            pos += n;
        }
    }

    /**
     * rtmp://host[:port]/app/stream: app is the path up to the last slash, stream the rest with its
     * query.
     */
    private boolean parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (!"rtmp".equalsIgnoreCase(uri.getScheme()) || TextUtils.isEmpty(uri.getHost())) {
            return false;
        }
        host = uri.getHost();
        port = uri.getPort() > 0 ? uri.getPort() : DEFAULT_PORT;
        String path = uri.getEncodedPath() == null ? "" : uri.getEncodedPath();
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        int slash = path.lastIndexOf('/');
        app = slash > 0 ? path.substring(0, slash) : path;
        streamName = slash > 0 ? path.substring(slash + 1) : "";
        if (!TextUtils.isEmpty(streamName) && uri.getEncodedQuery() != null) {
            streamName += "?" + uri.getEncodedQuery();
        }
        tcUrl = "rtmp://" + host + ":" + port + "/" + app;
        return true;
    }

    private InetAddress resolve(String host) throws IOException {
        if (connectionListener != null) {
            List<InetAddress> addresses = connectionListener.resolveHost(host);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0);
            }
        }
        return InetAddress.getByName(host);
    }

    private void setState(State newState) {
        if (state != newState) {
            state = newState;
            listener.notifyCode(newState.getCode());
        }
    }

    private void closeSocketQuietly() {
        ReadThread reader = readThread;
        readThread = null;
        if (reader != null) {
            reader.stopReading();
        }
        synchronized (writeLock) {
            out = null;
        }
        if (socket != null) {
            closeQuietly(socket);
            socket = null;
        }
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignore) {
        }
    }

    /**
     * Lookup tables that turn enum ordinals into small case numbers, so a switch over
     * RtmpHeader.MessageType or UserControl.Type can branch on plain ints. An entry of 0 means that
     * constant has no case.
     */
    static final class SwitchMaps {
        public static ChangeQuickRedirect patchRedirect;
        public static final int[] $SwitchMap$com$meituan$rtmp$packets$RtmpHeader$MessageType = new int[RtmpHeader.MessageType.values().length];
        public static final int[] $SwitchMap$com$meituan$rtmp$packets$UserControl$Type;

        static {
            // Each entry is guarded on its own. If a constant is missing at runtime, NoSuchFieldError
            // is swallowed and only that entry stays 0, so class initialisation does not fail.
            try {
                $SwitchMap$com$meituan$rtmp$packets$RtmpHeader$MessageType[RtmpHeader.MessageType.ABORT.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$meituan$rtmp$packets$RtmpHeader$MessageType[RtmpHeader.MessageType.USER_CONTROL_MESSAGE.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$meituan$rtmp$packets$RtmpHeader$MessageType[RtmpHeader.MessageType.WINDOW_ACKNOWLEDGEMENT_SIZE.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$meituan$rtmp$packets$RtmpHeader$MessageType[RtmpHeader.MessageType.SET_PEER_BANDWIDTH.ordinal()] = 4;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$meituan$rtmp$packets$RtmpHeader$MessageType[RtmpHeader.MessageType.COMMAND_AMF0.ordinal()] = 5;
            } catch (NoSuchFieldError e) {}
            $SwitchMap$com$meituan$rtmp$packets$UserControl$Type = new int[UserControl.Type.values().length];
            try {
                $SwitchMap$com$meituan$rtmp$packets$UserControl$Type[UserControl.Type.STREAM_BEGIN.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$meituan$rtmp$packets$UserControl$Type[UserControl.Type.PING_REQUEST.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                $SwitchMap$com$meituan$rtmp$packets$UserControl$Type[UserControl.Type.STREAM_EOF.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
        }
    }
}
