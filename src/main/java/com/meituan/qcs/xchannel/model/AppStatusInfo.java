/*
 * Defines a protocol buffer lite message that holds an int status code, two UTF-8 strings, a long
 * and a string-to-string map, with its encode, size and decode logic written out by hand in the
 * nested AppStatus class. Reads go straight to the message fields. Writes go through the nested
 * Builder, which calls the runtime's copyOnWrite and then one of AppStatus's static forwarding
 * setters. dynamicMethod is the single switch the protobuf runtime calls to create instances,
 * builders and the parser, to merge two messages and to decode a stream. Most methods first ask
 * PatchProxy.isSupport whether to hand the call to PatchProxy.accessDispatch; when it answers
 * true, the dispatched result is returned and the rest of the body is skipped.
 */
package com.meituan.qcs.xchannel.model;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

/**
 * Groups the message type, its read interface and an extension hook; the only field it has of its
 * own is patchRedirect.
 */
public final class AppStatusInfo {

    /**
     * Outer-class counterpart of the patchRedirect fields that the nested classes read before each
     * PatchProxy.isSupport check.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Immutable once built: after MAKE_IMMUTABLE has run, its fields change only through the
     * private setters, and those are reached only through the static forwarders that Builder calls
     * after copyOnWrite.
     */
    public static final class AppStatus extends GeneratedMessageLite<AppStatus, AppStatus.Builder>
            implements AppStatusOrBuilder {
        /**
         * Static, so one value is shared by every AppStatus instance; each method copies it into a
         * local before the check, so the same value is used for both isSupport and accessDispatch.
         */
        public static ChangeQuickRedirect patchRedirect;

        /**
         * Public for callers; the decode, encode and size code below uses tag 8 and the literal 1
         * directly rather than reading this constant.
         */
        public static final int STATUS_CODE_FIELD_NUMBER = 1;
        /**
         * Zero counts as unset: writeTo and getSerializedSize skip it, and VISIT passes statusCode
         * != 0 as the presence flag.
         */
        private int statusCode;

        public static final int NAME_FIELD_NUMBER = 2;
        /**
         * Kept non-null: both setters throw NullPointerException on null, clearName copies the
         * default instance's value, and decode only stores strings returned by
         * readStringRequireUtf8.
         */
        private String name;

        public static final int SUMMARY_FIELD_NUMBER = 3;
        /**
         * Same rules as name: never null by way of the setters, and empty means absent on the
         * wire.
         */
        private String summary;

        public static final int TIMESTAMP_FIELD_NUMBER = 4;
        /**
         * Encoded as an int64 varint under field 4, so a negative value takes ten bytes on the
         * wire while small positive values take one or two.
         */
        private long timestamp;

        /**
         * Each map entry is written as its own field-5 record, so a map of n entries produces n
         * records. On decode, each record is put into extras, so a key that appears twice keeps
         * its later value.
         */
        public static final int EXTRAS_FIELD_NUMBER = 5;

        /**
         * Called by the static block to build DEFAULT_INSTANCE and by NEW_MUTABLE_INSTANCE for
         * each fresh message that the runtime then fills.
         */
        public AppStatus() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            // The args array carries the call's arguments. false together with this marks an
            // instance call; the static methods below pass null and true instead.
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "147677824cabaa901ddb4b197ed8ff11", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "147677824cabaa901ddb4b197ed8ff11");
                return;
            }
            // Strings start as "" rather than null, so the isEmpty tests in VISIT, writeTo and getSerializedSize()
            // never need a null test. extras starts as the shared empty map and is copied on the
            // first write.
            extras = MapFieldLite.emptyMapField();
            name = "";
            summary = "";
        }

        /**
         * The runtime's single entry point for every generic operation on this type. The method
         * argument selects the case, and arg0 and arg1 carry a visitor and another message, or a
         * stream and a registry, depending on the case.
         */
        @Override
        public final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            Object[] args = new Object[3];
            args[0] = method;
            args[1] = arg0;
            args[2] = arg1;
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "92ba0028b19602a9184e5e05f1256ceb", 4611686018427387904L)) {
                return (Object) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "92ba0028b19602a9184e5e05f1256ceb");
            }
            switch (method) {
                // Returns a new empty message that the runtime can fill, for example through
                // MERGE_FROM_STREAM.
                case NEW_MUTABLE_INSTANCE: {
                    return new AppStatus();
                }
                // Returns DEFAULT_INSTANCE, a non-null object, without checking any field.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // Only extras needs freezing here: the other fields are ints, longs and Strings,
                // and none of those can change through a shared reference. After this call,
                // internalMutableExtras and the field-5 decode branch both copy the map before
                // writing to it.
                case MAKE_IMMUTABLE: {
                    extras.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Combines other into this field by field. Each presence flag is the field's
                // non-default test. Under the merge visitor, other.statusCode 5 over
                // this.statusCode 3 gives 5, while other.statusCode 0 leaves 3.
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    AppStatus other = (AppStatus) arg1;
                    statusCode = visitor.visitInt(statusCode != 0,
                            statusCode, other.statusCode != 0, other.statusCode);
                    name = visitor.visitString(!name.isEmpty(), name, !other.name.isEmpty(), other.name);
                    summary = visitor.visitString(!summary.isEmpty(), summary, !other.summary.isEmpty(), other.summary);
                    timestamp = visitor.visitLong(timestamp != 0, timestamp,
                            other.timestamp != 0, other.timestamp);
                    // internalExtras is read on other without copying; visitMap decides whether
                    // this message's map is replaced or has other's entries added to it.
                    extras = visitor.visitMap(extras, other.internalExtras());
                    // The bits are OR-ed in only for the merge visitor, so other visitors leave
                    // bitField0_ as it was.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Reads tag after tag until readTag returns 0 or skipField returns false. Fields
                // with numbers not handled here are skipped and not kept anywhere in the message.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            // Each tag is the field number shifted left by three, ORed with the
                            // wire type. Field 1 as a varint is 1<<3|0 = 8, field 2 as a string is
                            // 2<<3|2 = 18, field 3 is 3<<3|2 = 26, field 4 as a varint is 4<<3|0 =
                            // 32, and a field 5 map entry is 5<<3|2 = 42. Changing a field number
                            // or type means changing these case labels and the writeTo and getSerializedSize()
                            // calls to match.
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8: {

                                    // A field that repeats in the input is read again, so the last
                                    // occurrence wins; statusCode 3 followed by statusCode 7
                                    // leaves 7.
                                    statusCode = input.readInt32();
                                    break;
                                }
                                case 18: {
                                    // readStringRequireUtf8 throws InvalidProtocolBufferException
                                    // on malformed UTF-8, which the catch below wraps, so a bad
                                    // name ends the whole decode.
                                    String s = input.readStringRequireUtf8();

                                    name = s;
                                    break;
                                }
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    summary = s;
                                    break;
                                }
                                case 32: {

                                    // Read as a signed 64-bit varint, the counterpart of
                                    // writeInt64 in writeTo.
                                    timestamp = input.readInt64();
                                    break;
                                }
                                case 42: {
                                    // A message built by the constructor holds the shared empty
                                    // map, and a frozen one rejects writes, so a private mutable
                                    // copy is made before the first entry is added.
                                    if (!extras.isMutable()) {
                                        extras =
                                                extras.mutableCopy();
                                    }
                                    // Reads one length-delimited entry and puts its key and value
                                    // into extras. An entry missing its key or value falls back to
                                    // the "" defaults given to defaultEntry.
                                    ExtrasDefaultEntryHolder.defaultEntry.parseInto(
                                            extras, input, extensionRegistry);
                                    break;
                                }
                                default: {
                                    // skipField returns false for an end-group tag, which ends
                                    // this message's loop just as tag 0 does.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // setUnfinishedMessage attaches this partly filled message to the
                            // exception, so the fields decoded before the failure travel with the
                            // error inside the RuntimeException.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Plain IOExceptions are turned into InvalidProtocolBufferException,
                            // keeping only the message text, so both catch branches throw the same
                            // wrapped type.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // Besides a direct request, this case is also reached when the MERGE_FROM_STREAM
                // loop ends, because that case has no return of its own and control falls through
                // here.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking: the unsynchronized read skips the lock once PARSER
                    // is set, and the second read inside the lock stops two threads from each
                    // creating a parser.
                    if (PARSER == null) {
                        synchronized (AppStatus.class) {
                            if (PARSER == null) {
                                // The parser takes DEFAULT_INSTANCE as its prototype and decodes
                                // by way of this same dynamicMethod.
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<AppStatus>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Any MethodToInvoke value not listed above ends here.
            throw new UnsupportedOperationException();
        }

        /**
         * The shared empty message. The static block freezes it, so clearName, clearSummary and
         * every builder can read from it.
         */
        private static final AppStatus DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new AppStatus();
            // makeImmutable runs MAKE_IMMUTABLE, freezing the empty extras map so that any later
            // write has to copy it first.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Returns the same object as getDefaultInstance, but without a PatchProxy check; the
         * Builder constructor passes it to its base class.
         */
        public static AppStatus defaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * volatile so that a thread seeing a non-null PARSER outside the lock also sees a fully
         * built parser.
         */
        private static volatile Parser<AppStatus> PARSER;

        /**
         * Written only in VISIT, where the merge visitor OR-s in the other message's bits.
         */
        private int bitField0_;

        // Static entry points through which the Builder changes its message.
        public static void setStatusCode(AppStatus status, int value) {
            status.setStatusCode(value);
        }

        public static void setTimestamp(AppStatus status, long value) {
            status.setTimestamp(value);
        }

        public static void setName(AppStatus status, ByteString value) {
            status.setName(value);
        }

        public static void setName(AppStatus status, String value) {
            status.setName(value);
        }

        public static void clearStatusCode(AppStatus status) {
            status.clearStatusCode();
        }

        public static void setSummary(AppStatus status, ByteString value) {
            status.setSummary(value);
        }

        public static void setSummary(AppStatus status, String value) {
            status.setSummary(value);
        }

        public static void clearName(AppStatus status) {
            status.clearName();
        }

        public static void clearSummary(AppStatus status) {
            status.clearSummary();
        }

        public static void clearTimestamp(AppStatus status) {
            status.clearTimestamp();
        }

        /**
         * Returns the message's live map after copying it if it is frozen, so whatever the caller
         * puts or removes lands straight in this message.
         */
        public static Map<String, String> mutableExtras(AppStatus status) {
            return status.mutableExtrasMap();
        }

        /**
         * Unlike most getters here, it has no PatchProxy check and just returns the field.
         */
        @Override
        public int getStatusCode() {
            return statusCode;
        }

        /**
         * Accepts any int; 0 has the same effect as clearStatusCode, since writeTo then leaves the
         * field out.
         */
        private void setStatusCode(int value) {
            statusCode = value;
        }

        private void clearStatusCode() {

            statusCode = 0;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public ByteString getNameBytes() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1ec7b1edef4dc962c1ad19dc07409e39", 4611686018427387904L)) {
                return (ByteString) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1ec7b1edef4dc962c1ad19dc07409e39");
            }
            return ByteString.copyFromUtf8(name);
        }

        private void setName(
                String value) {
            Object[] args = new Object[]{value};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e88cd8f435700ee9648c1c6e69a704aa", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e88cd8f435700ee9648c1c6e69a704aa");
                return;
            }
            if (value == null) {
                throw new NullPointerException();
            }

            name = value;
        }

        private void clearName() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f619bae0cbc11234935e49244883a5f9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f619bae0cbc11234935e49244883a5f9");
                return;
            }

            // Reads the value from the frozen default instance, which is "", rather than using a
            // literal.
            name = getDefaultInstance().getName();
        }

        private void setName(
                ByteString value) {
            Object[] args = new Object[]{value};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "940133014ee0b4113c473323e4259ac4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "940133014ee0b4113c473323e4259ac4");
                return;
            }
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(
                    value);
            name = value.toStringUtf8();
        }

        @Override
        public String getSummary() {
            return summary;
        }

        @Override
        public ByteString getSummaryBytes() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "fb56ca334f688f0ca71d4ef3a62b3414", 4611686018427387904L)) {
                return (ByteString) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "fb56ca334f688f0ca71d4ef3a62b3414");
            }
            return ByteString.copyFromUtf8(summary);
        }

        private void setSummary(
                String value) {
            Object[] args = new Object[]{value};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0a705c8aa4309f800e5674e4ae128dd7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0a705c8aa4309f800e5674e4ae128dd7");
                return;
            }
            if (value == null) {
                throw new NullPointerException();
            }

            summary = value;
        }

        private void clearSummary() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "fba4e19047fb56a0ba2262c4726a1eab", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "fba4e19047fb56a0ba2262c4726a1eab");
                return;
            }

            // Resets to the default instance's summary, which is "".
            summary = getDefaultInstance().getSummary();
        }

        private void setSummary(
                ByteString value) {
            Object[] args = new Object[]{value};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c3099d4ea7a94b7405187b23c4cd1175", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c3099d4ea7a94b7405187b23c4cd1175");
                return;
            }
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(
                    value);
            summary = value.toStringUtf8();
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        private void setTimestamp(long value) {
            // The long is boxed only to fill the args array for the PatchProxy check.
            Object[] args = new Object[]{new Long(value)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0ad898c90eaef67b296ceba9ea31b290", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0ad898c90eaef67b296ceba9ea31b290");
                return;
            }

            // Any long is accepted, but 0 behaves as unset: writeTo and getSerializedSize() leave it out.
            timestamp = value;
        }

        private void clearTimestamp() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1b1d6325f45bcd42522ca73c2b33eefd", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1b1d6325f45bcd42522ca73c2b33eefd");
                return;
            }

            // Back to 0, which writeTo and getSerializedSize treat as absent.
            timestamp = 0L;
        }

        /**
         * Holds the map entry template in a nested class of its own, so defaultEntry is built when
         * this holder is first used rather than when AppStatus is loaded.
         */
        private static final class ExtrasDefaultEntryHolder {
            public static ChangeQuickRedirect patchRedirect;
            /**
             * Describes one extras entry as a string key and a string value, each defaulting to
             * "". decode, writeTo and getSerializedSize all go through this single template.
             */
            public static final MapEntryLite<
                    String, String> defaultEntry =
                    MapEntryLite.newDefaultInstance(
                            WireFormat.FieldType.STRING,
                            "",
                            WireFormat.FieldType.STRING,
                            "");

            public ExtrasDefaultEntryHolder() {
            }
        }

        /**
         * Holds one of three things: the shared empty map from the constructor, a frozen map after
         * MAKE_IMMUTABLE, or a mutable copy owned by this message.
         */
        private MapFieldLite<String, String> extras;

        /**
         * Returns the field without copying it; used by the read-only paths and by VISIT for the
         * other message.
         */
        private MapFieldLite<String, String> internalExtras() {
            return extras;
        }

        /**
         * Copies the map on first write. A fresh message holds the shared empty map; the first
         * call replaces it with a private mutable copy, so DEFAULT_INSTANCE and other messages
         * keep their own maps.
         */
        private MapFieldLite<String, String> internalMutableExtras() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4c532f01d92d340abde48cdd8228db12", 4611686018427387904L)) {
                return (MapFieldLite<String, String>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4c532f01d92d340abde48cdd8228db12");
            }
            if (!extras.isMutable()) {
                extras = extras.mutableCopy();
            }
            return extras;
        }

        @Override
        public int getExtrasCount() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ae8a2e8c7d07c89f02534ccfe44d7930", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ae8a2e8c7d07c89f02534ccfe44d7930")).intValue();
            }
            return internalExtras().size();
        }

        @Override
        public boolean containsExtras(
                String key) {
            Object[] args = new Object[]{key};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e0e766ce1504fe2722165235b5cf07c4", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e0e766ce1504fe2722165235b5cf07c4")).booleanValue();
            }

            // A null key throws NullPointerException here, before the map is consulted.
            if (key == null) {
                throw new NullPointerException();
            }
            return internalExtras().containsKey(key);
        }

        /**
         * Use {@link #getExtrasMap()} instead.
         */
        @Override
        @Deprecated
        public Map<String, String> getExtras() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "447271e9bd344ebd891e35433226ceb0", 4611686018427387904L)) {
                return (java.util.Map<String, String>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "447271e9bd344ebd891e35433226ceb0");
            }
            return getExtrasMap();
        }

        @Override
        public Map<String, String> getExtrasMap() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0c5ff1fa486a003ff12c915213b4f74e", 4611686018427387904L)) {
                return (java.util.Map<String, String>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0c5ff1fa486a003ff12c915213b4f74e");
            }
            return Collections.unmodifiableMap(
                    internalExtras());
        }

        @Override
        public String getExtrasOrDefault(
                String key,

                String defaultValue) {
            Object[] args = new Object[]{key, defaultValue};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2489fac7332fe21ea56a190a2c794528", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2489fac7332fe21ea56a190a2c794528");
            }
            if (key == null) {
                throw new NullPointerException();
            }
            java.util.Map<String, String> map =
                    internalExtras();
            // Uses containsKey rather than a null test on get. With extras {"a":"1"}, key "a"
            // returns "1" and key "b" returns defaultValue, which may itself be null.
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        @Override
        public String getExtrasOrThrow(
                String key) {
            Object[] args = new Object[]{key};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b962db74657a28c4b29086e573d05dfb", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b962db74657a28c4b29086e573d05dfb");
            }
            if (key == null) {
                throw new NullPointerException();
            }
            java.util.Map<String, String> map =
                    internalExtras();
            // A missing key throws IllegalArgumentException instead of returning null.
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        /**
         * Private wrapper around internalMutableExtras, reached only through the static
         * mutableExtras.
         */
        private java.util.Map<String, String> mutableExtrasMap() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ef9737cd2d2f995b70fe71f8951bfbe4", 4611686018427387904L)) {
                return (java.util.Map<String, String>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ef9737cd2d2f995b70fe71f8951bfbe4");
            }
            return internalMutableExtras();
        }

        @Override
        public void writeTo(
                CodedOutputStream output)
                throws IOException {
            Object[] args = new Object[]{output};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b0510101f5d6014ddaeee5628a5bf654", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b0510101f5d6014ddaeee5628a5bf654");
                return;
            }

            if (statusCode != 0) {
                output.writeInt32(
                        1,
                        statusCode);
            }
            if (!name.isEmpty()) {
                output.writeString(
                        2,
                        getName());
            }
            if (!summary.isEmpty()) {
                output.writeString(
                        3,
                        getSummary());
            }
            if (timestamp != 0L) {
                output.writeInt64(
                        4,
                        timestamp);
            }
            // Each entry becomes its own field-5 record, written in the order the map iterates.
            for (java.util.Map.Entry<String, String> entry
                    : internalExtras().entrySet()) {
                ExtrasDefaultEntryHolder.defaultEntry.serializeTo(output, 5, entry.getKey(), entry.getValue());
            }
        }

        @Override
        public int getSerializedSize() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "587e23e68240b42d785d4e446b3b00db", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "587e23e68240b42d785d4e446b3b00db")).intValue();
            }
            // Cached serialized size; -1 until first computed.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (statusCode != 0) {
                size += CodedOutputStream
                        .computeInt32Size(
                                1, statusCode);
            }
            if (!name.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(
                                2, getName());
            }
            if (!summary.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(
                                3, getSummary());
            }
            if (timestamp != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(
                                4, timestamp);
            }
            for (java.util.Map.Entry<String, String> entry
                    : internalExtras().entrySet()) {
                // computeMessageSize counts the tag, the length prefix and the entry's key and
                // value fields for each entry.
                size += ExtrasDefaultEntryHolder.defaultEntry.computeMessageSize(5, entry.getKey(), entry.getValue());
            }
            // Later calls return this stored total straight from the check above, without walking
            // the fields again.
            this.memoizedSerializedSize = size;
            return size;
        }

        public static AppStatus parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            Object[] args = new Object[]{data};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            // Static methods pass null as the target and true as the static flag.
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "bcecbf6ea764c668136738a48fa6deb4", 4611686018427387904L)) {
                return (AppStatus) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "bcecbf6ea764c668136738a48fa6deb4");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static AppStatus parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            Object[] args = new Object[]{data, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "3326e364582649ea1478206d275e6f9d", 4611686018427387904L)) {
                return (AppStatus) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "3326e364582649ea1478206d275e6f9d");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static AppStatus parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            Object[] args = new Object[]{data};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "0594f44ec21b331091f6966a5b70476e", 4611686018427387904L)) {
                return (AppStatus) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "0594f44ec21b331091f6966a5b70476e");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static AppStatus parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            Object[] args = new Object[]{data, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "d25288de205ba217dacc1aa2aabb3ace", 4611686018427387904L)) {
                return (AppStatus) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "d25288de205ba217dacc1aa2aabb3ace");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static AppStatus parseFrom(InputStream input)
                throws IOException {
            Object[] args = new Object[]{input};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "63d1af580f3fa612fa27673a511bdc6b", 4611686018427387904L)) {
                return (AppStatus) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "63d1af580f3fa612fa27673a511bdc6b");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static AppStatus parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Object[] args = new Object[]{input, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "88467d758aafd7c3ca8d163ee778dcff", 4611686018427387904L)) {
                return (AppStatus) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "88467d758aafd7c3ca8d163ee778dcff");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static AppStatus parseDelimitedFrom(InputStream input)
                throws IOException {
            Object[] args = new Object[]{input};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "41fd2ac655b5a94968955cd2968d058f", 4611686018427387904L)) {
                return (AppStatus) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "41fd2ac655b5a94968955cd2968d058f");
            }
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static AppStatus parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Object[] args = new Object[]{input, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "1ba380a43162d06771ab2d753c7055cc", 4611686018427387904L)) {
                return (AppStatus) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "1ba380a43162d06771ab2d753c7055cc");
            }
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static AppStatus parseFrom(
                CodedInputStream input)
                throws IOException {
            Object[] args = new Object[]{input};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "5c2773278450752926f4e40893dc15e3", 4611686018427387904L)) {
                return (AppStatus) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "5c2773278450752926f4e40893dc15e3");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static AppStatus parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Object[] args = new Object[]{input, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "e678b181d6b65acee9c9584fc8449b3e", 4611686018427387904L)) {
                return (AppStatus) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "e678b181d6b65acee9c9584fc8449b3e");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // toBuilder on the default instance yields a builder whose message has every field at
            // its default.
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "e1232b365115a10f5eaa7bc5bc2b6535", 4611686018427387904L)) {
                return (AppStatus.Builder) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "e1232b365115a10f5eaa7bc5bc2b6535");
            }
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(AppStatus prototype) {
            // Starts from an empty builder and merges prototype into it, so every non-default
            // field of prototype and each of its map entries is carried over.
            Object[] args = new Object[]{prototype};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "f2af4b782a3a8f8a3567943a34917369", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "f2af4b782a3a8f8a3567943a34917369");
            }
            return DEFAULT_INSTANCE.toBuilder()
                    .mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code AppStatus}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        AppStatus, Builder> implements
                AppStatusOrBuilder {
            /**
             * The builder's own hook, separate from AppStatus.patchRedirect, so builder methods
             * are dispatched independently of message methods.
             */
            public static ChangeQuickRedirect patchRedirect;

            /**
             * Hands the default instance to the runtime's builder base, which supplies the
             * instance field and the copyOnWrite used by every mutator below.
             */
            private Builder() {
                super(AppStatus.defaultInstance());
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "591490413cfbdf57a4e9feedb69d0416", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "591490413cfbdf57a4e9feedb69d0416");
                }
            }


            @Override
            public int getStatusCode() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7deb863f0ca056863f88de4a0ed73792", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7deb863f0ca056863f88de4a0ed73792")).intValue();
                }
                return this.instance
                        .getStatusCode();
            }

            public Builder setStatusCode(int value) {
                // The int is boxed only for the PatchProxy args array.
                Object[] args = new Object[]{new Integer(value)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b5ad9d84edff087d3cf09f5a7f8a0c98", 4611686018427387904L)) {
                    return (AppStatus.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b5ad9d84edff087d3cf09f5a7f8a0c98");
                }
                // copyOnWrite has to come before the change so that a message already built from
                // this builder is not modified afterward.
                copyOnWrite();
                // Goes through AppStatus's public static forwarder, which calls the private
                // setStatusCode.
                AppStatus.setStatusCode(
                        instance, value);
                return this;
            }

            /**
             * Resets statusCode to 0 through the same copy-then-forward pattern as the setter.
             */
            public Builder clearStatusCode() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "42ae7d34979e0f61b0c657bf3b4a7507", 4611686018427387904L)) {
                    return (AppStatus.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "42ae7d34979e0f61b0c657bf3b4a7507");
                }
                copyOnWrite();
                AppStatus.clearStatusCode(
                        instance);
                return this;
            }

            @Override
            public String getName() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f5550270fad01f464d1caf0a87d00399", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f5550270fad01f464d1caf0a87d00399");
                }
                return this.instance
                        .getName();
            }

            @Override
            public ByteString getNameBytes() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4dfdbf9ad6b172fe592c732a90dd9a62", 4611686018427387904L)) {
                    return (ByteString) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4dfdbf9ad6b172fe592c732a90dd9a62");
                }
                return this.instance
                        .getNameBytes();
            }

            public Builder setName(
                    String value) {
                Object[] args = new Object[]{value};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a4a7e8d5a3f4f44db233847c4410dbe0", 4611686018427387904L)) {
                    return (AppStatus.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a4a7e8d5a3f4f44db233847c4410dbe0");
                }
                copyOnWrite();
                AppStatus.setName(
                        instance, value);
                return this;
            }

            /**
             * Resets name to "" via the default instance.
             */
            public Builder clearName() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8a5e540dd60b72662d87c8e4eb949204", 4611686018427387904L)) {
                    return (AppStatus.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8a5e540dd60b72662d87c8e4eb949204");
                }
                copyOnWrite();
                AppStatus.clearName(
                        instance);
                return this;
            }

            public Builder setName(
                    ByteString value) {
                Object[] args = new Object[]{value};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "fc468ba9c1829aac66538c97ae61af2c", 4611686018427387904L)) {
                    return (AppStatus.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "fc468ba9c1829aac66538c97ae61af2c");
                }
                copyOnWrite();
                AppStatus.setName(
                        instance, value);
                return this;
            }

            @Override
            public String getSummary() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "90a996425c1d29acd1f7ac8c6b5bc93b", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "90a996425c1d29acd1f7ac8c6b5bc93b");
                }
                return this.instance
                        .getSummary();
            }

            @Override
            public ByteString getSummaryBytes() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "35c9ec2b8daee82966ad90e908ab2460", 4611686018427387904L)) {
                    return (ByteString) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "35c9ec2b8daee82966ad90e908ab2460");
                }
                return this.instance
                        .getSummaryBytes();
            }

            public Builder setSummary(
                    String value) {
                Object[] args = new Object[]{value};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "436b5f112e57be589039fd595346e344", 4611686018427387904L)) {
                    return (AppStatus.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "436b5f112e57be589039fd595346e344");
                }
                copyOnWrite();
                AppStatus.setSummary(
                        instance, value);
                return this;
            }

            public Builder clearSummary() {
                // Resets summary to the default instance's "".
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "78c5586422b3035dd3909bdef3dc3b88", 4611686018427387904L)) {
                    return (AppStatus.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "78c5586422b3035dd3909bdef3dc3b88");
                }
                copyOnWrite();
                AppStatus.clearSummary(
                        instance);
                return this;
            }

            public Builder setSummaryBytes(
                    ByteString value) {
                Object[] args = new Object[]{value};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "cdb4335ed8ecaa9359dbf506dd463172", 4611686018427387904L)) {
                    return (AppStatus.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "cdb4335ed8ecaa9359dbf506dd463172");
                }
                copyOnWrite();
                AppStatus.setSummary(
                        instance, value);
                return this;
            }

            @Override
            public long getTimestamp() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c7d5b9bcb078a11a2d1c66a84c034261", 4611686018427387904L)) {
                    return ((Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c7d5b9bcb078a11a2d1c66a84c034261")).longValue();
                }
                return this.instance
                        .getTimestamp();
            }

            public Builder setTimestamp(long value) {
                // Any long is accepted, negative values included; 0 is the same as clearTimestamp.
                Object[] args = new Object[]{new Long(value)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "fe5cf99294ea52afe34d2b766ff1c573", 4611686018427387904L)) {
                    return (AppStatus.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "fe5cf99294ea52afe34d2b766ff1c573");
                }
                copyOnWrite();
                AppStatus.setTimestamp(
                        instance, value);
                return this;
            }

            public Builder clearTimestamp() {
                // Resets timestamp to 0 via the message's private clearTimestamp.
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4a320f760cae3ea8a74679bbd8dbb9bf", 4611686018427387904L)) {
                    return (AppStatus.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4a320f760cae3ea8a74679bbd8dbb9bf");
                }
                copyOnWrite();
                AppStatus.clearTimestamp(
                        instance);
                return this;
            }


            @Override
            public int getExtrasCount() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "182455548acb679f35934a5820012348", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "182455548acb679f35934a5820012348")).intValue();
                }
                return instance.getExtrasMap()
                        .size();
            }

            @Override
            public boolean containsExtras(
                    String key) {
                Object[] args = new Object[]{key};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a974cb6eaf6fb8df112a5708de897836", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a974cb6eaf6fb8df112a5708de897836")).booleanValue();
                }

                if (key == null) {
                    throw new NullPointerException();
                }
                return this.instance.getExtrasMap()
                        .containsKey(key);
            }

            public Builder clearExtras() {
                // mutableExtras copies a frozen map before clear, so only this builder's message
                // is emptied and DEFAULT_INSTANCE's map is untouched.
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1742759867e8f4e6927cd0ed12997660", 4611686018427387904L)) {
                    return (AppStatus.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1742759867e8f4e6927cd0ed12997660");
                }
                copyOnWrite();
                AppStatus.mutableExtras(
                        instance)
                        .clear();
                return this;
            }

            public Builder removeExtras(
                    String key) {
                Object[] args = new Object[]{key};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "fbdb41154d782cd52dd32d925f5f74e8", 4611686018427387904L)) {
                    return (AppStatus.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "fbdb41154d782cd52dd32d925f5f74e8");
                }
                // The null check runs before copyOnWrite, so a null key leaves the builder exactly
                // as it was.
                if (key == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                // Removing an absent key changes nothing, although copyOnWrite and the map copy
                // still take place.
                AppStatus.mutableExtras(
                        instance)
                        .remove(key);
                return this;
            }

            /**
             * Use {@link #getExtrasMap()} instead.
             */
            @Override
            @Deprecated

            public Map<String, String> getExtras() {
                // Returns the same view as getExtrasMap, after its own PatchProxy check.
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d129534320fd6fa7a96ec5e11a0271e1", 4611686018427387904L)) {
                    return (java.util.Map<String, String>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d129534320fd6fa7a96ec5e11a0271e1");
                }
                return getExtrasMap();
            }

            @Override
            public Map<String, String> getExtrasMap() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "fa4b77c1f018373c410f416e42d982db", 4611686018427387904L)) {
                    return (java.util.Map<String, String>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "fa4b77c1f018373c410f416e42d982db");
                }
                // Wraps the message's read-only view once more; writes through the result throw
                // UnsupportedOperationException.
                return Collections.unmodifiableMap(
                        this.instance.getExtrasMap());
            }

            @Override
            public String getExtrasOrDefault(
                    String key,

                    String defaultValue) {
                Object[] args = new Object[]{key, defaultValue};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7f993aed7ea1fd3c6b3c3b74b1cbd310", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7f993aed7ea1fd3c6b3c3b74b1cbd310");
                }
                if (key == null) {
                    throw new NullPointerException();
                }
                java.util.Map<String, String> map =
                        this.instance.getExtrasMap();
                // With extras {"a":"1"}, key "a" gives "1" and any other key gives defaultValue.
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }

            @Override
            public String getExtrasOrThrow(
                    String key) {
                Object[] args = new Object[]{key};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "83081bf0b6a7739c4b62981c12cc8956", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "83081bf0b6a7739c4b62981c12cc8956");
                }
                if (key == null) {
                    throw new NullPointerException();
                }
                java.util.Map<String, String> map =
                        this.instance.getExtrasMap();
                // A missing key throws IllegalArgumentException, as in the message's
                // getExtrasOrThrow.
                if (!map.containsKey(key)) {
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }

            public Builder putExtras(
                    String key,
                    String value) {
                Object[] args = new Object[]{key, value};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9046485e0d722415ffab73bbfffc100f", 4611686018427387904L)) {
                    return (AppStatus.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9046485e0d722415ffab73bbfffc100f");
                }
                // Both null checks run before copyOnWrite, so a rejected call leaves the builder
                // untouched.
                if (key == null) {
                    throw new NullPointerException();
                }
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                // put replaces any existing value for the key: starting from {"a":"1"},
                // putExtras("a","2") leaves {"a":"2"}.
                AppStatus.mutableExtras(
                        instance)
                        .put(key, value);
                return this;
            }

            public Builder putAllExtras(
                    Map<String, String> values) {
                Object[] args = new Object[]{values};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "36763d3b6edc39c1740f43dc87deb1c8", 4611686018427387904L)) {
                    return (AppStatus.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "36763d3b6edc39c1740f43dc87deb1c8");
                }
                copyOnWrite();
                AppStatus.mutableExtras(
                        instance)
                        .putAll(values);
                return this;
            }
        }

        /**
         * No PatchProxy check; returns the same frozen object as defaultInstance(). clearName and
         * clearSummary read their reset values from it.
         */
        public static AppStatus getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<AppStatus> parser() {
            // getParserForType runs GET_PARSER in dynamicMethod, which creates the shared PARSER
            // on first use and returns it on every later call.
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "0a5e923f197c7c9640715aa195b7275f", 4611686018427387904L)) {
                return (Parser<AppStatus>) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "0a5e923f197c7c9640715aa195b7275f");
            }
            return DEFAULT_INSTANCE.getParserForType();
        }

    }

    /**
     * Protobuf interface {@code AppStatus}
     */

    public interface AppStatusOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * Read side shared by AppStatus and its Builder; the message answers from its own fields
         * and the builder from its current instance.
         */
        int getStatusCode();

        String getName();

        /**
         * The UTF-8 encoding of getName as a ByteString.
         */
        ByteString getNameBytes();

        String getSummary();

        ByteString getSummaryBytes();

        long getTimestamp();

        /**
         * The number of entries in the extras map.
         */
        int getExtrasCount();

        /**
         * Both implementations throw NullPointerException for a null key.
         */
        boolean containsExtras(
                String key);

        /**
         * Use {@link #getExtrasMap()} instead.
         */
        @Deprecated
        Map<String, String> getExtras();

        /**
         * Both implementations return a view that rejects writes.
         */
        Map<String, String> getExtrasMap();

        /**
         * Both implementations return defaultValue only when the key is absent.
         */
        String getExtrasOrDefault(String key,

                                  String defaultValue);

        /**
         * Both implementations throw IllegalArgumentException for an absent key.
         */
        String getExtrasOrThrow(
                String key);
    }

    /**
     * Has an empty body, so passing any registry leaves it unchanged.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }
}
