/*
 * Three protobuf-lite messages for position reports live here. DriverLocations carries the ints
 * status, count and offline, plus a repeated list of Location fixes and a repeated list of
 * NaviLocation fixes; the other two types are those fixes, and each type has a read-only
 * interface. Callers build a message through its nested Builder, which calls copyOnWrite and then
 * a static forwarder that runs a private mutator on the Builder's own instance. Bytes go out
 * through writeTo, sized by getSerializedSize, and come back through the MERGE_FROM_STREAM case of
 * dynamicMethod, which the parseFrom overloads reach through GeneratedMessageLite. Many methods
 * first ask PatchProxy.isSupport and, when it returns true, hand the call to
 * PatchProxy.accessDispatch.
 */
package com.meituan.qcs.xchannel.model;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Holds no message state itself. It groups the three message classes and their three read-only
 * interfaces, so outside code names them as LBSLocations.DriverLocations, LBSLocations.Location,
 * LBSLocations.NaviLocation and so on.
 */
public final class LBSLocations {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * The body is empty, so calling this with any registry changes nothing. None of the three
     * messages declares an extension, and the registries passed to the parse methods below are
     * only handed on to nested parsers.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    /**
     * This is one batch of positions: an int status, an int count, two repeated lists,
     * locations as field 3 and naviLocations as field 4, and an int offline as field 5. Nothing here ties count to the size of
     * either list. Each value is set, written and read on its own, so keeping them in step is the
     * caller's job.
     */
    public static final class DriverLocations extends GeneratedMessageLite<DriverLocations, DriverLocations.Builder>
            implements LBSLocations.DriverLocationsOrBuilder {
        /**
         * Each guarded method of DriverLocations reads this field once into a local and passes it
         * to PatchProxy.isSupport and accessDispatch. The nested Builder has its own field of the
         * same name and never reads this one.
         */
        public static ChangeQuickRedirect patchRedirect;
        /**
         * These constants are not read by writeTo(CodedOutputStream), getSerializedSize() or the parse loop. Those
         * use the literals 1 to 4 and the tags 8, 16, 26 and 34 directly, so renumbering a field
         * means editing every one of those places along with the constant.
         */
        public static final int STATUS_FIELD_NUMBER = 1;
        public static final int COUNT_FIELD_NUMBER = 2;
        public static final int LOCATIONS_FIELD_NUMBER = 3;
        public static final int NAVI_FIELD_NUMBER = 4;
        /**
         * The parse loop matches field 5 by the literal tag 40, which is 5 times 8 plus wire type
         * 0 for a varint. This constant and that literal have to change together.
         */
        public static final int OFFLINE_FIELD_NUMBER = 5;
        /**
         * Stays null until the first GET_PARSER request in dynamicMethod. It is volatile so that
         * the double-checked locking there hands every thread a fully constructed parser, never a
         * half-built one.
         */
        private static volatile Parser<DriverLocations> PARSER;
        /**
         * Assigned once in the static block and frozen there. newBuilder, the parseFrom overloads,
         * parser() and the GET_DEFAULT_INSTANCE case all start from or return this single object,
         * so it has to stay read-only for as long as the class is loaded.
         */
        private static final DriverLocations DEFAULT_INSTANCE;
        /**
         * This field is touched only in the VISIT branch, where other.bitField0 is OR-ed in when
         * the visitor is GeneratedMessageLite.MergeFromVisitor.INSTANCE. The write, size and parse paths do not consult
         * it.
         */
        private int bitField0;
        /**
         * A plain int with no has-bit. The value 0 is both the default and the marker for absent
         * in writeTo, getSerializedSize and the VISIT merge, so a status of 0 never reaches the
         * wire.
         */
        private int status;
        /**
         * Field 2, read and written as a varint int32. A negative count is legal and costs 10
         * value bytes plus its one-byte tag, because int32 values are sign-extended to 64 bits
         * before varint encoding.
         */
        private int count;
        /**
         * Field 5. It is written after both lists, so in a serialized message its bytes come last
         * even though its setter sits among the scalar ones.
         */
        private int offline;
        /**
         * Starts as the library's shared empty list and may be frozen by MAKE_IMMUTABLE. Every
         * mutator goes through ensureLocationsMutable first, which swaps in a private modifiable
         * copy, so a shared or frozen list is never changed in place.
         */
        private Internal.ProtobufList<Location> locations;
        /**
         * Same life cycle as locations but holds the field-4 entries. It has its own
         * ensureNaviLocationsMutable, so copying one list never copies the other.
         */
        private Internal.ProtobufList<NaviLocation> naviLocations;

        static {
            // Runs the ordinary constructor, so the default has two empty lists and three zero
            // ints. It is stored in DEFAULT_INSTANCE before it is frozen, so makeImmutable below
            // acts on that same object.
            DriverLocations driverLocations = new DriverLocations();
            DEFAULT_INSTANCE = driverLocations;
            // makeImmutable ends in the MAKE_IMMUTABLE case of dynamicMethod, which freezes both
            // lists. After this, adding to the default's lists fails, so no builder or parse
            // started from the default can inherit stray entries.
            driverLocations.makeImmutable();
        }

        /**
         * Returns the same object as getDefaultInstance(). The Builder constructor passes this to
         * its superclass, which takes a fresh mutable instance from it.
         */
        public static DriverLocations defaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * The static forwarders below let the Builder run the private mutators on its instance.
         * Each one acts in place on the message it is given; the Builder calls copyOnWrite first,
         * so the message it passes is its own private copy.
         */
        public static void setStatus(DriverLocations locations, int value) {
            locations.setStatus(value);
        }

        /**
         * The index must already exist, because the private method replaces the entry with
         * List.set. An index equal to the current size throws IndexOutOfBoundsException instead of
         * appending.
         */
        public static void setLocations(DriverLocations locations, int index, Location.Builder builder) {
            locations.setLocations(index, builder);
        }

        /**
         * Passes the message through unchanged. A null Location makes the private method throw
         * NullPointerException before it copies or touches the list.
         */
        public static void setLocations(DriverLocations locations, int index, Location location) {
            locations.setLocations(index, location);
        }

        /**
         * Targets the field-4 list. The two lists are indexed separately, so index 0 here is the
         * first navi entry, whatever the locations list holds.
         */
        public static void setNaviLocations(DriverLocations locations, int index, NaviLocation.Builder builder) {
            locations.setNaviLocations(index, builder);
        }

        /**
         * Same contract as the Location overload: a null NaviLocation throws before any change,
         * and the index must be in range for List.set.
         */
        public static void setNaviLocations(DriverLocations locations, int index, NaviLocation location) {
            locations.setNaviLocations(index, location);
        }

        /**
         * Stores builder.build(), a message taken at this moment. Later changes to that builder go
         * to a fresh copy inside it and do not alter the element already stored.
         */
        public static void addLocations(DriverLocations locations, Location.Builder builder) {
            locations.addLocations(builder);
        }

        /**
         * Appends at the end. The same Location object may be added several times, and writeTo
         * then emits one field-3 entry per occurrence, so duplicates survive a round trip as
         * separate equal elements.
         */
        public static void addLocations(DriverLocations locations, Location location) {
            locations.addLocations(location);
        }

        /**
         * Appends a built NaviLocation to the field-4 list. Its position there is independent of
         * how many locations exist.
         */
        public static void addNaviLocations(DriverLocations locations, NaviLocation.Builder builder) {
            locations.addNaviLocations(builder);
        }

        /**
         * Appends at the end of the navi list; a null argument throws NullPointerException in the
         * private method before the list is copied.
         */
        public static void addNaviLocations(DriverLocations locations, NaviLocation location) {
            locations.addNaviLocations(location);
        }

        /**
         * The raw Iterable is passed to a private method typed Iterable<? extends Location>.
         * Elements are appended in iteration order after the existing ones, so adding [b, c] to
         * [a] gives [a, b, c].
         */
        public static void addAllLocations(DriverLocations locations, Iterable iterable) {
            locations.addAllLocations(iterable);
        }

        /**
         * Sets status back to 0, the same state as a message where status was never set.
         */
        public static void clearStatus(DriverLocations locations) {
            locations.clearStatus();
        }

        /**
         * Any int is stored. writeTo skips 0, writes small positives in 2 bytes with the tag, and
         * a negative such as -1 in 11 bytes: 1 tag byte plus 10 varint bytes.
         */
        public static void setCount(DriverLocations locations, int value) {
            locations.setCount(value);
        }

        /**
         * Offline is field 5. A non-zero value is written after every list entry, so its bytes end
         * the output.
         */
        public static void setOffline(DriverLocations locations, int value) {
            locations.setOffline(value);
        }

        /**
         * Inserts at index and shifts later entries up by one. An index equal to the size appends;
         * a larger one throws IndexOutOfBoundsException after the list has been made mutable.
         */
        public static void addLocations(DriverLocations locations, int index, Location.Builder builder) {
            locations.addLocations(index, builder);
        }

        /**
         * Same insertion rule as the builder overload. Inserting x at 1 into [a, b] gives [a, x,
         * b].
         */
        public static void addLocations(DriverLocations locations, int index, Location location) {
            locations.addLocations(index, location);
        }

        /**
         * Inserts into the navi list using List.add(int, E). Indices from 0 to the current size
         * are accepted.
         */
        public static void addNaviLocations(DriverLocations locations, int index, NaviLocation.Builder builder) {
            locations.addNaviLocations(index, builder);
        }

        /**
         * Inserts a built NaviLocation at index, shifting later entries up; null throws before any
         * copy.
         */
        public static void addNaviLocations(DriverLocations locations, int index, NaviLocation location) {
            locations.addNaviLocations(index, location);
        }

        /**
         * Appends every element of the iterable to the navi list in iteration order; the locations
         * list is untouched.
         */
        public static void addAllNaviLocations(DriverLocations locations, Iterable iterable) {
            locations.addAllNaviLocations(iterable);
        }

        /**
         * Resets count to 0, so writeTo emits no field-2 bytes afterwards.
         */
        public static void clearCount(DriverLocations locations) {
            locations.clearCount();
        }

        /**
         * Removes by position and shifts later entries down. Removing index 1 from [a, b, c]
         * leaves [a, c]; an index at or past the size throws.
         */
        public static void removeLocations(DriverLocations locations, int index) {
            locations.removeLocations(index);
        }

        /**
         * Replaces the field with the shared empty list rather than emptying the current list, so
         * a list reference handed out earlier keeps its old entries.
         */
        public static void clearLocations(DriverLocations locations) {
            locations.clearLocations();
        }

        /**
         * Removes one navi entry by position, with the same shifting and bounds rules as
         * removeLocations.
         */
        public static void removeNaviLocations(DriverLocations locations, int index) {
            locations.removeNaviLocations(index);
        }

        /**
         * Replaces the navi list with the shared empty list; the locations list is untouched.
         */
        public static void clearNaviLocations(DriverLocations locations) {
            locations.clearNaviLocations();
        }

        /**
         * Used for DEFAULT_INSTANCE and for every NEW_MUTABLE_INSTANCE request. Starting both
         * lists at the shared empty list means nothing is allocated until the first add; the three
         * ints keep Java's default 0.
         */
        public DriverLocations() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            // When PatchProxy.isSupport returns true, accessDispatch receives the same arguments
            // and the rest of the body is skipped. The same guard shape, with its own arguments,
            // recurs in most methods below.
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "be606de6edabcea506466776a4453538", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "be606de6edabcea506466776a4453538");
                return;
            }
            this.locations = emptyProtobufList();
            this.naviLocations = emptyProtobufList();
        }

        @Override
        public int getStatus() {
            // Returns 0 both when status was never set and when it was set to 0; the class keeps
            // no has-bit to tell them apart.
            return this.status;
        }

        private void setStatus(int value) {
            this.status = value;
        }

        /**
         * Zero is what writeTo(CodedOutputStream) and getSerializedSize() treat as absent, so a cleared status and one
         * never set produce the same bytes.
         */
        private void clearStatus() {
            this.status = 0;
        }

        @Override
        public int getCount() {
            // Reads the stored int. It is independent of getLocationsCount and
            // getNaviLocationsCount, which measure the lists.
            return this.count;
        }

        private void setCount(int value) {
            this.count = value;
        }

        private void clearCount() {
            this.count = 0;
        }

        @Override
        public int getOffline() {
            // Returns field 5 as last set, parsed or merged; the parse loop overwrites it on each
            // tag-40 entry, so the last one wins.
            return this.offline;
        }

        private void setOffline(int value) {
            this.offline = value;
        }

        @Override
        public List<Location> getLocationsList() {
            // Returns the field itself, not a copy. On a built message the list was frozen by
            // MAKE_IMMUTABLE, so adding through this reference throws
            // UnsupportedOperationException.
            return this.locations;
        }

        /**
         * Hands out the same list object as getLocationsList under a wider element type; nothing
         * is wrapped or copied.
         */
        public List<? extends LBSLocations.LocationOrBuilder> getLocationsOrBuilderList() {
            return this.locations;
        }

        @Override
        public int getLocationsCount() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "fe9d46ccc8d295ca8565dbb5b6832a95", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "fe9d46ccc8d295ca8565dbb5b6832a95")).intValue();
            }
            // The size of the field-3 list. After parsing, it equals the number of tag-26 entries
            // the input contained.
            return this.locations.size();
        }

        @Override
        public Location getLocations(int index) {
            Object[] args = {new Integer(index)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d86434d471ed1c45e32e59140b44ceaf", 4611686018427387904L)) {
                return (Location) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d86434d471ed1c45e32e59140b44ceaf");
            }
            // Plain List.get, so an index outside 0 to size minus 1 throws
            // IndexOutOfBoundsException.
            return this.locations.get(index);
        }

        public LBSLocations.LocationOrBuilder getLocationsOrBuilder(int index) {
            Object[] args = {new Integer(index)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3c952ad41dc90df9f58a44643507bdda", 4611686018427387904L)) {
                return (LBSLocations.LocationOrBuilder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3c952ad41dc90df9f58a44643507bdda");
            }
            // Returns the same element as getLocations(index), typed as the read-only interface.
            return this.locations.get(index);
        }

        /**
         * Every locations mutator except clearLocations calls this before changing the list.
         * isModifiable is false for the shared empty list and for a frozen one; mutableCopy then
         * copies the entries into a new modifiable list that replaces the field. Once the field is
         * modifiable, further calls change nothing.
         */
        private void ensureLocationsMutable() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "37591990a5ee03e16e5e86857011fc58", 4611686018427387904L)) {
                // With the else-if, the copy step does not run at all when the dispatch path is
                // taken.
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "37591990a5ee03e16e5e86857011fc58");
            } else if (!this.locations.isModifiable()) {
                this.locations = GeneratedMessageLite.mutableCopy(this.locations);
            }
        }

        /**
         * The null test comes before ensureLocationsMutable, so a call that throws leaves both the
         * list reference and its contents as they were.
         */
        private void setLocations(int index, Location location) {
            Object[] args = {new Integer(index), location};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "987ee4eddff694954480c5173612174c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "987ee4eddff694954480c5173612174c");
                return;
            }
            if (location == null) {
                throw new NullPointerException();
            }
            ensureLocationsMutable();
            this.locations.set(index, location);
        }

        /**
         * The element is built from the builder at the time of the call. The list is made mutable
         * first, then the entry at index is replaced with List.set.
         */
        private void setLocations(int index, Location.Builder builder) {
            Object[] args = {new Integer(index), builder};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "bfd147cf2dcd308eca7bd6ff5af7844b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "bfd147cf2dcd308eca7bd6ff5af7844b");
                return;
            }
            ensureLocationsMutable();
            this.locations.set(index, builder.build());
        }

        /**
         * The null test runs first, so a call that will throw does not copy the list.
         */
        private void addLocations(Location location) {
            Object[] args = {location};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b6b575b3520bbafc0ca5b2b55081a4b3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b6b575b3520bbafc0ca5b2b55081a4b3");
                return;
            }
            if (location == null) {
                throw new NullPointerException();
            }
            ensureLocationsMutable();
            this.locations.add(location);
        }

        /**
         * Null is rejected before the list is copied. The insert then shifts entries at index and
         * above up by one.
         */
        private void addLocations(int index, Location location) {
            Object[] args = {new Integer(index), location};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5e7bfa54127ccdee6fecce07874ef1fa", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5e7bfa54127ccdee6fecce07874ef1fa");
                return;
            }
            if (location == null) {
                throw new NullPointerException();
            }
            ensureLocationsMutable();
            this.locations.add(index, location);
        }

        /**
         * Appends a message built from the builder now; later edits to that builder are not seen
         * by the stored element.
         */
        private void addLocations(Location.Builder builder) {
            Object[] args = {builder};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ef2115c04a98c0b9b7693989a0f17410", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ef2115c04a98c0b9b7693989a0f17410");
                return;
            }
            ensureLocationsMutable();
            this.locations.add(builder.build());
        }

        /**
         * Inserts a message built from the builder now at index; index may equal the size, which
         * appends.
         */
        private void addLocations(int index, Location.Builder builder) {
            Object[] args = {new Integer(index), builder};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4fd6567365b4a40b5f35e0831a142e2a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4fd6567365b4a40b5f35e0831a142e2a");
                return;
            }
            ensureLocationsMutable();
            this.locations.add(index, builder.build());
        }

        /**
         * The list is made mutable once, then AbstractMessageLite.addAll appends every element.
         * Even an empty iterable leaves the field holding a modifiable copy afterwards.
         */
        private void addAllLocations(Iterable<? extends Location> iterable) {
            Object[] args = {iterable};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c1c4d0e1e804d0bd5e21d04048f62b88", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c1c4d0e1e804d0bd5e21d04048f62b88");
                return;
            }
            ensureLocationsMutable();
            AbstractMessageLite.addAll(iterable, this.locations);
        }

        /**
         * No ensureLocationsMutable here, because the field is replaced rather than changed, so a
         * frozen list is simply dropped.
         */
        private void clearLocations() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0efb7dc4d4f4c4dd2169d97b2e0af9b1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0efb7dc4d4f4c4dd2169d97b2e0af9b1");
                return;
            }
            this.locations = emptyProtobufList();
        }

        /**
         * Copies the list if needed, then removes the entry; later entries move down one place.
         */
        private void removeLocations(int index) {
            Object[] args = {new Integer(index)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c8e5df06cb56ca86053ebc48a8d1a5b8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c8e5df06cb56ca86053ebc48a8d1a5b8");
                return;
            }
            ensureLocationsMutable();
            this.locations.remove(index);
        }

        @Override
        public List<NaviLocation> getNaviLocationsList() {
            // Returns the field itself; on a built message it is frozen, so changes through this
            // reference throw.
            return this.naviLocations;
        }

        /**
         * Same list object as getNaviLocationsList, typed with the read-only element interface.
         */
        public List<? extends LBSLocations.NaviLocationOrBuilder> getNaviLocationsOrBuilderList() {
            return this.naviLocations;
        }

        @Override
        public int getNaviLocationsCount() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0b8d96eccd0d1b77e1396159ef3b909f", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0b8d96eccd0d1b77e1396159ef3b909f")).intValue();
            }
            // The number of field-4 entries, which after parsing equals the count of tag-34
            // entries seen.
            return this.naviLocations.size();
        }

        @Override
        public NaviLocation getNaviLocations(int index) {
            Object[] args = {new Integer(index)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6f97e4b9eb0faa52404f92607dc49a2c", 4611686018427387904L)) {
                return (NaviLocation) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6f97e4b9eb0faa52404f92607dc49a2c");
            }
            // List.get on the navi list; out-of-range indices throw IndexOutOfBoundsException.
            return this.naviLocations.get(index);
        }

        public LBSLocations.NaviLocationOrBuilder getNaviLocationsOrBuilder(int index) {
            Object[] args = {new Integer(index)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "164130d127484c510e0d867a97213262", 4611686018427387904L)) {
                return (LBSLocations.NaviLocationOrBuilder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "164130d127484c510e0d867a97213262");
            }
            // Same element as getNaviLocations(index), typed as NaviLocationOrBuilder.
            return this.naviLocations.get(index);
        }

        /**
         * Called before every navi mutation except clear. It replaces a shared or frozen list with
         * a modifiable copy once, then does nothing on later calls until the list is frozen again.
         */
        private void ensureNaviLocationsMutable() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "bfae28a80d43827ae73f023e348bc4f6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "bfae28a80d43827ae73f023e348bc4f6");
            } else if (!this.naviLocations.isModifiable()) {
                this.naviLocations = GeneratedMessageLite.mutableCopy(this.naviLocations);
            }
        }

        /**
         * Null is rejected before the copy step, so a throwing call leaves the navi list
         * unchanged.
         */
        private void setNaviLocations(int index, NaviLocation naviLocation) {
            Object[] args = {new Integer(index), naviLocation};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f9110fd058e3158db1d61c5af74effcc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f9110fd058e3158db1d61c5af74effcc");
                return;
            }
            if (naviLocation == null) {
                throw new NullPointerException();
            }
            ensureNaviLocationsMutable();
            this.naviLocations.set(index, naviLocation);
        }

        /**
         * Makes the list mutable, then replaces the entry at index with a message built from the
         * builder now.
         */
        private void setNaviLocations(int index, NaviLocation.Builder builder) {
            Object[] args = {new Integer(index), builder};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9f2f186c4ca4a1436b67fb0d4e10ef9b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9f2f186c4ca4a1436b67fb0d4e10ef9b");
                return;
            }
            ensureNaviLocationsMutable();
            this.naviLocations.set(index, builder.build());
        }

        /**
         * Rejects null first, then appends to the end of the navi list.
         */
        private void addNaviLocations(NaviLocation naviLocation) {
            Object[] args = {naviLocation};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "fad4b6df29495b9d15334c18f89487d9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "fad4b6df29495b9d15334c18f89487d9");
                return;
            }
            if (naviLocation == null) {
                throw new NullPointerException();
            }
            ensureNaviLocationsMutable();
            this.naviLocations.add(naviLocation);
        }

        /**
         * Rejects null first, then inserts at index, shifting later navi entries up.
         */
        private void addNaviLocations(int index, NaviLocation naviLocation) {
            Object[] args = {new Integer(index), naviLocation};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c5276f58d044f84cb860db5f61468608", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c5276f58d044f84cb860db5f61468608");
                return;
            }
            if (naviLocation == null) {
                throw new NullPointerException();
            }
            ensureNaviLocationsMutable();
            this.naviLocations.add(index, naviLocation);
        }

        /**
         * Appends a message built from the builder at the time of the call.
         */
        private void addNaviLocations(NaviLocation.Builder builder) {
            Object[] args = {builder};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "dfd5fdd7501358c00574f0b69cad2eb2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "dfd5fdd7501358c00574f0b69cad2eb2");
                return;
            }
            ensureNaviLocationsMutable();
            this.naviLocations.add(builder.build());
        }

        /**
         * Inserts a message built from the builder at index; index equal to the size appends.
         */
        private void addNaviLocations(int index, NaviLocation.Builder builder) {
            Object[] args = {new Integer(index), builder};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8ae6e657fc01f58f2d0077378c0fd165", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8ae6e657fc01f58f2d0077378c0fd165");
                return;
            }
            ensureNaviLocationsMutable();
            this.naviLocations.add(index, builder.build());
        }

        /**
         * One mutable copy, then every element is appended in iteration order.
         */
        private void addAllNaviLocations(Iterable<? extends NaviLocation> iterable) {
            Object[] args = {iterable};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e1cbc9a0c0d0e9ce074fa1e3d0def1ba", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e1cbc9a0c0d0e9ce074fa1e3d0def1ba");
                return;
            }
            ensureNaviLocationsMutable();
            AbstractMessageLite.addAll(iterable, this.naviLocations);
        }

        /**
         * Drops the current navi list by pointing the field at the shared empty one; no copy is
         * made.
         */
        private void clearNaviLocations() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "08f55d483d1db064c77e46355ec73a7f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "08f55d483d1db064c77e46355ec73a7f");
                return;
            }
            this.naviLocations = emptyProtobufList();
        }

        /**
         * Removes one navi entry by index after making the list mutable; later entries shift down.
         */
        private void removeNaviLocations(int index) {
            Object[] args = {new Integer(index)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e43c3a3e3f3961aa98bb76d8fdc1f274", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e43c3a3e3f3961aa98bb76d8fdc1f274");
                return;
            }
            ensureNaviLocationsMutable();
            this.naviLocations.remove(index);
        }

        /**
         * Fields are written in ascending number: status as 1 and count as 2, each only when
         * non-zero. Every location follows as its own field-3 entry, then every navi location as
         * field 4, and offline as 5 when non-zero. With all defaults, this method makes no write
         * call at all.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            Object[] args = {output};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c916175446abe74edaa9f53e47fafcba", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c916175446abe74edaa9f53e47fafcba");
                return;
            }
            // Each scalar is copied into a local before its test and write, so the field is read
            // once per branch.
            int status = this.status;
            if (status != 0) {
                output.writeInt32(1, status);
            }
            int count = this.count;
            if (count != 0) {
                output.writeInt32(2, count);
            }
            // One writeMessage per element: the tag 26 (3 times 8 plus wire type 2), then the
            // element's size as a varint, then the element's own fields. Order is kept, so parsing
            // rebuilds the list in the same order.
            for (int i = 0; i < this.locations.size(); i++) {
                output.writeMessage(3, this.locations.get(i));
            }
            // Same layout with tag 34 (4 times 8 plus 2) for each navi entry, written after every
            // location entry.
            for (int i = 0; i < this.naviLocations.size(); i++) {
                output.writeMessage(4, this.naviLocations.get(i));
            }
            // Example: status 1, count 2, one default Location and offline 0 give the six bytes 08
            // 01 10 02 1A 00, which are two int fields of two bytes each and an entry holding a
            // tag and a zero length.
            int offline = this.offline;
            if (offline != 0) {
                output.writeInt32(5, offline);
            }
        }

        /**
         * For the six-byte example above, the sum is 2 for status, 2 for count and 2 for the empty
         * Location entry (1 tag byte, 1 length byte, 0 content bytes), total 6.
         */
        @Override
        public int getSerializedSize() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "80beba1b25b38db771165cf999e546b8", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "80beba1b25b38db771165cf999e546b8")).intValue();
            }
            // -1 is the library's mark for a size not yet computed. Any other value is returned at
            // once, so the field tests below run at most once until something resets the mark.
            int cached = this.memoizedSerializedSize;
            if (cached != -1) {
                return cached;
            }
            // Each condition below must stay the same as the one guarding the same field in
            // writeTo(CodedOutputStream). The total is meant to describe exactly the fields that method
            // writes.
            int size = 0;
            int status = this.status;
            if (status != 0) {
                // Assigns rather than adds because size is still 0 at this point.
                // computeInt32Size(1, 5) is 2: one tag byte and one value byte.
                size = 0 + CodedOutputStream.computeInt32Size(1, status);
            }
            int count = this.count;
            if (count != 0) {
                // A count of 300 needs two varint bytes, since it exceeds 127, so this adds 1 + 2
                // = 3.
                size += CodedOutputStream.computeInt32Size(2, count);
            }
            for (int i = 0; i < this.locations.size(); i++) {
                // computeMessageSize counts the tag, the length varint and the element's own
                // getSerializedSize. An element of 130 bytes costs 1 + 2 + 130 = 133, since 130
                // needs two varint bytes.
                size += CodedOutputStream.computeMessageSize(3, this.locations.get(i));
            }
            for (int i = 0; i < this.naviLocations.size(); i++) {
                // Same rule for tag 34; each navi element's size is taken from that element and is
                // cached on it.
                size += CodedOutputStream.computeMessageSize(4, this.naviLocations.get(i));
            }
            int offline = this.offline;
            if (offline != 0) {
                // Field 5 adds 2 bytes for any offline value from 1 to 127.
                size += CodedOutputStream.computeInt32Size(5, offline);
            }
            // Stores the total, so later calls, including those made while a containing message is
            // written, return it without repeating the sum.
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Decodes a whole message with DEFAULT_INSTANCE as the prototype. Malformed input surfaces
         * as InvalidProtocolBufferException; an empty ByteString gives a message with empty lists
         * and zero ints.
         */
        public static DriverLocations parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            Object[] args = {byteString};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "31798be14d84c2f44da70ccdcafe2ff6", 4611686018427387904L)) {
                return (DriverLocations) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "31798be14d84c2f44da70ccdcafe2ff6");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        /**
         * The registry is handed down to MERGE_FROM_STREAM, which passes it to the nested Location
         * and NaviLocation parsers for each list entry.
         */
        public static DriverLocations parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            Object[] args = {byteString, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "684d9031ffe1bbec663ef25f80f03f13", 4611686018427387904L)) {
                return (DriverLocations) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "684d9031ffe1bbec663ef25f80f03f13");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        /**
         * Treats the whole array as one message. Bytes for the same scalar field appearing twice
         * leave the later value, and list entries accumulate.
         */
        public static DriverLocations parseFrom(byte[] data) throws InvalidProtocolBufferException {
            Object[] args = {data};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "73125054f35c4b683899687799b27144", 4611686018427387904L)) {
                return (DriverLocations) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "73125054f35c4b683899687799b27144");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * Same as the byte-array overload, with the registry passed through to nested entries.
         */
        public static DriverLocations parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            Object[] args = {data, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "a4581a4a0dddb4ff02d2cc1e5fdecd10", 4611686018427387904L)) {
                return (DriverLocations) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "a4581a4a0dddb4ff02d2cc1e5fdecd10");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Reads the stream to its end as a single message; to read several messages from one
         * stream, use parseDelimitedFrom instead.
         */
        public static DriverLocations parseFrom(InputStream inputStream) throws IOException {
            Object[] args = {inputStream};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "654a85d165e0c0d848e4dff8a4cc44df", 4611686018427387904L)) {
                return (DriverLocations) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "654a85d165e0c0d848e4dff8a4cc44df");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        /**
         * Reads to the end of the stream, passing the registry on to the list entries.
         */
        public static DriverLocations parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            Object[] args = {inputStream, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "a05498ebc6b23239796504cabe8fe5d2", 4611686018427387904L)) {
                return (DriverLocations) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "a05498ebc6b23239796504cabe8fe5d2");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Expects a varint length before the message bytes and reads only that many. Messages
         * written one after another with writeDelimitedTo can therefore be read back one call at a
         * time.
         */
        public static DriverLocations parseDelimitedFrom(InputStream inputStream) throws IOException {
            Object[] args = {inputStream};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "e01e7eb25c271a8e5f1355324d373281", 4611686018427387904L)) {
                return (DriverLocations) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "e01e7eb25c271a8e5f1355324d373281");
            }
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        /**
         * Length-prefixed read as above, with the registry passed through.
         */
        public static DriverLocations parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            Object[] args = {inputStream, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "259bf21409ec2bf5db0c0c68ecefba94", 4611686018427387904L)) {
                return (DriverLocations) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "259bf21409ec2bf5db0c0c68ecefba94");
            }
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * The input type here is CodedInputStream, not InputStream, so this overload and
         * parseFrom(InputStream) resolve to different GeneratedMessageLite helpers.
         */
        public static DriverLocations parseFrom(CodedInputStream input) throws IOException {
            Object[] args = {input};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "d63395721539cf44b093843023ee0591", 4611686018427387904L)) {
                return (DriverLocations) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "d63395721539cf44b093843023ee0591");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        /**
         * Reads from an already wrapped CodedInputStream and passes the registry through to nested
         * parsers.
         */
        public static DriverLocations parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            Object[] args = {input, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "4835b4b2447060fb5ec92c06a8813d1b", 4611686018427387904L)) {
                return (DriverLocations) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "4835b4b2447060fb5ec92c06a8813d1b");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * toBuilder on the frozen default yields a Builder whose instance is a fresh mutable
         * DriverLocations; the default itself is never modified.
         */
        public static DriverLocations.Builder newBuilder() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "f9f01c86b2b83fe992f0a47f01521263", 4611686018427387904L)) {
                return (DriverLocations.Builder) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "f9f01c86b2b83fe992f0a47f01521263");
            }
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Starts from the default and merges the given message in. Non-zero ints are taken and
         * lists are appended to empty ones, so the builder starts holding the same fields as the
         * argument.
         */
        public static DriverLocations.Builder newBuilder(DriverLocations driverLocations) {
            Object[] args = {driverLocations};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "2e8cf76d7863b2b2e146f636bfd60f2e", 4611686018427387904L)) {
                return (DriverLocations.Builder) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "2e8cf76d7863b2b2e146f636bfd60f2e");
            }
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(driverLocations);
        }

        /**
         * GeneratedMessageLite routes all its generic requests here: new instances, builders,
         * freezing, merging, stream parsing and the parser. The meaning of arg0 and arg1 depends
         * on the case.
         */
        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            Object[] args = {methodToInvoke, arg0, arg1};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3dfe11f25d70dfd93140c7e5ca38f6b6", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3dfe11f25d70dfd93140c7e5ca38f6b6");
            }
            switch (methodToInvoke) {
                // Called by the Builder and by parsing to get an empty, unfrozen message to fill.
                case NEW_MUTABLE_INSTANCE:
                    return new DriverLocations();
                // Returns a non-null value whatever the fields hold. With no field checked here,
                // the library treats every DriverLocations as initialized.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Freezes both lists; the int fields need no work. Without this, a built message's
                // lists could still be changed through getLocationsList.
                case MAKE_IMMUTABLE:
                    this.locations.makeImmutable();
                    this.naviLocations.makeImmutable();
                    return null;
                // Returns a Builder whose constructor draws its own mutable instance from the
                // default.
                case NEW_BUILDER:
                    return new DriverLocations.Builder();
                // Combines this with other field by field. With MergeFromVisitor a non-zero value
                // in other wins: status 3 merged with other.status 0 stays 3, and with
                // other.status 7 becomes 7. Lists are appended, so [a] merged with [b, c] gives
                // [a, b, c].
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    DriverLocations other = (DriverLocations) arg1;
                    this.status = visitor.visitInt(this.status != 0, this.status, other.status != 0, other.status);
                    this.count = visitor.visitInt(this.count != 0, this.count, other.count != 0, other.count);
                    this.offline = visitor.visitInt(this.offline != 0, this.offline, other.offline != 0, other.offline);
                    // visitList returns the list to keep, which for a merge may be a new
                    // modifiable list holding both sets of entries, so the result is assigned back
                    // to the field.
                    this.locations = visitor.visitList(this.locations, other.locations);
                    this.naviLocations = visitor.visitList(this.naviLocations, other.naviLocations);
                    // This compares by reference against the single instance
                    // GeneratedMessageLite.MergeFromVisitor.INSTANCE. Only that visitor also merges bitField0.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0 |= other.bitField0;
                    }
                    return this;
                }
                // Reads tags until readTag returns 0 at the end of input, or until skipField
                // returns false on an end-group tag. Scalars overwrite, so two status entries
                // leave the second, while every tag-26 or tag-34 entry adds one element.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                this.status = input.readInt32();
                            } else if (tag == 16) {
                                this.count = input.readInt32();
                            } else if (tag == 40) {
                                this.offline = input.readInt32();
                            } else if (tag == 26) {
                                // The same check ensureLocationsMutable makes, done inline: the
                                // first entry of a parse copies the shared or frozen list once,
                                // and later entries add to that copy.
                                if (!this.locations.isModifiable()) {
                                    this.locations = GeneratedMessageLite.mutableCopy(this.locations);
                                }
                                // readMessage reads the length prefix and parses exactly that many
                                // bytes with Location.parser(), so a nested entry cannot read past
                                // its own bytes.
                                this.locations.add(input.readMessage(Location.parser(), extensionRegistry));
                            } else if (tag == 34) {
                                if (!this.naviLocations.isModifiable()) {
                                    this.naviLocations = GeneratedMessageLite.mutableCopy(this.naviLocations);
                                }
                                this.naviLocations.add(input.readMessage(NaviLocation.parser(), extensionRegistry));
                            } else if (!input.skipField(tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Attaches this partly filled message to the exception and wraps it
                            // unchecked, since dynamicMethod declares no checked exceptions.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Other I/O failures become an InvalidProtocolBufferException carrying
                            // the same message text, with this partial message attached, wrapped
                            // the same way.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable throwable) {
                            // Any other throwable, checked or not, is rethrown unchanged.
                            throw throwable;
                        }
                    }
                    // The parsed values now live in this object; execution falls out of the switch
                    // to the shared return below.
                    break;
                }
                // Breaks to the shared return, which yields DEFAULT_INSTANCE.
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // The first check skips the lock once PARSER exists. The second, inside the
                    // lock, stops two threads that both saw null from each creating a parser.
                    if (PARSER == null) {
                        synchronized (DriverLocations.class) {
                            if (PARSER == null) {
                                // DefaultInstanceBasedParser creates new instances from
                                // DEFAULT_INSTANCE and fills them through the MERGE_FROM_STREAM
                                // case above.
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    // Any MethodToInvoke not handled above is rejected instead of being given a
                    // default answer.
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Returns the frozen shared instance, the same object as defaultInstance().
         */
        public static DriverLocations getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * getParserForType ends in the GET_PARSER case, so this returns the same cached PARSER
         * that the library uses.
         */
        public static Parser<DriverLocations> parser() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "577f478300179ae2d8855dccae841e7f", 4611686018427387904L)) {
                return (Parser) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "577f478300179ae2d8855dccae841e7f");
            }
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Holds a mutable DriverLocations in the inherited instance field. Each setter calls
         * copyOnWrite before changing it, so a message returned by an earlier build() is not
         * altered by later calls on this builder.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<DriverLocations, DriverLocations.Builder>
                implements LBSLocations.DriverLocationsOrBuilder {
            /**
             * Read only by the Builder's own guarded methods; DriverLocations' field of the same
             * name is separate.
             */
            public static ChangeQuickRedirect patchRedirect;

            /**
             * The library's Builder constructor takes a fresh instance from the default via
             * NEW_MUTABLE_INSTANCE. The PatchProxy check comes after super(), because Java
             * requires the super call first, so it cannot replace that step.
             */
            private Builder() {
                super(DriverLocations.defaultInstance());
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "cc08feae47a7bd1f92cea7e8ae428e03", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "cc08feae47a7bd1f92cea7e8ae428e03");
                }
            }

            @Override
            public int getStatus() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a8c8ca31ac9abf3d9e7b9f94aacbb3de", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a8c8ca31ac9abf3d9e7b9f94aacbb3de")).intValue();
                }
                // Reads straight from instance; no copy is needed for a read.
                return instance.getStatus();
            }

            public DriverLocations.Builder setStatus(int value) {
                Object[] args = {new Integer(value)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "030fc830899046bb4d53b727f6dffd77", 4611686018427387904L)) {
                    return (DriverLocations.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "030fc830899046bb4d53b727f6dffd77");
                }
                // copyOnWrite has to come before the forwarder. It replaces instance with a
                // private copy when the current one was already returned by build().
                copyOnWrite();
                DriverLocations.setStatus(instance, value);
                return this;
            }

            public DriverLocations.Builder clearStatus() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f651ab0a79eb348e2125d8239286ed75", 4611686018427387904L)) {
                    return (DriverLocations.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f651ab0a79eb348e2125d8239286ed75");
                }
                copyOnWrite();
                // Copies if needed, then sets status to 0 on the builder's instance.
                DriverLocations.clearStatus(instance);
                return this;
            }

            @Override
            public int getCount() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "61a5923136fdb1ac04b2a0827fc71899", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "61a5923136fdb1ac04b2a0827fc71899")).intValue();
                }
                // Reads count from the current instance, without copying.
                return instance.getCount();
            }

            public DriverLocations.Builder setCount(int value) {
                Object[] args = {new Integer(value)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3e09599c208a8a7f1c0835f5d74037c5", 4611686018427387904L)) {
                    return (DriverLocations.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3e09599c208a8a7f1c0835f5d74037c5");
                }
                copyOnWrite();
                // Any int is accepted; the value reaches the wire only when it is not 0.
                DriverLocations.setCount(instance, value);
                return this;
            }

            public DriverLocations.Builder clearCount() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "10716562e6dafdf9984cea1c35506c93", 4611686018427387904L)) {
                    return (DriverLocations.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "10716562e6dafdf9984cea1c35506c93");
                }
                copyOnWrite();
                // Copies if needed, then sets count back to 0.
                DriverLocations.clearCount(instance);
                return this;
            }

            @Override
            public int getOffline() {
                // Reads field 5 from the current instance; unlike most readers here, there is no
                // PatchProxy guard.
                return instance.getOffline();
            }

            public DriverLocations.Builder setOffline(int value) {
                // copyOnWrite first, as in every setter, then the forwarder stores the value.
                copyOnWrite();
                DriverLocations.setOffline(instance, value);
                return this;
            }

            @Override
            public List<Location> getLocationsList() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5576a2b6ccf0f73b16de3f19c1caa328", 4611686018427387904L)) {
                    return (List) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5576a2b6ccf0f73b16de3f19c1caa328");
                }
                // Wraps the list held by instance at this moment in a read-only view; it is not a
                // copy, and adding through the view throws UnsupportedOperationException.
                return Collections.unmodifiableList(instance.getLocationsList());
            }

            @Override
            public int getLocationsCount() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1bd59e32d4ee4b6b8079d0ae20c1d823", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1bd59e32d4ee4b6b8079d0ae20c1d823")).intValue();
                }
                // Size of the builder's current locations list.
                return instance.getLocationsCount();
            }

            @Override
            public Location getLocations(int index) {
                Object[] args = {new Integer(index)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e1c3a9994f4d0aff0eab36a0e9a6d943", 4611686018427387904L)) {
                    return (Location) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e1c3a9994f4d0aff0eab36a0e9a6d943");
                }
                // Reads one element from the current instance; the index must be in range.
                return instance.getLocations(index);
            }

            public DriverLocations.Builder setLocations(int index, Location location) {
                Object[] args = {new Integer(index), location};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b0ee2f8c8036cec947a1f35d49723537", 4611686018427387904L)) {
                    return (DriverLocations.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b0ee2f8c8036cec947a1f35d49723537");
                }
                // copyOnWrite first, then the forwarder replaces the entry. An index at or past
                // the size throws, after the copy has already been made.
                copyOnWrite();
                DriverLocations.setLocations(instance, index, location);
                return this;
            }

            public DriverLocations.Builder setLocations(int index, Location.Builder builder) {
                Object[] args = {new Integer(index), builder};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c34ba1ecde0417d0435dad79d17190bd", 4611686018427387904L)) {
                    return (DriverLocations.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c34ba1ecde0417d0435dad79d17190bd");
                }
                copyOnWrite();
                // The element is built from the given builder during this call.
                DriverLocations.setLocations(instance, index, builder);
                return this;
            }

            public DriverLocations.Builder addLocations(Location location) {
                Object[] args = {location};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "120b3f17e537401269943c0b6bf3798c", 4611686018427387904L)) {
                    return (DriverLocations.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "120b3f17e537401269943c0b6bf3798c");
                }
                copyOnWrite();
                // Appends after copyOnWrite; null throws inside the private method.
                DriverLocations.addLocations(instance, location);
                return this;
            }

            public DriverLocations.Builder addLocations(int index, Location location) {
                Object[] args = {new Integer(index), location};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "cfaa2cc7d0351d18a5cfb1b09b111e12", 4611686018427387904L)) {
                    return (DriverLocations.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "cfaa2cc7d0351d18a5cfb1b09b111e12");
                }
                copyOnWrite();
                // Inserts at index after copyOnWrite; index may equal the current size.
                DriverLocations.addLocations(instance, index, location);
                return this;
            }

            public DriverLocations.Builder addLocations(Location.Builder builder) {
                Object[] args = {builder};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8ae29c960d3cf2991d3309315d2edfe0", 4611686018427387904L)) {
                    return (DriverLocations.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8ae29c960d3cf2991d3309315d2edfe0");
                }
                copyOnWrite();
                // Appends a message built from the argument now.
                DriverLocations.addLocations(instance, builder);
                return this;
            }

            public DriverLocations.Builder addLocations(int index, Location.Builder builder) {
                Object[] args = {new Integer(index), builder};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "35a5a91c5b6ddbcd1fb1a6a83bd209d6", 4611686018427387904L)) {
                    return (DriverLocations.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "35a5a91c5b6ddbcd1fb1a6a83bd209d6");
                }
                copyOnWrite();
                // Inserts a message built from the argument at index.
                DriverLocations.addLocations(instance, index, builder);
                return this;
            }

            public DriverLocations.Builder addAllLocations(Iterable<? extends Location> iterable) {
                Object[] args = {iterable};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "52d870123cbd34cd805b2cbfbe56c63c", 4611686018427387904L)) {
                    return (DriverLocations.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "52d870123cbd34cd805b2cbfbe56c63c");
                }
                copyOnWrite();
                // Appends every element in order. Elements are stored as they are, so lists from
                // other built messages share their element objects.
                DriverLocations.addAllLocations(instance, iterable);
                return this;
            }

            public DriverLocations.Builder clearLocations() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0a11a9ed7c6b33528263e11ceec3cf1a", 4611686018427387904L)) {
                    return (DriverLocations.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0a11a9ed7c6b33528263e11ceec3cf1a");
                }
                copyOnWrite();
                // Copies if needed, then points the list at the shared empty one.
                DriverLocations.clearLocations(instance);
                return this;
            }

            public DriverLocations.Builder removeLocations(int index) {
                Object[] args = {new Integer(index)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "bfc03ea3de65d5b59dd0ef7bfe4ad4da", 4611686018427387904L)) {
                    return (DriverLocations.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "bfc03ea3de65d5b59dd0ef7bfe4ad4da");
                }
                copyOnWrite();
                // Removes one entry by index after copyOnWrite.
                DriverLocations.removeLocations(instance, index);
                return this;
            }

            @Override
            public List<NaviLocation> getNaviLocationsList() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a650cde0c7f99ef574e8752e3bdba453", 4611686018427387904L)) {
                    return (List) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a650cde0c7f99ef574e8752e3bdba453");
                }
                // Read-only view of the navi list currently held by instance, not a copy.
                return Collections.unmodifiableList(instance.getNaviLocationsList());
            }

            @Override
            public int getNaviLocationsCount() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f7e3037f4f6ae0cabc041e2afd6685c9", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f7e3037f4f6ae0cabc041e2afd6685c9")).intValue();
                }
                // Size of the builder's current navi list.
                return instance.getNaviLocationsCount();
            }

            @Override
            public NaviLocation getNaviLocations(int index) {
                Object[] args = {new Integer(index)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "bd7f0b3593aa3aa6ccfcd4c541ba6367", 4611686018427387904L)) {
                    return (NaviLocation) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "bd7f0b3593aa3aa6ccfcd4c541ba6367");
                }
                // One navi element from the current instance.
                return instance.getNaviLocations(index);
            }

            public DriverLocations.Builder setNaviLocations(int index, NaviLocation naviLocation) {
                Object[] args = {new Integer(index), naviLocation};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b8df6b2747ee83351ef971e7f4d56a38", 4611686018427387904L)) {
                    return (DriverLocations.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b8df6b2747ee83351ef971e7f4d56a38");
                }
                copyOnWrite();
                // Replaces the navi entry at index after copyOnWrite; null throws.
                DriverLocations.setNaviLocations(instance, index, naviLocation);
                return this;
            }

            public DriverLocations.Builder setNaviLocations(int index, NaviLocation.Builder builder) {
                Object[] args = {new Integer(index), builder};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a1bd192bcb853c00ad1d4d8269a90d84", 4611686018427387904L)) {
                    return (DriverLocations.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a1bd192bcb853c00ad1d4d8269a90d84");
                }
                copyOnWrite();
                // Replaces the navi entry with a message built from the argument now.
                DriverLocations.setNaviLocations(instance, index, builder);
                return this;
            }

            public DriverLocations.Builder addNaviLocations(NaviLocation naviLocation) {
                Object[] args = {naviLocation};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ea98c5002040f4f5b46823a09eb345b5", 4611686018427387904L)) {
                    return (DriverLocations.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ea98c5002040f4f5b46823a09eb345b5");
                }
                copyOnWrite();
                // Appends to the navi list after copyOnWrite.
                DriverLocations.addNaviLocations(instance, naviLocation);
                return this;
            }

            public DriverLocations.Builder addNaviLocations(int index, NaviLocation naviLocation) {
                Object[] args = {new Integer(index), naviLocation};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2c98cd535b76541ee64c582f72e3caa8", 4611686018427387904L)) {
                    return (DriverLocations.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2c98cd535b76541ee64c582f72e3caa8");
                }
                copyOnWrite();
                // Inserts into the navi list at index; later entries shift up.
                DriverLocations.addNaviLocations(instance, index, naviLocation);
                return this;
            }

            public DriverLocations.Builder addNaviLocations(NaviLocation.Builder builder) {
                Object[] args = {builder};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "299ded3f6d00abad2fcadeeb9affdee7", 4611686018427387904L)) {
                    return (DriverLocations.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "299ded3f6d00abad2fcadeeb9affdee7");
                }
                copyOnWrite();
                // Appends a NaviLocation built from the argument now.
                DriverLocations.addNaviLocations(instance, builder);
                return this;
            }

            public DriverLocations.Builder addNaviLocations(int index, NaviLocation.Builder builder) {
                Object[] args = {new Integer(index), builder};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "69d616ab35f58640cf4a60f62024573d", 4611686018427387904L)) {
                    return (DriverLocations.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "69d616ab35f58640cf4a60f62024573d");
                }
                copyOnWrite();
                // Inserts a NaviLocation built from the argument at index.
                DriverLocations.addNaviLocations(instance, index, builder);
                return this;
            }

            public DriverLocations.Builder addAllNaviLocations(Iterable<? extends NaviLocation> iterable) {
                Object[] args = {iterable};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8f121c30e88f1431da49c567d8a84f2c", 4611686018427387904L)) {
                    return (DriverLocations.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8f121c30e88f1431da49c567d8a84f2c");
                }
                copyOnWrite();
                // Appends every element of the iterable to the navi list in order.
                DriverLocations.addAllNaviLocations(instance, iterable);
                return this;
            }

            public DriverLocations.Builder clearNaviLocations() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3489b04b46764c364a81c369d49522c5", 4611686018427387904L)) {
                    return (DriverLocations.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3489b04b46764c364a81c369d49522c5");
                }
                copyOnWrite();
                // Empties the navi list by swapping in the shared empty list.
                DriverLocations.clearNaviLocations(instance);
                return this;
            }

            public DriverLocations.Builder removeNaviLocations(int index) {
                Object[] args = {new Integer(index)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4a73ad88968f04b1856ca527ff27e246", 4611686018427387904L)) {
                    return (DriverLocations.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4a73ad88968f04b1856ca527ff27e246");
                }
                copyOnWrite();
                // Removes one navi entry by index after copyOnWrite.
                DriverLocations.removeNaviLocations(instance, index);
                return this;
            }
        }
    }

    /**
     * This is a single position fix with fields numbered 1 to 23. Every field treats its
     * zero value (0, 0.0, false or "") as absent on the wire, so an explicit zero can never be
     * told apart from unset after a round trip.
     */
    public static final class Location extends GeneratedMessageLite<Location, Location.Builder>
            implements LBSLocations.LocationOrBuilder {
        /**
         * Field numbers run from 1 to 23 with none skipped. Each matches the literal used in
         * writeTo and getSerializedSize, and the parse switch tag, which is the number times 8
         * plus the wire type.
         */
        public static final int ACCURACY_FIELD_NUMBER = 3;
        public static final int ADDRESS_FIELD_NUMBER = 10;
        public static final int ALTITUDE_FIELD_NUMBER = 4;
        public static final int BEARING_FIELD_NUMBER = 8;
        public static final int CITY_FIELD_NUMBER = 12;
        public static final int DIRECTION_FIELD_NUMBER = 11;
        public static final int LATITUDE_FIELD_NUMBER = 1;
        public static final int LONGITUDE_FIELD_NUMBER = 2;
        public static final int NAME_FIELD_NUMBER = 14;
        public static final int RADIUS_FIELD_NUMBER = 15;
        public static final int RELIABLE_FIELD_NUMBER = 13;
        public static final int SATELLITES_FIELD_NUMBER = 9;
        public static final int SPEED_FIELD_NUMBER = 7;
        public static final int TIME_FIELD_NUMBER = 6;
        public static final int TYPE_FIELD_NUMBER = 5;
        /**
         * From field 16 up the tag takes two bytes, since 16 times 8 is 128, the first value that
         * does not fit in one varint byte. Field 15 is the last one with a one-byte tag.
         */
        public static final int STATUS_FIELD_NUMBER = 16;
        public static final int ERROR_NO_FIELD_NUMBER = 17;
        public static final int EXTRA_VALUE_FIELD_NUMBER = 18;
        public static final int PROVIDER_FIELD_NUMBER = 19;
        public static final int EXTRA_FLAG_FIELD_NUMBER = 20;
        public static final int PHONE_DIRECTION_FIELD_NUMBER = 21;
        public static final int EXTERNAL_FIELD_NUMBER = 22;
        public static final int SDK_FIELD_NUMBER = 23;
        /**
         * Lazily created in the GET_PARSER case under the class lock; volatile for the
         * double-checked read there.
         */
        private static volatile Parser<Location> PARSER;
        /**
         * Read by Location's own guarded methods; the Builder has a separate field.
         */
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Frozen in the static block and shared by newBuilder, the parse helpers and parser(); it
         * must stay read-only.
         */
        private static final Location DEFAULT_INSTANCE;
        /**
         * Fields are declared in a different order from their numbers. The order on the wire comes
         * from writeTo, not from this list.
         */
        private double bearing;
        private int satellites;
        private double direction;
        private boolean reliable;
        private double radius;
        private double latitude;
        private double longitude;
        private double accuracy;
        private double altitude;
        private int type;
        /**
         * The one 64-bit integer field, written with writeInt64 as field 6 (tag 48). A negative
         * value costs 10 varint bytes.
         */
        private long time;
        private double speed;
        /**
         * Never null: the constructor starts it at the empty string and both setters reject null,
         * so the isEmpty tests in writeTo always have a string to test.
         */
        private String address;
        private String city;
        private String name;
        private int status;
        private int errorNo;
        private double extraValue;
        private String provider;
        private boolean extraFlag;
        private double phoneDirection;
        private String external;
        private String sdk;

        static {
            // Builds the default with all six strings set to the empty string and every number at
            // 0, then freezes it.
            Location location = new Location();
            DEFAULT_INSTANCE = location;
            location.makeImmutable();
        }

        /**
         * Same object as getDefaultInstance(); the Builder constructor starts from it.
         */
        public static Location defaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Stores the double as given; nothing here limits it to a range, and NaN or infinity is
         * kept and written.
         */
        public static void setLatitude(Location location, double value) {
            location.setLatitude(value);
        }

        /**
         * Any int; type is field 5, tag 40, written only when not 0.
         */
        public static void setType(Location location, int value) {
            location.setType(value);
        }

        /**
         * Any long; 0 means absent for writeTo.
         */
        public static void setTime(Location location, long value) {
            location.setTime(value);
        }

        /**
         * The private setter checks the bytes for UTF-8 before decoding, so malformed bytes leave
         * address unchanged and throw.
         */
        public static void setAddressBytes(Location location, ByteString byteString) {
            location.setAddressBytes(byteString);
        }

        /**
         * Takes a Java String, so no UTF-8 check is needed here; the string is encoded when
         * written.
         */
        public static void setAddress(Location location, String value) {
            location.setAddress(value);
        }

        /**
         * false equals the absent state, so setting false produces no field-13 bytes.
         */
        public static void setReliable(Location location, boolean value) {
            location.setReliable(value);
        }

        /**
         * Sets latitude to 0.0, which writeTo treats as not set.
         */
        public static void clearLatitude(Location location) {
            location.clearLatitude();
        }

        public static void setLongitude(Location location, double value) {
            location.setLongitude(value);
        }

        /**
         * Field 9, tag 72; a count of 0 is not written.
         */
        public static void setSatellites(Location location, int value) {
            location.setSatellites(value);
        }

        /**
         * Same UTF-8 check as setAddressBytes, applied to city.
         */
        public static void setCityBytes(Location location, ByteString byteString) {
            location.setCityBytes(byteString);
        }

        /**
         * Null throws in the private setter; any other string, including an empty one, is stored.
         */
        public static void setCity(Location location, String value) {
            location.setCity(value);
        }

        public static void clearLongitude(Location location) {
            location.clearLongitude();
        }

        /**
         * Field 3 is a fixed 8-byte double on the wire, so any non-zero accuracy costs 9 bytes.
         */
        public static void setAccuracy(Location location, double value) {
            location.setAccuracy(value);
        }

        /**
         * Bytes are checked for UTF-8 before name changes.
         */
        public static void setNameBytes(Location location, ByteString byteString) {
            location.setNameBytes(byteString);
        }

        public static void setName(Location location, String value) {
            location.setName(value);
        }

        public static void clearAccuracy(Location location) {
            location.clearAccuracy();
        }

        /**
         * Field 4, tag 33; stored as given.
         */
        public static void setAltitude(Location location, double value) {
            location.setAltitude(value);
        }

        public static void clearAltitude(Location location) {
            location.clearAltitude();
        }

        /**
         * Field 7, tag 57; written only when it is not 0.0.
         */
        public static void setSpeed(Location location, double value) {
            location.setSpeed(value);
        }

        public static void clearType(Location location) {
            location.clearType();
        }

        /**
         * Field 8, tag 65; stored without any range change.
         */
        public static void setBearing(Location location, double value) {
            location.setBearing(value);
        }

        public static void clearTime(Location location) {
            location.clearTime();
        }

        /**
         * Field 11, tag 89; direction is unrelated to phoneDirection, which is field 21.
         */
        public static void setDirection(Location location, double value) {
            location.setDirection(value);
        }

        public static void clearSpeed(Location location) {
            location.clearSpeed();
        }

        /**
         * Field 15, the last field with a one-byte tag (121).
         */
        public static void setRadius(Location location, double value) {
            location.setRadius(value);
        }

        /**
         * Location's own status, field 16, separate from DriverLocations' field-1 status.
         */
        public static void setStatus(Location location, int value) {
            location.setStatus(value);
        }

        /**
         * Field 17, tag 136; two tag bytes, so any small non-zero value costs 3 bytes.
         */
        public static void setErrorNo(Location location, int value) {
            location.setErrorNo(value);
        }

        /**
         * Field 18, tag 145; a non-zero value costs 2 + 8 = 10 bytes.
         */
        public static void setExtraValue(Location location, double value) {
            location.setExtraValue(value);
        }

        /**
         * Field 19, tag 154; null throws in the private setter.
         */
        public static void setProvider(Location location, String value) {
            location.setProvider(value);
        }

        /**
         * Field 20, tag 160; only true is written.
         */
        public static void setExtraFlag(Location location, boolean value) {
            location.setExtraFlag(value);
        }

        /**
         * Field 21, tag 169; a non-zero value costs 10 bytes.
         */
        public static void setPhoneDirection(Location location, double value) {
            location.setPhoneDirection(value);
        }

        /**
         * Field 22, tag 178; null throws, an empty string means absent.
         */
        public static void setExternal(Location location, String value) {
            location.setExternal(value);
        }

        /**
         * Field 23, tag 186, the highest field number in the message.
         */
        public static void setSdk(Location location, String value) {
            location.setSdk(value);
        }

        /**
         * Resets bearing to 0.0.
         */
        public static void clearBearing(Location location) {
            location.clearBearing();
        }

        /**
         * Resets satellites to 0.
         */
        public static void clearSatellites(Location location) {
            location.clearSatellites();
        }

        /**
         * Resets address to the default instance's value.
         */
        public static void clearAddress(Location location) {
            location.clearAddress();
        }

        public static void clearDirection(Location location) {
            location.clearDirection();
        }

        /**
         * Resets city to the default instance's value.
         */
        public static void clearCity(Location location) {
            location.clearCity();
        }

        /**
         * Resets reliable to false, which writes nothing.
         */
        public static void clearReliable(Location location) {
            location.clearReliable();
        }

        public static void clearName(Location location) {
            location.clearName();
        }

        public static void clearRadius(Location location) {
            location.clearRadius();
        }

        /**
         * Starts all six strings at the empty string, so every getter and isEmpty call sees a
         * non-null value. Numbers and booleans keep Java's 0 and false.
         */
        public Location() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "43f89bc22a7390dc1e42f96ce718971c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "43f89bc22a7390dc1e42f96ce718971c");
                return;
            }
            this.address = "";
            this.city = "";
            this.name = "";
            this.provider = "";
            this.external = "";
            this.sdk = "";
        }

        @Override
        public double getLatitude() {
            // Returns 0.0 when latitude was never set, cleared or set to 0.0; these cannot be told
            // apart.
            return this.latitude;
        }

        /**
         * Any double, including NaN; the guard runs first, as in the other guarded setters.
         */
        private void setLatitude(double value) {
            Object[] args = {new Double(value)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2cbc0096ac360d0215554da3796ce18e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2cbc0096ac360d0215554da3796ce18e");
                return;
            }
            this.latitude = value;
        }

        private void clearLatitude() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9b84c84291f27f7c670a8c2c86279757", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9b84c84291f27f7c670a8c2c86279757");
                return;
            }
            // Clearing restores 0.0, the value writeTo(CodedOutputStream) treats as absent.
            this.latitude = 0.0d;
        }

        @Override
        public double getLongitude() {
            // Returns 0.0 when unset; the field is written as field 2, tag 17.
            return this.longitude;
        }

        private void setLongitude(double value) {
            Object[] args = {new Double(value)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "00392dd9475bf127d7a1b6933d987013", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "00392dd9475bf127d7a1b6933d987013");
                return;
            }
            // Stores the value unchanged.
            this.longitude = value;
        }

        private void clearLongitude() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "757b869500b6f4dd9d90357f972b4773", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "757b869500b6f4dd9d90357f972b4773");
                return;
            }
            // 0.0 is the value writeTo skips, so a cleared longitude writes nothing.
            this.longitude = 0.0d;
        }

        @Override
        public double getAccuracy() {
            // Field 3 value, 0.0 when unset.
            return this.accuracy;
        }

        private void setAccuracy(double value) {
            Object[] args = {new Double(value)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "121fe8af2925c1617625d3edd1477139", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "121fe8af2925c1617625d3edd1477139");
                return;
            }
            // Stores accuracy unchanged.
            this.accuracy = value;
        }

        private void clearAccuracy() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0c3b347c09daca84216b5308b80f25df", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0c3b347c09daca84216b5308b80f25df");
                return;
            }
            // Back to 0.0, so no field-3 bytes.
            this.accuracy = 0.0d;
        }

        @Override
        public double getAltitude() {
            // Field 4 value, 0.0 when unset.
            return this.altitude;
        }

        private void setAltitude(double value) {
            Object[] args = {new Double(value)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "750de7a6ce23b72003ea12c6bb97c4e1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "750de7a6ce23b72003ea12c6bb97c4e1");
                return;
            }
            this.altitude = value;
        }

        private void clearAltitude() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d55c73e369cd9015036063fd260aaef9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d55c73e369cd9015036063fd260aaef9");
                return;
            }
            // Back to 0.0, so no field-4 bytes.
            this.altitude = 0.0d;
        }

        @Override
        public int getType() {
            return this.type;
        }

        private void setType(int value) {
            // No PatchProxy check in this setter or in clearType; each only assigns.
            this.type = value;
        }

        private void clearType() {
            // 0 is the absent value for field 5.
            this.type = 0;
        }

        @Override
        public long getTime() {
            return this.time;
        }

        /**
         * The long is boxed as a Long for the PatchProxy argument array; the value stored is
         * unchanged.
         */
        private void setTime(long value) {
            Object[] args = {new Long(value)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "115721590e29a913a013f76bd938fa54", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "115721590e29a913a013f76bd938fa54");
                return;
            }
            this.time = value;
        }

        private void clearTime() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c3c37a48c91b3bc984141358f2d602f6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c3c37a48c91b3bc984141358f2d602f6");
                return;
            }
            // 0 is the absent value for field 6.
            this.time = 0L;
        }

        @Override
        public double getSpeed() {
            return this.speed;
        }

        private void setSpeed(double value) {
            Object[] args = {new Double(value)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e7118a354a2a1583a7ed7505258030f5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e7118a354a2a1583a7ed7505258030f5");
                return;
            }
            // Stores speed unchanged.
            this.speed = value;
        }

        private void clearSpeed() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a1c12e48265b899d0c1cae51a3843013", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a1c12e48265b899d0c1cae51a3843013");
                return;
            }
            // 0.0 means absent for field 7.
            this.speed = 0.0d;
        }

        @Override
        public double getBearing() {
            return this.bearing;
        }

        private void setBearing(double value) {
            Object[] args = {new Double(value)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ff54b893ee92c4b9cd1b0b3f2301beb6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ff54b893ee92c4b9cd1b0b3f2301beb6");
                return;
            }
            // Stores bearing unchanged.
            this.bearing = value;
        }

        private void clearBearing() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0c41e54709a703104f33cc1968efaa0c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0c41e54709a703104f33cc1968efaa0c");
                return;
            }
            this.bearing = 0.0d;
        }

        @Override
        public int getSatellites() {
            return this.satellites;
        }

        private void setSatellites(int value) {
            // Any int, including negatives, which cost 10 varint bytes.
            this.satellites = value;
        }

        private void clearSatellites() {
            this.satellites = 0;
        }

        @Override
        public String getAddress() {
            // Returns the stored string, the empty string when unset.
            return this.address;
        }

        @Override
        public ByteString getAddressBytes() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6568e676a1f279c60628b6629c56accb", 4611686018427387904L)) {
                return (ByteString) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6568e676a1f279c60628b6629c56accb");
            }
            // Encodes the current string to UTF-8 on every call, so two calls give equal but
            // separate ByteString objects. Three ASCII letters give 3 bytes; one CJK character
            // gives 3 bytes.
            return ByteString.copyFromUtf8(this.address);
        }

        private void setAddress(String value) {
            Object[] args = {value};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "925087e3e05cc80d7f7cac658a724bb6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "925087e3e05cc80d7f7cac658a724bb6");
                return;
            }
            // The non-null branch assigns and returns; reaching the throw below means address was
            // never changed.
            if (value != null) {
                this.address = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearAddress() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2198cc7d90447754bb005afbeb0d0e6f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2198cc7d90447754bb005afbeb0d0e6f");
                return;
            }
            // The default instance's address is the empty string set by its constructor, so
            // clearing and never setting look the same to writeTo.
            this.address = getDefaultInstance().getAddress();
        }

        private void setAddressBytes(ByteString byteString) {
            Object[] args = {byteString};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a39d7708c2d4e43c960d6852c05d3c16", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a39d7708c2d4e43c960d6852c05d3c16");
                return;
            }
            // The order matters: null check, then checkByteStringIsUtf8, which throws
            // IllegalArgumentException on malformed bytes, and only then the decode and
            // assignment.
            if (byteString == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(byteString);
            this.address = byteString.toStringUtf8();
        }

        @Override
        public double getDirection() {
            return this.direction;
        }

        private void setDirection(double value) {
            Object[] args = {new Double(value)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c5fe30fefc309588d0284c52a5968e39", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c5fe30fefc309588d0284c52a5968e39");
                return;
            }
            // Stores direction unchanged.
            this.direction = value;
        }

        private void clearDirection() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b6abb76c01e446a758cbd427f4fe59f4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b6abb76c01e446a758cbd427f4fe59f4");
                return;
            }
            this.direction = 0.0d;
        }

        @Override
        public String getCity() {
            return this.city;
        }

        @Override
        public ByteString getCityBytes() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6a726ceefc61cccd5ab4df39174480b3", 4611686018427387904L)) {
                return (ByteString) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6a726ceefc61cccd5ab4df39174480b3");
            }
            // UTF-8 encoding of city, made fresh on each call.
            return ByteString.copyFromUtf8(this.city);
        }

        private void setCity(String value) {
            Object[] args = {value};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ab803ace89034397ebd0a0f09729b07e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ab803ace89034397ebd0a0f09729b07e");
                return;
            }
            // Assigns and returns for any non-null string; null falls through to the throw.
            if (value != null) {
                this.city = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearCity() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d46ff8fdc6aa44f9fdcdd6b1b0ea2ec2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d46ff8fdc6aa44f9fdcdd6b1b0ea2ec2");
                return;
            }
            // Restores the empty string from the default instance.
            this.city = getDefaultInstance().getCity();
        }

        private void setCityBytes(ByteString byteString) {
            Object[] args = {byteString};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8c43e4d4fd6593bfd518bf23379ff715", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8c43e4d4fd6593bfd518bf23379ff715");
                return;
            }
            if (byteString == null) {
                throw new NullPointerException();
            }
            // Rejects malformed UTF-8 before city changes.
            checkByteStringIsUtf8(byteString);
            this.city = byteString.toStringUtf8();
        }

        @Override
        public boolean isReliable() {
            // false and unset cannot be told apart: both write nothing and read back as false.
            return this.reliable;
        }

        private void setReliable(boolean value) {
            this.reliable = value;
        }

        private void clearReliable() {
            this.reliable = false;
        }

        @Override
        public String getName() {
            // Returns the stored name, the empty string when unset.
            return this.name;
        }

        @Override
        public ByteString getNameBytes() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ce4d3045cecba2d3c1d4e0a813a8b57e", 4611686018427387904L)) {
                return (ByteString) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ce4d3045cecba2d3c1d4e0a813a8b57e");
            }
            // Fresh UTF-8 encoding of name on each call.
            return ByteString.copyFromUtf8(this.name);
        }

        private void setName(String value) {
            Object[] args = {value};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "131657824a53c0329eb525b926bb3392", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "131657824a53c0329eb525b926bb3392");
                return;
            }
            // Assigns for any non-null string; null reaches the throw with name unchanged.
            if (value != null) {
                this.name = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearName() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "78272c74e401751df1c55222ddaa74c8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "78272c74e401751df1c55222ddaa74c8");
                return;
            }
            // Restores the default's empty name.
            this.name = getDefaultInstance().getName();
        }

        private void setNameBytes(ByteString byteString) {
            Object[] args = {byteString};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e46b61b5007e69e517bf39de82bb8a93", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e46b61b5007e69e517bf39de82bb8a93");
                return;
            }
            if (byteString == null) {
                throw new NullPointerException();
            }
            // Rejects malformed UTF-8 before name changes.
            checkByteStringIsUtf8(byteString);
            this.name = byteString.toStringUtf8();
        }

        @Override
        public double getRadius() {
            // Field 15 value, 0.0 when unset.
            return this.radius;
        }

        private void setRadius(double value) {
            Object[] args = {new Double(value)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d05668d5a93f39390be7b8e786411799", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d05668d5a93f39390be7b8e786411799");
                return;
            }
            // Stores radius unchanged.
            this.radius = value;
        }

        private void clearRadius() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c5769312ea14d94684f8959889aabedd", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c5769312ea14d94684f8959889aabedd");
                return;
            }
            // Back to 0.0, so no field-15 bytes.
            this.radius = 0.0d;
        }

        @Override
        public int getStatus() {
            // Location's field-16 status, separate from DriverLocations' field-1 status.
            return this.status;
        }

        private void setStatus(int value) {
            // No guard; assigns directly. A value of 0 is not written.
            this.status = value;
        }

        @Override
        public int getErrorNo() {
            // Field 17; 0 when unset.
            return this.errorNo;
        }

        private void setErrorNo(int value) {
            this.errorNo = value;
        }

        @Override
        public double getExtraValue() {
            // Field 18; 0.0 when unset.
            return this.extraValue;
        }

        private void setExtraValue(double value) {
            this.extraValue = value;
        }

        @Override
        public String getProvider() {
            // Field 19; the empty string when unset.
            return this.provider;
        }

        /**
         * As with the other strings here, null throws and the old value stays.
         */
        private void setProvider(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.provider = value;
        }

        @Override
        public boolean isExtraFlag() {
            // Field 20; false when unset.
            return this.extraFlag;
        }

        private void setExtraFlag(boolean value) {
            this.extraFlag = value;
        }

        @Override
        public double getPhoneDirection() {
            // Field 21; 0.0 when unset.
            return this.phoneDirection;
        }

        private void setPhoneDirection(double value) {
            this.phoneDirection = value;
        }

        @Override
        public String getExternal() {
            // Field 22; the empty string when unset.
            return this.external;
        }

        /**
         * As with the other strings here, null throws and the old value stays.
         */
        private void setExternal(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.external = value;
        }

        @Override
        public String getSdk() {
            // Field 23; the empty string when unset.
            return this.sdk;
        }

        /**
         * As with the other strings here, null throws and the old value stays.
         */
        private void setSdk(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.sdk = value;
        }

        /**
         * Fields are written in ascending number from 1 to 23. A double is skipped when it
         * compares equal to 0.0, which in Java also holds for -0.0, so a negative zero is never
         * written and reads back as +0.0. NaN is not equal to 0.0, so it is written and survives
         * the round trip.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            Object[] args = {output};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "cefb2a581998425960f63439d6fe5b00", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "cefb2a581998425960f63439d6fe5b00");
                return;
            }
            double latitude = this.latitude;
            // The same -0.0 rule applies to every double test in this method and in getSerializedSize(). Keep the
            // two identical so the size and the bytes cover the same fields.
            if (latitude != 0.0d) {
                output.writeDouble(1, latitude);
            }
            double longitude = this.longitude;
            if (longitude != 0.0d) {
                // Latitude and longitude each cost 9 bytes when set: a one-byte tag and 8 fixed
                // bytes.
                output.writeDouble(2, longitude);
            }
            double accuracy = this.accuracy;
            if (accuracy != 0.0d) {
                output.writeDouble(3, accuracy);
            }
            double altitude = this.altitude;
            if (altitude != 0.0d) {
                output.writeDouble(4, altitude);
            }
            int type = this.type;
            if (type != 0) {
                // Type is an int32 varint, so negative values take 10 bytes after the tag.
                output.writeInt32(5, type);
            }
            long time = this.time;
            if (time != 0L) {
                // writeInt64 writes a varint. 1,700,000,000,000 needs 41 bits, so 6 bytes after
                // the one-byte tag.
                output.writeInt64(6, time);
            }
            double speed = this.speed;
            if (speed != 0.0d) {
                output.writeDouble(7, speed);
            }
            double bearing = this.bearing;
            if (bearing != 0.0d) {
                output.writeDouble(8, bearing);
            }
            int satellites = this.satellites;
            if (satellites != 0) {
                output.writeInt32(9, satellites);
            }
            // Empty means absent: an address set to the empty string and one never set both write
            // nothing.
            if (!this.address.isEmpty()) {
                output.writeString(10, getAddress());
            }
            double direction = this.direction;
            if (direction != 0.0d) {
                output.writeDouble(11, direction);
            }
            if (!this.city.isEmpty()) {
                output.writeString(12, getCity());
            }
            boolean reliable = this.reliable;
            // A bool is written only when true, as the varint 1 after tag 104 (13 times 8).
            if (reliable) {
                output.writeBool(13, reliable);
            }
            if (!this.name.isEmpty()) {
                output.writeString(14, getName());
            }
            double radius = this.radius;
            if (radius != 0.0d) {
                output.writeDouble(15, radius);
            }
            int status = this.status;
            if (status != 0) {
                // From field 16 onward the tag is two bytes, so status writes 0x80 0x01 before its
                // value.
                output.writeInt32(16, status);
            }
            int errorNo = this.errorNo;
            if (errorNo != 0) {
                output.writeInt32(17, errorNo);
            }
            double extraValue = this.extraValue;
            if (extraValue != 0.0d) {
                output.writeDouble(18, extraValue);
            }
            if (!this.provider.isEmpty()) {
                // Field 19 is written only when provider is not empty.
                output.writeString(19, getProvider());
            }
            boolean extraFlag = this.extraFlag;
            if (extraFlag) {
                // Field 20 goes out only when true, with the two-byte tag 160.
                output.writeBool(20, extraFlag);
            }
            double phoneDirection = this.phoneDirection;
            if (phoneDirection != 0.0d) {
                // Field 21 costs 2 tag bytes plus 8 value bytes whenever phoneDirection is
                // non-zero.
                output.writeDouble(21, phoneDirection);
            }
            if (!this.external.isEmpty()) {
                output.writeString(22, getExternal());
            }
            if (!this.sdk.isEmpty()) {
                // sdk is the last field, so when it is non-empty the output ends with field 23.
                output.writeString(23, getSdk());
            }
        }

        /**
         * This returns c when it is not -1. Otherwise it adds up one contribution per field, under
         * exactly the conditions writeTo(CodedOutputStream) uses to decide what to write, and stores the
         * total in c. The order of the branches matches that method, field by field.
         */
        @Override
        public int getSerializedSize() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ebf82c0ffb392f18a9f523488602e752", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ebf82c0ffb392f18a9f523488602e752")).intValue();
            }
            int cached = this.memoizedSerializedSize;
            if (cached != -1) {
                // -1 is the library's not-yet-computed mark; anything else is returned unchanged.
                return cached;
            }
            int size = 0;
            double latitude = this.latitude;
            if (latitude != 0.0d) {
                // Example: with only latitude and longitude set, the total is 9 + 9 = 18.
                size = 0 + CodedOutputStream.computeDoubleSize(1, latitude);
            }
            double longitude = this.longitude;
            if (longitude != 0.0d) {
                size += CodedOutputStream.computeDoubleSize(2, longitude);
            }
            double accuracy = this.accuracy;
            if (accuracy != 0.0d) {
                size += CodedOutputStream.computeDoubleSize(3, accuracy);
            }
            double altitude = this.altitude;
            if (altitude != 0.0d) {
                size += CodedOutputStream.computeDoubleSize(4, altitude);
            }
            int type = this.type;
            if (type != 0) {
                size += CodedOutputStream.computeInt32Size(5, type);
            }
            long time = this.time;
            if (time != 0L) {
                // For 1,700,000,000,000: 41 bits, so 6 varint bytes plus 1 tag byte, 7 in all.
                size += CodedOutputStream.computeInt64Size(6, time);
            }
            double speed = this.speed;
            if (speed != 0.0d) {
                size += CodedOutputStream.computeDoubleSize(7, speed);
            }
            double bearing = this.bearing;
            if (bearing != 0.0d) {
                size += CodedOutputStream.computeDoubleSize(8, bearing);
            }
            int satellites = this.satellites;
            if (satellites != 0) {
                size += CodedOutputStream.computeInt32Size(9, satellites);
            }
            if (!this.address.isEmpty()) {
                // computeStringSize counts the tag, the length varint and the UTF-8 bytes: a
                // five-letter ASCII address gives 1 + 1 + 5 = 7.
                size += CodedOutputStream.computeStringSize(10, getAddress());
            }
            double direction = this.direction;
            if (direction != 0.0d) {
                size += CodedOutputStream.computeDoubleSize(11, direction);
            }
            if (!this.city.isEmpty()) {
                size += CodedOutputStream.computeStringSize(12, getCity());
            }
            boolean reliable = this.reliable;
            if (reliable) {
                // A true bool always adds 2 bytes: one tag byte and the varint 1.
                size += CodedOutputStream.computeBoolSize(13, reliable);
            }
            if (!this.name.isEmpty()) {
                size += CodedOutputStream.computeStringSize(14, getName());
            }
            double radius = this.radius;
            if (radius != 0.0d) {
                size += CodedOutputStream.computeDoubleSize(15, radius);
            }
            int status = this.status;
            if (status != 0) {
                // Two tag bytes here, so status 1 adds 2 + 1 = 3.
                size += CodedOutputStream.computeInt32Size(16, status);
            }
            int errorNo = this.errorNo;
            if (errorNo != 0) {
                size += CodedOutputStream.computeInt32Size(17, errorNo);
            }
            double extraValue = this.extraValue;
            if (extraValue != 0.0d) {
                size += CodedOutputStream.computeDoubleSize(18, extraValue);
            }
            if (!this.provider.isEmpty()) {
                size += CodedOutputStream.computeStringSize(19, getProvider());
            }
            boolean extraFlag = this.extraFlag;
            if (extraFlag) {
                size += CodedOutputStream.computeBoolSize(20, extraFlag);
            }
            double phoneDirection = this.phoneDirection;
            if (phoneDirection != 0.0d) {
                // 2 tag bytes plus 8 value bytes: 10.
                size += CodedOutputStream.computeDoubleSize(21, phoneDirection);
            }
            if (!this.external.isEmpty()) {
                size += CodedOutputStream.computeStringSize(22, getExternal());
            }
            if (!this.sdk.isEmpty()) {
                // Tag 186 also takes two bytes, so an sdk string of 4 ASCII bytes adds 2 + 1 + 4 =
                // 7.
                size += CodedOutputStream.computeStringSize(23, getSdk());
            }
            // Stores the total; later calls return it from the check above.
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Decodes a standalone Location with DEFAULT_INSTANCE as the prototype. Inside
         * DriverLocations, entries are decoded through Location.parser() instead.
         */
        public static Location parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            Object[] args = {byteString};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "1892c99b7938c0d60fff3129fa70c058", 4611686018427387904L)) {
                return (Location) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "1892c99b7938c0d60fff3129fa70c058");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        /**
         * Same decode, with the registry passed to the parse loop.
         */
        public static Location parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            Object[] args = {byteString, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "46688d51f46ad6447d72acaa3f3972b5", 4611686018427387904L)) {
                return (Location) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "46688d51f46ad6447d72acaa3f3972b5");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        /**
         * Decodes the whole array; an empty array gives a Location with every field at its
         * default.
         */
        public static Location parseFrom(byte[] data) throws InvalidProtocolBufferException {
            Object[] args = {data};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "9214f4621a49791a8ad9b9e6287a1d21", 4611686018427387904L)) {
                return (Location) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "9214f4621a49791a8ad9b9e6287a1d21");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * Array decode with the registry passed through.
         */
        public static Location parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            Object[] args = {data, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "23c21ffbfb7d22a1dd91091d9e4dcdc1", 4611686018427387904L)) {
                return (Location) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "23c21ffbfb7d22a1dd91091d9e4dcdc1");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Reads the stream to its end as one Location.
         */
        public static Location parseFrom(InputStream inputStream) throws IOException {
            Object[] args = {inputStream};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "c5eb6b32fe8205aa0d839010ef36e597", 4611686018427387904L)) {
                return (Location) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "c5eb6b32fe8205aa0d839010ef36e597");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        /**
         * Stream decode with the registry passed through.
         */
        public static Location parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            Object[] args = {inputStream, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "21dc8a73bcb860be73064c352800392a", 4611686018427387904L)) {
                return (Location) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "21dc8a73bcb860be73064c352800392a");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Reads a varint length and then exactly that many bytes, leaving the stream positioned
         * for the next message.
         */
        public static Location parseDelimitedFrom(InputStream inputStream) throws IOException {
            Object[] args = {inputStream};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "3dbdc100508af1a634d108ea334d4abe", 4611686018427387904L)) {
                return (Location) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "3dbdc100508af1a634d108ea334d4abe");
            }
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        /**
         * Length-prefixed read with the registry passed through.
         */
        public static Location parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            Object[] args = {inputStream, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "838c2b6b7bd617a9f1dd9e058cba7cb1", 4611686018427387904L)) {
                return (Location) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "838c2b6b7bd617a9f1dd9e058cba7cb1");
            }
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Reads from a CodedInputStream the caller has already opened.
         */
        public static Location parseFrom(CodedInputStream input) throws IOException {
            Object[] args = {input};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "b51d020267a7f02fa9474a9beb04d8af", 4611686018427387904L)) {
                return (Location) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "b51d020267a7f02fa9474a9beb04d8af");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        /**
         * CodedInputStream read with the registry passed through.
         */
        public static Location parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            Object[] args = {input, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "52246b314b0dc0a8b087ae7c3c4dd12e", 4611686018427387904L)) {
                return (Location) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "52246b314b0dc0a8b087ae7c3c4dd12e");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Builder over a fresh mutable copy of the default; the default stays untouched.
         */
        public static Location.Builder newBuilder() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "c1af9474083d17cedd5e670687aa9cdb", 4611686018427387904L)) {
                return (Location.Builder) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "c1af9474083d17cedd5e670687aa9cdb");
            }
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Starts from the default and merges the argument in, taking each non-zero number, each
         * true flag and each non-empty string.
         */
        public static Location.Builder newBuilder(Location location) {
            Object[] args = {location};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "64c8d5d725a03a794a0072dd844db785", 4611686018427387904L)) {
                return (Location.Builder) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "64c8d5d725a03a794a0072dd844db785");
            }
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(location);
        }

        /**
         * Same request dispatcher as in DriverLocations, with Location's fields; each case handles
         * one kind of request from GeneratedMessageLite.
         */
        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            Object[] args = {methodToInvoke, arg0, arg1};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0eed6fae9e29267eaf136bc9c45b42ee", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0eed6fae9e29267eaf136bc9c45b42ee");
            }
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    // An empty, unfrozen Location for the Builder or the parser to fill.
                    return new Location();
                case IS_INITIALIZED:
                    // Non-null whatever the fields hold, so every Location counts as initialized.
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Nothing to freeze: every field is a primitive or a String, and Java strings
                    // cannot change.
                    return null;
                case NEW_BUILDER:
                    // A Builder that takes its own mutable instance from the default.
                    return new Location.Builder();
                // Doubles and ints count as present when non-zero, and strings when non-empty.
                // That is the same rule writeTo(CodedOutputStream) uses to decide what to write.
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    Location other = (Location) arg1;
                    // Example with MergeFromVisitor: this.latitude 31.2 with other.latitude 0.0
                    // keeps 31.2; with other.latitude 30.5 it becomes 30.5.
                    this.latitude = visitor.visitDouble(this.latitude != 0.0d, this.latitude, other.latitude != 0.0d, other.latitude);
                    this.longitude = visitor.visitDouble(this.longitude != 0.0d, this.longitude, other.longitude != 0.0d, other.longitude);
                    this.accuracy = visitor.visitDouble(this.accuracy != 0.0d, this.accuracy, other.accuracy != 0.0d, other.accuracy);
                    this.altitude = visitor.visitDouble(this.altitude != 0.0d, this.altitude, other.altitude != 0.0d, other.altitude);
                    this.type = visitor.visitInt(this.type != 0, this.type, other.type != 0, other.type);
                    this.time = visitor.visitLong(this.time != 0L, this.time, other.time != 0L, other.time);
                    this.speed = visitor.visitDouble(this.speed != 0.0d, this.speed, other.speed != 0.0d, other.speed);
                    this.bearing = visitor.visitDouble(this.bearing != 0.0d, this.bearing, other.bearing != 0.0d, other.bearing);
                    this.satellites = visitor.visitInt(this.satellites != 0, this.satellites, other.satellites != 0, other.satellites);
                    // For strings, a non-empty value in other replaces this value; an empty one
                    // leaves it.
                    this.address = visitor.visitString(!this.address.isEmpty(), this.address, !other.address.isEmpty(), other.address);
                    this.direction = visitor.visitDouble(this.direction != 0.0d, this.direction, other.direction != 0.0d, other.direction);
                    this.city = visitor.visitString(!this.city.isEmpty(), this.city, !other.city.isEmpty(), other.city);
                    // The boolean's value is also its presence flag, so a merge can turn false
                    // into true but never true into false.
                    boolean thisReliable = this.reliable;
                    boolean otherReliable = other.reliable;
                    this.reliable = visitor.visitBoolean(thisReliable, thisReliable, otherReliable, otherReliable);
                    this.name = visitor.visitString(!this.name.isEmpty(), this.name, !other.name.isEmpty(), other.name);
                    this.radius = visitor.visitDouble(this.radius != 0.0d, this.radius, other.radius != 0.0d, other.radius);
                    this.status = visitor.visitInt(this.status != 0, this.status, other.status != 0, other.status);
                    this.errorNo = visitor.visitInt(this.errorNo != 0, this.errorNo, other.errorNo != 0, other.errorNo);
                    this.extraValue = visitor.visitDouble(this.extraValue != 0.0d, this.extraValue, other.extraValue != 0.0d, other.extraValue);
                    this.provider = visitor.visitString(!this.provider.isEmpty(), this.provider, !other.provider.isEmpty(), other.provider);
                    // Same rule for extraFlag: a merge can only set it to true.
                    this.extraFlag = visitor.visitBoolean(this.extraFlag, this.extraFlag, other.extraFlag, other.extraFlag);
                    this.phoneDirection = visitor.visitDouble(this.phoneDirection != 0.0d, this.phoneDirection, other.phoneDirection != 0.0d, other.phoneDirection);
                    this.external = visitor.visitString(!this.external.isEmpty(), this.external, !other.external.isEmpty(), other.external);
                    this.sdk = visitor.visitString(!this.sdk.isEmpty(), this.sdk, !other.sdk.isEmpty(), other.sdk);
                    // The comparison with GeneratedMessageLite.MergeFromVisitor.INSTANCE has an empty body here, because
                    // Location has no bit field to merge.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    }
                    return this;
                }
                // Reads tags until readTag returns 0 or skipField meets an end-group tag. Each
                // known tag overwrites its field, so the last occurrence in the input wins.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 9 is field 1 with wire type 1, a fixed 64-bit value: 1 times
                                // 8 plus 1. The other double tags follow the same pattern: 17, 25,
                                // 33, 57, 65, 89, 121, 145 and 169.
                                case 9:
                                    this.latitude = input.readDouble();
                                    break;
                                case 17:
                                    this.longitude = input.readDouble();
                                    break;
                                case 25:
                                    this.accuracy = input.readDouble();
                                    break;
                                case 33:
                                    this.altitude = input.readDouble();
                                    break;
                                // Tag 40 is field 5, a varint.
                                case 40:
                                    this.type = input.readInt32();
                                    break;
                                // Tag 48 is field 6, a varint read as a 64-bit long.
                                case 48:
                                    this.time = input.readInt64();
                                    break;
                                case 57:
                                    this.speed = input.readDouble();
                                    break;
                                case 65:
                                    this.bearing = input.readDouble();
                                    break;
                                // Tag 72 is field 9, a varint.
                                case 72:
                                    this.satellites = input.readInt32();
                                    break;
                                // Tag 82 is field 10 with wire type 2 (10 times 8 plus 2).
                                // readStringRequireUtf8 throws on malformed bytes, and the catch
                                // below wraps that failure.
                                case 82:
                                    this.address = input.readStringRequireUtf8();
                                    break;
                                case 89:
                                    this.direction = input.readDouble();
                                    break;
                                // Tag 98 is field 12, a length-delimited string.
                                case 98:
                                    this.city = input.readStringRequireUtf8();
                                    break;
                                // Tag 104 is field 13; readBool reads any non-zero varint as true.
                                case 104:
                                    this.reliable = input.readBool();
                                    break;
                                // Tag 114 is field 14, name.
                                case 114:
                                    this.name = input.readStringRequireUtf8();
                                    break;
                                case 121:
                                    this.radius = input.readDouble();
                                    break;
                                // Tag 128 takes two bytes on the wire, but readTag returns it as
                                // one int, so it matches as 128 here.
                                case 128:
                                    this.status = input.readInt32();
                                    break;
                                // Tag 136 is field 17, a varint.
                                case 136:
                                    this.errorNo = input.readInt32();
                                    break;
                                case 145:
                                    this.extraValue = input.readDouble();
                                    break;
                                // Tag 154 is field 19 with wire type 2.
                                case 154:
                                    this.provider = input.readStringRequireUtf8();
                                    break;
                                // Tag 160 is field 20, a varint bool.
                                case 160:
                                    this.extraFlag = input.readBool();
                                    break;
                                case 169:
                                    this.phoneDirection = input.readDouble();
                                    break;
                                // Tag 178 is field 22 with wire type 2.
                                case 178:
                                    this.external = input.readStringRequireUtf8();
                                    break;
                                // Tag 186 is field 23 with wire type 2, the highest tag this
                                // switch knows.
                                case 186:
                                    this.sdk = input.readStringRequireUtf8();
                                    break;
                                default:
                                    // Unknown tags are skipped and their bytes discarded; only an
                                    // end-group tag makes skipField return false and stop the
                                    // loop.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wraps with this partial Location attached, since dynamicMethod
                            // declares no checked exceptions.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Converts other I/O failures into InvalidProtocolBufferException with
                            // the same text, then wraps them the same way.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable throwable) {
                            // Any other throwable passes through unchanged.
                            throw throwable;
                        }
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // Double-checked creation, so at most one parser is stored per class.
                    if (PARSER == null) {
                        synchronized (Location.class) {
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

        /**
         * Returns the frozen shared default Location.
         */
        public static Location getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Same cached parser as the GET_PARSER case; DriverLocations uses it for each tag-26
         * entry.
         */
        public static Parser<Location> parser() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "269888cc476da2cd8807c4fe1784adaf", 4611686018427387904L)) {
                return (Parser) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "269888cc476da2cd8807c4fe1784adaf");
            }
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Holds a mutable Location in instance. Every setter calls copyOnWrite first, so Locations
         * built earlier are not changed by later calls.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Location, Location.Builder>
                implements LBSLocations.LocationOrBuilder {
            /**
             * Read only by Location.Builder's own guarded methods.
             */
            public static ChangeQuickRedirect patchRedirect;

            /**
             * super() obtains the mutable instance; the PatchProxy check can run only after it.
             */
            private Builder() {
                super(Location.defaultInstance());
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3a78cfcb9ba7d7d35fa5c87137869b2c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3a78cfcb9ba7d7d35fa5c87137869b2c");
                }
            }

            @Override
            public double getLatitude() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3fde03fc378e82407f3799f55cf2305d", 4611686018427387904L)) {
                    return ((Double) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3fde03fc378e82407f3799f55cf2305d")).doubleValue();
                }
                // Reads from the current instance without copying.
                return instance.getLatitude();
            }

            public Location.Builder setLatitude(double value) {
                Object[] args = {new Double(value)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9960c881ac6a1f08a33c19236b621475", 4611686018427387904L)) {
                    return (Location.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9960c881ac6a1f08a33c19236b621475");
                }
                // copyOnWrite before the forwarder, so an instance already returned by build() is
                // never modified.
                copyOnWrite();
                Location.setLatitude(instance, value);
                return this;
            }

            public Location.Builder clearLatitude() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "674b2f365f5c6e303c3aa5338fa30a3d", 4611686018427387904L)) {
                    return (Location.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "674b2f365f5c6e303c3aa5338fa30a3d");
                }
                copyOnWrite();
                // Copies if needed, then resets latitude to 0.0.
                Location.clearLatitude(instance);
                return this;
            }

            @Override
            public double getLongitude() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "37791cd10caf3dadbfedee09062210e6", 4611686018427387904L)) {
                    return ((Double) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "37791cd10caf3dadbfedee09062210e6")).doubleValue();
                }
                return instance.getLongitude();
            }

            public Location.Builder setLongitude(double value) {
                Object[] args = {new Double(value)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "597b5db2061ad605dc0615ff8df067e7", 4611686018427387904L)) {
                    return (Location.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "597b5db2061ad605dc0615ff8df067e7");
                }
                copyOnWrite();
                // Copies if needed, then stores longitude.
                Location.setLongitude(instance, value);
                return this;
            }

            public Location.Builder clearLongitude() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9e0304a1b615811e27c0612aac1237a7", 4611686018427387904L)) {
                    return (Location.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9e0304a1b615811e27c0612aac1237a7");
                }
                copyOnWrite();
                Location.clearLongitude(instance);
                return this;
            }

            @Override
            public double getAccuracy() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4a7d66ed278721745224a75ba2210df7", 4611686018427387904L)) {
                    return ((Double) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4a7d66ed278721745224a75ba2210df7")).doubleValue();
                }
                return instance.getAccuracy();
            }

            public Location.Builder setAccuracy(double value) {
                Object[] args = {new Double(value)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ca95a83d320027a58cc5f3b96decac0f", 4611686018427387904L)) {
                    return (Location.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ca95a83d320027a58cc5f3b96decac0f");
                }
                copyOnWrite();
                // Copies if needed, then stores accuracy.
                Location.setAccuracy(instance, value);
                return this;
            }

            public Location.Builder clearAccuracy() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6a68309afb64e5dd29646cec0d5a0de1", 4611686018427387904L)) {
                    return (Location.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6a68309afb64e5dd29646cec0d5a0de1");
                }
                copyOnWrite();
                Location.clearAccuracy(instance);
                return this;
            }

            @Override
            public double getAltitude() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "91f6d42e84d72dcb6a602236769963fe", 4611686018427387904L)) {
                    return ((Double) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "91f6d42e84d72dcb6a602236769963fe")).doubleValue();
                }
                return instance.getAltitude();
            }

            public Location.Builder setAltitude(double value) {
                Object[] args = {new Double(value)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d7fe6a90f49ff88749fd9b7a782e4126", 4611686018427387904L)) {
                    return (Location.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d7fe6a90f49ff88749fd9b7a782e4126");
                }
                copyOnWrite();
                // Copies if needed, then stores altitude.
                Location.setAltitude(instance, value);
                return this;
            }

            public Location.Builder clearAltitude() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8162eb87f075bff51752c0e371fdfdd4", 4611686018427387904L)) {
                    return (Location.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8162eb87f075bff51752c0e371fdfdd4");
                }
                copyOnWrite();
                Location.clearAltitude(instance);
                return this;
            }

            @Override
            public int getType() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "576233310292aba0c6599aa9797b6212", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "576233310292aba0c6599aa9797b6212")).intValue();
                }
                return instance.getType();
            }

            public Location.Builder setType(int value) {
                Object[] args = {new Integer(value)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "61370c5e36bdc8ea2d6c5ffb75e3391e", 4611686018427387904L)) {
                    return (Location.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "61370c5e36bdc8ea2d6c5ffb75e3391e");
                }
                copyOnWrite();
                // Copies if needed, then stores type.
                Location.setType(instance, value);
                return this;
            }

            public Location.Builder clearType() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "637816a8e812abaa0f1a0332af794e21", 4611686018427387904L)) {
                    return (Location.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "637816a8e812abaa0f1a0332af794e21");
                }
                copyOnWrite();
                Location.clearType(instance);
                return this;
            }

            @Override
            public long getTime() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a58d21d5e6b70ecbe1bb743610a29d6d", 4611686018427387904L)) {
                    return ((Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a58d21d5e6b70ecbe1bb743610a29d6d")).longValue();
                }
                return instance.getTime();
            }

            public Location.Builder setTime(long value) {
                Object[] args = {new Long(value)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0447b0f61cbf28c04c60d1cdfd9ed266", 4611686018427387904L)) {
                    return (Location.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0447b0f61cbf28c04c60d1cdfd9ed266");
                }
                copyOnWrite();
                // Copies if needed, then stores the 64-bit time.
                Location.setTime(instance, value);
                return this;
            }

            public Location.Builder clearTime() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c28ea4ff377b7d0ce2d6697f5aa9e7d9", 4611686018427387904L)) {
                    return (Location.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c28ea4ff377b7d0ce2d6697f5aa9e7d9");
                }
                copyOnWrite();
                Location.clearTime(instance);
                return this;
            }

            @Override
            public double getSpeed() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "fb6d4fbc277a2823594ebb4fcac536cf", 4611686018427387904L)) {
                    return ((Double) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "fb6d4fbc277a2823594ebb4fcac536cf")).doubleValue();
                }
                return instance.getSpeed();
            }

            public Location.Builder setSpeed(double value) {
                Object[] args = {new Double(value)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "875bc80e329ef343c5bf48ad479a940e", 4611686018427387904L)) {
                    return (Location.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "875bc80e329ef343c5bf48ad479a940e");
                }
                copyOnWrite();
                // Copies if needed, then stores speed.
                Location.setSpeed(instance, value);
                return this;
            }

            public Location.Builder clearSpeed() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c9718e4919368ed0ef08779e701a4f7b", 4611686018427387904L)) {
                    return (Location.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c9718e4919368ed0ef08779e701a4f7b");
                }
                copyOnWrite();
                Location.clearSpeed(instance);
                return this;
            }

            @Override
            public double getBearing() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "12b7846dd6d60254e68838b5ad4ab4c5", 4611686018427387904L)) {
                    return ((Double) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "12b7846dd6d60254e68838b5ad4ab4c5")).doubleValue();
                }
                return instance.getBearing();
            }

            public Location.Builder setBearing(double value) {
                Object[] args = {new Double(value)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c5c7fb01ad4017d5678ac0c3f7f33335", 4611686018427387904L)) {
                    return (Location.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c5c7fb01ad4017d5678ac0c3f7f33335");
                }
                copyOnWrite();
                // Copies if needed, then stores bearing.
                Location.setBearing(instance, value);
                return this;
            }

            public Location.Builder clearBearing() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f1e21a23762d27245673a71224ec437b", 4611686018427387904L)) {
                    return (Location.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f1e21a23762d27245673a71224ec437b");
                }
                copyOnWrite();
                Location.clearBearing(instance);
                return this;
            }

            @Override
            public int getSatellites() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3923a234b14272621c5e14f36fea2290", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3923a234b14272621c5e14f36fea2290")).intValue();
                }
                return instance.getSatellites();
            }

            public Location.Builder setSatellites(int value) {
                Object[] args = {new Integer(value)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c715a83b30aef00667fb804b7a36c076", 4611686018427387904L)) {
                    return (Location.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c715a83b30aef00667fb804b7a36c076");
                }
                copyOnWrite();
                // Copies if needed, then stores satellites.
                Location.setSatellites(instance, value);
                return this;
            }

            public Location.Builder clearSatellites() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ee17cedb971e90ed546a245fdfc5801a", 4611686018427387904L)) {
                    return (Location.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ee17cedb971e90ed546a245fdfc5801a");
                }
                copyOnWrite();
                Location.clearSatellites(instance);
                return this;
            }

            @Override
            public String getAddress() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9235e84c88ef3fb9fe657bbeed0698fa", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9235e84c88ef3fb9fe657bbeed0698fa");
                }
                return instance.getAddress();
            }

            @Override
            public ByteString getAddressBytes() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1dd9106847fa127121fa23c80db997cd", 4611686018427387904L)) {
                    return (ByteString) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1dd9106847fa127121fa23c80db997cd");
                }
                return instance.getAddressBytes();
            }

            public Location.Builder setAddress(String value) {
                Object[] args = {value};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e2cc5280c35c35dff53d658ea16e87a7", 4611686018427387904L)) {
                    return (Location.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e2cc5280c35c35dff53d658ea16e87a7");
                }
                copyOnWrite();
                // copyOnWrite runs before the null check in the forwarder, so a null argument can
                // leave a fresh copy behind with address unchanged.
                Location.setAddress(instance, value);
                return this;
            }

            public Location.Builder clearAddress() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "fb1f177f59ccaf2bdff290fd4ca20635", 4611686018427387904L)) {
                    return (Location.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "fb1f177f59ccaf2bdff290fd4ca20635");
                }
                copyOnWrite();
                Location.clearAddress(instance);
                return this;
            }

            public Location.Builder setAddressBytes(ByteString byteString) {
                Object[] args = {byteString};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "dba841d6e6cb69b7bc4a92d5fa3deb97", 4611686018427387904L)) {
                    return (Location.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "dba841d6e6cb69b7bc4a92d5fa3deb97");
                }
                copyOnWrite();
                // Copies if needed; malformed UTF-8 then throws and address keeps its old value.
                Location.setAddressBytes(instance, byteString);
                return this;
            }

            @Override
            public double getDirection() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "828d40cd218c4637747b5b669276803a", 4611686018427387904L)) {
                    return ((Double) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "828d40cd218c4637747b5b669276803a")).doubleValue();
                }
                return instance.getDirection();
            }

            public Location.Builder setDirection(double value) {
                Object[] args = {new Double(value)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ce3902194ddc8593fac91523ee68a32e", 4611686018427387904L)) {
                    return (Location.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ce3902194ddc8593fac91523ee68a32e");
                }
                copyOnWrite();
                // Copies if needed, then stores direction.
                Location.setDirection(instance, value);
                return this;
            }

            public Location.Builder clearDirection() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ab71a08f77dae8a8a3f5355ef74196f3", 4611686018427387904L)) {
                    return (Location.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ab71a08f77dae8a8a3f5355ef74196f3");
                }
                copyOnWrite();
                Location.clearDirection(instance);
                return this;
            }

            @Override
            public String getCity() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "089eaea8561b6ef03b530d676e1f4ea0", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "089eaea8561b6ef03b530d676e1f4ea0");
                }
                return instance.getCity();
            }

            @Override
            public ByteString getCityBytes() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b719cb62d02c3428774522c56f339a11", 4611686018427387904L)) {
                    return (ByteString) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b719cb62d02c3428774522c56f339a11");
                }
                return instance.getCityBytes();
            }

            public Location.Builder setCity(String value) {
                Object[] args = {value};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "dc34c65226f3b7ff65090f11629cba8f", 4611686018427387904L)) {
                    return (Location.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "dc34c65226f3b7ff65090f11629cba8f");
                }
                copyOnWrite();
                // Null throws in the private setter after copyOnWrite, leaving city as it was.
                Location.setCity(instance, value);
                return this;
            }

            public Location.Builder clearCity() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4f01193c0ec412661ef0d542c8264a69", 4611686018427387904L)) {
                    return (Location.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4f01193c0ec412661ef0d542c8264a69");
                }
                copyOnWrite();
                Location.clearCity(instance);
                return this;
            }

            public Location.Builder setCityBytes(ByteString byteString) {
                Object[] args = {byteString};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c42c97dfe2ee632b1f855f95447e336b", 4611686018427387904L)) {
                    return (Location.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c42c97dfe2ee632b1f855f95447e336b");
                }
                copyOnWrite();
                // Copies if needed, then checks the bytes for UTF-8 and decodes them into city.
                Location.setCityBytes(instance, byteString);
                return this;
            }

            @Override
            public boolean isReliable() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "26b8cb2a74c817a499eff3ab8f340efd", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "26b8cb2a74c817a499eff3ab8f340efd")).booleanValue();
                }
                return instance.isReliable();
            }

            public Location.Builder setReliable(boolean value) {
                // The boolean is boxed as a Byte, 1 for true and 0 for false, for the PatchProxy
                // argument array; the field still receives the boolean.
                Object[] args = {new Byte(value ? (byte) 1 : (byte) 0)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3cce6cab2a3a713878b0e21d47cb507d", 4611686018427387904L)) {
                    return (Location.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3cce6cab2a3a713878b0e21d47cb507d");
                }
                copyOnWrite();
                Location.setReliable(instance, value);
                return this;
            }

            public Location.Builder clearReliable() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a030d7dd71cf64b3fd5b65fc99091d8a", 4611686018427387904L)) {
                    return (Location.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a030d7dd71cf64b3fd5b65fc99091d8a");
                }
                copyOnWrite();
                // Copies if needed, then sets reliable to false.
                Location.clearReliable(instance);
                return this;
            }

            @Override
            public String getName() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b28266eb65319fd196f8ad4450ad75f9", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b28266eb65319fd196f8ad4450ad75f9");
                }
                return instance.getName();
            }

            @Override
            public ByteString getNameBytes() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9bde7c325110c198b2c90feb2c0ba8c2", 4611686018427387904L)) {
                    return (ByteString) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9bde7c325110c198b2c90feb2c0ba8c2");
                }
                return instance.getNameBytes();
            }

            public Location.Builder setName(String value) {
                Object[] args = {value};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "298cd492202103964e9b3332b05d4aee", 4611686018427387904L)) {
                    return (Location.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "298cd492202103964e9b3332b05d4aee");
                }
                copyOnWrite();
                // Copies if needed; null throws and name is unchanged.
                Location.setName(instance, value);
                return this;
            }

            public Location.Builder clearName() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "332f4568d147e3b2d92ade0922db97d8", 4611686018427387904L)) {
                    return (Location.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "332f4568d147e3b2d92ade0922db97d8");
                }
                copyOnWrite();
                Location.clearName(instance);
                return this;
            }

            public Location.Builder setNameBytes(ByteString byteString) {
                Object[] args = {byteString};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "829910692f4a3c8e8c3c271a8eb59e45", 4611686018427387904L)) {
                    return (Location.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "829910692f4a3c8e8c3c271a8eb59e45");
                }
                copyOnWrite();
                // UTF-8 check, then decode into name.
                Location.setNameBytes(instance, byteString);
                return this;
            }

            @Override
            public double getRadius() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e9f87dfc794e5f1b4508b188fa213e6e", 4611686018427387904L)) {
                    return ((Double) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e9f87dfc794e5f1b4508b188fa213e6e")).doubleValue();
                }
                return instance.getRadius();
            }

            public Location.Builder setRadius(double value) {
                Object[] args = {new Double(value)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "48d9906c304551431cecc5348e1301f7", 4611686018427387904L)) {
                    return (Location.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "48d9906c304551431cecc5348e1301f7");
                }
                copyOnWrite();
                // Copies if needed, then stores radius.
                Location.setRadius(instance, value);
                return this;
            }

            public Location.Builder clearRadius() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0a92ed6e453b3aac17c7f2f22b31fd8e", 4611686018427387904L)) {
                    return (Location.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0a92ed6e453b3aac17c7f2f22b31fd8e");
                }
                copyOnWrite();
                Location.clearRadius(instance);
                return this;
            }

            @Override
            public int getStatus() {
                // From here to the end of this Builder, accessors have no PatchProxy guard and go
                // straight to the instance.
                return instance.getStatus();
            }

            public Location.Builder setStatus(int value) {
                copyOnWrite();
                // copyOnWrite, then the field-16 status is stored.
                Location.setStatus(instance, value);
                return this;
            }

            @Override
            public int getErrorNo() {
                return instance.getErrorNo();
            }

            public Location.Builder setErrorNo(int value) {
                copyOnWrite();
                // copyOnWrite, then the field-17 value is stored.
                Location.setErrorNo(instance, value);
                return this;
            }

            @Override
            public double getExtraValue() {
                return instance.getExtraValue();
            }

            public Location.Builder setExtraValue(double value) {
                copyOnWrite();
                // copyOnWrite, then the field-18 value is stored.
                Location.setExtraValue(instance, value);
                return this;
            }

            @Override
            public String getProvider() {
                return instance.getProvider();
            }

            public Location.Builder setProvider(String value) {
                copyOnWrite();
                // copyOnWrite first; a null provider then throws with the old value kept.
                Location.setProvider(instance, value);
                return this;
            }

            @Override
            public boolean isExtraFlag() {
                return instance.isExtraFlag();
            }

            public Location.Builder setExtraFlag(boolean value) {
                copyOnWrite();
                // copyOnWrite, then the field-20 flag is stored.
                Location.setExtraFlag(instance, value);
                return this;
            }

            @Override
            public double getPhoneDirection() {
                return instance.getPhoneDirection();
            }

            public Location.Builder setPhoneDirection(double value) {
                copyOnWrite();
                // copyOnWrite, then the field-21 value is stored.
                Location.setPhoneDirection(instance, value);
                return this;
            }

            @Override
            public String getExternal() {
                return instance.getExternal();
            }

            public Location.Builder setExternal(String value) {
                copyOnWrite();
                // copyOnWrite first; null throws with the old value kept.
                Location.setExternal(instance, value);
                return this;
            }

            @Override
            public String getSdk() {
                return instance.getSdk();
            }

            public Location.Builder setSdk(String value) {
                copyOnWrite();
                // copyOnWrite first; null throws with sdk unchanged.
                Location.setSdk(instance, value);
                return this;
            }
        }
    }

    /**
     * This is a sibling of Location without satellites, direction, city, reliable or
     * radius. Fields 1 to 8, status, provider and sdk share numbers and types with Location. Address and name are 9 and 10
     * here instead of 10 and 14, so the two messages are not wire-compatible for the string
     * fields.
     */
    public static final class NaviLocation extends GeneratedMessageLite<NaviLocation, NaviLocation.Builder>
            implements LBSLocations.NaviLocationOrBuilder {
        /**
         * Read by NaviLocation's own guarded methods; its Builder has a separate field.
         */
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Fields 1 to 8 match Location's numbers and wire types, so those tags parse the same in
         * both messages.
         */
        public static final int ACCURACY_FIELD_NUMBER = 3;
        /**
         * Address is 9 here but 10 in Location, and name is 10 here but 14 in Location. Changing
         * either means editing the literals in writeTo(CodedOutputStream), getSerializedSize() and the tags 74 and 82 in
         * the parse switch as well.
         */
        public static final int ADDRESS_FIELD_NUMBER = 9;
        public static final int ALTITUDE_FIELD_NUMBER = 4;
        public static final int BEARING_FIELD_NUMBER = 8;
        public static final int LATITUDE_FIELD_NUMBER = 1;
        public static final int LONGITUDE_FIELD_NUMBER = 2;
        public static final int NAME_FIELD_NUMBER = 10;
        public static final int SPEED_FIELD_NUMBER = 7;
        public static final int TIME_FIELD_NUMBER = 6;
        public static final int TYPE_FIELD_NUMBER = 5;
        /**
         * Same number as Location's status, so a two-byte tag is needed here too.
         */
        public static final int STATUS_FIELD_NUMBER = 16;
        /**
         * Same number as Location's provider, 19, tag 154.
         */
        public static final int PROVIDER_FIELD_NUMBER = 19;
        /**
         * Same number as Location's sdk, 23, tag 186.
         */
        public static final int SDK_FIELD_NUMBER = 23;
        /**
         * Created once, lazily, in the GET_PARSER case.
         */
        private static volatile Parser<NaviLocation> PARSER;
        /**
         * Frozen in the static block; shared by newBuilder, the parse helpers and parser().
         */
        private static final NaviLocation DEFAULT_INSTANCE;
        private double latitude;
        private double longitude;
        private double accuracy;
        private double altitude;
        private int type;
        private long time;
        private double speed;
        private double bearing;
        /**
         * Written as field 9, read at tag 74 (9 times 8 plus 2).
         */
        private String address;
        /**
         * Field 10, tag 82, which is the tag Location reads as address. Bytes written by one type
         * and parsed as the other put a name into address.
         */
        private String name;
        /**
         * Field 16, tag 128, the same as Location's status.
         */
        private int status;
        private String provider;
        private String sdk;

        static {
            // Default with four empty strings and numeric zeros, frozen before use.
            NaviLocation naviLocation = new NaviLocation();
            DEFAULT_INSTANCE = naviLocation;
            naviLocation.makeImmutable();
        }

        /**
         * Same object as getDefaultInstance(); used by the Builder constructor.
         */
        public static NaviLocation defaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Forwarders act in place on the given message; the Builder calls copyOnWrite before using
         * them.
         */
        public static void setLatitude(NaviLocation location, double value) {
            location.setLatitude(value);
        }

        /**
         * Stores type, field 5.
         */
        public static void setType(NaviLocation location, int value) {
            location.setType(value);
        }

        /**
         * Stores the 64-bit time, field 6.
         */
        public static void setTime(NaviLocation location, long value) {
            location.setTime(value);
        }

        /**
         * The private setter checks the bytes for UTF-8 before changing address.
         */
        public static void setAddressBytes(NaviLocation location, ByteString byteString) {
            location.setAddressBytes(byteString);
        }

        /**
         * Null throws in the private setter; any other string is stored.
         */
        public static void setAddress(NaviLocation location, String value) {
            location.setAddress(value);
        }

        public static void clearLatitude(NaviLocation location) {
            location.clearLatitude();
        }

        public static void setLongitude(NaviLocation location, double value) {
            location.setLongitude(value);
        }

        /**
         * Bytes are checked for UTF-8 before name changes.
         */
        public static void setNameBytes(NaviLocation location, ByteString byteString) {
            location.setNameBytes(byteString);
        }

        /**
         * Null throws; otherwise name is stored for field 10.
         */
        public static void setName(NaviLocation location, String value) {
            location.setName(value);
        }

        /**
         * Stores status, field 16, with no guard.
         */
        public static void setStatus(NaviLocation location, int value) {
            location.setStatus(value);
        }

        /**
         * Null throws; otherwise provider is stored.
         */
        public static void setProvider(NaviLocation location, String value) {
            location.setProvider(value);
        }

        /**
         * Null throws; otherwise sdk is stored.
         */
        public static void setSdk(NaviLocation location, String value) {
            location.setSdk(value);
        }

        public static void clearLongitude(NaviLocation location) {
            location.clearLongitude();
        }

        /**
         * Stores accuracy, field 3.
         */
        public static void setAccuracy(NaviLocation location, double value) {
            location.setAccuracy(value);
        }

        public static void clearAccuracy(NaviLocation location) {
            location.clearAccuracy();
        }

        /**
         * Stores altitude, field 4.
         */
        public static void setAltitude(NaviLocation location, double value) {
            location.setAltitude(value);
        }

        public static void clearAltitude(NaviLocation location) {
            location.clearAltitude();
        }

        /**
         * Stores speed, field 7.
         */
        public static void setSpeed(NaviLocation location, double value) {
            location.setSpeed(value);
        }

        public static void clearType(NaviLocation location) {
            location.clearType();
        }

        /**
         * Stores bearing, field 8.
         */
        public static void setBearing(NaviLocation location, double value) {
            location.setBearing(value);
        }

        public static void clearTime(NaviLocation location) {
            location.clearTime();
        }

        public static void clearSpeed(NaviLocation location) {
            location.clearSpeed();
        }

        public static void clearBearing(NaviLocation location) {
            location.clearBearing();
        }

        /**
         * Resets address to the default's empty string.
         */
        public static void clearAddress(NaviLocation location) {
            location.clearAddress();
        }

        /**
         * Resets name to the default's empty string.
         */
        public static void clearName(NaviLocation location) {
            location.clearName();
        }

        /**
         * Starts the four strings at the empty string, so isEmpty and the getters never see null;
         * numbers keep Java's zero.
         */
        public NaviLocation() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4c0fcea9414d3fa66b93c71db8c9309f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4c0fcea9414d3fa66b93c71db8c9309f");
                return;
            }
            this.address = "";
            this.name = "";
            this.provider = "";
            this.sdk = "";
        }

        @Override
        public double getLatitude() {
            // 0.0 when latitude was never set or was cleared.
            return this.latitude;
        }

        private void setLatitude(double value) {
            Object[] args = {new Double(value)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "15e0ddfc814f2727b5486f0a17c12ce1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "15e0ddfc814f2727b5486f0a17c12ce1");
                return;
            }
            // Stores latitude unchanged.
            this.latitude = value;
        }

        private void clearLatitude() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "96f24f11025e3a3688c959e7cf0b635d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "96f24f11025e3a3688c959e7cf0b635d");
                return;
            }
            // 0.0 is what writeTo skips, so a cleared latitude writes nothing.
            this.latitude = 0.0d;
        }

        @Override
        public double getLongitude() {
            return this.longitude;
        }

        private void setLongitude(double value) {
            Object[] args = {new Double(value)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b3edfbbe61bc5d99922a71dc5f4e844f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b3edfbbe61bc5d99922a71dc5f4e844f");
                return;
            }
            // Stores longitude unchanged.
            this.longitude = value;
        }

        private void clearLongitude() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2d7d8e9e9d8b97c8d7fcb9fd37084c15", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2d7d8e9e9d8b97c8d7fcb9fd37084c15");
                return;
            }
            this.longitude = 0.0d;
        }

        @Override
        public double getAccuracy() {
            return this.accuracy;
        }

        private void setAccuracy(double value) {
            Object[] args = {new Double(value)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "35728b50f88ef9cad18ff05056bc8f09", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "35728b50f88ef9cad18ff05056bc8f09");
                return;
            }
            // Stores accuracy unchanged.
            this.accuracy = value;
        }

        private void clearAccuracy() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b9a2987f2ec2e94dc9f49ae6fafea96b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b9a2987f2ec2e94dc9f49ae6fafea96b");
                return;
            }
            this.accuracy = 0.0d;
        }

        @Override
        public double getAltitude() {
            return this.altitude;
        }

        private void setAltitude(double value) {
            Object[] args = {new Double(value)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c9dad1a5c827be3faddad4fc31e7809c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c9dad1a5c827be3faddad4fc31e7809c");
                return;
            }
            // Stores altitude unchanged.
            this.altitude = value;
        }

        private void clearAltitude() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8a91f5a8aa1fad98d00256550345ab58", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8a91f5a8aa1fad98d00256550345ab58");
                return;
            }
            this.altitude = 0.0d;
        }

        @Override
        public int getType() {
            return this.type;
        }

        private void setType(int value) {
            // No guard; assigns directly.
            this.type = value;
        }

        private void clearType() {
            this.type = 0;
        }

        @Override
        public long getTime() {
            return this.time;
        }

        private void setTime(long value) {
            Object[] args = {new Long(value)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0a23c8cccc15acc977f5c4690289bdde", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0a23c8cccc15acc977f5c4690289bdde");
                return;
            }
            // Stores time unchanged.
            this.time = value;
        }

        private void clearTime() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b066fabcb7753a9da7c78d81b11cf16e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b066fabcb7753a9da7c78d81b11cf16e");
                return;
            }
            this.time = 0L;
        }

        @Override
        public double getSpeed() {
            return this.speed;
        }

        private void setSpeed(double value) {
            Object[] args = {new Double(value)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a1f9f91efc819306ca83c3aa5e518d2e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a1f9f91efc819306ca83c3aa5e518d2e");
                return;
            }
            // Stores speed unchanged.
            this.speed = value;
        }

        private void clearSpeed() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "edf6160765a4d745d12e18a1bc900a0f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "edf6160765a4d745d12e18a1bc900a0f");
                return;
            }
            this.speed = 0.0d;
        }

        @Override
        public double getBearing() {
            return this.bearing;
        }

        private void setBearing(double value) {
            Object[] args = {new Double(value)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ca6852017024c4381704382e6ac8349c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ca6852017024c4381704382e6ac8349c");
                return;
            }
            // Stores bearing unchanged.
            this.bearing = value;
        }

        private void clearBearing() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b3d601afe88ee4859fd6ffe0784f2a09", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b3d601afe88ee4859fd6ffe0784f2a09");
                return;
            }
            this.bearing = 0.0d;
        }

        @Override
        public String getAddress() {
            // The stored address, the empty string when unset.
            return this.address;
        }

        @Override
        public ByteString getAddressBytes() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6870a5700dde340137ef5784ccaa3b5e", 4611686018427387904L)) {
                return (ByteString) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6870a5700dde340137ef5784ccaa3b5e");
            }
            // Fresh UTF-8 encoding on every call.
            return ByteString.copyFromUtf8(this.address);
        }

        private void setAddress(String value) {
            Object[] args = {value};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "670ac8a25e392af8f1d64b137647b8f3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "670ac8a25e392af8f1d64b137647b8f3");
                return;
            }
            // Non-null assigns and returns; null falls through to the throw with address
            // unchanged.
            if (value != null) {
                this.address = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearAddress() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "58016c8bef7e961ce91d35330ba9411c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "58016c8bef7e961ce91d35330ba9411c");
                return;
            }
            // Restores the default's empty string.
            this.address = getDefaultInstance().getAddress();
        }

        private void setAddressBytes(ByteString byteString) {
            Object[] args = {byteString};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9f69f7977d6ad3c3235017931bc65fca", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9f69f7977d6ad3c3235017931bc65fca");
                return;
            }
            // Null check, UTF-8 check, then decode, in that order.
            if (byteString == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(byteString);
            this.address = byteString.toStringUtf8();
        }

        @Override
        public String getName() {
            // The stored name, the empty string when unset.
            return this.name;
        }

        @Override
        public ByteString getNameBytes() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c8898bbfaddace579b104f37be986590", 4611686018427387904L)) {
                return (ByteString) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c8898bbfaddace579b104f37be986590");
            }
            // Fresh UTF-8 encoding of name on every call.
            return ByteString.copyFromUtf8(this.name);
        }

        private void setName(String value) {
            Object[] args = {value};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "843ebd2fbde0e12968f83839fe81f6c3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "843ebd2fbde0e12968f83839fe81f6c3");
                return;
            }
            // Non-null assigns and returns; null reaches the throw.
            if (value != null) {
                this.name = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearName() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5e32fdf83f03621ec89fd5ae2d2d9b7c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5e32fdf83f03621ec89fd5ae2d2d9b7c");
                return;
            }
            // Restores the default's empty name.
            this.name = getDefaultInstance().getName();
        }

        private void setNameBytes(ByteString byteString) {
            Object[] args = {byteString};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d3843bfa18f7f52fa00b3fb86938c20e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d3843bfa18f7f52fa00b3fb86938c20e");
                return;
            }
            if (byteString == null) {
                throw new NullPointerException();
            }
            // Rejects malformed UTF-8 before name changes.
            checkByteStringIsUtf8(byteString);
            this.name = byteString.toStringUtf8();
        }

        @Override
        public int getStatus() {
            // Field 16; 0 when unset.
            return this.status;
        }

        private void setStatus(int value) {
            // No guard; assigns directly.
            this.status = value;
        }

        @Override
        public String getProvider() {
            // Field 19; the empty string when unset.
            return this.provider;
        }

        /**
         * As with the other strings here, null throws and the old value stays.
         */
        private void setProvider(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.provider = value;
        }

        @Override
        public String getSdk() {
            // Field 23; the empty string when unset.
            return this.sdk;
        }

        /**
         * As with the other strings here, null throws and the old value stays.
         */
        private void setSdk(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.sdk = value;
        }

        /**
         * This writes fields 1 to 10, then 16, 19 and 23, in order. The -0.0 and empty-string
         * rules are the same as in Location, but address goes out as field 9 and name as field 10.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            Object[] args = {output};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3d8a815ef6a40cfa491c0bca331d5123", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3d8a815ef6a40cfa491c0bca331d5123");
                return;
            }
            double latitude = this.latitude;
            if (latitude != 0.0d) {
                // Same double rule as Location: any non-zero value costs 9 bytes.
                output.writeDouble(1, latitude);
            }
            double longitude = this.longitude;
            if (longitude != 0.0d) {
                output.writeDouble(2, longitude);
            }
            double accuracy = this.accuracy;
            if (accuracy != 0.0d) {
                output.writeDouble(3, accuracy);
            }
            double altitude = this.altitude;
            if (altitude != 0.0d) {
                output.writeDouble(4, altitude);
            }
            int type = this.type;
            if (type != 0) {
                // Negative types cost 10 varint bytes after the tag.
                output.writeInt32(5, type);
            }
            long time = this.time;
            if (time != 0L) {
                // Varint long; 0 is skipped.
                output.writeInt64(6, time);
            }
            double speed = this.speed;
            if (speed != 0.0d) {
                output.writeDouble(7, speed);
            }
            double bearing = this.bearing;
            if (bearing != 0.0d) {
                output.writeDouble(8, bearing);
            }
            if (!this.address.isEmpty()) {
                // An address of 4 ASCII bytes costs 1 + 1 + 4 = 6 as field 9.
                output.writeString(9, getAddress());
            }
            if (!this.name.isEmpty()) {
                // Field 10 here; in Location, field 10 is address.
                output.writeString(10, getName());
            }
            int status = this.status;
            if (status != 0) {
                // Fields 11 to 15 are not used by this type; field 16 still needs a two-byte tag.
                output.writeInt32(16, status);
            }
            if (!this.provider.isEmpty()) {
                output.writeString(19, getProvider());
            }
            if (!this.sdk.isEmpty()) {
                // Field 23 is the last one written.
                output.writeString(23, getSdk());
            }
        }

        /**
         * Each branch mirrors writeTo(CodedOutputStream) above, including the field numbers 9 and 10 for
         * the strings. A mismatch would make the size describe fields that were not written.
         */
        @Override
        public int getSerializedSize() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "30243bb1d794c06cc50d59024b7d1f64", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "30243bb1d794c06cc50d59024b7d1f64")).intValue();
            }
            int cached = this.memoizedSerializedSize;
            if (cached != -1) {
                // -1 marks a size not yet computed; any other value is returned as it is.
                return cached;
            }
            int size = 0;
            double latitude = this.latitude;
            if (latitude != 0.0d) {
                // Assigns because size is 0 here; a set latitude adds 9.
                size = 0 + CodedOutputStream.computeDoubleSize(1, latitude);
            }
            double longitude = this.longitude;
            if (longitude != 0.0d) {
                size += CodedOutputStream.computeDoubleSize(2, longitude);
            }
            double accuracy = this.accuracy;
            if (accuracy != 0.0d) {
                size += CodedOutputStream.computeDoubleSize(3, accuracy);
            }
            double altitude = this.altitude;
            if (altitude != 0.0d) {
                size += CodedOutputStream.computeDoubleSize(4, altitude);
            }
            int type = this.type;
            if (type != 0) {
                size += CodedOutputStream.computeInt32Size(5, type);
            }
            long time = this.time;
            if (time != 0L) {
                size += CodedOutputStream.computeInt64Size(6, time);
            }
            double speed = this.speed;
            if (speed != 0.0d) {
                size += CodedOutputStream.computeDoubleSize(7, speed);
            }
            double bearing = this.bearing;
            if (bearing != 0.0d) {
                size += CodedOutputStream.computeDoubleSize(8, bearing);
            }
            if (!this.address.isEmpty()) {
                // An address of 4 ASCII bytes adds 6.
                size += CodedOutputStream.computeStringSize(9, getAddress());
            }
            if (!this.name.isEmpty()) {
                size += CodedOutputStream.computeStringSize(10, getName());
            }
            int status = this.status;
            if (status != 0) {
                // Status 1 adds 2 + 1 = 3.
                size += CodedOutputStream.computeInt32Size(16, status);
            }
            if (!this.provider.isEmpty()) {
                size += CodedOutputStream.computeStringSize(19, getProvider());
            }
            if (!this.sdk.isEmpty()) {
                size += CodedOutputStream.computeStringSize(23, getSdk());
            }
            // Stores the total for later calls.
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Decodes a standalone NaviLocation; DriverLocations uses NaviLocation.parser() for each
         * tag-34 entry.
         */
        public static NaviLocation parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            Object[] args = {byteString};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "d0ae5c9968e5f8776291e01907a23631", 4611686018427387904L)) {
                return (NaviLocation) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "d0ae5c9968e5f8776291e01907a23631");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        /**
         * Same decode with the registry passed through.
         */
        public static NaviLocation parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            Object[] args = {byteString, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "1d0d5c0ab0d9483f6acbc1c882ad03a2", 4611686018427387904L)) {
                return (NaviLocation) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "1d0d5c0ab0d9483f6acbc1c882ad03a2");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        /**
         * An empty array gives a NaviLocation at its defaults.
         */
        public static NaviLocation parseFrom(byte[] data) throws InvalidProtocolBufferException {
            Object[] args = {data};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "6f2f3b0297adee242adcf44cba7902f5", 4611686018427387904L)) {
                return (NaviLocation) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "6f2f3b0297adee242adcf44cba7902f5");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * Array decode with the registry.
         */
        public static NaviLocation parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            Object[] args = {data, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "ec68b55e55e8061674776682bc3f384e", 4611686018427387904L)) {
                return (NaviLocation) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "ec68b55e55e8061674776682bc3f384e");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Reads the stream to its end as one message.
         */
        public static NaviLocation parseFrom(InputStream inputStream) throws IOException {
            Object[] args = {inputStream};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "1b7c47f550671d88aebc84bfe25dcc88", 4611686018427387904L)) {
                return (NaviLocation) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "1b7c47f550671d88aebc84bfe25dcc88");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        /**
         * Stream decode with the registry.
         */
        public static NaviLocation parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            Object[] args = {inputStream, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "e1abd138aab9758375024d45b6a69a83", 4611686018427387904L)) {
                return (NaviLocation) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "e1abd138aab9758375024d45b6a69a83");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Reads a varint length, then exactly that many bytes.
         */
        public static NaviLocation parseDelimitedFrom(InputStream inputStream) throws IOException {
            Object[] args = {inputStream};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "3732d7bad7efb39cbe40789337fa6c6e", 4611686018427387904L)) {
                return (NaviLocation) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "3732d7bad7efb39cbe40789337fa6c6e");
            }
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        /**
         * Length-prefixed read with the registry.
         */
        public static NaviLocation parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            Object[] args = {inputStream, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "aa5ca32316eeae8ce5b764ab5cfc6bd4", 4611686018427387904L)) {
                return (NaviLocation) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "aa5ca32316eeae8ce5b764ab5cfc6bd4");
            }
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * Reads from a CodedInputStream the caller has already opened.
         */
        public static NaviLocation parseFrom(CodedInputStream input) throws IOException {
            Object[] args = {input};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "f1c56235c46eb903cf4129346979f761", 4611686018427387904L)) {
                return (NaviLocation) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "f1c56235c46eb903cf4129346979f761");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        /**
         * CodedInputStream read with the registry.
         */
        public static NaviLocation parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            Object[] args = {input, extensionRegistry};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "8ab1f662dda5dc0fcaf8f0ac35f6afff", 4611686018427387904L)) {
                return (NaviLocation) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "8ab1f662dda5dc0fcaf8f0ac35f6afff");
            }
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Builder over a fresh mutable copy of the default.
         */
        public static NaviLocation.Builder newBuilder() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "48c45fe4f86d683c8266b6ff470d22c2", 4611686018427387904L)) {
                return (NaviLocation.Builder) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "48c45fe4f86d683c8266b6ff470d22c2");
            }
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Starts from the default and merges the argument in, so non-zero and non-empty fields are
         * copied.
         */
        public static NaviLocation.Builder newBuilder(NaviLocation naviLocation) {
            Object[] args = {naviLocation};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "321c6fab28fd619034da63d1e327c326", 4611686018427387904L)) {
                return (NaviLocation.Builder) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "321c6fab28fd619034da63d1e327c326");
            }
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(naviLocation);
        }

        /**
         * Request dispatcher for NaviLocation, in the same shape as Location's.
         */
        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            Object[] args = {methodToInvoke, arg0, arg1};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "280d113a4c3099531d65e84864a473e7", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "280d113a4c3099531d65e84864a473e7");
            }
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    // An empty, unfrozen NaviLocation.
                    return new NaviLocation();
                case IS_INITIALIZED:
                    // Non-null whatever the fields hold, so every NaviLocation counts as
                    // initialized.
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Nothing to freeze: only primitives and Strings.
                    return null;
                case NEW_BUILDER:
                    // A Builder with its own mutable instance.
                    return new NaviLocation.Builder();
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    NaviLocation other = (NaviLocation) arg1;
                    // Non-zero or non-empty values in other replace this object's values under
                    // MergeFromVisitor.
                    this.latitude = visitor.visitDouble(this.latitude != 0.0d, this.latitude, other.latitude != 0.0d, other.latitude);
                    this.longitude = visitor.visitDouble(this.longitude != 0.0d, this.longitude, other.longitude != 0.0d, other.longitude);
                    this.accuracy = visitor.visitDouble(this.accuracy != 0.0d, this.accuracy, other.accuracy != 0.0d, other.accuracy);
                    this.altitude = visitor.visitDouble(this.altitude != 0.0d, this.altitude, other.altitude != 0.0d, other.altitude);
                    this.type = visitor.visitInt(this.type != 0, this.type, other.type != 0, other.type);
                    this.time = visitor.visitLong(this.time != 0L, this.time, other.time != 0L, other.time);
                    this.speed = visitor.visitDouble(this.speed != 0.0d, this.speed, other.speed != 0.0d, other.speed);
                    this.bearing = visitor.visitDouble(this.bearing != 0.0d, this.bearing, other.bearing != 0.0d, other.bearing);
                    this.address = visitor.visitString(!this.address.isEmpty(), this.address, !other.address.isEmpty(), other.address);
                    this.name = visitor.visitString(!this.name.isEmpty(), this.name, !other.name.isEmpty(), other.name);
                    this.status = visitor.visitInt(this.status != 0, this.status, other.status != 0, other.status);
                    this.provider = visitor.visitString(!this.provider.isEmpty(), this.provider, !other.provider.isEmpty(), other.provider);
                    this.sdk = visitor.visitString(!this.sdk.isEmpty(), this.sdk, !other.sdk.isEmpty(), other.sdk);
                    // No bit field to merge, so the body is empty.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    }
                    return this;
                }
                // Reads tags until 0 or an end-group tag; repeated scalar tags leave the last
                // value.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tags 9 to 65 match Location's for fields 1 to 8.
                                case 9:
                                    this.latitude = input.readDouble();
                                    break;
                                case 17:
                                    this.longitude = input.readDouble();
                                    break;
                                case 25:
                                    this.accuracy = input.readDouble();
                                    break;
                                case 33:
                                    this.altitude = input.readDouble();
                                    break;
                                case 40:
                                    this.type = input.readInt32();
                                    break;
                                case 48:
                                    this.time = input.readInt64();
                                    break;
                                case 57:
                                    this.speed = input.readDouble();
                                    break;
                                case 65:
                                    this.bearing = input.readDouble();
                                    break;
                                // Tag 74 is field 9 with wire type 2: address.
                                case 74:
                                    this.address = input.readStringRequireUtf8();
                                    break;
                                // Tag 82 is field 10: name here, address in Location.
                                case 82:
                                    this.name = input.readStringRequireUtf8();
                                    break;
                                // Tag 128 is field 16, read as a single int.
                                case 128:
                                    this.status = input.readInt32();
                                    break;
                                // Tag 154 is field 19.
                                case 154:
                                    this.provider = input.readStringRequireUtf8();
                                    break;
                                // Tag 186 is field 23.
                                case 186:
                                    this.sdk = input.readStringRequireUtf8();
                                    break;
                                default:
                                    // Unknown tags, including Location-only fields such as 11 or
                                    // 12, are skipped and dropped.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wraps with this partial message attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Converts other I/O failures to InvalidProtocolBufferException, then
                            // wraps them.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable throwable) {
                            // Other throwables pass through unchanged.
                            throw throwable;
                        }
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // Double-checked creation of the single parser.
                    if (PARSER == null) {
                        synchronized (NaviLocation.class) {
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

        /**
         * The frozen shared default.
         */
        public static NaviLocation getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * The cached parser from GET_PARSER.
         */
        public static Parser<NaviLocation> parser() {
            Object[] args = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "bc658a11026ec1876378d9539dd83011", 4611686018427387904L)) {
                return (Parser) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "bc658a11026ec1876378d9539dd83011");
            }
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Mutable NaviLocation in instance; every setter calls copyOnWrite first.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<NaviLocation, NaviLocation.Builder>
                implements LBSLocations.NaviLocationOrBuilder {
            /**
             * Read only by this Builder's guarded methods.
             */
            public static ChangeQuickRedirect patchRedirect;

            /**
             * super() obtains the mutable instance before the PatchProxy check can run.
             */
            private Builder() {
                super(NaviLocation.defaultInstance());
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "cc6015a04459d2cb7cd60e10e25dc093", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "cc6015a04459d2cb7cd60e10e25dc093");
                }
            }

            @Override
            public double getLatitude() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f2c590330bcb0a0c490acfb6673e357b", 4611686018427387904L)) {
                    return ((Double) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f2c590330bcb0a0c490acfb6673e357b")).doubleValue();
                }
                // Reads from the current instance without copying.
                return instance.getLatitude();
            }

            public NaviLocation.Builder setLatitude(double value) {
                Object[] args = {new Double(value)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e176f4b76175233f8dc2f6072ef542a2", 4611686018427387904L)) {
                    return (NaviLocation.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e176f4b76175233f8dc2f6072ef542a2");
                }
                // copyOnWrite before the forwarder, so a built NaviLocation is never changed.
                copyOnWrite();
                NaviLocation.setLatitude(instance, value);
                return this;
            }

            public NaviLocation.Builder clearLatitude() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "22d2e6a29f09368763b2c45bdada67e8", 4611686018427387904L)) {
                    return (NaviLocation.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "22d2e6a29f09368763b2c45bdada67e8");
                }
                copyOnWrite();
                // Copies if needed, then resets latitude to 0.0.
                NaviLocation.clearLatitude(instance);
                return this;
            }

            @Override
            public double getLongitude() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "52d8827b9018a0aa849d7f8f434dacfc", 4611686018427387904L)) {
                    return ((Double) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "52d8827b9018a0aa849d7f8f434dacfc")).doubleValue();
                }
                return instance.getLongitude();
            }

            public NaviLocation.Builder setLongitude(double value) {
                Object[] args = {new Double(value)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "84c7cbba8175ea51e5a8cb7666a6b1a0", 4611686018427387904L)) {
                    return (NaviLocation.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "84c7cbba8175ea51e5a8cb7666a6b1a0");
                }
                copyOnWrite();
                // Copies if needed, then stores longitude.
                NaviLocation.setLongitude(instance, value);
                return this;
            }

            public NaviLocation.Builder clearLongitude() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "db12929c7d626920b71b5586a5ba877d", 4611686018427387904L)) {
                    return (NaviLocation.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "db12929c7d626920b71b5586a5ba877d");
                }
                copyOnWrite();
                NaviLocation.clearLongitude(instance);
                return this;
            }

            @Override
            public double getAccuracy() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9155188b5c509d88629f4750f648fcb3", 4611686018427387904L)) {
                    return ((Double) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9155188b5c509d88629f4750f648fcb3")).doubleValue();
                }
                return instance.getAccuracy();
            }

            public NaviLocation.Builder setAccuracy(double value) {
                Object[] args = {new Double(value)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6ad970cc68d7927ba8fdb05f4dec7354", 4611686018427387904L)) {
                    return (NaviLocation.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6ad970cc68d7927ba8fdb05f4dec7354");
                }
                copyOnWrite();
                // Copies if needed, then stores accuracy.
                NaviLocation.setAccuracy(instance, value);
                return this;
            }

            public NaviLocation.Builder clearAccuracy() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4b486dbb86ecea1a2aa7bb4c608fb93c", 4611686018427387904L)) {
                    return (NaviLocation.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4b486dbb86ecea1a2aa7bb4c608fb93c");
                }
                copyOnWrite();
                NaviLocation.clearAccuracy(instance);
                return this;
            }

            @Override
            public double getAltitude() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3551e15dc0455cde1673cfa60f08f7e1", 4611686018427387904L)) {
                    return ((Double) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3551e15dc0455cde1673cfa60f08f7e1")).doubleValue();
                }
                return instance.getAltitude();
            }

            public NaviLocation.Builder setAltitude(double value) {
                Object[] args = {new Double(value)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a49c9982938ee428e1deb37ba298a2cf", 4611686018427387904L)) {
                    return (NaviLocation.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a49c9982938ee428e1deb37ba298a2cf");
                }
                copyOnWrite();
                // Copies if needed, then stores altitude.
                NaviLocation.setAltitude(instance, value);
                return this;
            }

            public NaviLocation.Builder clearAltitude() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2c6ac66aad7e32fd04242a853c54bfa8", 4611686018427387904L)) {
                    return (NaviLocation.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2c6ac66aad7e32fd04242a853c54bfa8");
                }
                copyOnWrite();
                NaviLocation.clearAltitude(instance);
                return this;
            }

            @Override
            public int getType() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0803b91b1325cffa148d2662af6ebe25", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0803b91b1325cffa148d2662af6ebe25")).intValue();
                }
                return instance.getType();
            }

            public NaviLocation.Builder setType(int value) {
                Object[] args = {new Integer(value)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b8eb7d68cffc211e7218999e3c1c085c", 4611686018427387904L)) {
                    return (NaviLocation.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b8eb7d68cffc211e7218999e3c1c085c");
                }
                copyOnWrite();
                // Copies if needed, then stores type.
                NaviLocation.setType(instance, value);
                return this;
            }

            public NaviLocation.Builder clearType() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "855b3e613f2688b4688de4cd45e187b9", 4611686018427387904L)) {
                    return (NaviLocation.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "855b3e613f2688b4688de4cd45e187b9");
                }
                copyOnWrite();
                NaviLocation.clearType(instance);
                return this;
            }

            @Override
            public long getTime() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3147094001a23a13694408948653dd6c", 4611686018427387904L)) {
                    return ((Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3147094001a23a13694408948653dd6c")).longValue();
                }
                return instance.getTime();
            }

            public NaviLocation.Builder setTime(long value) {
                Object[] args = {new Long(value)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "003aefc7d5bf1c64de7ff7a50606df08", 4611686018427387904L)) {
                    return (NaviLocation.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "003aefc7d5bf1c64de7ff7a50606df08");
                }
                copyOnWrite();
                // Copies if needed, then stores time.
                NaviLocation.setTime(instance, value);
                return this;
            }

            public NaviLocation.Builder clearTime() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6fbaccb69300d5a6e2ea035735737e25", 4611686018427387904L)) {
                    return (NaviLocation.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6fbaccb69300d5a6e2ea035735737e25");
                }
                copyOnWrite();
                NaviLocation.clearTime(instance);
                return this;
            }

            @Override
            public double getSpeed() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f8350655cd919aa631e793866d0ca048", 4611686018427387904L)) {
                    return ((Double) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f8350655cd919aa631e793866d0ca048")).doubleValue();
                }
                return instance.getSpeed();
            }

            public NaviLocation.Builder setSpeed(double value) {
                Object[] args = {new Double(value)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "64e4cbd138bbd1b84dd868ab2000dcbb", 4611686018427387904L)) {
                    return (NaviLocation.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "64e4cbd138bbd1b84dd868ab2000dcbb");
                }
                copyOnWrite();
                // Copies if needed, then stores speed.
                NaviLocation.setSpeed(instance, value);
                return this;
            }

            public NaviLocation.Builder clearSpeed() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3de91aa8031f301326211a01e58191c2", 4611686018427387904L)) {
                    return (NaviLocation.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3de91aa8031f301326211a01e58191c2");
                }
                copyOnWrite();
                NaviLocation.clearSpeed(instance);
                return this;
            }

            @Override
            public double getBearing() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6ede0ec49cb88e5b855c83be911a8e8e", 4611686018427387904L)) {
                    return ((Double) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6ede0ec49cb88e5b855c83be911a8e8e")).doubleValue();
                }
                return instance.getBearing();
            }

            public NaviLocation.Builder setBearing(double value) {
                Object[] args = {new Double(value)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3f1f2b93ccd3a314b7d746be8f7a4677", 4611686018427387904L)) {
                    return (NaviLocation.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3f1f2b93ccd3a314b7d746be8f7a4677");
                }
                copyOnWrite();
                // Copies if needed, then stores bearing.
                NaviLocation.setBearing(instance, value);
                return this;
            }

            public NaviLocation.Builder clearBearing() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d9970d4fd3e1a40536c1b14881c7f86e", 4611686018427387904L)) {
                    return (NaviLocation.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d9970d4fd3e1a40536c1b14881c7f86e");
                }
                copyOnWrite();
                NaviLocation.clearBearing(instance);
                return this;
            }

            @Override
            public String getAddress() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "cd9eeabc706f99b838e82c9f03d76097", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "cd9eeabc706f99b838e82c9f03d76097");
                }
                return instance.getAddress();
            }

            @Override
            public ByteString getAddressBytes() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a73f6bac15bafe0b181a9938b3779093", 4611686018427387904L)) {
                    return (ByteString) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a73f6bac15bafe0b181a9938b3779093");
                }
                return instance.getAddressBytes();
            }

            public NaviLocation.Builder setAddress(String value) {
                Object[] args = {value};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8c5ce1d39d1ed1e1bea3483ff9eae836", 4611686018427387904L)) {
                    return (NaviLocation.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8c5ce1d39d1ed1e1bea3483ff9eae836");
                }
                copyOnWrite();
                // copyOnWrite runs before the null check, so a null argument can leave a fresh
                // copy with address unchanged.
                NaviLocation.setAddress(instance, value);
                return this;
            }

            public NaviLocation.Builder clearAddress() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "fa67141a0206362c00eddda20ffaef20", 4611686018427387904L)) {
                    return (NaviLocation.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "fa67141a0206362c00eddda20ffaef20");
                }
                copyOnWrite();
                NaviLocation.clearAddress(instance);
                return this;
            }

            public NaviLocation.Builder setAddressBytes(ByteString byteString) {
                Object[] args = {byteString};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8a37f8c86d2f3743755374d1b0a33807", 4611686018427387904L)) {
                    return (NaviLocation.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8a37f8c86d2f3743755374d1b0a33807");
                }
                copyOnWrite();
                // Copies if needed, then checks UTF-8 and decodes into address.
                NaviLocation.setAddressBytes(instance, byteString);
                return this;
            }

            @Override
            public String getName() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "842c9a0c915760542d060a1d5424b90e", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "842c9a0c915760542d060a1d5424b90e");
                }
                return instance.getName();
            }

            @Override
            public ByteString getNameBytes() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1e3438b295e8eb80aeae0ae0c5364449", 4611686018427387904L)) {
                    return (ByteString) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1e3438b295e8eb80aeae0ae0c5364449");
                }
                return instance.getNameBytes();
            }

            public NaviLocation.Builder setName(String value) {
                Object[] args = {value};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "105baf02a0f296710d29086832e56b77", 4611686018427387904L)) {
                    return (NaviLocation.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "105baf02a0f296710d29086832e56b77");
                }
                copyOnWrite();
                // Copies if needed; null throws with name unchanged.
                NaviLocation.setName(instance, value);
                return this;
            }

            public NaviLocation.Builder clearName() {
                Object[] args = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d85bda6a4db060625d0e4bcf931ab00c", 4611686018427387904L)) {
                    return (NaviLocation.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d85bda6a4db060625d0e4bcf931ab00c");
                }
                copyOnWrite();
                NaviLocation.clearName(instance);
                return this;
            }

            public NaviLocation.Builder setNameBytes(ByteString byteString) {
                Object[] args = {byteString};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2126a074f6173cf86b754ab58b5809e5", 4611686018427387904L)) {
                    return (NaviLocation.Builder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2126a074f6173cf86b754ab58b5809e5");
                }
                copyOnWrite();
                // Copies if needed, then checks UTF-8 and decodes into name.
                NaviLocation.setNameBytes(instance, byteString);
                return this;
            }

            @Override
            public int getStatus() {
                // The accessors from here to the end of this Builder have no PatchProxy guard.
                return instance.getStatus();
            }

            public NaviLocation.Builder setStatus(int value) {
                copyOnWrite();
                // copyOnWrite, then status is stored.
                NaviLocation.setStatus(instance, value);
                return this;
            }

            @Override
            public String getProvider() {
                return instance.getProvider();
            }

            public NaviLocation.Builder setProvider(String value) {
                copyOnWrite();
                // copyOnWrite; null then throws with provider unchanged.
                NaviLocation.setProvider(instance, value);
                return this;
            }

            @Override
            public String getSdk() {
                return instance.getSdk();
            }

            public NaviLocation.Builder setSdk(String value) {
                copyOnWrite();
                // copyOnWrite; null then throws with sdk unchanged.
                NaviLocation.setSdk(instance, value);
                return this;
            }
        }
    }

    /**
     * Read side shared by Location and Location.Builder, so code that only reads can accept
     * either. On a Builder each getter reads its current instance.
     */
    public interface LocationOrBuilder extends MessageLiteOrBuilder {
        int getSatellites();

        String getAddress();

        /**
         * UTF-8 bytes of getAddress; both shown implementations encode afresh on each call.
         */
        ByteString getAddressBytes();

        double getDirection();

        String getCity();

        ByteString getCityBytes();

        /**
         * false both when unset and when set to false.
         */
        boolean isReliable();

        String getName();

        ByteString getNameBytes();

        double getRadius();

        /**
         * 0.0 both when unset and when set to 0.0.
         */
        double getLatitude();

        double getLongitude();

        double getAccuracy();

        double getAltitude();

        int getType();

        /**
         * The only long in the interface.
         */
        long getTime();

        double getSpeed();

        double getBearing();

        /**
         * Field 16 of Location.
         */
        int getStatus();

        int getErrorNo();

        double getExtraValue();

        /**
         * Never null in the shown implementations; unset is the empty string.
         */
        String getProvider();

        boolean isExtraFlag();

        double getPhoneDirection();

        String getExternal();

        String getSdk();
    }

    /**
     * Read side of DriverLocations. On the message getLocationsList returns the field itself; on
     * the Builder it returns an unmodifiable view.
     */
    public interface DriverLocationsOrBuilder extends MessageLiteOrBuilder {
        /**
         * The index must lie within 0 to getLocationsCount() minus 1.
         */
        Location getLocations(int index);

        /**
         * The index must lie within 0 to getNaviLocationsCount() minus 1.
         */
        NaviLocation getNaviLocations(int index);

        int getStatus();

        /**
         * Stored count, independent of the list sizes.
         */
        int getCount();

        int getOffline();

        List<Location> getLocationsList();

        /**
         * Size of the list from getLocationsList.
         */
        int getLocationsCount();

        List<NaviLocation> getNaviLocationsList();

        /**
         * Size of the list from getNaviLocationsList.
         */
        int getNaviLocationsCount();
    }

    /**
     * Declares a subset of LocationOrBuilder's method names but does not extend it, so a
     * NaviLocation cannot be passed where a LocationOrBuilder is expected.
     */
    public interface NaviLocationOrBuilder extends MessageLiteOrBuilder {
        String getAddress();

        /**
         * Fresh UTF-8 bytes of getAddress in both shown implementations.
         */
        ByteString getAddressBytes();

        String getName();

        ByteString getNameBytes();

        double getLatitude();

        double getLongitude();

        double getAccuracy();

        double getAltitude();

        int getType();

        long getTime();

        double getSpeed();

        double getBearing();

        /**
         * Field 16, as in Location.
         */
        int getStatus();

        String getProvider();

        /**
         * Field 23; the empty string when unset.
         */
        String getSdk();
    }
}
