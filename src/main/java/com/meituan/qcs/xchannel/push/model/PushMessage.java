/*
 * Models three protobuf-lite message types for push traffic. Message holds one item with an id, a
 * UTF-8 body, a timestamp and raw payload bytes; Messages wraps a repeated list of Message; Ack
 * holds a repeated list of 64-bit ids. Each type keeps a frozen DEFAULT_INSTANCE, which every
 * parseFrom overload hands to GeneratedMessageLite; the parsed values are then filled in by the
 * MERGE_FROM_STREAM branch of dynamicMethod, while writeTo and getSerializedSize produce the wire
 * bytes. Instances change only through private setters, which the nested builders reach after
 * calling copyOnWrite. Most methods first ask PatchProxy.isSupport whether the call should be sent
 * to PatchProxy.accessDispatch in place of the body.
 */
package com.meituan.qcs.xchannel.push.model;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Holds no data of its own; it only groups the three message types, their read-only OrBuilder
 * interfaces and an empty extension hook.
 */
public final class PushMessage {
    /**
     * Hook slot for the holder class itself; each nested type declares its own
     * changeQuickRedirect, and the PatchProxy checks inside their methods use those.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read-only view shared by Message and MessageBuilder, so code that only reads the four fields
     * can take either a finished message or a builder in progress.
     */
    public interface MessageOrBuilder extends MessageLiteOrBuilder {
        long getMessageId();

        String getBody();

        /**
         * UTF-8 bytes of getBody(); Message encodes them again on every call instead of keeping a
         * cached copy.
         */
        ByteString getBodyBytes();

        long getTimestamp();

        /**
         * Raw bytes of field 4; unlike the body they are never checked for UTF-8 validity.
         */
        ByteString getPayload();
    }

    /**
     * Read view of the repeated field 1, implemented by both Messages and MessagesBuilder; index
     * arguments follow List.get bounds, so an index outside 0..count-1 throws.
     */
    public interface MessagesOrBuilder extends MessageLiteOrBuilder {
        Message getMessages(int i);

        List<Message> getMessagesList();

        int getMessagesCount();
    }

    /**
     * Read view of the id list; getMessageIds(i) returns a primitive long, while getMessageIdsList
     * exposes boxed Long values.
     */
    public interface AckOrBuilder extends MessageLiteOrBuilder {
        long getMessageIds(int i);

        List<Long> getMessageIdsList();

        int getMessageIdsCount();
    }

    /**
     * One push item with four scalar fields numbered 1 to 4. Each field has a proto3-style default
     * (0, empty string, empty bytes), and a field at its default is left out of the wire form
     * entirely, so a message with every field at its default serializes to zero bytes.
     */
    public static final class Message extends GeneratedMessageLite<Message, Message.MessageBuilder> implements MessageOrBuilder {
        /**
         * Field numbers used on the wire. Each tag read in MERGE_FROM_STREAM is (number << 3) |
         * wire type; for example, the body tag is 2 << 3 | 2 = 18, and the timestamp tag is 3 << 3
         * | 0 = 24.
         */
        public static final int BODY_FIELD_NUMBER = 2;
        public static final int MESSAGE_ID_FIELD_NUMBER = 1;
        public static final int PAYLOAD_FIELD_NUMBER = 4;
        /**
         * Hook slot read by every PatchProxy check inside Message; MessageBuilder keeps a separate
         * one.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int TIMESTAMP_FIELD_NUMBER = 3;
        /**
         * Shared prototype: parsing starts from it, builders are seeded from it, and the clear
         * methods read their defaults from it. The static block freezes it, so it must never be
         * changed directly.
         */
        private static final Message DEFAULT_INSTANCE = new Message();
        /**
         * Created lazily in the GET_PARSER branch with double-checked locking. Because the field
         * is volatile, a thread that skips the synchronized block still sees a fully built parser.
         */
        private static volatile Parser<Message> PARSER;
        /**
         * Never null under normal construction: the constructor sets it to the empty string, and
         * both setBody overloads refuse null.
         */
        private String body_;
        private long messageId_;
        /**
         * Starts as ByteString.EMPTY, and setPayload refuses null, so writeTo and
         * getSerializedSize can call isEmpty on it directly.
         */
        private ByteString payload_;
        private long timestamp_;

        static {
            // Freezes the prototype before any parser or builder copies from it. This relies on
            // DEFAULT_INSTANCE being assigned first, which its declaration above guarantees.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Same object that getDefaultInstance returns; MessageBuilder's constructor passes it to
         * the superclass to seed the builder.
         */
        public static Message defaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Called for the prototype and from the NEW_MUTABLE_INSTANCE branch. The empty string and
         * ByteString.EMPTY set here are the defaults that writeTo and getSerializedSize test
         * against.
         */
        public Message() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Message.changeQuickRedirect;
            // When PatchProxy.isSupport accepts the call, accessDispatch runs instead and the
            // method returns at once, so the two default assignments below do not run for that
            // instance.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "53602c66a7bf2342bf7ca1ab8620ca53", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "53602c66a7bf2342bf7ca1ab8620ca53");
                return;
            }
            this.body_ = "";
            this.payload_ = ByteString.EMPTY;
        }

        @Override
        public long getMessageId() {
            return this.messageId_;
        }

        /**
         * Private mutator. Outside code reaches it only through MessageBuilder.setMessageId, which
         * runs copyOnWrite first, so neither the shared prototype nor an already built message is
         * changed.
         */
        private void setMessageId(long j) {
            Object[] objArr = {Long.valueOf(j)};
            ChangeQuickRedirect changeQuickRedirect = Message.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "26f55d7f7d2a4ab8c576e89cc75147f4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "26f55d7f7d2a4ab8c576e89cc75147f4");
                return;
            }
            // Any long is accepted. Because 0 is the default and writeTo omits it, setting 0 and
            // clearing produce the same bytes.
            this.messageId_ = j;
        }

        /**
         * Resets the id to 0; after this, writeTo emits nothing for field 1.
         */
        private void clearMessageId() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Message.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "520f0b7fb9a0b223802b27af999c0ab6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "520f0b7fb9a0b223802b27af999c0ab6");
                return;
            }
            this.messageId_ = 0L;
        }

        @Override
        public String getBody() {
            return this.body_;
        }

        /**
         * Builds a new ByteString from body_ on each call. For example, a body of "hé" yields 3
         * bytes, because é takes two bytes in UTF-8.
         */
        @Override
        public ByteString getBodyBytes() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Message.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b03c2032c2e0f0629af273cd5f5ecc84", 4611686018427387904L)) {
                return (ByteString) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b03c2032c2e0f0629af273cd5f5ecc84");
            }
            return ByteString.copyFromUtf8(this.body_);
        }

        /**
         * Refuses null with NullPointerException, which keeps the rule that body_ is never null.
         * Any other string is stored as given, including "", which writeTo then omits.
         */
        private void setBody(String str) {
            Object[] objArr = {str};
            ChangeQuickRedirect changeQuickRedirect = Message.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "849ac5dc90bd0f67c3d565c93c023120", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "849ac5dc90bd0f67c3d565c93c023120");
                return;
            }
            if (str != null) {
                this.body_ = str;
                return;
            }
            throw new NullPointerException();
        }

        private void clearBody() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Message.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9501010c4360151916b0b8ba45c1aebf", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9501010c4360151916b0b8ba45c1aebf");
                return;
            }
            // Reads the value back from the prototype instead of writing a literal, which gives
            // the empty string set in its constructor.
            this.body_ = getDefaultInstance().getBody();
        }

        /**
         * Byte form of the body setter. The bytes must be valid UTF-8, because
         * checkByteStringIsUtf8 throws IllegalArgumentException otherwise. The field stores the
         * decoded String, so getBodyBytes encodes it again later.
         */
        private void setBody(ByteString byteString) {
            Object[] objArr = {byteString};
            ChangeQuickRedirect changeQuickRedirect = Message.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7274897c236b2fb587718de4b905e21b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7274897c236b2fb587718de4b905e21b");
                return;
            }
            if (byteString != null) {
                // Validation happens before the assignment, so rejected bytes leave the previous
                // body unchanged.
                checkByteStringIsUtf8(byteString);
                this.body_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        @Override
        public long getTimestamp() {
            return this.timestamp_;
        }

        /**
         * Stores any long, with no unit or range check; as with the id, 0 means the field is not
         * written.
         */
        private void setTimestamp(long j) {
            Object[] objArr = {Long.valueOf(j)};
            ChangeQuickRedirect changeQuickRedirect = Message.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ee79490616b055dcc3670488bab4ffae", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ee79490616b055dcc3670488bab4ffae");
                return;
            }
            this.timestamp_ = j;
        }

        private void clearTimestamp() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Message.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "24fc6a629d50cd0b19ac109171b9fda5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "24fc6a629d50cd0b19ac109171b9fda5");
                return;
            }
            this.timestamp_ = 0L;
        }

        @Override
        public ByteString getPayload() {
            return this.payload_;
        }

        /**
         * Stores the given ByteString as is. ByteString is immutable, so keeping the caller's
         * reference cannot expose this message to later changes by the caller.
         */
        private void setPayload(ByteString byteString) {
            Object[] objArr = {byteString};
            ChangeQuickRedirect changeQuickRedirect = Message.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "30f887ab05578e97ee6c9089f576984c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "30f887ab05578e97ee6c9089f576984c");
                return;
            }
            if (byteString != null) {
                this.payload_ = byteString;
                return;
            }
            throw new NullPointerException();
        }

        private void clearPayload() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Message.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "234aa50fa100a82aa6556990f094af01", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "234aa50fa100a82aa6556990f094af01");
                return;
            }
            // Restores ByteString.EMPTY, taken from the prototype, so writeTo skips field 4
            // afterwards.
            this.payload_ = getDefaultInstance().getPayload();
        }

        /**
         * Writes fields in ascending number order and skips any field at its default. The output
         * must match getSerializedSize byte for byte, because the library's toByteArray sizes its
         * array from that value. Example: id 150, body "hi", timestamp 0 and an empty payload
         * write 08 96 01 12 02 68 69, which is seven bytes.
         */
        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            Object[] objArr = {codedOutputStream};
            ChangeQuickRedirect changeQuickRedirect = Message.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d67572f47cf15b3869d40b432a37db3f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d67572f47cf15b3869d40b432a37db3f");
                return;
            }
            long j = this.messageId_;
            // Only a non-zero id is written. A negative id takes ten bytes, because int64 varints
            // sign-extend to 64 bits.
            if (j != 0) {
                codedOutputStream.writeInt64(1, j);
            }
            // An empty body is omitted; otherwise the body goes out under tag 18 as a varint
            // length followed by its UTF-8 bytes.
            if (!this.body_.isEmpty()) {
                codedOutputStream.writeString(2, getBody());
            }
            long j2 = this.timestamp_;
            // Same rule as the id: a zero timestamp produces no bytes, and any other value is a
            // tag-24 varint.
            if (j2 != 0) {
                codedOutputStream.writeInt64(3, j2);
            }
            // An empty payload is omitted; otherwise tag 34 is followed by a varint length and the
            // raw bytes, unchanged.
            if (!this.payload_.isEmpty()) {
                codedOutputStream.writeBytes(4, this.payload_);
            }
        }

        /**
         * Adds up the same four conditional terms that writeTo emits and caches the total.
         * Example: with only id 150 and body "hi", computeInt64Size(1,150) is 3 (tag plus two
         * varint bytes) and computeStringSize(2,"hi") is 4 (tag, length, two chars), for a total
         * of 7.
         */
        @Override
        public int getSerializedSize() {
            int i;
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Message.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a3c31950fbdfc4ab3e645fb9f469d40a", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a3c31950fbdfc4ab3e645fb9f469d40a")).intValue();
            }
            // A value other than -1 is a size cached earlier and is returned without recomputing.
            // Fields changed after that would leave it stale, so the private setters are reached
            // only through MessageBuilder after copyOnWrite.
            int i2 = this.memoizedSerializedSize;
            if (i2 != -1) {
                return i2;
            }
            long j = this.messageId_;
            if (j != 0) {
                i = 0 + CodedOutputStream.computeInt64Size(1, j);
            } else {
                i = 0;
            }
            if (!this.body_.isEmpty()) {
                i += CodedOutputStream.computeStringSize(2, getBody());
            }
            long j2 = this.timestamp_;
            if (j2 != 0) {
                i += CodedOutputStream.computeInt64Size(3, j2);
            }
            if (!this.payload_.isEmpty()) {
                i += CodedOutputStream.computeBytesSize(4, this.payload_);
            }
            // The cache is filled before returning, so later writeTo and toByteArray calls on this
            // instance reuse the number.
            this.memoizedSerializedSize = i;
            return i;
        }

        /**
         * Each parseFrom overload passes DEFAULT_INSTANCE to GeneratedMessageLite, which creates a
         * fresh Message through NEW_MUTABLE_INSTANCE and fills it through MERGE_FROM_STREAM.
         * Malformed input reaches the caller as InvalidProtocolBufferException.
         */
        public static Message parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            Object[] objArr = {byteString};
            ChangeQuickRedirect changeQuickRedirect = Message.changeQuickRedirect;
            // Static methods pass null as the target and true as the fourth argument, where
            // instance methods pass this and false; apart from that, the dispatch check is the
            // same.
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "81ee5d8fb41fb626fdc7c7c241ed9be4", 4611686018427387904L)) {
                return (Message) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "81ee5d8fb41fb626fdc7c7c241ed9be4");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        /**
         * Same as the one-argument form, with a registry that is passed on to the merge step.
         */
        public static Message parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            Object[] objArr = {byteString, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = Message.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "40e2306c211fdde5b1ba968faf902712", 4611686018427387904L)) {
                return (Message) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "40e2306c211fdde5b1ba968faf902712");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        /**
         * Parses the whole array as a single message. An empty array ends the merge loop at its
         * first readTag, which gives a message whose fields all hold their defaults.
         */
        public static Message parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            Object[] objArr = {bArr};
            ChangeQuickRedirect changeQuickRedirect = Message.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d50cb393624e01c0162c8310a622ea54", 4611686018427387904L)) {
                return (Message) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d50cb393624e01c0162c8310a622ea54");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
        }

        public static Message parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            Object[] objArr = {bArr, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = Message.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ac710d0ce1cee5d786c4e4279aadb301", 4611686018427387904L)) {
                return (Message) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ac710d0ce1cee5d786c4e4279aadb301");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistry);
        }

        /**
         * Reads the stream to its end as one message. There is no length prefix, so several
         * messages on one stream need parseDelimitedFrom instead.
         */
        public static Message parseFrom(InputStream inputStream) throws IOException {
            Object[] objArr = {inputStream};
            ChangeQuickRedirect changeQuickRedirect = Message.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7b117c55c631c3199a8f490040bc0ed8", 4611686018427387904L)) {
                return (Message) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7b117c55c631c3199a8f490040bc0ed8");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static Message parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            Object[] objArr = {inputStream, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = Message.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "17e875a5ecef1e4b7b789c3f93019009", 4611686018427387904L)) {
                return (Message) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "17e875a5ecef1e4b7b789c3f93019009");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Expects a varint byte length before the message and reads only that many bytes, leaving
         * the stream at the start of the next record. By the library's contract it returns null if
         * the stream is already at its end.
         */
        public static Message parseDelimitedFrom(InputStream inputStream) throws IOException {
            Object[] objArr = {inputStream};
            ChangeQuickRedirect changeQuickRedirect = Message.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "cbd18295c0cf6d316a347116240df93e", 4611686018427387904L)) {
                return (Message) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "cbd18295c0cf6d316a347116240df93e");
            }
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static Message parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            Object[] objArr = {inputStream, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = Message.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "3ff3dbadec1b19eeeceb8ef27981dd7c", 4611686018427387904L)) {
                return (Message) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "3ff3dbadec1b19eeeceb8ef27981dd7c");
            }
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Parses from the stream's current position until end of input, a pushed limit, or an
         * end-group tag stops the merge loop.
         */
        public static Message parseFrom(CodedInputStream input) throws IOException {
            Object[] objArr = {input};
            ChangeQuickRedirect changeQuickRedirect = Message.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ccca4cb3ca8bf3560e883b29c2e37052", 4611686018427387904L)) {
                return (Message) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ccca4cb3ca8bf3560e883b29c2e37052");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Message parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            Object[] objArr = {input, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = Message.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "3cc4a0516150ab3e3c16dabae78f7c54", 4611686018427387904L)) {
                return (Message) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "3cc4a0516150ab3e3c16dabae78f7c54");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts from the frozen prototype; the builder's copyOnWrite gives it a private mutable
         * copy before the first change.
         */
        public static MessageBuilder newBuilder() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Message.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "bc5d140d8bc679eb02d3af7fb8f68e1e", 4611686018427387904L)) {
                return (MessageBuilder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "bc5d140d8bc679eb02d3af7fb8f68e1e");
            }
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Returns a builder preloaded by merging the argument into a fresh default, which copies
         * each field that the argument holds at a non-default value.
         */
        public static MessageBuilder newBuilder(Message message) {
            Object[] objArr = {message};
            ChangeQuickRedirect changeQuickRedirect = Message.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e0ec34dc5b2c77106056fefd18942f5d", 4611686018427387904L)) {
                return (MessageBuilder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e0ec34dc5b2c77106056fefd18942f5d");
            }
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(message);
        }

        /**
         * Single entry point through which the protobuf-lite runtime asks for per-type operations,
         * selected by methodToInvoke. obj and obj2 carry the arguments of each operation: a
         * visitor and another Message for VISIT, or a stream and a registry for MERGE_FROM_STREAM.
         */
        @Override
        public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            Object[] objArr = {methodToInvoke, obj, obj2};
            ChangeQuickRedirect changeQuickRedirect = Message.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "813c4d3d7aa8cc4a7fa869002174eb28", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "813c4d3d7aa8cc4a7fa869002174eb28");
            }
            switch (methodToInvoke) {
                // Gives a fresh Message with default fields; parsing and builder copies use it as
                // their target.
                case NEW_MUTABLE_INSTANCE:
                    return new Message();
                // The runtime treats any non-null answer as initialized. The type has no required
                // fields, so the prototype is returned whatever the content is.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Message has only long, String and ByteString fields, and none of them needs
                // freezing, so nothing is done; Messages and Ack freeze their lists in this branch
                // instead.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new MessageBuilder();
                // Combines this message with obj2 field by field through the visitor. Each call is
                // told whether each side holds a non-default value, so a merge visitor keeps this
                // side unless obj2's value is set. Example: this id 5 with other id 0 stays 5, and
                // with other id 9 becomes 9.
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) obj;
                    Message message = (Message) obj2;
                    this.messageId_ = visitor.visitLong(this.messageId_ != 0, this.messageId_, message.messageId_ != 0, message.messageId_);
                    this.body_ = visitor.visitString(!this.body_.isEmpty(), this.body_, !message.body_.isEmpty(), message.body_);
                    this.timestamp_ = visitor.visitLong(this.timestamp_ != 0, this.timestamp_, message.timestamp_ != 0, message.timestamp_);
                    this.payload_ = visitor.visitByteString(this.payload_ != ByteString.EMPTY, this.payload_, message.payload_ != ByteString.EMPTY, message.payload_);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                }
                // Reads tags until readTag returns 0 at end of input, or until skipField returns
                // false on an end-group tag. Tag 8 is field 1 as a varint, 18 is field 2
                // length-delimited, 24 is field 3 as a varint and 34 is field 4 length-delimited.
                // A field that appears twice keeps its last value.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) obj;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) obj2;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                if (tag == 8) {
                                    this.messageId_ = input.readInt64();
                                } else if (tag == 18) {
                                    // A body that is not valid UTF-8 fails the parse with
                                    // InvalidProtocolBufferException instead of being stored with
                                    // replacement characters.
                                    this.body_ = input.readStringRequireUtf8();
                                } else if (tag != 24) {
                                    if (tag != 34) {
                                        // Tags not matched above are skipped, including a known
                                        // field number arriving with a different wire type, such
                                        // as tag 9; the skipped bytes are not kept on the message.
                                        if (!input.skipField(tag)) {
                                            done = true;
                                        }
                                    } else {
                                        this.payload_ = input.readBytes();
                                    }
                                } else {
                                    this.timestamp_ = input.readInt64();
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partly filled message is attached to the exception and wrapped
                            // in RuntimeException, because dynamicMethod declares no checked
                            // exceptions. The library's parse methods unwrap it into
                            // InvalidProtocolBufferException for the caller.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Plain I/O failures are turned into InvalidProtocolBufferException
                            // with the same text, so callers see a single exception type with the
                            // partial message attached.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable e) {
                            throw e;
                        }
                    }
                }
                // When the merge loop finishes, control falls into this case and leaves the
                // switch, so MERGE_FROM_STREAM also returns the prototype. The runtime reads the
                // parsed values from the instance it passed in, not from this return value.
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // The check is repeated inside the lock, so two threads that both see null
                    // still create only one parser.
                    if (PARSER == null) {
                        synchronized (Message.class) {
                            if (PARSER == null) {
                                // The parser creates each result from DEFAULT_INSTANCE, so one
                                // shared parser serves every Message parse.
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    // Any other operation code is one this type does not provide.
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Returns the frozen prototype; clearBody and clearPayload read their reset values from
         * it.
         */
        public static Message getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Goes through getParserForType, which asks dynamicMethod for GET_PARSER, so every call
         * returns the same lazily created parser; Messages uses it for each embedded element.
         */
        public static Parser<Message> parser() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Message.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b97470ee9b79202b792d30ab4291db1b", 4611686018427387904L)) {
                return (Parser) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b97470ee9b79202b792d30ab4291db1b");
            }
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Mutable front end for Message. It wraps the instance held by
         * GeneratedMessageLite.Builder, and each setter calls copyOnWrite before delegating to the
         * private Message setter, so the prototype and messages already returned by build() stay
         * unchanged. Getters read the current instance without copying it.
         */
        public static final class MessageBuilder extends GeneratedMessageLite.Builder<Message, MessageBuilder> implements MessageOrBuilder {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * Private, so builders come only from newBuilder, toBuilder or the NEW_BUILDER branch.
             * The super call runs before the PatchProxy check, so the builder is seeded from the
             * prototype even when the check dispatches elsewhere.
             */
            private MessageBuilder() {
                super(Message.defaultInstance());
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = MessageBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "14c3c76a9aea479b20b0eb85755ef323", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "14c3c76a9aea479b20b0eb85755ef323");
                }
            }

            /**
             * Reads through to the wrapped instance, so it reflects every setter called so far.
             */
            public long getMessageId() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = MessageBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "acf1a2ab8f46eba9051ec2aaf249b308", 4611686018427387904L)) {
                    return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "acf1a2ab8f46eba9051ec2aaf249b308")).longValue();
                }
                return this.instance.getMessageId();
            }

            /**
             * Returns this so calls can be chained, for example
             * newBuilder().setMessageId(7).setBody("x").build().
             */
            public MessageBuilder setMessageId(long j) {
                Object[] objArr = {Long.valueOf(j)};
                ChangeQuickRedirect changeQuickRedirect = MessageBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c484f06e09b5e6011f88f9f4e1359055", 4611686018427387904L)) {
                    return (MessageBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c484f06e09b5e6011f88f9f4e1359055");
                }
                // Must come before the mutation: it gives the builder its own instance whenever
                // the current one may be shared with the prototype or a built message.
                copyOnWrite();
                this.instance.setMessageId(j);
                return this;
            }

            /**
             * Same copy-then-change order as the setters; afterwards the built message omits field
             * 1.
             */
            public MessageBuilder clearMessageId() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = MessageBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6bc6991acf09b8222deacd4ca6a17931", 4611686018427387904L)) {
                    return (MessageBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6bc6991acf09b8222deacd4ca6a17931");
                }
                copyOnWrite();
                this.instance.clearMessageId();
                return this;
            }

            public String getBody() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = MessageBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "03d1f85103b2ef63e13c6822df94648d", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "03d1f85103b2ef63e13c6822df94648d");
                }
                return this.instance.getBody();
            }

            /**
             * Delegates to the instance, so each call encodes the current body again.
             */
            public ByteString getBodyBytes() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = MessageBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dfeccbb8c162da1eb18231988c33e79a", 4611686018427387904L)) {
                    return (ByteString) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dfeccbb8c162da1eb18231988c33e79a");
                }
                return this.instance.getBodyBytes();
            }

            /**
             * Null is refused by the instance setter, which runs after copyOnWrite, so a failed
             * call leaves the body unchanged but may already have switched the builder to a fresh
             * copy.
             */
            public MessageBuilder setBody(String str) {
                Object[] objArr = {str};
                ChangeQuickRedirect changeQuickRedirect = MessageBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5f6b8b6161956f7730cbf2f16074faf5", 4611686018427387904L)) {
                    return (MessageBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5f6b8b6161956f7730cbf2f16074faf5");
                }
                copyOnWrite();
                this.instance.setBody(str);
                return this;
            }

            public MessageBuilder clearBody() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = MessageBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f1beb0967b935eb50560a2c0c3fa65b2", 4611686018427387904L)) {
                    return (MessageBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f1beb0967b935eb50560a2c0c3fa65b2");
                }
                copyOnWrite();
                this.instance.clearBody();
                return this;
            }

            /**
             * Bytes that are not valid UTF-8 make the instance setter throw before it assigns
             * anything, so the previous body stays.
             */
            public MessageBuilder setBody(ByteString byteString) {
                Object[] objArr = {byteString};
                ChangeQuickRedirect changeQuickRedirect = MessageBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "00a2e29da2196f2f207398913d03c2f8", 4611686018427387904L)) {
                    return (MessageBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "00a2e29da2196f2f207398913d03c2f8");
                }
                copyOnWrite();
                this.instance.setBody(byteString);
                return this;
            }

            public long getTimestamp() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = MessageBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "be76ece6ff5757228a179509957f03d4", 4611686018427387904L)) {
                    return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "be76ece6ff5757228a179509957f03d4")).longValue();
                }
                return this.instance.getTimestamp();
            }

            /**
             * Chained setter; any long is stored, and 0 gives the same bytes as clearTimestamp.
             */
            public MessageBuilder setTimestamp(long j) {
                Object[] objArr = {Long.valueOf(j)};
                ChangeQuickRedirect changeQuickRedirect = MessageBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f7ec0c60c6884434269d9b0124b03fd1", 4611686018427387904L)) {
                    return (MessageBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f7ec0c60c6884434269d9b0124b03fd1");
                }
                copyOnWrite();
                this.instance.setTimestamp(j);
                return this;
            }

            public MessageBuilder clearTimestamp() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = MessageBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1ccdbcc47f536c46956929a706c3c86a", 4611686018427387904L)) {
                    return (MessageBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1ccdbcc47f536c46956929a706c3c86a");
                }
                copyOnWrite();
                this.instance.clearTimestamp();
                return this;
            }

            public ByteString getPayload() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = MessageBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e3980f3735cf8dd794043b961dcba446", 4611686018427387904L)) {
                    return (ByteString) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e3980f3735cf8dd794043b961dcba446");
                }
                return this.instance.getPayload();
            }

            /**
             * Chained setter; passing ByteString.EMPTY has the same wire effect as clearPayload,
             * and null is refused by the instance setter.
             */
            public MessageBuilder setPayload(ByteString byteString) {
                Object[] objArr = {byteString};
                ChangeQuickRedirect changeQuickRedirect = MessageBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e7993b65c7f8fe19c55ab9e481ad4150", 4611686018427387904L)) {
                    return (MessageBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e7993b65c7f8fe19c55ab9e481ad4150");
                }
                copyOnWrite();
                this.instance.setPayload(byteString);
                return this;
            }

            public MessageBuilder clearPayload() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = MessageBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e2897a9475ceb6f2efbf6208dfe88377", 4611686018427387904L)) {
                    return (MessageBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e2897a9475ceb6f2efbf6208dfe88377");
                }
                copyOnWrite();
                this.instance.clearPayload();
                return this;
            }
        }
    }

    /**
     * Batch wrapper holding a single repeated field 1 of embedded Message values. Each element is
     * written as its own tag-10 record with a length prefix, so an empty list serializes to zero
     * bytes and the wire order matches the list order.
     */
    public static final class Messages extends GeneratedMessageLite<Messages, Messages.MessagesBuilder> implements MessagesOrBuilder {
        public static final int MESSAGES_FIELD_NUMBER = 1;
        /**
         * Hook slot read by the PatchProxy checks in Messages; MessagesBuilder has its own.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Shared frozen prototype for Messages; its list is the empty default that every new
         * instance starts from.
         */
        private static final Messages DEFAULT_INSTANCE = new Messages();
        private static volatile Parser<Messages> PARSER;
        /**
         * Starts as the shared empty ProtobufList; each private mutator passes through
         * ensureMessagesIsMutable first, which swaps in a modifiable copy when needed.
         */
        private Internal.ProtobufList<Message> messages_;

        static {
            // Freezing the prototype also freezes its list, through the MAKE_IMMUTABLE branch of
            // dynamicMethod.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static Messages defaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public Messages() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Messages.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e55ccb1d31ed583d3184b216ceb4205e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e55ccb1d31ed583d3184b216ceb4205e");
                return;
            }
            // Points at the library's shared empty list instead of allocating a new one; the first
            // write replaces it with a copy.
            this.messages_ = emptyProtobufList();
        }

        /**
         * Returns the internal list itself. On a built or parsed instance that list has been
         * frozen by MAKE_IMMUTABLE, so attempts to change it through this reference are refused.
         */
        @Override
        public List<Message> getMessagesList() {
            return this.messages_;
        }

        /**
         * Same list, typed as the read interface, so callers can treat each element as a
         * MessageOrBuilder.
         */
        public List<? extends MessageOrBuilder> getMessagesOrBuilderList() {
            return this.messages_;
        }

        @Override
        public int getMessagesCount() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Messages.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9173a5338080a4d68f6bbf2b97161302", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9173a5338080a4d68f6bbf2b97161302")).intValue();
            }
            return this.messages_.size();
        }

        @Override
        public Message getMessages(int i) {
            Object[] objArr = {Integer.valueOf(i)};
            ChangeQuickRedirect changeQuickRedirect = Messages.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0c0421747025161cb75cdcb9a098164a", 4611686018427387904L)) {
                return (Message) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0c0421747025161cb75cdcb9a098164a");
            }
            return this.messages_.get(i);
        }

        /**
         * Every element is a Message, which implements MessageOrBuilder, so the cast holds for any
         * index in range.
         */
        public MessageOrBuilder getMessagesOrBuilder(int i) {
            Object[] objArr = {Integer.valueOf(i)};
            ChangeQuickRedirect changeQuickRedirect = Messages.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7c72c69ce6c9e28fcbc51740a56094ef", 4611686018427387904L)) {
                return (MessageOrBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7c72c69ce6c9e28fcbc51740a56094ef");
            }
            return (MessageOrBuilder) this.messages_.get(i);
        }

        /**
         * Copies the list on its first write: the empty default or a frozen list is replaced by a
         * modifiable copy with the same elements, so the prototype's list is never changed. Each
         * list mutator below calls this before touching the list.
         */
        private void ensureMessagesIsMutable() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Messages.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "aea4d474724a0191abbbfa5a2f40b85f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "aea4d474724a0191abbbfa5a2f40b85f");
            } else if (!this.messages_.isModifiable()) {
                this.messages_ = GeneratedMessageLite.mutableCopy(this.messages_);
            }
        }

        /**
         * Replaces the element at i, which must lie in 0..size-1 or the list throws; null is
         * refused before the list is copied or changed.
         */
        private void setMessages(int i, Message message) {
            Object[] objArr = {Integer.valueOf(i), message};
            ChangeQuickRedirect changeQuickRedirect = Messages.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4ce2614d5ac67cd1c44c03748d0721b5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4ce2614d5ac67cd1c44c03748d0721b5");
                return;
            }
            if (message != null) {
                ensureMessagesIsMutable();
                this.messages_.set(i, message);
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Calls build() now and stores the result, so the list holds a finished Message and not
         * the builder.
         */
        private void setMessages(int i, Message.MessageBuilder messageBuilder) {
            Object[] objArr = {Integer.valueOf(i), messageBuilder};
            ChangeQuickRedirect changeQuickRedirect = Messages.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a10fd635ff37863238b4d9128ad1f102", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a10fd635ff37863238b4d9128ad1f102");
                return;
            }
            ensureMessagesIsMutable();
            this.messages_.set(i, messageBuilder.build());
        }

        /**
         * Appends at the end; null is refused with NullPointerException, so the list never holds a
         * null element that writeTo would fail on.
         */
        private void addMessages(Message message) {
            Object[] objArr = {message};
            ChangeQuickRedirect changeQuickRedirect = Messages.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d383c2d2df1d035f0024c239ecb0828b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d383c2d2df1d035f0024c239ecb0828b");
                return;
            }
            if (message != null) {
                ensureMessagesIsMutable();
                this.messages_.add(message);
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Inserts at i and shifts later elements right; i equal to the current size appends.
         */
        private void addMessages(int i, Message message) {
            Object[] objArr = {Integer.valueOf(i), message};
            ChangeQuickRedirect changeQuickRedirect = Messages.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6bb0218680901e6ee4dc9d21d055dfec", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6bb0218680901e6ee4dc9d21d055dfec");
                return;
            }
            if (message != null) {
                ensureMessagesIsMutable();
                this.messages_.add(i, message);
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Same as the appending overload, but the element is produced by calling build() on the
         * given builder.
         */
        private void addMessages(Message.MessageBuilder messageBuilder) {
            Object[] objArr = {messageBuilder};
            ChangeQuickRedirect changeQuickRedirect = Messages.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8fa44c87e8336c691a259747df5d3c86", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8fa44c87e8336c691a259747df5d3c86");
                return;
            }
            ensureMessagesIsMutable();
            this.messages_.add(messageBuilder.build());
        }

        private void addMessages(int i, Message.MessageBuilder messageBuilder) {
            Object[] objArr = {Integer.valueOf(i), messageBuilder};
            ChangeQuickRedirect changeQuickRedirect = Messages.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e670a20cf1c7ed836bdb5fcd08ccbd2f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e670a20cf1c7ed836bdb5fcd08ccbd2f");
                return;
            }
            ensureMessagesIsMutable();
            this.messages_.add(i, messageBuilder.build());
        }

        /**
         * Appends the iterable's elements in order through AbstractMessageLite.addAll, after
         * making sure the list can be modified.
         */
        private void addAllMessages(Iterable<? extends Message> iterable) {
            Object[] objArr = {iterable};
            ChangeQuickRedirect changeQuickRedirect = Messages.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8619695512bd86d7ad4e28a3a166357d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8619695512bd86d7ad4e28a3a166357d");
                return;
            }
            ensureMessagesIsMutable();
            AbstractMessageLite.addAll(iterable, this.messages_);
        }

        /**
         * Points back at the shared empty list instead of clearing in place, so a frozen list that
         * someone else still references is left as it was.
         */
        private void clearMessages() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Messages.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c09dc8e7dd4b808feb2e58ad5424b3f5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c09dc8e7dd4b808feb2e58ad5424b3f5");
                return;
            }
            this.messages_ = emptyProtobufList();
        }

        /**
         * Removes index i and shifts later elements left; an index outside 0..size-1 throws.
         */
        private void removeMessages(int i) {
            Object[] objArr = {Integer.valueOf(i)};
            ChangeQuickRedirect changeQuickRedirect = Messages.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "05ac04b087e15db036ff3b8d4818c46f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "05ac04b087e15db036ff3b8d4818c46f");
                return;
            }
            ensureMessagesIsMutable();
            this.messages_.remove(i);
        }

        /**
         * Writes each element as tag 10, then its length, then its bytes, where the length is the
         * element's own getSerializedSize. Example: one element of 7 bytes becomes 0A 07 followed
         * by those 7 bytes, 9 bytes in all.
         */
        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            Object[] objArr = {codedOutputStream};
            ChangeQuickRedirect changeQuickRedirect = Messages.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f3aa7a6871ab130ff3a329410642260e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f3aa7a6871ab130ff3a329410642260e");
                return;
            }
            for (int i = 0; i < this.messages_.size(); i++) {
                codedOutputStream.writeMessage(1, this.messages_.get(i));
            }
        }

        /**
         * computeMessageSize(1, m) adds up the tag byte, the varint length and m's own size.
         * Example: elements of 7 and 200 bytes give (1+1+7)+(1+2+200) = 212, because a length of
         * 200 needs a two-byte varint.
         */
        @Override
        public int getSerializedSize() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Messages.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4db923fc7ce94d061d2550e493f30132", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4db923fc7ce94d061d2550e493f30132")).intValue();
            }
            // A cached value, left by an earlier call, is returned as is; -1 means nothing is
            // cached yet.
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            int size = 0;
            for (int index = 0; index < this.messages_.size(); index++) {
                size += CodedOutputStream.computeMessageSize(1, this.messages_.get(index));
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * The element count of the result equals the number of tag-10 records in the input, and
         * elements keep their input order.
         */
        public static Messages parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            Object[] objArr = {byteString};
            ChangeQuickRedirect changeQuickRedirect = Messages.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "6c3e21cddf7a7239088cfb65aa1b2354", 4611686018427387904L)) {
                return (Messages) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "6c3e21cddf7a7239088cfb65aa1b2354");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static Messages parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            Object[] objArr = {byteString, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = Messages.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9ec694d1e56a1ffb0f78cc07e670a19e", 4611686018427387904L)) {
                return (Messages) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9ec694d1e56a1ffb0f78cc07e670a19e");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        public static Messages parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            Object[] objArr = {bArr};
            ChangeQuickRedirect changeQuickRedirect = Messages.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "5966d7504ecfb0cd1747077cbb73883d", 4611686018427387904L)) {
                return (Messages) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "5966d7504ecfb0cd1747077cbb73883d");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
        }

        public static Messages parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            Object[] objArr = {bArr, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = Messages.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "2de14c65ba555a4f712525803b5ff66c", 4611686018427387904L)) {
                return (Messages) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "2de14c65ba555a4f712525803b5ff66c");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistry);
        }

        public static Messages parseFrom(InputStream inputStream) throws IOException {
            Object[] objArr = {inputStream};
            ChangeQuickRedirect changeQuickRedirect = Messages.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "95313d4062e18989be70e8e6e2807807", 4611686018427387904L)) {
                return (Messages) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "95313d4062e18989be70e8e6e2807807");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static Messages parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            Object[] objArr = {inputStream, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = Messages.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "6470712431ab83102ae4e9a2815d3320", 4611686018427387904L)) {
                return (Messages) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "6470712431ab83102ae4e9a2815d3320");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Reads one length-prefixed Messages record and leaves the stream positioned after it.
         */
        public static Messages parseDelimitedFrom(InputStream inputStream) throws IOException {
            Object[] objArr = {inputStream};
            ChangeQuickRedirect changeQuickRedirect = Messages.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "608ca60eb10d67be27117e25384b1f53", 4611686018427387904L)) {
                return (Messages) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "608ca60eb10d67be27117e25384b1f53");
            }
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static Messages parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            Object[] objArr = {inputStream, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = Messages.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "03e14010bc7c9f1c4a3908713c72307e", 4611686018427387904L)) {
                return (Messages) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "03e14010bc7c9f1c4a3908713c72307e");
            }
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static Messages parseFrom(CodedInputStream input) throws IOException {
            Object[] objArr = {input};
            ChangeQuickRedirect changeQuickRedirect = Messages.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c81064f865196345b7dcf078a4f20eef", 4611686018427387904L)) {
                return (Messages) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c81064f865196345b7dcf078a4f20eef");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Messages parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            Object[] objArr = {input, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = Messages.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7293844db4b0309ddef7c3972a7f0d36", 4611686018427387904L)) {
                return (Messages) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7293844db4b0309ddef7c3972a7f0d36");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts from the frozen prototype with its empty list; the first add makes a private
         * modifiable copy.
         */
        public static MessagesBuilder newBuilder() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Messages.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "bfd3283d83b9e5f28dcd4ec8918fa522", 4611686018427387904L)) {
                return (MessagesBuilder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "bfd3283d83b9e5f28dcd4ec8918fa522");
            }
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Preloads the builder by merging the argument's elements into an empty default, which
         * copies them in order.
         */
        public static MessagesBuilder newBuilder(Messages messages) {
            Object[] objArr = {messages};
            ChangeQuickRedirect changeQuickRedirect = Messages.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b025dba9e3bdddd544cf0370af1d78bd", 4611686018427387904L)) {
                return (MessagesBuilder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b025dba9e3bdddd544cf0370af1d78bd");
            }
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(messages);
        }

        /**
         * Same dispatch as Message.dynamicMethod, adapted to one repeated field: freezing, merging
         * and parsing all act on messages_.
         */
        @Override
        public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            Object[] objArr = {methodToInvoke, obj, obj2};
            ChangeQuickRedirect changeQuickRedirect = Messages.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5a33eec9623b31008b39eb78ba7f7031", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5a33eec9623b31008b39eb78ba7f7031");
            }
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new Messages();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Freezes the list in place, so a built or parsed Messages cannot be changed
                // through getMessagesList.
                case MAKE_IMMUTABLE:
                    this.messages_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new MessagesBuilder();
                // visitList lets the visitor combine the two lists. A merge appends obj2's
                // elements after this one's, so [a, b] merged with [c] gives [a, b, c].
                case VISIT: {
                    this.messages_ = ((GeneratedMessageLite.Visitor) obj).visitList(this.messages_, ((Messages) obj2).messages_);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) obj;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) obj2;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                // Each tag-10 record holds one embedded Message, parsed with
                                // Message's shared parser and the same registry. The list is made
                                // modifiable first, because it may still be the frozen empty
                                // default.
                                if (tag == 10) {
                                    if (!this.messages_.isModifiable()) {
                                        this.messages_ = GeneratedMessageLite.mutableCopy(this.messages_);
                                    }
                                    this.messages_.add(input.readMessage(Message.parser(), extensionRegistry));
                                } else if (!input.skipField(tag)) {
                                    done = true;
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partial Messages is attached and wrapped, as in Message, so the
                            // library's parse methods can unwrap it for the caller.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable e) {
                            throw e;
                        }
                    }
                }
                // The merge loop falls into this case, and both cases return the prototype after
                // the switch.
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // Lazily creates the parser under the class lock; the second null check keeps
                    // it to one instance.
                    if (PARSER == null) {
                        synchronized (Messages.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static Messages getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Returns the single shared parser for Messages, obtained through GET_PARSER.
         */
        public static Parser<Messages> parser() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Messages.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "32b304a05bb2cf265f7cf063870cef06", 4611686018427387904L)) {
                return (Parser) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "32b304a05bb2cf265f7cf063870cef06");
            }
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Builder for Messages. List changes go through copyOnWrite and then the private list
         * mutators, so a built Messages and the prototype keep their lists as they were.
         */
        public static final class MessagesBuilder extends GeneratedMessageLite.Builder<Messages, MessagesBuilder> implements MessagesOrBuilder {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * Private; the superclass is seeded from the prototype before the PatchProxy check
             * runs.
             */
            private MessagesBuilder() {
                super(Messages.defaultInstance());
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = MessagesBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8b6da6a3748f46e4bc0f9434a42f979b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8b6da6a3748f46e4bc0f9434a42f979b");
                }
            }

            public List<Message> getMessagesList() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = MessagesBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dd891a147d9da3f2dec04da6575e7408", 4611686018427387904L)) {
                    return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dd891a147d9da3f2dec04da6575e7408");
                }
                // Wrapped in Collections.unmodifiableList, so callers cannot change the builder's
                // list except through its own methods and their copyOnWrite step.
                return Collections.unmodifiableList(this.instance.getMessagesList());
            }

            public int getMessagesCount() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = MessagesBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fd3d4cfdc197549b24be696c0a035507", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fd3d4cfdc197549b24be696c0a035507")).intValue();
                }
                // Reads the count from the current instance.
                return this.instance.getMessagesCount();
            }

            public Message getMessages(int i) {
                Object[] objArr = {Integer.valueOf(i)};
                ChangeQuickRedirect changeQuickRedirect = MessagesBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "185955655e2349ba82a490525827cfae", 4611686018427387904L)) {
                    return (Message) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "185955655e2349ba82a490525827cfae");
                }
                return this.instance.getMessages(i);
            }

            public MessagesBuilder setMessages(int i, Message message) {
                Object[] objArr = {Integer.valueOf(i), message};
                ChangeQuickRedirect changeQuickRedirect = MessagesBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "df55a6c7b566b211cc77f23b702bf52e", 4611686018427387904L)) {
                    return (MessagesBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "df55a6c7b566b211cc77f23b702bf52e");
                }
                // Copies the instance first, then replaces the element; an index out of range
                // throws from the list.
                copyOnWrite();
                this.instance.setMessages(i, message);
                return this;
            }

            public MessagesBuilder setMessages(int i, Message.MessageBuilder messageBuilder) {
                Object[] objArr = {Integer.valueOf(i), messageBuilder};
                ChangeQuickRedirect changeQuickRedirect = MessagesBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "59bf3919cf5eadbc29d78a81e423b546", 4611686018427387904L)) {
                    return (MessagesBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "59bf3919cf5eadbc29d78a81e423b546");
                }
                // Builds the given builder at once and stores the finished Message.
                copyOnWrite();
                this.instance.setMessages(i, messageBuilder);
                return this;
            }

            public MessagesBuilder addMessages(Message message) {
                Object[] objArr = {message};
                ChangeQuickRedirect changeQuickRedirect = MessagesBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "96d8e604eb97b18f74ed65d9c210e1c9", 4611686018427387904L)) {
                    return (MessagesBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "96d8e604eb97b18f74ed65d9c210e1c9");
                }
                // Appends after copyOnWrite; null is refused by the instance method.
                copyOnWrite();
                this.instance.addMessages(message);
                return this;
            }

            public MessagesBuilder addMessages(int i, Message message) {
                Object[] objArr = {Integer.valueOf(i), message};
                ChangeQuickRedirect changeQuickRedirect = MessagesBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a371b172543aca7e4c21cddb09b2ee43", 4611686018427387904L)) {
                    return (MessagesBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a371b172543aca7e4c21cddb09b2ee43");
                }
                // Inserts at i, shifting later elements; i may equal the current count.
                copyOnWrite();
                this.instance.addMessages(i, message);
                return this;
            }

            public MessagesBuilder addMessages(Message.MessageBuilder messageBuilder) {
                Object[] objArr = {messageBuilder};
                ChangeQuickRedirect changeQuickRedirect = MessagesBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5c17c7d940a7d5565f206a29691e9a98", 4611686018427387904L)) {
                    return (MessagesBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5c17c7d940a7d5565f206a29691e9a98");
                }
                copyOnWrite();
                this.instance.addMessages(messageBuilder);
                return this;
            }

            public MessagesBuilder addMessages(int i, Message.MessageBuilder messageBuilder) {
                Object[] objArr = {Integer.valueOf(i), messageBuilder};
                ChangeQuickRedirect changeQuickRedirect = MessagesBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "15f6c76f766ef4ab3891bd6a66fffa6d", 4611686018427387904L)) {
                    return (MessagesBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "15f6c76f766ef4ab3891bd6a66fffa6d");
                }
                copyOnWrite();
                this.instance.addMessages(i, messageBuilder);
                return this;
            }

            public MessagesBuilder addAllMessages(Iterable<? extends Message> iterable) {
                Object[] objArr = {iterable};
                ChangeQuickRedirect changeQuickRedirect = MessagesBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "14eb77f1f1bf62273a0208fad343d376", 4611686018427387904L)) {
                    return (MessagesBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "14eb77f1f1bf62273a0208fad343d376");
                }
                // Appends all elements of the iterable in order.
                copyOnWrite();
                this.instance.addAllMessages(iterable);
                return this;
            }

            public MessagesBuilder clearMessages() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = MessagesBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5b29d4864d96f56f595b206f20ee0696", 4611686018427387904L)) {
                    return (MessagesBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5b29d4864d96f56f595b206f20ee0696");
                }
                // Swaps in the empty default list; built copies keep their own elements.
                copyOnWrite();
                this.instance.clearMessages();
                return this;
            }

            public MessagesBuilder removeMessages(int i) {
                Object[] objArr = {Integer.valueOf(i)};
                ChangeQuickRedirect changeQuickRedirect = MessagesBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "81508b78cc5e061c5bbfc428a2d9672d", 4611686018427387904L)) {
                    return (MessagesBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "81508b78cc5e061c5bbfc428a2d9672d");
                }
                // Removes the element at i from this builder's copy only.
                copyOnWrite();
                this.instance.removeMessages(i);
                return this;
            }
        }
    }

    /**
     * List of 64-bit ids under field 1. writeTo emits each id as its own tag-8 varint, while
     * MERGE_FROM_STREAM accepts both that form and the packed form (tag 10, a byte length, then
     * back-to-back varints), so either style of writer parses to the same list.
     */
    public static final class Ack extends GeneratedMessageLite<Ack, Ack.AckBuilder> implements AckOrBuilder {
        /**
         * Hook slot read by the PatchProxy checks in Ack; AckBuilder has its own.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Frozen prototype whose empty id list is shared by every fresh Ack until its first write.
         */
        private static final Ack DEFAULT_INSTANCE = new Ack();
        public static final int MESSAGE_IDS_FIELD_NUMBER = 1;
        private static volatile Parser<Ack> PARSER;
        /**
         * Primitive long list that starts as the library's shared empty list; writes go through
         * ensureMessageIdsIsMutable first.
         */
        private Internal.LongList messageIds_;

        static {
            // Freezing the prototype also freezes its id list, through the MAKE_IMMUTABLE branch.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static Ack defaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public Ack() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Ack.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b5cca9b9573e16a70c1b6bc486c3e3c2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b5cca9b9573e16a70c1b6bc486c3e3c2");
                return;
            }
            // Shares the library's empty LongList instead of allocating one; the first write
            // replaces it.
            this.messageIds_ = emptyLongList();
        }

        /**
         * Returns the internal list itself; its Long elements are boxed each time they are read.
         */
        @Override
        public List<Long> getMessageIdsList() {
            return this.messageIds_;
        }

        @Override
        public int getMessageIdsCount() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Ack.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "04945538056f6e2062108c2f4db49f2b", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "04945538056f6e2062108c2f4db49f2b")).intValue();
            }
            return this.messageIds_.size();
        }

        @Override
        public long getMessageIds(int i) {
            Object[] objArr = {Integer.valueOf(i)};
            ChangeQuickRedirect changeQuickRedirect = Ack.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a5b4c8a062035c0022bce2fcf5ae90fb", 4611686018427387904L)) {
                return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a5b4c8a062035c0022bce2fcf5ae90fb")).longValue();
            }
            // getLong reads the primitive value without boxing; an index outside 0..count-1
            // throws.
            return this.messageIds_.getLong(i);
        }

        /**
         * Copies the list on its first write: a frozen or default list is replaced by a modifiable
         * copy holding the same ids.
         */
        private void ensureMessageIdsIsMutable() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Ack.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f80958c58dcc163cac716552d4cf1f22", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f80958c58dcc163cac716552d4cf1f22");
            } else if (!this.messageIds_.isModifiable()) {
                this.messageIds_ = GeneratedMessageLite.mutableCopy(this.messageIds_);
            }
        }

        /**
         * Overwrites the id at i after the list has been made modifiable; i must already exist.
         */
        private void setMessageIds(int i, long j) {
            Object[] objArr = {Integer.valueOf(i), Long.valueOf(j)};
            ChangeQuickRedirect changeQuickRedirect = Ack.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cf5343db0292224b9c198b3aba67132b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cf5343db0292224b9c198b3aba67132b");
                return;
            }
            ensureMessageIdsIsMutable();
            this.messageIds_.setLong(i, j);
        }

        /**
         * Duplicates are kept: adding 5 twice gives [5, 5], and writeTo emits both.
         */
        private void addMessageIds(long j) {
            Object[] objArr = {Long.valueOf(j)};
            ChangeQuickRedirect changeQuickRedirect = Ack.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "44a1210c4f171f5ea3b31fb7d6a8fb4b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "44a1210c4f171f5ea3b31fb7d6a8fb4b");
                return;
            }
            ensureMessageIdsIsMutable();
            this.messageIds_.addLong(j);
        }

        /**
         * Appends each id from the iterable in order, after the list has been made modifiable.
         */
        private void addAllMessageIds(Iterable<? extends Long> iterable) {
            Object[] objArr = {iterable};
            ChangeQuickRedirect changeQuickRedirect = Ack.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7a1925dc44a263595dcfee7f552b9842", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7a1925dc44a263595dcfee7f552b9842");
                return;
            }
            ensureMessageIdsIsMutable();
            AbstractMessageLite.addAll(iterable, this.messageIds_);
        }

        /**
         * Returns to the shared empty list instead of clearing in place, so a frozen list held
         * elsewhere is not affected.
         */
        private void clearMessageIds() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Ack.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9cfedd1c37685cd34ae687172d275c1c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9cfedd1c37685cd34ae687172d275c1c");
                return;
            }
            this.messageIds_ = emptyLongList();
        }

        /**
         * Writes every id unpacked, each with its own tag byte. Example: ids [1, 300] become 08 01
         * 08 AC 02, five bytes, because 300 needs a two-byte varint.
         */
        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            Object[] objArr = {codedOutputStream};
            ChangeQuickRedirect changeQuickRedirect = Ack.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "97feb435eebbb5d4e6e1f5be87fa1b87", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "97feb435eebbb5d4e6e1f5be87fa1b87");
                return;
            }
            // Computes the size first, which caches it in memoizedSerializedSize; the loop below
            // does not use the returned value.
            getSerializedSize();
            for (int i = 0; i < this.messageIds_.size(); i++) {
                codedOutputStream.writeInt64(1, this.messageIds_.getLong(i));
            }
        }

        /**
         * Adds up each id's varint length, from 1 byte for 0..127 up to 10 for any negative id,
         * then adds the tag bytes. Example: for [1, 300], dataSize is 1+2 = 3, plus 2 for the
         * tags, giving 5, which matches writeTo.
         */
        @Override
        public int getSerializedSize() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Ack.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f6f455b319c1b48f9c53ccc763c3d2b8", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f6f455b319c1b48f9c53ccc763c3d2b8")).intValue();
            }
            // A cached total is returned at once; -1 means it has not been computed yet.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int dataSize = 0;
            for (int i = 0; i < this.messageIds_.size(); i++) {
                dataSize += CodedOutputStream.computeInt64SizeNoTag(this.messageIds_.getLong(i));
            }
            // one tag byte per element
            return this.memoizedSerializedSize = 0 + dataSize + (getMessageIdsList().size() * 1);
        }

        /**
         * Parses either encoding of field 1, so bytes from a packed writer give the same ids as
         * the unpacked form that writeTo produces.
         */
        public static Ack parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            Object[] objArr = {byteString};
            ChangeQuickRedirect changeQuickRedirect = Ack.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "21f56a833c157444e15e28267c795de6", 4611686018427387904L)) {
                return (Ack) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "21f56a833c157444e15e28267c795de6");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static Ack parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            Object[] objArr = {byteString, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = Ack.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f0274fe987b06566dd02eb381204b420", 4611686018427387904L)) {
                return (Ack) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f0274fe987b06566dd02eb381204b420");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        public static Ack parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            Object[] objArr = {bArr};
            ChangeQuickRedirect changeQuickRedirect = Ack.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "30398cd0467b87dcf418eaf29c9e803a", 4611686018427387904L)) {
                return (Ack) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "30398cd0467b87dcf418eaf29c9e803a");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
        }

        public static Ack parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            Object[] objArr = {bArr, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = Ack.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "328a0dd0dffd448481fca4d689afe0f8", 4611686018427387904L)) {
                return (Ack) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "328a0dd0dffd448481fca4d689afe0f8");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistry);
        }

        public static Ack parseFrom(InputStream inputStream) throws IOException {
            Object[] objArr = {inputStream};
            ChangeQuickRedirect changeQuickRedirect = Ack.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "2c949fc4982f43c306e28c0a280c20da", 4611686018427387904L)) {
                return (Ack) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "2c949fc4982f43c306e28c0a280c20da");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static Ack parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            Object[] objArr = {inputStream, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = Ack.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "95a956d63f8219bd25dfc09be89e3acb", 4611686018427387904L)) {
                return (Ack) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "95a956d63f8219bd25dfc09be89e3acb");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Reads one length-prefixed Ack and leaves the stream at the next record.
         */
        public static Ack parseDelimitedFrom(InputStream inputStream) throws IOException {
            Object[] objArr = {inputStream};
            ChangeQuickRedirect changeQuickRedirect = Ack.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "474c6b0849ef4fa39a66476747b39645", 4611686018427387904L)) {
                return (Ack) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "474c6b0849ef4fa39a66476747b39645");
            }
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static Ack parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            Object[] objArr = {inputStream, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = Ack.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a8e3b4ce24a31f3c1b894025d726a7a7", 4611686018427387904L)) {
                return (Ack) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a8e3b4ce24a31f3c1b894025d726a7a7");
            }
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static Ack parseFrom(CodedInputStream input) throws IOException {
            Object[] objArr = {input};
            ChangeQuickRedirect changeQuickRedirect = Ack.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "3f1f7f503fc83562fb3aa56bcdea099f", 4611686018427387904L)) {
                return (Ack) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "3f1f7f503fc83562fb3aa56bcdea099f");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Ack parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            Object[] objArr = {input, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = Ack.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ce32b4e053c05df59af8f765d88d47c4", 4611686018427387904L)) {
                return (Ack) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ce32b4e053c05df59af8f765d88d47c4");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts from the frozen prototype; the first added id makes the builder copy its list.
         */
        public static AckBuilder newBuilder() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Ack.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "83f44fe3a2fadc2c21e447c28bd99d48", 4611686018427387904L)) {
                return (AckBuilder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "83f44fe3a2fadc2c21e447c28bd99d48");
            }
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Preloads the builder by appending the argument's ids, in order, to an empty default.
         */
        public static AckBuilder newBuilder(Ack ack) {
            Object[] objArr = {ack};
            ChangeQuickRedirect changeQuickRedirect = Ack.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "4b9d387413b6f1eb425cced5e206a6c4", 4611686018427387904L)) {
                return (AckBuilder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "4b9d387413b6f1eb425cced5e206a6c4");
            }
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(ack);
        }

        /**
         * Same dispatch as the other types, with freezing, merging and parsing acting on the long
         * list.
         */
        @Override
        public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            Object[] objArr = {methodToInvoke, obj, obj2};
            ChangeQuickRedirect changeQuickRedirect = Ack.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "598aa728155f7f14c78aa2ad5a9abb9d", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "598aa728155f7f14c78aa2ad5a9abb9d");
            }
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new Ack();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Freezes the id list in place, so a built or parsed Ack cannot be changed
                    // through getMessageIdsList.
                    this.messageIds_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new AckBuilder();
                case VISIT: {
                    // visitLongList combines the lists; a merge appends obj2's ids, so [1, 2]
                    // merged with [2, 3] gives [1, 2, 2, 3], with no removal of duplicates.
                    this.messageIds_ = ((GeneratedMessageLite.Visitor) obj).visitLongList(this.messageIds_, ((Ack) obj2).messageIds_);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) obj;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) obj2;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                // Tag 8 is one unpacked id: field 1 as a varint. The list is
                                // copied first if it is still frozen, then the value is appended.
                                if (tag == 8) {
                                    if (!this.messageIds_.isModifiable()) {
                                        this.messageIds_ = GeneratedMessageLite.mutableCopy(this.messageIds_);
                                    }
                                    this.messageIds_.addLong(input.readInt64());
                                } else if (tag != 10) {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                } else {
                                    // packed encoding
                                    int limit = input.pushLimit(input.readRawVarint32());
                                    // pushLimit confines reads to the packed block's byte length,
                                    // so the inner loop stops at its end. The list is copied only
                                    // when the block has bytes, so a zero-length block leaves the
                                    // list as it was. Example: 0A 03 01 AC 02 adds 1 and then 300.
                                    if (!this.messageIds_.isModifiable() && input.getBytesUntilLimit() > 0) {
                                        this.messageIds_ = GeneratedMessageLite.mutableCopy(this.messageIds_);
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        this.messageIds_.addLong(input.readInt64());
                                    }
                                    // Restores the outer limit, so parsing continues with the tag
                                    // that follows the packed block.
                                    input.popLimit(limit);
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Attaches the partial Ack and wraps the exception, as in the other
                            // types, so the library can unwrap it for the caller.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable e) {
                            throw e;
                        }
                    }
                }
                // Reached by falling through from the merge loop; both paths return the prototype
                // after the switch.
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // Creates the shared parser once under the class lock; later calls return it
                    // without locking.
                    if (PARSER == null) {
                        synchronized (Ack.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static Ack getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Returns the shared Ack parser obtained through GET_PARSER.
         */
        public static Parser<Ack> parser() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Ack.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7d4a493d4a3d351b6a3e60f63460135a", 4611686018427387904L)) {
                return (Parser) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7d4a493d4a3d351b6a3e60f63460135a");
            }
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Builder for Ack. Each id change runs copyOnWrite and then the private list method, so
         * built Acks and the prototype keep their ids.
         */
        public static final class AckBuilder extends GeneratedMessageLite.Builder<Ack, AckBuilder> implements AckOrBuilder {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * Private; the superclass is seeded with the prototype before the PatchProxy check
             * runs.
             */
            private AckBuilder() {
                super(Ack.defaultInstance());
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = AckBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f759e2c410d2e023f245e76e3572b5e8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f759e2c410d2e023f245e76e3572b5e8");
                }
            }

            public List<Long> getMessageIdsList() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = AckBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e86be113947c5013705766b0de527434", 4611686018427387904L)) {
                    return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e86be113947c5013705766b0de527434");
                }
                // Wrapped in Collections.unmodifiableList, so callers cannot add ids while
                // bypassing copyOnWrite.
                return Collections.unmodifiableList(this.instance.getMessageIdsList());
            }

            public int getMessageIdsCount() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = AckBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e14a1bd08965f1f17a48b98b7926acfe", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e14a1bd08965f1f17a48b98b7926acfe")).intValue();
                }
                return this.instance.getMessageIdsCount();
            }

            public long getMessageIds(int i) {
                Object[] objArr = {Integer.valueOf(i)};
                ChangeQuickRedirect changeQuickRedirect = AckBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "38ff9fcc6789f6b247732743876f12da", 4611686018427387904L)) {
                    return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "38ff9fcc6789f6b247732743876f12da")).longValue();
                }
                // Reads a primitive id from the current instance; the index must be in range.
                return this.instance.getMessageIds(i);
            }

            public AckBuilder setMessageIds(int i, long j) {
                Object[] objArr = {Integer.valueOf(i), Long.valueOf(j)};
                ChangeQuickRedirect changeQuickRedirect = AckBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4a81883ba812c234a68b4e21441b9297", 4611686018427387904L)) {
                    return (AckBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4a81883ba812c234a68b4e21441b9297");
                }
                // Copies the instance, then overwrites the id at i; i must be an existing index.
                copyOnWrite();
                this.instance.setMessageIds(i, j);
                return this;
            }

            public AckBuilder addMessageIds(long j) {
                Object[] objArr = {Long.valueOf(j)};
                ChangeQuickRedirect changeQuickRedirect = AckBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1a1a84329ea9aa800e117f1f6d6acbeb", 4611686018427387904L)) {
                    return (AckBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1a1a84329ea9aa800e117f1f6d6acbeb");
                }
                // Copies the instance, then appends the id; duplicates are kept.
                copyOnWrite();
                this.instance.addMessageIds(j);
                return this;
            }

            public AckBuilder addAllMessageIds(Iterable<? extends Long> iterable) {
                Object[] objArr = {iterable};
                ChangeQuickRedirect changeQuickRedirect = AckBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d3474fa67ca2546f939535b72f8b919c", 4611686018427387904L)) {
                    return (AckBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d3474fa67ca2546f939535b72f8b919c");
                }
                // Appends the iterable's ids in order to this builder's own copy.
                copyOnWrite();
                this.instance.addAllMessageIds(iterable);
                return this;
            }

            public AckBuilder clearMessageIds() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = AckBuilder.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "233aec5ba4150eef01786505eeb31c99", 4611686018427387904L)) {
                    return (AckBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "233aec5ba4150eef01786505eeb31c99");
                }
                // Resets only this builder's copy to the empty default; messages built earlier
                // keep their ids.
                copyOnWrite();
                this.instance.clearMessageIds();
                return this;
            }
        }
    }

    /**
     * Has nothing to register: none of the three types declares extensions, so the registry is
     * left unchanged.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }
}
