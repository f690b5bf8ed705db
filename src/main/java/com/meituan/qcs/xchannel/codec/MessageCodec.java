/*
 * Converts Message objects to and from a binary frame. The frame is a 12-byte header (version
 * byte, 16-bit magic, one byte holding 2 flag bits over a 6-bit opcode, 8-byte message id)
 * followed by a varint-prefixed body. Every integer, length and count is zigzag-encoded and then
 * written 7 bits per byte, and each string, header list and byte array carries a length prefix.
 * encode writes into a fixed 64 KB buffer and checks the result against the length predicted by
 * the static sizeOf helpers. decode checks version and magic, then hands the body to a per-opcode
 * reader, returning null on rejection or exception.
 */
package com.meituan.qcs.xchannel.codec;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.xchannel.report.ReportSender;
import com.meituan.qcs.xchannel.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 所有字段都即使为 null/0 也需要读写
 * <p>
 * ping pong 的 body 只写入一个长度为 0 的 varint
 */
public class MessageCodec {
    /**
     * Patch hook: when it is set and PatchProxy.isSupport accepts the call, each method returns
     * PatchProxy.accessDispatch's result instead of running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Capacity of the outer frame buffer and of each inner body buffer; anything that does not fit
     * makes ByteBuffer.put throw BufferOverflowException, which encode does not catch.
     */
    public static final int BUFFER_SIZE = 64 * 1024;
    /**
     * Written with a short cast, so it is stored as 56014 - 65536 = -9522; decode masks with
     * 0xFFFF to get 56014 back.
     */
    public static final int MAGIC_NUMBER = 56014;
    /**
     * Smallest length decode accepts, although encode's header is 12 bytes; inputs of 8 to 11
     * bytes pass this check, then throw BufferUnderflowException inside decode's catch and give
     * null.
     */
    public static final int HEADER_SIZE = 8;
    /**
     * The class declares no instance fields, so every instance behaves the same.
     */
    public static final MessageCodec INSTANCE = new MessageCodec();

    /**
     * Used for string bytes when writing, when reading and in sizeOfString, so predicted and
     * written lengths agree.
     */
    public static final Charset CHARSET = Charset.forName("UTF-8");

    /**
     * Returns a new array holding exactly the bytes written. It throws if the frame outgrows
     * BUFFER_SIZE or the message's class does not match the cast for its opcode.
     */
    public byte[] encode(Message message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5575fc11021a7fc7c2ed3c6ed4ee55b3", 5188146770730811392L)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5575fc11021a7fc7c2ed3c6ed4ee55b3");
        }
        // sizeOf runs first so its prediction can be compared with the real length afterwards; if
        // it throws, size stays 0, and the check below then always reports, since the header alone
        // is 12 bytes.
        int size = 0;
        try {
            size = sizeOf(message);
        } catch (Exception ignored) {

        }
        // A fresh heap buffer on each call. The header takes 12 bytes: 1 version, 2 magic, 1
        // opcode/flags, 8 id. The opcode byte is flags shifted into the top 2 bits plus the opcode
        // code in the low 6, so flags 1 with code 3 gives 64 + 3 = 67.
        final ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
        // 版本号
        buffer.put(Version.VERSION_1.getCode());
        // 魔数
        buffer.putShort((short) MAGIC_NUMBER);
        // 操作码+标识位，flags 两个标识位，opCode占6位
        buffer.put((byte) ((message.getFlags() << 6) + message.getOpCode().getCode()));
        // 消息id
        buffer.putLong(message.getMsgId());
        // body
        switch (message.getOpCode()) {
            // Ping and Pong bodies are a single zero varint (one 0x00 byte), giving 13-byte
            // frames.
            case Ping:
                writePing(buffer);
                break;
            case Pong:
                writePong(buffer);
                break;
            // Request and Response bodies are built in their own buffer and then copied in behind
            // a varint of their length.
            case Request:
                writeRequest(buffer, (RequestMessage) message, BUFFER_SIZE);
                break;
            case Response:
                writeResponse(buffer, (ResponseMessage) message, BUFFER_SIZE);
                break;
            // OneWay uses the Request layout. The message must be a RequestMessage, or the cast throws
            // ClassCastException. Opcodes without a case write no length byte at all.
            case OneWay:
                writeOneWay(buffer, (RequestMessage) message, BUFFER_SIZE);
                break;
            default:
                break;
        }

        // 验证
        if (LogUtil.isEnabled()) {
            LogUtil.info("calc=:" + size + " real=" + buffer.position());
        }

        // A mismatch does not stop encoding: the frame is still returned, and the opcode and both
        // sizes go to ReportSender as encode_size_exception.
        if (size != buffer.position()) {
            Map<String, Object> data = new HashMap<>();
            data.put("opCode", message.getOpCode());
            data.put("calSize", size);
            data.put("realSize", buffer.position());
            ReportSender.send("encode_size_exception", data);
        }

        // position is the count of bytes written; flip sets the limit there and rewinds to 0, so
        // get copies exactly those bytes.
        byte[] result = new byte[buffer.position()];
        ((Buffer) buffer).flip();
        buffer.get(result);
        return result;
    }

    /**
     * Parses one frame from byteBuffer's current position and advances it; bytes after the body
     * are left unread. Returns null for a null or short buffer, another version, a wrong magic
     * number, an opcode other than Ping, Pong, Request or Response, or any exception, which is
     * logged and not thrown.
     */
    public Message decode(ByteBuffer byteBuffer) {
        Object[] objArr = {byteBuffer};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7c5e2ea5e00153b6d75adc938a66e07e", 5188146770730811392L)) {
            return (Message) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7c5e2ea5e00153b6d75adc938a66e07e");
        }
        Message message = null;
        try {
            // A null buffer maps to -1 so that it fails the length check.
            int contentLen = byteBuffer == null ? -1 : byteBuffer.remaining();
            if (contentLen < HEADER_SIZE) {
                LogUtil.warn("illegal message,contentLen=" + contentLen);
                return null;
            }

            final Version version = Version.parse(byteBuffer.get());
            if (version != Version.VERSION_1) {
                LogUtil.warn("illegal version v=" + version);
                return null;
            }

            // getShort is signed; the mask restores the unsigned value so it can be compared with
            // 56014.
            final int magicNum = byteBuffer.getShort() & 0xFFFF;
            if (magicNum != MAGIC_NUMBER) {
                LogUtil.warn("illegal magicNum=" + magicNum);
                return null;
            }

            byte opCodeAndFlags = byteBuffer.get();
            // Masking and then shifting without sign leaves the top 2 bits, 0 to 3, and the low 6
            // bits pick the opcode; byte 67 gives flags 1 and opcode code 3.
            byte flags = (byte) ((opCodeAndFlags & 0xFF) >>> 6);
            final OpCode opCode = OpCode.parse((opCodeAndFlags) & 63);
            final long msgId = byteBuffer.getLong();

            ByteBuffer body = null;
            // contentLen is the whole frame length, so any frame of 9 or more bytes must carry a
            // body length varint; a body length of 0 yields a null body.
            if (contentLen >= (MessageCodec.HEADER_SIZE + 1)) {
                body = readByteBuffer(byteBuffer);
            }

            // The Ping and Pong readers ignore the body. The Request and Response readers read
            // from it, so a null body throws NullPointerException, which the catch below logs.
            switch (opCode) {
                case Ping:
                    message = readPing(body);
                    break;
                case Pong:
                    message = readPong(body);
                    break;
                case Request:
                    message = readRequest(body);
                    break;
                case Response:
                    message = readResponse(body);
                    break;
                default:
                    break;
            }

            if (message == null) {
                LogUtil.warn("message is null");
                return message;
            }

            // Header fields are applied after the body is parsed and replace the opcode set by the
            // subclass constructor.
            message.setOpCode(opCode);
            message.setFlags(flags);
            message.setMsgId(msgId);
        } catch (Exception e) {
            LogUtil.error(e);
        }

        return message;
    }

    /**
     * Reads a varint length, then copies that many bytes into a new array that gets its own
     * buffer. A length of 0 or less returns null, so empty strings and byte arrays decode as null.
     * A length beyond the remaining bytes throws BufferUnderflowException, and nothing past the
     * varint is consumed.
     */
    private ByteBuffer readByteBuffer(ByteBuffer buffer) {
        Object[] objArr = {buffer};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e549343b2e9f9b3fb711baaafc3b991e", 5188146770730811392L)) {
            return (ByteBuffer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e549343b2e9f9b3fb711baaafc3b991e");
        }
        final int bodyLen = readVarint(buffer);
        if (bodyLen <= 0) {
            return null;
        }
        if (bodyLen > buffer.remaining()) {
            throw new BufferUnderflowException();
        }

        byte[] bodyBytes = new byte[bodyLen];
        buffer.get(bodyBytes);

        return ByteBuffer.wrap(bodyBytes);
    }

    /**
     * 按字节偏移,最多读取 4 个字节,再做 zigzag 解码
     */
    private int readVarint(ByteBuffer buffer) {
        Object[] objArr = {buffer};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "371cda556d7b181265169dffa4cfa82d", 5188146770730811392L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "371cda556d7b181265169dffa4cfa82d")).intValue();
        }
        // Base-128 with low bits first: byte k adds its low 7 bits times 128^k, and a set high bit
        // means another byte follows. Bytes 0xC8 0x01 give 72 + 1 * 128 = 200, which
        // zigzag-decodes to 100. Reading stops after 4 bytes even if the fourth has its high bit
        // set, which covers zigzag values below 2^28.
        int zigzag = 0;
        int seg = 1;
        int count = 0;
        short currentByte;
        do {
            // The byte is sign-extended into the short, but the masks with 0x7f and 0x80 look only
            // at its low 8 bits.
            currentByte = (short) buffer.get();
            zigzag = zigzag + (currentByte & 0x7f) * seg;
            seg *= 0x80;
            count++;
        } while (((currentByte & 0x80) != 0) && (count < 4));
        // zigzagDecode(0) is also 0, so the shortcut does not change the result.
        return zigzag == 0 ? 0 : zigzagDecode(zigzag);
    }


    /**
     * Copies the length-prefixed bytes into a new array, or returns null when the length is 0.
     */
    private byte[] readBytes(ByteBuffer buffer) {
        Object[] objArr = {buffer};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b7a860a018b30cd3d229f8c9fa492f90", 5188146770730811392L)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b7a860a018b30cd3d229f8c9fa492f90");
        }
        ByteBuffer byteBuffer = readByteBuffer(buffer);
        byte[] bytes = null;
        if (byteBuffer != null) {
            bytes = new byte[byteBuffer.remaining()];
            byteBuffer.get(bytes);
        }
        return bytes;
    }

    private String readString(ByteBuffer buffer) {
        Object[] objArr = {buffer};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "07d178d9f3e61e54dfaaa17a1f221441", 5188146770730811392L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "07d178d9f3e61e54dfaaa17a1f221441");
        }
        ByteBuffer byteBuffer = readByteBuffer(buffer);
        if (byteBuffer != null) {
            // The array from readByteBuffer holds exactly the string's bytes, so the whole backing
            // array is the UTF-8 text.
            return new String(byteBuffer.array(), CHARSET);
        }
        return null;
    }

    /**
     * Reads a count varint, then that many key/value string pairs. A count of 0 returns null, not
     * an empty map. Pairs with a null or empty key are still read, which keeps the position in
     * step, but they are not stored; values may be null.
     */
    private HeaderMap readHeaders(ByteBuffer buffer) {
        Object[] objArr = {buffer};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f813e6121b29d6342a0daf381bc18107", 5188146770730811392L)) {
            return (HeaderMap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f813e6121b29d6342a0daf381bc18107");
        }
        HeaderMap headers = null;
        final int headerCount = readVarint(buffer);
        if (headerCount > 0) {
            headers = new HeaderMap();
            for (int i = 0; i < headerCount; i++) {
                final String key = readString(buffer);
                final String value = readString(buffer);
                if (!TextUtils.isEmpty(key)) {
                    headers.put(key, value);
                }
            }
        }

        return headers;
    }

    /**
     * Field order must match writeRequest: target, headers, body.
     */
    private RequestMessage readRequest(ByteBuffer buffer) {
        Object[] objArr = {buffer};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ee5539539c821fabe69c23058579f562", 5188146770730811392L)) {
            return (RequestMessage) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ee5539539c821fabe69c23058579f562");
        }
        RequestMessage request = new RequestMessage();
        request.setTarget(readString(buffer));
        request.setHeaders(readHeaders(buffer));
        request.setBody(readBytes(buffer));
        return request;
    }

    /**
     * Order must match writeResponse: status code varint, status message, headers, body.
     */
    private ResponseMessage readResponse(ByteBuffer buffer) {
        Object[] objArr = {buffer};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e488e64b9a472f3445ed5b05536bd9cb", 5188146770730811392L)) {
            return (ResponseMessage) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e488e64b9a472f3445ed5b05536bd9cb");
        }
        ResponseMessage response = new ResponseMessage();
        response.setStatusCode(readVarint(buffer));
        response.setStatusMessage(readString(buffer));
        response.setHeaders(readHeaders(buffer));
        response.setBody(readBytes(buffer));
        return response;
    }

    /**
     * The body is not read; encode writes it as a zero length, so decode passes null here.
     */
    private PingMessage readPing(ByteBuffer buffer) {
        Object[] objArr = {buffer};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2a236c3ac644c15e3d9b30d6563c056f", 5188146770730811392L)) {
            return (PingMessage) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2a236c3ac644c15e3d9b30d6563c056f");
        }
        return new PingMessage();
    }

    private PongMessage readPong(ByteBuffer buffer) {
        Object[] objArr = {buffer};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bbbc0983247c97958e44b98099a09d39", 5188146770730811392L)) {
            return (PongMessage) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bbbc0983247c97958e44b98099a09d39");
        }
        return new PongMessage();
    }

    /**
     * Writes the zero length that forms the whole Ping body.
     */
    private void writePing(ByteBuffer buffer) {
        Object[] objArr = {buffer};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9848d96b63eff0a21cdb06873cd2509f", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9848d96b63eff0a21cdb06873cd2509f");
            return;
        }
        writeVarint(buffer, 0);
    }

    private void writePong(ByteBuffer buffer) {
        Object[] objArr = {buffer};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6e2ad498b44b368232d07c72b10e2976", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6e2ad498b44b368232d07c72b10e2976");
            return;
        }
        writeVarint(buffer, 0);
    }

    /**
     * Encodes into a separate buffer first, because the outer frame needs the body length before
     * the body; writeBuffer then adds that length as a prefix.
     */
    private void writeRequest(ByteBuffer buffer, RequestMessage request, int byteBufferSize) {
        Object[] objArr = {buffer, request, new Integer(byteBufferSize)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d6abfefd65b0be7204f798f3bbff30d4", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d6abfefd65b0be7204f798f3bbff30d4");
            return;
        }
        ByteBuffer inner = ByteBuffer.allocate(byteBufferSize);
        writeString(inner, request.getTarget());
        writeHeaders(inner, request.getHeaders());
        writeBytes(inner, request.getBody());

        writeBuffer(buffer, inner);
    }

    /**
     * Same byte layout as writeRequest, so a OneWay body cannot be told apart from a Request body.
     */
    private void writeOneWay(ByteBuffer buffer, RequestMessage request, int byteBufferSize) {
        Object[] objArr = {buffer, request, new Integer(byteBufferSize)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "caeb85cffd031d2f670add97695ac60c", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "caeb85cffd031d2f670add97695ac60c");
            return;
        }
        ByteBuffer inner = ByteBuffer.allocate(byteBufferSize);
        writeString(inner, request.getTarget());
        writeHeaders(inner, request.getHeaders());
        writeBytes(inner, request.getBody());

        writeBuffer(buffer, inner);
    }

    private void writeResponse(ByteBuffer buffer, ResponseMessage response, int byteBufferSize) {
        Object[] objArr = {buffer, response, new Integer(byteBufferSize)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2657d9b16ca19011d60d9729a7402232", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2657d9b16ca19011d60d9729a7402232");
            return;
        }
        ByteBuffer inner = ByteBuffer.allocate(byteBufferSize);
        // The status code is zigzagged, so a negative code such as -1 still takes one byte
        // (encoded as 1).
        writeVarint(inner, response.getStatusCode());
        writeString(inner, response.getStatusMessage());
        writeHeaders(inner, response.getHeaders());
        writeBytes(inner, response.getBody());

        writeBuffer(buffer, inner);
    }

    /**
     * 按字节偏移量，并采用 zigzag 编码
     */
    private void writeVarint(ByteBuffer buffer, int value) {
        Object[] objArr = {buffer, new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "38f9f8d5f70fd0da8f6b899254d28529", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "38f9f8d5f70fd0da8f6b899254d28529");
            return;
        }
        // Zigzag first so that small negatives stay short, then 7 bits per byte with low bits
        // first, setting 0x80 on every byte but the last. 100 becomes 200, written as 0xC8 then
        // 0x01; 0 becomes a single 0x00.
        value = zigzagEncode(value);
        do {
            int b = value % 0x80;
            value /= 0x80;
            if (value > 0) {
                b = b | 0x80;
            }
            buffer.put((byte) b);
        } while (value > 0);
    }

    /**
     * A null string and an empty string both write a single zero length byte and no data.
     */
    private void writeString(ByteBuffer buffer, String data) {
        Object[] objArr = {buffer, data};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "404e0ebfa56e034085477351b99a7e27", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "404e0ebfa56e034085477351b99a7e27");
            return;
        }
        final byte[] bytes = data == null ? null : data.getBytes(CHARSET);
        int len = bytes == null ? 0 : bytes.length;
        writeVarint(buffer, len);
        if (len > 0) {
            buffer.put(bytes);
        }
    }

    /**
     * A null map writes a count of 0. Each entry is written as key string then value string, the
     * order readHeaders expects.
     */
    private void writeHeaders(ByteBuffer buffer, HeaderMap headers) {
        Object[] objArr = {buffer, headers};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bc21ccd1f49a35806768a882f230b969", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bc21ccd1f49a35806768a882f230b969");
            return;
        }
        int headerSize = headers == null ? 0 : headers.size();
        writeVarint(buffer, headerSize);
        if (headerSize > 0) {
            for (Map.Entry<String, String> headerEntry : headers) {
                writeString(buffer, headerEntry.getKey());
                writeString(buffer, headerEntry.getValue());
            }
        }
    }

    /**
     * A null array and an empty array both write length 0, and decode returns null for either.
     */
    private void writeBytes(ByteBuffer buffer, byte[] body) {
        Object[] objArr = {buffer, body};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "81f609ef3d52c212891e2ccdc0872be1", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "81f609ef3d52c212891e2ccdc0872be1");
            return;
        }
        writeVarint(buffer, body == null ? 0 : body.length);
        if (body != null) {
            buffer.put(body);
        }
    }

    /**
     * The length written is the inner buffer's position, which is the number of bytes put into it;
     * flip then limits the copy to those bytes. A null buffer writes only a length of 0.
     */
    private void writeBuffer(ByteBuffer buffer, ByteBuffer byteBuffer) {
        Object[] objArr = {buffer, byteBuffer};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d0144527406aabce4ee70a703421fe0d", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d0144527406aabce4ee70a703421fe0d");
            return;
        }
        writeVarint(buffer, byteBuffer == null ? 0 : byteBuffer.position());
        if (byteBuffer != null) {
            ((Buffer) byteBuffer).flip();
            buffer.put(byteBuffer);
        }
    }

    /**
     * zigzag 编码：非负数 n 映射为 2n，负数 n 映射为 -2n-1，使绝对值小的数编码后也小
     *
     * @param n 32位有符号 int类型
     * @return 编码后的值
     */
    public static int zigzagEncode(int n) {
        Object[] objArr = {new Integer(n)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f094c880e7c82a0bf57a650872f06d0b", 5188146770730811392L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f094c880e7c82a0bf57a650872f06d0b")).intValue();
        }
        // -3 gives (-6) ^ (-1) = 5 and 3 gives 6 ^ 0 = 6; the signed shift spreads the sign bit
        // over all 32 bits.
        return (n << 1) ^ (n >> 31);
    }

    /**
     * Inverse of zigzagEncode: the shift without sign halves the value, and the low bit, negated
     * to 0 or -1, flips every bit back for negatives. 5 gives 2 ^ -1 = -3; 6 gives 3.
     */
    public static int zigzagDecode(int n) {
        Object[] objArr = {new Integer(n)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "588c99672801f85114da0422d0611ba8", 5188146770730811392L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "588c99672801f85114da0422d0611ba8")).intValue();
        }
        return (n >>> 1) ^ -(n & 1);
    }

    /**
     * Predicts encode's output length by the same rules without writing anything. A null message
     * gives 0, and opcodes outside the switch keep the 12-byte header size, just as encode writes
     * no body for them.
     */
    public static int sizeOf(Message message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "cb99a5b0716d4c5853f1bd4cbc6b7cbe", 5188146770730811392L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "cb99a5b0716d4c5853f1bd4cbc6b7cbe")).intValue();
        } else if (message == null) {
            return 0;
        } else {
            // The fixed header length that encode writes before any body.
            int i = 12;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            switch (message.getOpCode()) {
                case Ping:
                case Pong:
                    // Header plus one zero length byte, 13 in total.
                    i = 12 + sizeOfVarint(0);
                    break;
                case Request:
                    // The cast relies on the opcode matching the subclass. A message whose opcode
                    // was changed to Request with setOpCode but is not a RequestMessage throws
                    // ClassCastException. Example: a 200-byte payload with a 2-byte prefix gives
                    // 12 + 2 + 200 = 214.
                    int sizeOfRequest = sizeOfRequest((RequestMessage) message);
                    i = 12 + sizeOfVarint(sizeOfRequest) + sizeOfRequest;
                    break;
                case Response:
                    int sizeOfResponse = sizeOfResponse((ResponseMessage) message);
                    i = 12 + sizeOfVarint(sizeOfResponse) + sizeOfResponse;
                    break;
                // Sized from OneWayMessage's topic, headers and body, in the same string, headers,
                // bytes order as the request body.
                case OneWay:
                    int sizeOfOneWay = sizeOfOneWay((OneWayMessage) message);
                    i = 12 + sizeOfVarint(sizeOfOneWay) + sizeOfOneWay;
                    break;
            }
            // Elapsed time comes from the monotonic clock and is only logged when logging is on.
            if (LogUtil.isEnabled()) {
                LogUtil.info("calc message bytes consume time=" + (SystemClock.elapsedRealtime() - elapsedRealtime) + " msgid=" + message.msgId);
            }
            return i;
        }
    }

    /**
     * Every part carries a prefix, so a null part still costs 1 byte: target "ab" (1 + 2) with
     * null headers (1) and a null body (1) gives 5.
     */
    public static int sizeOfRequest(@NonNull RequestMessage request2) {
        Object[] objArr = {request2};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "87540d45e31f2b03ab25312053725543", 5188146770730811392L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "87540d45e31f2b03ab25312053725543")).intValue();
        }
        return sizeOfString(request2.getTarget()) + sizeOfHeaders(request2.getHeaders()) + sizeOfBytes(request2.getBody());
    }

    /**
     * Sums the four parts writeResponse writes; status 200 zigzags to 400 and takes 2 bytes.
     */
    public static int sizeOfResponse(@NonNull ResponseMessage response2) {
        Object[] objArr = {response2};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "741e5d1df196aaf187c2ba3efc389fc4", 5188146770730811392L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "741e5d1df196aaf187c2ba3efc389fc4")).intValue();
        }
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

    /**
     * Mirrors writeString: null or empty costs one zero byte; otherwise a length prefix plus the
     * UTF-8 byte count, which can exceed the character count.
     */
    private static int sizeOfString(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "79aa4ec1502368a6adcc0bc0fc86c498", 5188146770730811392L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "79aa4ec1502368a6adcc0bc0fc86c498")).intValue();
        } else if (TextUtils.isEmpty(str)) {
            return sizeOfVarint(0);
        } else {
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
        // Repeats writeVarint's division loop without writing; the do-while counts at least one
        // byte, so 0 gives 1 and 100 (zigzag 200) gives 2.
        int zigzagEncode = MessageCodec.zigzagEncode(i);
        int i2 = 0;
        do {
            zigzagEncode /= 128;
            i2++;
        } while (zigzagEncode > 0);
        return i2;
    }

    /**
     * Count prefix plus each key and value sized as a string, as writeHeaders writes them; a null
     * map costs one byte.
     */
    private static int sizeOfHeaders(HeaderMap headerMap2) {
        Object[] objArr = {headerMap2};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9e92d8bda4f8f41c7b73a1ab49d184cb", 5188146770730811392L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9e92d8bda4f8f41c7b73a1ab49d184cb")).intValue();
        }
        int sizeOfVarint = sizeOfVarint(headerMap2 != null ? headerMap2.size() : 0);
        if (headerMap2 != null) {
            for (Map.Entry<String, String> entry : headerMap2) {
                sizeOfVarint = sizeOfVarint + sizeOfString(entry.getKey()) + sizeOfString(entry.getValue());
            }
        }
        return sizeOfVarint;
    }

    /**
     * Null and empty arrays both cost one length byte, as writeBytes writes.
     */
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
